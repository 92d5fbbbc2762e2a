/*
 * Collects a folder listing from SAX records into data, a HashMap holding two Vectors.
 * FOLDER_DIRECTORY receives the name of each directory entry, and FOLDER_CONTENT receives one row
 * per entry. The first parse call is skipped. Every later call adds one row built column by
 * column, where a value in addColumn overrides the attribute with the same dbName.
 */
package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.lang.TCFile;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;

public class SNRTFBContentFactory extends TcMetaDataFactory {

    private static final String NAME_DBNAME = "name";
    private static final String IS_DIRECTTORY_ATTRIBUTE = "isdir";
    /**
     * True until the first parse call, which is used up without adding anything.
     */
    private boolean firstPass = true;
    
    /**
     * Values keyed by dbName that replace the record's attributes for those columns, except for a
     * name column that has a name attribute.
     */
    private HashMap addColumn;
    

 	/**
	 * Directory Directory Info
	 */
	public static final String FOLDER_DIRECTORY = "Folder Directory";

	
	/**
	 * Directory Content Info
	 */
	public static final String FOLDER_CONTENT = "Folder Content";
    
//	 Data Will contain two Vectors
    //1) For the Folder Directory
    //2) For the Folder Contents
    
    private Vector folderDirectory;
    private Vector folderContent;
    
    public SNRTFBContentFactory(Object passedInObject, HashMap addColumn) {
        super(passedInObject, true);
        this.addColumn = addColumn;
        folderDirectory = new Vector();
        folderContent = new Vector();
        data = new HashMap();
        ((HashMap)data).put(FOLDER_DIRECTORY,folderDirectory);
        ((HashMap)data).put(FOLDER_CONTENT,folderContent);
    }
    
    public void parse(Attributes atts)  throws Exception {
      if (firstPass) {
          firstPass = false;
          return;
      }
        
        Vector columns = ((DataTable)parserObject).getDataColumns();
        
        Vector tempVector = new Vector();
        
        for (int j = 0; j < columns.size(); j++) {
          DataColumn dataColumn = (DataColumn)columns.elementAt(j);
          String valueKey = dataColumn.getDbName();
          Object tempObject = atts.getValue(valueKey);
          
          // An entry counts as a directory when isdir is present and not empty. A directory name
          // is converted by the column type and also recorded in folderDirectory, while a file
          // name is wrapped in a TCFile.
          if ((tempObject != null) && (dataColumn.getDbName().equals(NAME_DBNAME) )) {
              String directoryAttribute = atts.getValue(IS_DIRECTTORY_ATTRIBUTE);
              
              if ((directoryAttribute != null) && (!directoryAttribute.equals("")))   {

                  tempVector.addElement(getValueObject((String)tempObject, dataColumn));
                  this.folderDirectory.addElement(new String((String)tempObject));
              }
              else {
                  tempVector.addElement(new TCFile((String)tempObject));
              }
              
           } else    if (addColumn.containsKey(dataColumn.getDbName())) {
            	// An addColumn value wins over the record's attribute; a name column with no name
            	// attribute also reaches this check.
            	tempVector.addElement(getValueObject((String)addColumn.get(dataColumn.getDbName()), dataColumn));
            } else {
          	  tempVector.addElement(getValueObject((String)tempObject, dataColumn));
           }
        }      
        
        this.folderContent.addElement(tempVector);
    }
    
  

}
