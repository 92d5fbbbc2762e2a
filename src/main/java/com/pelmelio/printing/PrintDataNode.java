package com.pelmelio.printing;

import com.pelmelio.ui.TCSortOrderEntry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.ImageIcon;

/*****************************************************************************************
 * Holds the title and the referenced object (chart or table) of one printed report item.
 **/
public final class PrintDataNode extends TCSortOrderEntry implements Serializable
{
    /**
     * Title printed above the item. It is kept here, separately from the entry state held by the
     * superclass.
     */
    private String printOutTableTitle;

    private String caption;

    private Object objReference;

    /************************************************************************************
     * Constructs <CODE>PrintDataNode</CODE> with the specified information and user
     * object.
     * 
     * @param printOutTableTitle String
     * @param compID String
     * @param obj Object
     ************************************************************************************/
    public PrintDataNode( String printOutTableTitle, String compID, Object obj )
    {
        // The referenced chart or table is stored as the superclass's entry object, which is what
        // getObjReference reads back.
        super( null, compID, 0, null, obj, true );
        this.printOutTableTitle = printOutTableTitle;
    }

    /************************************************************************************
     * Constructs <CODE>PrintDataNode</CODE> with the specified information and user
     * object.
     * 
     * @param printOutTableTitle String
     * @param compID String
     * @param icon ImageIcon
     * @param obj Object
     ************************************************************************************/
    public PrintDataNode( String printOutTableTitle, String compID, ImageIcon icon,
            Object obj )
    {
        super( null, compID, 0, icon, obj, true );
        this.printOutTableTitle = printOutTableTitle;
    }

    public static void main( String[] args )
    {
    }

    /**
     * Both hooks are static, so Java serialization does not treat them as the private instance
     * writeObject and readObject it looks for. Default field serialization applies.
     */
    private static void writeObject( ObjectOutputStream out ) throws IOException
    {
        out.defaultWriteObject();
    }

    private static void readObject( ObjectInputStream in )
            throws ClassNotFoundException, IOException
    {
        in.defaultReadObject();
    }

    /************************************************************************************
     * Returns the Node title.
     * 
     * @return String
     ************************************************************************************/
    public final String getTitle()
    {
        return printOutTableTitle;
    }

    /************************************************************************************
     * Set the Node title.
     * 
     * @param v String
     ************************************************************************************/
    public final void setTitle( String v )
    {
        printOutTableTitle = v;
    }

    /************************************************************************************
     * Returns the Node caption.
     * 
     * @return String
     ************************************************************************************/
    public final String getCaption()
    {
        return caption;
    }

    /************************************************************************************
     * Set the Node caption.
     * 
     * @param v String
     ************************************************************************************/
    public final void setCaption( String v )
    {
        caption = v;
    }

    /************************************************************************************
     * Returns the Node object reference.
     * 
     * @return Object
     ************************************************************************************/
    public final Object getObjReference()
    {
        // The local field is refreshed from the superclass entry on every read, so the entry
        // object is the single source of truth; anything set directly on the entry is what callers
        // see.
        objReference = getEntryObject();
        return objReference;
    }

    /************************************************************************************
     * Set the Node object reference.
     * 
     * @param v Object
     ************************************************************************************/
    public final void setObjReference( Object v )
    {
        // Both the local field and the superclass entry are updated so the two stay in agreement.
        objReference = v;
        setEntryObject( v );
    }

}
