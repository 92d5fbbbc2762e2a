package com.pelmelio.util;

import com.pelmelio.security.EncrypterTool;

import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public
class UserCredentialInfo
{
    /**
     * Do not persist the user credential; it is erased by
     * eraseRMIDurationCachedUserCredential().
     * 
     */
    public static final int NOT_PERSIST = 0;
    
    
    /**
     * Persist during the session
     */
    public static final int PERSIST_DURING_SESSION = 1;
    
    /**
     * Persist to disk
     */
    public static final int PERSIST_TO_DISK = 2; 
    
    /**
     * New credentials default to being saved to disk.
     */
    protected int persistLevel = PERSIST_TO_DISK;
    
    
    /**
     * Total supported persist level. 
     */
    private static final int totalPersistLevel = 3;
    
    /**
     * Separates the user name from the password inside the encrypted payload.
     */
    protected static final String DELIMITER = "Fuc1< m4HiMA & R08";

    protected String decryptedPassword = "";

    /**
     * Encrypted user name and password payload
     */
    protected String encryptedDataPayload = "";

    /**
     * User name of the login
     */
    protected String userName = "";

    public UserCredentialInfo()
    {
    }

    public UserCredentialInfo( String userName, String password )
    {
    	this( userName, password, PERSIST_TO_DISK );
    }
    
    /**
     * Constructor
     * @param userName
     * @param password
     * @param persistLevel 
     * 
     */
    public UserCredentialInfo( String userName, String password, int persistLevel )
    {
        this.userName = userName;
        this.decryptedPassword = password;
        setPersistLevel(persistLevel);
    }

    public Object clone() {
    	// Copies the user name, clear password and persist level; the clone's encrypted payload
    	// starts as "".
    	UserCredentialInfo clone = new UserCredentialInfo( userName,   decryptedPassword );
    	clone.persistLevel = persistLevel;
    	return clone;
    }

    /**
     * Decrypt the encrypted password
     * @param encryptedPayload to be decrypted
     * @param passPhrase
     * @return the decrypted password, or an empty string if decryption failed
     * @throws BadPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws IllegalStateException 
     * @throws IOException 
     */
    public final String decryptPassword( String encryptedPayload, String passPhrase ) throws IllegalStateException, IllegalBlockSizeException, BadPaddingException, IOException
    {
      try {
          // Cleared first so that any failure below leaves an empty password.
          this.decryptedPassword = "";
          EncrypterTool encrypterTool = new EncrypterTool(passPhrase);
          String decryptedString =encrypterTool.decrypt(encryptedPayload);
          // split treats DELIMITER as a regular expression; element [1] is the text after the
          // first match.
          String decryptedPassword = decryptedString.split(UserCredentialInfo.DELIMITER)[1];
          this.decryptedPassword = decryptedPassword;
        } catch (Exception ex) {
          // Decryption failed - return an empty string.
          this.decryptedPassword = "";
        }
        return this.decryptedPassword;
    }

    /**
     * Encrypt the clear text password into the encrypted payload
     * @param passPhrase
     */
    protected final void encryptPassword( String passPhrase )
    {
        EncrypterTool encrypterTool = new EncrypterTool(passPhrase);
        if( null!=decryptedPassword && null!=encrypterTool ){
            // Payload layout is userName + DELIMITER + password, which decryptPassword relies on.
            String encryptThis = userName + DELIMITER + decryptedPassword;
            String tmp = encrypterTool.encrypt( encryptThis );
            this.encryptedDataPayload = tmp;
            
        } ;
    }

    public final String getDecryptedPassword()
    {
      if (decryptedPassword ==  null) {
        decryptedPassword =  "";
      }
      return decryptedPassword;
    }
    
    public void setDecryptedPassword( String pw )
    {
      decryptedPassword = pw;
    }

    public final String getDecryptedPassword( String passPhrase) throws IllegalStateException, IllegalBlockSizeException, BadPaddingException, IOException
    {
        // Decrypts only when no clear password is held and a pass phrase is given; the result is
        // kept in the field.
        if(( null==this.decryptedPassword || this.decryptedPassword.trim().equals( "" )) && null!=passPhrase ){
            this.decryptedPassword = this.decryptPassword( this.encryptedDataPayload, passPhrase );
        };        
    	return this.decryptedPassword;
    }

    public void setDecryptedPassword(String pass, String passPhrase)
    {
        decryptedPassword = pass;
        encryptPassword( passPhrase );
    }

    public final String getEncryptedDataPayload()
    {
      return encryptedDataPayload;
    }

    public final String getUserName()
    {
      return userName;
    }

    public final void setEncryptedDataPayload(String encryptedData)
    {
      encryptedDataPayload = encryptedData;
    }
    
    public final void setUserName(String userName)
    {
      this.userName = userName;
    }

    /**
     * @return Returns the persistLevel.
     */
    public int getPersistLevel() {
        return persistLevel;
    }
    
    /**
     * @param persistLevel The persistLevel to set.
     */
    public void setPersistLevel(int persistLevel) {
        // Values outside 0..2, e.g. -1 or 3, fall back to PERSIST_TO_DISK.
        if ( persistLevel >=0 && persistLevel < totalPersistLevel ) 
            this.persistLevel = persistLevel;
        else
        	this.persistLevel = UserCredentialInfo.PERSIST_TO_DISK;
    }

    public String toString() {
    	return "UserCredentialInfo" + "[userName=" + userName + "]";
    }


  /**
   * Return true if this credential will be persisted to disk
   * 
   * @return true if this credential will be persisted to disk 
   */
  public boolean isSavableCredential() {
  	boolean status = false;
  	if( PERSIST_TO_DISK == persistLevel) 
      status = true;	
	return status;
  }
  

  /**
   * Return true if both the user name and cleared text password have been set
   * 
   * @return true if that credential has not defaulted 
   */
  public boolean isCredentialAvailable() {
   	boolean status = false;
  	// Requires both fields to be non-null; whitespace-only values count as unset.
  	if( !userName.trim().equals("") && 
  	     !decryptedPassword.trim().equals(""))
      status = true;	
	return status;
  	
  }
  
  /**
   * Remove the in-memory user name and decrypted password if the persistence
   * mode is NOT_PERSIST
   */
  public void eraseRMIDurationCachedUserCredential(){
    // Only NOT_PERSIST credentials are erased, and the encrypted payload is kept even then.
    if(persistLevel == NOT_PERSIST){
      userName = "";
      decryptedPassword = "";
    }
  }
 
}
