/*
 * Collects the names of directory entries from SAX records into the data Vector, skipping the
 * first parse call.
 */
package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.TcMetaDataFactory;

import java.util.Vector;

import org.xml.sax.Attributes;

public class SNRTFBFactory extends TcMetaDataFactory {

    private static final String NAME_DBNAME = "name";
    private static final String IS_DIRECTTORY_ATTRIBUTE = "isdir";
    private boolean firstPass = true;
    
     public SNRTFBFactory(Object passedInObject) {
        super(passedInObject, true);
    }
    
    public void parse(Attributes atts)  throws Exception {
      if (firstPass) {
          firstPass = false;
          return;
      }
        
      String  newObject = atts.getValue(NAME_DBNAME);
      String directoryAttribute = atts.getValue(IS_DIRECTTORY_ATTRIBUTE);
              
      // A name is added only when isdir is present and not empty, so file entries add nothing.
      if ((directoryAttribute != null) && (!directoryAttribute.equals("")))   {
   
                ((Vector) this.data).addElement(new String((String)newObject));
      }
    }
    
}
