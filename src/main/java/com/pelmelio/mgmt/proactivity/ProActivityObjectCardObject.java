package com.pelmelio.mgmt.proactivity;

/**
 * <p>
 * This class represents an "object card" to be inserted into a JCL file.
 * It encapsulates information necessary to process the JCL, especially
 * the "objControlScriptType" information.
 * </p>
 */
public class ProActivityObjectCardObject {

	/**
	 * Returned and set through the ObjectCardType accessors, not by a matching field name.
	 */
	private String objControlScriptType;
    
	private String objectCardName;
    
	private String objectCard;

    /**
     * <p>
     * Default ctor, creates an empty set of default values.
     * Used in combination with the various setters.
     *
     * @see #setObjectCard(String)
     * @see #setObjectCardName(String)
     * @see #setObjectCardType(String)
     */
    public ProActivityObjectCardObject() {
    }

    /**
     * <p>
     * Alternate ctor.
     * @param objectCardName
     * @param objectCardType
     * @param objectCard 
     */
    public ProActivityObjectCardObject(String objectCardName, String objectCardType, String objectCard){
       // The argument order is name, type, card, which differs from the field order.
       this.objControlScriptType = objectCardType;
	   this.objectCardName=objectCardName;
	   this.objectCard = objectCard;
    }
    /**
     * 
     * @return
     * the type of agent control script associated with this ObjectCard.
     */
    public String getObjectCardType() {
	    return objControlScriptType;
    }
    /**
     * <p>
     * Used to set the Object AgentControlScript type.
     * </p>
     * @param objControlCardType  the value to be set.
     */
    public void setObjectCardType(String objControlCardType) {
	    this.objControlScriptType = objControlCardType;
    }

    /**
     * <p>
     * Used to get the object card.
     * <p/>
     * @return
     */
    
    public String getObjectCard() {
	    return objectCard;
    }
    /**
     * <p>
     * Used to set the object card
     * </p>
     * @param aJob the value to be used
     */
    public void setObjectCard(String aJob) {
	    objectCard=aJob;
    }

    /**
     * <p>
     * Used to get the Object Card Name.
     * <p/>
     * @return
     */
    
    public String getObjectCardName() {
	    return objectCardName;
    }
    /**
     * <p>
     * Used to set the Object Card Name.
     * </p>
     * @param aName the name
     */
    public void setObjectCardName(String aName) {
	    objectCardName=aName;
    }
}
