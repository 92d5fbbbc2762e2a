package com.pelmelio.snmp.trap;

import java.io.IOException;
import java.util.ArrayList;

import javax.naming.OperationNotSupportedException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Sends SNMP traps carrying a message, a type and a severity to
 * TrapRecipient objects, using SNMP version 1, 2c or 3.
 */
public class TCTrap {
  //SNMP Trap Parameter Constants
  private static final String PelmeLio_RootOID = "1.3.6.1.4.1.12372";
  /**
   * The message, type and severity OIDs are the .1, .2 and .3 children of the trap OID, and every
   * trap version binds its payload under these three.
   */
  private static final String PelmeLio_SoftwareOID = "1.3.6.1.4.1.12372.1";
  private static final String PelmeLio_SRMOID = "1.3.6.1.4.1.12372.1.1";
  private static final String PelmeLio_TrapOID = "1.3.6.1.4.1.12372.1.1.1";
  private static final String PelmeLio_MessageOID = "1.3.6.1.4.1.12372.1.1.1.1";
  private static final String PelmeLio_TypeOID = "1.3.6.1.4.1.12372.1.1.1.2";
  private static final String PelmeLio_SeverityOID = "1.3.6.1.4.1.12372.1.1.1.3";
  
  /**
   * Each send makes one retry after the first attempt.
   */
  private static final int RETRIES = 1;
  /**
   * The timeout is in milliseconds, so each attempt waits 5 seconds.
   */
  private static final int TIMEOUT = 5000;

  /**
   * Constructor. Invokes private initialization method init().
   */
  public TCTrap() {
    // The object holds no state, so each send builds its own Snmp instance and UDP transport.
    init();
  }

  /**
   * Performs basic initialization.
   */
  private void init() {
   
  }

  /**
   * Method to initiate SNMP trap sending to all recipients in a list of
   * TrapRecipient objects. This just calls the sendTrap method on each 
   * TrapRecipient object in the list.
   * 
   * @param recipientList an ArrayList containing only TrapRecipient objects
   * @param message the content of the SNMP trap
   * @param type a string describing the type of SNMP trap
   * @param severity a string describing the severity of the SNMP trap
   */
  public void sendTraps(ArrayList recipientList, String message,
               String type, String severity)
  throws OperationNotSupportedException, IOException {
    // A null list is rejected before any trap is sent.
    if (recipientList == null) {
      throw new NullPointerException("Cannot call TCTrap.sendTraps with a " +
                                     "null TrapRecipient list");
    }

    // Recipients are handled in list order. A non-TrapRecipient element or an IOException stops
    // the loop, so earlier entries have already been sent their traps and later ones are not.
    for (int i = 0; i < recipientList.size(); i++) {
      if (!(recipientList.get(i) instanceof TrapRecipient)) {
          throw new OperationNotSupportedException("Cannot send trap to " +
                                      "an object of type " + 
                                      recipientList.get(i).getClass().getName() +
                                      ". Only TrapRecipient objects are " +
                                      "supported.");
      } else {
        sendTrap((TrapRecipient)recipientList.get(i), message,
                 type, severity);
      }
    }
  }

  /**
   * Method to initiate SNMP trap sending to a TrapRecipient
   * 
   * @param recipient A TrapRecipient object
   * @param message the content of the SNMP trap
   * @param type a string describing the type of SNMP trap
   * @param severity a string describing the severity of the SNMP trap
   */
  public void sendTrap(TrapRecipient recipient, String message,
               String type, String severity) throws IOException {
    if (recipient == null) {
      throw new NullPointerException("Cannot send trap to specified recipient. " +
                                    "TrapRecipient parameter is null.");
    }
    
    // The version is dispatched on the numbers 1, 2 and 3, the same range
    // TrapRecipient.setSNMPVersion accepts. Any other value raises IllegalArgumentException.
    if (recipient.getSNMPVersion() == 1) { //Use version 1
      sendV1Trap(recipient.getAddress(), recipient.getPort(), message, type, 
                 severity);
    } else if (recipient.getSNMPVersion() == 2) { //Use version 2c
      sendV2cTrap(recipient.getAddress(), recipient.getPort(), message, type,
                 severity);
    } else if (recipient.getSNMPVersion() == 3) { //Use version 3
      sendV3Trap(recipient.getAddress(), recipient.getPort(), message, type, 
                 severity);
    } else {
      throw new IllegalArgumentException("SNMP Version " + 
                 recipient.getSNMPVersion() + " is not supported.");
    }
  }

  /**
   * Method that configures and sends an SNMP v1 Trap. Note, this can
   * only be sent to a single recipient. For multiple recipients the 
   * sendV1Trap method must be invoked for each recipient.
   * 
   * @param address IP address of the host to which the trap will be
   *        sent
   * @param port port of the host to which the trap will be sent
   * @param message the content of the SNMP trap
   * @param type a string describing the type of SNMP trap
   * @param severity a string describing the severity of the SNMP trap
   */
  private void sendV1Trap(String address, long port, String message,
                 String type, String severity) throws IOException {
                   
    //Create Snmp Object for sending data to Agent
    Snmp snmp = createSnmpObject();
    
    //Create Target
    CommunityTarget target = createCommunityTarget(address, port, SnmpConstants.version1);
                               
    //Create the V1 PDU
    PDUv1 pdu = createV1PDU(message, type, severity);
      
    //Send PDU
    try {
      snmp.trap(pdu, target);
    } finally {
      snmp.close();
    }
  }

    /**
   * Method that configures and sends an SNMP v2c Trap. Note, this can
   * only be sent to a single recipient. For multiple recipients the 
   * sendV2cTrap method must be invoked for each recipient.
   * 
   * @param address IP address of the host to which the trap will be
   *        sent
   * @param port port of the host to which the trap will be sent
   * @param message the content of the SNMP trap
   * @param type a string describing the type of SNMP trap
   * @param severity a string describing the severity of the SNMP trap
   */
  private void sendV2cTrap(String address, long port, String message,
                 String type, String severity) throws IOException {
                   
    //Create Snmp Object for sending data to Agent
    Snmp snmp = createSnmpObject();
    
    //Create Target
    CommunityTarget target = createCommunityTarget(address, port, SnmpConstants.version2c);
                               
    //Create the PDU: the V1 payload as an SNMPv2-Trap, the type a v2c message carries
    PDU pdu = new PDU(createV1PDU(message, type, severity));
    pdu.setType(PDU.TRAP);
      
    //Send PDU
    try {
      snmp.send(pdu, target);
    } finally {
      snmp.close();
    }
  }
  
  /**
   * Method to create a target for SNMP V1 and V2 traps
   */
  private CommunityTarget createCommunityTarget(String address, long port, int snmpVersion) {
    //Create Target Address object
    Address targetAddress = GenericAddress.parse("udp:" +
                            address + "/" + port);
    CommunityTarget target = new CommunityTarget();
    target.setAddress(targetAddress);
    // Retries and timeout use the class constants shared by all versions.
    target.setRetries(RETRIES);
    target.setTimeout(TIMEOUT);
    target.setVersion(snmpVersion);
    return target;
  }
  
  /**
   * Method to generate Snmp object and its UDP transport
   */
  private Snmp createSnmpObject() throws IOException {
    // A fresh UDP transport is created on every call, so nothing is reused between traps or
    // recipients.
    TransportMapping transport = new DefaultUdpTransportMapping();
    Snmp snmp = new Snmp(transport);
    return snmp;
  }
  
  /**
   * Method that configures and sends an SNMP v3 Trap. Note, this can
   * only be sent to a single recipient. For multiple recipients the 
   * sendV3Trap method must be invoked for each recipient.
   * 
   * Currently this support is very basic: the trap is sent with the
   * noAuthNoPriv security level. It does NOT currently support authPriv.
   * 
   * @param address IP address of the host to which the trap will be
   *        sent
   * @param port port of the host to which the trap will be sent
   * @param message the content of the SNMP trap
   * @param type a string describing the type of SNMP trap
   * @param severity a string describing the severity of the SNMP trap
   */
  private void sendV3Trap(String address, long port, String message,
                 String type, String severity) throws IOException {
                   
    //Create Target Address object
    Address targetAddress = createAddress(address, port);
    
    // Version 3 builds its own transport instead of calling createSnmpObject, because the USM must
    // be registered and listen() called before sending.
    TransportMapping transport = new DefaultUdpTransportMapping();

    Snmp snmp = new Snmp(transport);

    //MPv3 is the messaging processing model for version 3 agents.
    MPv3 messagingModel = (MPv3) snmp.getMessageProcessingModel(MessageProcessingModel.MPv3);

    // A new local engine ID is generated on every call, and the engine boots count starts at 0.
    OctetString localEngineId = 
         new OctetString(MPv3.createLocalEngineID());
    // Engine boots count for the local engine ID
    int boots = 0;

    // The USM class is the user based security model
    USM usm = new USM(SecurityProtocols.getInstance(), 
                                         localEngineId, boots);
    
    // SecurityModels is a process-wide singleton, so this registration affects every Snmp instance
    // in the JVM. Each call registers a new USM under the same model ID.
    SecurityModels.getInstance().addSecurityModel(usm);
    // The transport starts listening before the send below.
    transport.listen();

    // Adds a user to the usm
    snmp.getUSM().addUser(new OctetString("ExampleVendor"),
                          new UsmUser(new OctetString("MD5DES"),
                                      AuthMD5.ID,
                                      new OctetString("password"),
                                      PrivDES.ID,
                                      new OctetString("password")));

    /* Use the User Target since version 3 supports
     * authPriv, authNoPriv and noAuthNoPriv.  The
     * level used here is noAuthNoPriv
     */
    UserTarget target = new UserTarget();
    target.setAddress(targetAddress);
    target.setRetries(RETRIES);
    target.setTimeout(TIMEOUT);
    target.setVersion(SnmpConstants.version3);
    // The level is noAuthNoPriv, so messages sent to this target are neither authenticated nor
    // encrypted.
    target.setSecurityLevel(SecurityLevel.NOAUTH_NOPRIV);

    //ScopedPDU is the data holder for SNMP version 3.
    ScopedPDU pdu = new ScopedPDU();

    // Version 3 traps use the TRAP PDU type
    pdu.setType(PDU.TRAP);

    //Add Payload
    VariableBinding v = new VariableBinding(new OID(PelmeLio_MessageOID), new OctetString(message));
    // Bindings are added in the order message, type, severity, matching createV1PDU.
    pdu.add(v);
    v = new VariableBinding(new OID(PelmeLio_TypeOID), new OctetString(type));
    pdu.add(v);
    v = new VariableBinding(new OID(PelmeLio_SeverityOID), new OctetString(severity));
    pdu.add(v);
    
    //Send PDU
    try {
      snmp.send(pdu, target);
    } finally {
      snmp.close();
    }
  }
  
  private Address createAddress(String address, long port) {
    return GenericAddress.parse("udp:" + address + "/" + port);
  }
  
  /**
   * Method to create version 1 PDU
   */
  private PDUv1 createV1PDU(String message, String type, String severity) {
    //Create new PDU
    PDUv1 pdu = new PDUv1();
    // The PDU is marked as a version 1 trap whose generic type is enterprise-specific. The
    // enterprise OID and specific trap number keep the PDUv1 defaults.
    pdu.setType(PDU.V1TRAP);
    pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
  
    //Add Payload
    VariableBinding v = new VariableBinding(new OID(PelmeLio_MessageOID), new OctetString(message));
    // The binding order is message, type, severity, and receivers see them in this order.
    pdu.add(v);
    v = new VariableBinding(new OID(PelmeLio_TypeOID), new OctetString(type));
    pdu.add(v);
    v = new VariableBinding(new OID(PelmeLio_SeverityOID), new OctetString(severity));
    pdu.add(v);
    
    return pdu;
  }
}
