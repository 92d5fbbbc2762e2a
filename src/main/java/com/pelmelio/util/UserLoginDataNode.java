package com.pelmelio.util;

import com.pelmelio.service.IConfigurationProviderService;
import com.pelmelio.service.ServiceMgr;

import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public
class UserLoginDataNode
{

    protected static final int DEFAULT_AGENT_PORT = 8372;

    public static final boolean ENCRYPTION_OFF = false;

    public static final boolean ENCRYPTION_ON = true;

    /**
     * The connection status of this host
     */
    public static final int SYSTEM_ONLINE = 0;
    public static final int SYSTEM_OFFLINE = 1;
    public static final int SYSTEM_NOT_RESPONDING = 2;
    public static final int SYSTEM_STATUS_UNKNOWN = 3;

    /**
     * Stays unknown until setConnectionStatus is called.
     */
    protected int connectionStatus = UserLoginDataNode.SYSTEM_STATUS_UNKNOWN;

    /**
     * Agent port number
     */
    protected int port;

    /**
     * Security token that identifies the credential and its role
     */
    protected int securityToken = -1;

    /**
     * Host name of the server machine
     */
    protected String systemName;

    /**
     * User-preference whether the communication with Agent is encrypted.
     */
    protected boolean encryptionCommunication = false;

    /**
     * Whether this node requires the use of credential
     */
    protected transient boolean usesCredentials = true;

    /**
     * Global SSL state; when true, communication is always encrypted
     */
    protected boolean globalSSLState = false;

    protected UserCredentialInfo userCredentialInfo;

    public boolean needsUsesCredentials()
    {
        return usesCredentials;
    }

    public void setUsesCredentials(boolean wantCredentails)
    {
        usesCredentials = wantCredentails;
    }

    /**
     * Constructor
     * 
     * The SSL State is a global configuration property. If null,
     * encrypted communication with Agent is turned on.
     * 
     */
    public UserLoginDataNode()
    {
        // Starts with an empty user name and password and a persist level of PERSIST_TO_DISK.
        userCredentialInfo = new UserCredentialInfo();
        IConfigurationProviderService configProviderService = (IConfigurationProviderService) ServiceMgr
            .getService("TcConfigurationProviderService");
        // Without the service, globalSSLState stays false; with the service but no SSLState
        // property, it becomes true.
        if( null!=configProviderService ){
            String sslStateStr = configProviderService.getProperty("SSLState");
            setGlobalSSLState(sslStateStr);
        } ;
    }

    /**
     * Constructor
     * @param systemName_
     * @param port_
     * @param userName_
     * @param password_
     * 
     *            The SSL State is a global configuration property.
     *            If null, encrypted communication with Agent is turned on.
     * 
     */
    public UserLoginDataNode( String systemName_, int port_, String userName_,
        String password_ )
    {
        userCredentialInfo = new UserCredentialInfo(userName_, password_);
        systemName = systemName_;
        port = port_;
        IConfigurationProviderService configProviderService = (IConfigurationProviderService) ServiceMgr
            .getService("TcConfigurationProviderService");
        if( null!=configProviderService ){
            String sslStateStr = configProviderService.getProperty("SSLState");
            setGlobalSSLState(sslStateStr);
        } ;
    }

    /**
     * Copy this UserLoginDataNode
     */
    public Object clone()
    {
        // The constructor reads the SSL state from the configuration again; line 623 then
        // overwrites it with this node's value. connectionStatus is not copied, so it is reset to
        // unknown.
        UserLoginDataNode userLoginDataNode =
            new UserLoginDataNode(systemName, port, userCredentialInfo.getUserName()
                , userCredentialInfo.getDecryptedPassword());
        
        userLoginDataNode.usesCredentials = usesCredentials;
        userLoginDataNode.securityToken = securityToken;
        userLoginDataNode.globalSSLState = globalSSLState;
        userLoginDataNode.encryptionCommunication = encryptionCommunication;
        
        // Copied explicitly because the new credential is built from the clear password and has no
        // payload.
        userLoginDataNode.userCredentialInfo.setEncryptedDataPayload( userCredentialInfo.getEncryptedDataPayload() );
        userLoginDataNode.getUserCredentialInfo().setPersistLevel( getUserCredentialInfo().getPersistLevel() );
        return userLoginDataNode;
    }

    /**
     * Return the decrypted password
     * @return
     */
    public final String getDecryptedPassword()
    {
      return userCredentialInfo.getDecryptedPassword();
    }

    /**
     * Return the decrypted password
     * @param passPhrase
     * @return
     * @throws BadPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws IllegalStateException 
     * @throws IOException 
     */
    public final String getDecryptedPassword(String passPhrase) throws IllegalStateException, IllegalBlockSizeException, BadPaddingException, IOException
    {
      return userCredentialInfo.getDecryptedPassword(passPhrase);
    }

    public void setDecryptedPassword( String pw )
    {
      userCredentialInfo.setDecryptedPassword(pw);
    }

    public void setDecryptedPassword(String pass, String passPhrase)
    {
        // Sets the clear password, then encrypts it with the phrase into the payload.
        userCredentialInfo.setDecryptedPassword(pass);
        userCredentialInfo.encryptPassword(passPhrase);
    }

    /**
     * Return the encrypted data payload
     * @return
     */
    public final String getEncryptedDataPayload()
    {
      return userCredentialInfo.getEncryptedDataPayload();
    }

    /**
     * Return the port
     * @return the port
     *
     */
    public int getPort()
    {
        return port;
    }

    public int getSecurePort()
    {
          // Returns the same value as getPort.
          return ( port );
    }

    /**
     * The information security token that identifies the credential and its
     * role.
     * 
     */
    public int getSecurityToken()
    {
        return securityToken;
    }

    /**
     * get the base host name
     * @return
     */
    public final String getSystemName()
    {
        return systemName;
    }

    /**
     * Return the user name of this value object
     * @return username
     * 
     */
    public final String getUserName()
    {
        return userCredentialInfo.getUserName();
    }

    /**
     * Return the connection status of this host.
     */
    public int getConnectionStatus()
    {
        return connectionStatus;
    }

    public void setConnectionStatus(int cStatus)
    {
        connectionStatus = cStatus;
    }

    /**
     * return a boolean indicating whether the communication with Agent is
     * encrypted.
     * 
     */
    public boolean isEncryptedCommunication()
    {

        // When the global SSL state is on, it overrides the user's choice.
        if( globalSSLState ){
            return true;
        } ;
        return encryptionCommunication;
    }

    public boolean getUserSelectedEncryptionSetting()
    {
        // Returns the global SSL state, not encryptionCommunication.
        return globalSSLState;
    }

    public void setEncryptedCommunication(boolean encryption)
    {
        // While global SSL is on, a request to turn encryption off is ignored; turning it on is
        // still recorded.
        if( globalSSLState && !encryption ){
            return;
        } ;
        encryptionCommunication = encryption;
    }

    public void setUserSelectedEncryptionSetting(boolean state)
    {
        // Writes the global SSL state, the same flag that isEncryptedCommunication checks first.
        globalSSLState = state;
    }

    /**
     * Set the encrypted data payload of this data node
     * @param payload
     */
    public final void setEncryptedDataPayload(String payload)
    {
        userCredentialInfo.setEncryptedDataPayload(payload);
    }

    /**
     * Encrypt the clear text password using the pass phrase for later
     * decryption.
     * @param phrase
     */
    public void setPassPhrase( String phrase )
    {
        // Encrypts the clear password held now, so the password must be set before the phrase.
        userCredentialInfo.encryptPassword(phrase);
    }

    public void setPort( int agentPort )
    {
        port = agentPort;
    }

    public void putSecurityToken( int token )
    {
        securityToken = token;
    }

    /**
     * The SSL State is a global configuration property. If null,
     * encrypted communication with Agent is turned on.
     * 
     */
    private void setGlobalSSLState(String sslState)
    {
        if( null==sslState ){
            globalSSLState = true;
            return;
        };

        // Only the exact, case-sensitive string "false" disables SSL; "False", "" or any other
        // value enables it.
        if( 0==sslState.compareTo("false") ){
          globalSSLState = false;
        } else {
          globalSSLState = true;
        };
    }

    /**
     * Set the host name.
     * 
     * @param hostName_
     *            the host name
     */
    public final void setSystemName( String hostName_ )
    {
        systemName = hostName_;
    }

    public final void setUserName( String userName )
    {
        userCredentialInfo.setUserName(userName);
    }

    /**
     * @return Returns the userCredentialInfo.
     */
    public UserCredentialInfo getUserCredentialInfo() {
        return userCredentialInfo;
    }
    /**
     * @param value The userCredentialInfo to set.
     */
    public void setUserCredentialInfo(UserCredentialInfo value) {
        // Stores the reference given, so the caller and this node share one credential object.
        this.userCredentialInfo = value;
    }
    
    public int getPersistLevel()  {
        return userCredentialInfo.getPersistLevel();
    }
    
    public void setPersistLevel( int value) {
         userCredentialInfo.setPersistLevel(value);
    }
    
     /**
     * Return true if this credential will be persisted to disk
     * 
     * @return true if this credential will be persisted to disk 
     */
     public boolean isSavableCredential() {
        return  userCredentialInfo.isSavableCredential();
     }
     

     /**
     * Return true if both the user name and cleared text password have been set
     * 
     * @return true if that credential has not defaulted 
     */
     public boolean isCredentialAvailable() {
         return userCredentialInfo.isCredentialAvailable();
     }
     
     /**
     * Remove the in-memory user name and decrypted password if the persistence
     * mode is NOT_PERSIST
     */
     public void eraseRMIDurationCachedUserCredential(){
         userCredentialInfo.eraseRMIDurationCachedUserCredential();
     }
     
    public String toString()
    {
      // Leaves out the password and the payload.
      return ( "UserLoginDataNode" + "[systemName=" + systemName + ", port="
          + port + ", userName=" + userCredentialInfo.getUserName()
          + ", connectionStatus=" + connectionStatus + "]" );
    }
}
