/*
 * Holds license details. Most values are string fields, each written and read through its own
 * accessor pair. A map from feature names to Boolean flags answers isThisFeatureLicensed. toString
 * prints the fields as a bracketed property list. Every string field starts null and the feature
 * map starts empty, so a fresh object reports nothing as licensed. Values are kept exactly as
 * given: counts, storage sizes and dates are never parsed, compared or checked here, so callers
 * must convert and validate them.
 */
package com.pelmelio.mgmt.licenseaudit;

import java.util.HashMap;

public final class LicenseInfoObject 
{
   /**
    * Edition labels offered as constants; nothing in this class compares the edition field against
    * them, so setEdition accepts any string.
    */
   public static final String EXPRESS_EDITIION="Express"; 	
   public static final String LITE_EDITIION="Lite"; 	
   public static final String Z_EXPRESS_EDITIION="zExpress"; 	
   public static final String PROFESSIONAL_EDITIION="Professional"; 	

   private String product=null;
   private String edition=null;
   private String version=null;
   
    private String type=null;
    private String model=null;
    private String licensedAgents=null;
    private String licensedStorage=null;
    /**
     * Managed counts sit beside the licensed limits as separate strings; this class never compares
     * a managed value with its licensed limit.
     */
    private String managedStorage=null;
    private String managedAgents=null;
    private String macAddress=null;
    private String hostname=null;
    private String sqlServer=null;
    private String sqlDatabase=null;
    private String expirationDate=null;
    private String issueDate=null;
    private String issueTo=null;
    private String distributor=null;
    private String modelCapacity=null;
    private String serialNumber=null;
    private String plantOfManufacture=null;
    private String manufacturer=null;
    
    // boolean fields
    private HashMap licensedFeaturesMap=null;
    
    /**
     * Creates the feature map empty, with initial capacity 30, so isThisFeatureLicensed can call
     * get on it right away instead of failing on a null map.
     */
    public LicenseInfoObject()
    {
        this.licensedFeaturesMap=new HashMap(30);
    }
    
    public String getHostname() {
        return hostname;
    }
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
    public String getLicensedAgents() {
        return licensedAgents;
    }
    /**
     * The value is stored as raw text under the licensedAgents field; no numeric parsing or range
     * check happens here.
     */
    public void setLicensedAgents(String maxSystems) {
        this.licensedAgents = maxSystems;
    }
    public String getLicensedStorage() {
        return licensedStorage;
    }
    public void setLicensedStorage(String maxStorage) {
        this.licensedStorage = maxStorage;
    }
    public String getMacAddress() {
        return macAddress;
    }
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public String getSqlDatabase() {
        return sqlDatabase;
    }
    public void setSqlDatabase(String sqlDatabase) {
        this.sqlDatabase = sqlDatabase;
    }
    public String getSqlServer() {
        return sqlServer;
    }
    public void setSqlServer(String sqlServer) {
        this.sqlServer = sqlServer;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getProduct() {
        return product;
    }
    public void setProduct(String product) {
        this.product = product;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    /**
     * Expiration and issue dates are plain strings; no date format is enforced, and nothing here
     * tests whether the license has expired.
     */
    public String getExpirationDate() {
        return expirationDate;
    }
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
    public String getIssueDate() {
        return issueDate;
    }
    public void setIssueDate(String issuedDate) {
        this.issueDate = issuedDate;
    }
    public String getIssueTo() {
        return issueTo;
    }
    public void setIssueTo(String registeredTo) {
        this.issueTo = registeredTo;
    }
    public String getManagedStorage() {
        return managedStorage;
    }
    public void setManagedStorage(String usedStorage) {
        this.managedStorage = usedStorage;
    }
    public String getManagedAgents() {
        return managedAgents;
    }
    public void setManagedAgents(String loggedAgents) {
        this.managedAgents = loggedAgents;
    }
    public String getEdition() {
        return edition;
    }
    public void setEdition(String edition) {
        this.edition = edition;
    }
    /**
     * Returns the live map, not a copy, so a caller who edits it changes what
     * isThisFeatureLicensed reports.
     */
    public HashMap getLicensedFeaturesMap() {
        return licensedFeaturesMap;
    }
    /**
     * Stores a shallow clone, so later puts or removes on the caller's map don't reach this
     * object; a null argument throws NullPointerException at clone.
     */
    public void setLicensedFeaturesMap(HashMap licensedFeaturesMap) 
    {
        this.licensedFeaturesMap=(HashMap)licensedFeaturesMap.clone();
    }
    public String getDistributor() {
        return distributor;
    }
    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }
    public String getModelCapacity() {
        return modelCapacity;
    }
    public void setModelCapacity(String modelCapacity) {
        this.modelCapacity = modelCapacity;
    }
    public String getSerialNumber() {
        return serialNumber;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public String getManufacturer() {
        return manufacturer;
    }
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    public String getPlantOfManufacture() {
        return plantOfManufacture;
    }
    public void setPlantOfManufacture(String plantOfManufacture) {
        this.plantOfManufacture = plantOfManufacture;
    }
    
    /**
     * A name that is absent from the map, or mapped to null, counts as unlicensed. For example,
     * with the map {A=TRUE, B=FALSE}, A gives true, while both B and C give false.
     */
    public boolean isThisFeatureLicensed(String name)
    {
        if (null==this.licensedFeaturesMap.get(name)) return false; // not found, so not in licensed features map
        // The stored value must be a Boolean; any other type makes this cast throw
        // ClassCastException.
        return ((Boolean)this.licensedFeaturesMap.get(name)).booleanValue();
    }
    
    /**
     * returns property=value pairs of this LicenseInfoObject in a string
     */
    public String toString()
    {
    	// Emits Name=value pairs in a fixed order, each separated by comma and space, inside
    	// LicenseInfoObject[...]; a null field prints as null. The result starts like
    	// LicenseInfoObject[Product=null, Edition=Lite, ...]. ManagedAgents, ManagedStorage and
    	// the feature map are not included in the output.
    	return (new StringBuffer())
    	.append("LicenseInfoObject[")
    	.append("Product=").append(this.getProduct())
    	.append(", Edition=").append(this.getEdition())
    	.append(", Version=").append(this.getVersion())
    	.append(", " + "Type=").append(this.getType())
    	.append(", " + "Model=").append(this.getModel())
    	.append(", " + "LicensedAgents=").append(this.getLicensedAgents())
    	.append(", " + "LicensedStorage=").append(this.getLicensedStorage())
    	.append(", " + "MACAddress=").append(this.getMacAddress())
    	.append(", " + "Host Name=").append(this.getHostname())
    	.append(", " + "SQLServer=").append(this.getSqlServer())
    	.append(", " + "SQLDatabase=").append(this.getSqlDatabase())
    	.append(", " + "ExpirationDate=").append(this.getExpirationDate())
    	.append(", " + "IssueDate=").append(this.getIssueDate())
    	.append(", " + "IssueTo=").append(this.getIssueTo())
    	.append(", " + "ModelCapacity=").append(this.getModelCapacity())
    	.append(", " + "SerialNumber=").append(this.getSerialNumber())
    	.append(", " + "PlantOfManufacture=").append(this.getPlantOfManufacture())
    	.append(", " + "Manufacturer=").append(this.getManufacturer())
    	.append(", " + "Distributor=").append(this.getDistributor())
    	.append("]")
    	.toString();
    }
} // end of class
