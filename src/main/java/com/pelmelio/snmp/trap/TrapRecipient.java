package com.pelmelio.snmp.trap;

public class TrapRecipient{
  //Default attribute values
  public static final int UNDEFINED_ID = -1;
  /**
   * PORT_MIN and PORT_MAX are inclusive bounds checked by setPort.
   */
  public static final long PORT_MIN = 0;
  public static final long PORT_MAX = 65536;

  //Default values
  private static final long DEFAULT_PORT_NUM = 162;
  /**
   * This value is also the lower bound in checkSNMPVersion, so changing the default changes which
   * versions are accepted.
   */
  private static final long DEFAULT_SNMP_VERSION = 1;

  //SNMP Versions
  public static final String SNMPV1 = "SNMPv1";
  /**
   * "SNMPv2c" maps to 2, which TCTrap sends as version 2c.
   */
  public static final String SNMPV2 = "SNMPv2c";
  public static final String SNMPV3 = "SNMPv3";
  
  private String address;
  private String description;
  private long port;
  private long version;
  private long id;

  /**
   * Gets the SNMP version number (numeric value) for a specified string 
   * value of an SNMP version name.
   * 
   * @param versionName The SNMP version name represented as a String
   * variable.
   * 
   * @return The numeric (long) value of the named SNMP version.
   */
  public static long getNumericValueOfSNMPName(String versionName) {
    // A null name matches no constant and falls through to the exception, because equals is called
    // on the constants.
    String name = versionName;
    
    if (SNMPV1.equals(name)) {
      return 1;
    } else if (SNMPV2.equals(name)) {
      return 2;
    } else if (SNMPV3.equals(name)) {
      return 3;
    } else {
      // Only the exact, case-sensitive names SNMPv1, SNMPv2c and SNMPv3 are accepted.
      throw new IllegalArgumentException("The string " + name +
                                         " is not a qualified" +
                                         " SNMP version name, correct names are: " +
                                         SNMPV1 + ", " +
                                         SNMPV2 + ", or " + 
                                         SNMPV3);
    }
  }
  
  /**
   * Gets the SNMP version name (String) for a specified numeric value 
   * of an SNMP version name.
   * 
   * @param versionNo A long numeric value representing a valid SNMP version
   *  number.
   * 
   * @return A String value of the name associated to the SNMP version number
   *  represented by the 'versionNo' parameter.
   */
  public static String getStringForSNMPVersionValue(long versionNo) {
    // This is the inverse of getNumericValueOfSNMPName for the values 1 to 3.
    if (versionNo == 1) {
      return SNMPV1;
    } else if (versionNo == 2) {
      return SNMPV2;
    } else if (versionNo == 3) {
      return SNMPV3;
    } else {
      throw new IllegalArgumentException("The value " + versionNo +
                                         " is not a qualified" +
                                         " SNMP version value, correct values are: " +
                                         "1, 2, or 3");
    }
  }
  
  /**
   * Constructor for a TrapRecipient object whose fields have
   * already been determined.
   *
   * @param hostAddress A string representing the address of the
   *        host to send SNMP traps to.
   * @param desc A string description of this host and/or its
   *        function as a recipient of SNMP traps.
   * @param port A long numeric value representing the port number
   *        to send SNMP traps to.
   * @param snmpVersion A long numeric value representing the
   *        SNMP version to use for formatting these traps.
   */
  public TrapRecipient(String hostAddress, String desc, long port,
                       long snmpVersion)
         throws IllegalArgumentException {
    // A recipient built this way has the id UNDEFINED_ID (-1) until setID is called.
    init(hostAddress, desc, port, snmpVersion, UNDEFINED_ID);
  }
  
  /**
   * Constructor for a TrapRecipient object whose fields have
   * already been determined.
   *
   * @param hostAddress A string representing the address of the
   *        host to send SNMP traps to.
   * @param desc A string description of this host and/or its
   *        function as a recipient of SNMP traps.
   * @param port A long numeric value representing the port number
   *        to send SNMP traps to.
   * @param snmpVersion A long numeric value representing the
   *        SNMP version to use for formatting these traps.
   * @param id A long numeric value representing the id used to identify 
   *        the specified host in the manager database.
   */
  public TrapRecipient(String hostAddress, String desc, long port,
                       long snmpVersion, long id) 
         throws IllegalArgumentException {
    init(hostAddress, desc, port, snmpVersion, id);
  }
  
  /**
   * Constructor that initializes a TrapRecipient object to
   * default port and SNMP version values. This object should have
   * both the address and description attributes set before sending
   * SNMP traps to this object.
   */
  public TrapRecipient() {
    //Set values to defaults.
    init(null, null, DEFAULT_PORT_NUM, DEFAULT_SNMP_VERSION, UNDEFINED_ID);
  }

  /**
   * Initializes this object to a specific set of values. Default
   * values will not be set for port or val by this method; they must
   * be specified explicitly. Normally this method is called by the
   * different constructors.
   *
   * @param hostAddress A string representing the address of the
   *        host to send SNMP traps to.
   * @param desc A string description of this host and/or its
   *        function as a recipient of SNMP traps.
   * @param port A long numeric value representing the port number
   *        to send SNMP traps to.
   * @param snmpVersion A long numeric value representing the
   *        SNMP version to use for formatting these traps.
   * @param id A long numeric value representing the id used to identify 
   *        the specified host in the manager database.
   */
  private void init(String hostAddress, String desc, long port,
                    long snmpVersion, long id) {
    // The setters run in this order and each one validates its input, so an invalid argument
    // throws partway through and the constructor fails.
    setAddress(hostAddress);
    setDescription(desc);
    setPort(port);
    setSNMPVersion(snmpVersion);
    setID(id);
  }

  /**
   * Sets the address that can be used to contact the host.
   *
   * @param hostAddress A string representing the address of the
   *        host to send SNMP traps to.
   */
  public void setAddress(String hostAddress) {
    // Null is allowed. A string of 255 characters is accepted and one of 256 is rejected.
    if ((hostAddress != null) && (hostAddress.length() > 255)) {
      throw new IllegalArgumentException("The host address can be a " +
                                 "maximum of 255 characters long");
    } else {
      this.address = hostAddress;
    }
  }

  /**
   * @return The address used to contact the host to which SNMP 
   *         traps should be sent. 
   */
  public String getAddress() {
    return this.address;
  }
  
  /**
   * Sets the description that can be used to identify the host.
   *
   * @param desc A string representing the description of the 
   *        host and/or its function to send SNMP traps to.
   */
  public void setDescription(String desc) {
    // Null is allowed, and the same 255-character limit applies as for the address.
    if ((desc != null) && (desc.length() > 255)) {
      throw new IllegalArgumentException("The description can be a " +
                                 "maximum of 255 characters long");
    } else {
      this.description = desc;
    }
  }
  
  /**
   * @return A meaningful description of the host to which the 
   *         traps are sent. 
   */
  public String getDescription() {
    return this.description;
  }

  /**
   * Sets the port that manager's SNMP traps are sent on.
   *
   * @param port A long numeric value representing the port
   *        number to send SNMP traps to.
   */
  public void setPort(long port) {
    // Both bounds are inclusive, so 0 and 65536 are each accepted.
    if ((port < PORT_MIN) || (port > PORT_MAX)) {
      throw new IllegalArgumentException("The port number must be " +
                                         "between " + PORT_MIN + " and " +
                                         PORT_MAX);
    } else {
      this.port = port;
    }
  }
  
  /**
   * @return The port that SNMP trap messages should be sent to.
   */
  public long getPort() {
    return this.port;
  }

  /**
   * Sets the SNMP version number to use for sending SNMP messages 
   * to the host. Values of 1, 2, or 3 are supported.
   *
   * @param version A long numeric value representing the 
   *         SNMP version used to format SNMP messages.
   */
  public void setSNMPVersion(long version) {
    // The version is stored only after checkSNMPVersion accepts it, so the previous value remains
    // on failure.
    if (!checkSNMPVersion(version)) {
      throw new IllegalArgumentException("SNMP Version " + version +
                                         " is not supported");
    } else {
      this.version = version;
    }
  }
  
  /**
   * @return The SNMP trap format (version) that should be sent
   *         to the host at the specified port.
   */
  public long getSNMPVersion() {
    return version;
  }

  /**
   * Sets the ID value used to identify this recipient. The ID
   * value is used when adding or deleting SNMP trap recipients.
   * 
   * @param idValue A long numeric value representing the ID
   *        used to identify a host in the manager database.
   */
  public void setID(long idValue) {
    // The id is not validated. UNDEFINED_ID (-1) marks a recipient with no assigned id.
    this.id = idValue;
  }

  /**
   * @return The ID value used to identify this object.
   */
  public long getID() {
    return id;
  }

  /**
   * Utility function to check if the specified SNMP version is
   * supported
   * 
   * @param snmpVersion Value to check as a valid SNMP version 
   *        number.
   *        
   * @return True if the specified value refers to a valid SNMP
   *        version.
   */
  private boolean checkSNMPVersion(long snmpVersion) {
    // This accepts only 1, 2 or 3. The lower bound is DEFAULT_SNMP_VERSION.
    if ((snmpVersion >= DEFAULT_SNMP_VERSION) && (snmpVersion <= 3)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Utility method to display this object as a string.
   *
   * @return A string that shows the attributes of this 
   *         object, similar to the way a struct would be
   *         viewed in C. 
   *         <br>For example:
   *         <br>[ID: xx,  Address: xx.xx.xx.xx,  Description: xxxxxx,  
   *              Port: xxx,  SNMP Version: x]
   */
  public String toString() {
    // Null address or description fields print as "null".
    return ("[ID: " + id + ",  Address: " + address + ",  Description: " + 
            description + ",  Port: " + port + ",  SNMP Version: " + version + "]");
  }

  /**
   * @return True if this trap recipient is the same as the 
   *         recipient passed as a parameter. Both objects should
   *         have the same ID before calling this method to meet
   *         the true condition.
   */
  public boolean equals(TrapRecipient other) {
    // Only the IDs are compared, so two recipients still holding UNDEFINED_ID compare as equal. A
    // null argument throws NullPointerException.
    return (other.getID() == this.id);
  }
}
