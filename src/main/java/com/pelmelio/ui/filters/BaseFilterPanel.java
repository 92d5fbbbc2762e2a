/*
 * An abstract base for filter panels. process stores a FilterField and copies its namespace,
 * database name and display name into protected fields that subclasses use when building XML, then
 * calls the subclass's populate to build the UI. getAlternateCondition loads a class named in an
 * ItemValue and asks it for a replacement condition element. convertData calls a public method
 * chosen by name and by the exact runtime type of its argument.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.framework.filters.altcondition.AlternateConditionBase;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.metadata.FilterField;
import com.pelmelio.util.metadata.ItemValue;

import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JPanel;

import org.w3c.dom.Element;

public abstract class BaseFilterPanel extends JPanel implements FilterComponent
{

    /**
     * Localized operator labels, looked up once at class load and shared by subclasses.
     */
    protected static final String BETWEEN = ResourceManager.getString("FilterTab.Options.Between");
    protected static final String EQUAL = ResourceManager.getString("FilterTab.Options.Equal");
    protected static final String ISANYTHING = ResourceManager.getString("FilterTab.Options.Is_Anything");
    protected static final String GREATER_THAN = ResourceManager.getString("FilterTab.Options.Greater_Than");
    protected static final String GREATER_THAN_OR_EQUAL = ResourceManager.getString("FilterTab.Options.Greater_Than_Equal_To");
    protected static final String LESS_THAN = ResourceManager.getString("FilterTab.Options.Less_Than");
    protected static final String LESS_THAN_OR_EQUAL = ResourceManager.getString("FilterTab.Options.Less_Than_Equal_To");

    protected static final String BEGINS_WITH = ResourceManager.getString("FilterTab.Options.Begins_With");
    protected static final String CONTAINS = ResourceManager.getString("FilterTab.Options.Contains");
    protected static final String ENDS_WITH = ResourceManager.getString("FilterTab.Options.Ends_With");
    protected static final String REGULAR_EXPRESSION = ResourceManager.getString("FilterTab.Options.Regular_Expression");

    /**
     * Set only by process; getDbName, getDbDisplayName and getNameSpace read through it, so they
     * need process to have run first.
     */
    protected FilterField filterField = null;
    protected Element element = null;
    protected String dbName = "";
    protected String dbDisplayName = "";
    /**
     * Holds the value namespace when one is set and the field's namespace otherwise; subclasses
     * write it into generated predicates.
     */
    protected String nameSpace = "";

    /**
     * set the filter UI height property
     */
    public static final int COMPONENT_HEIGHT = 20;
    public static final int COMPONENT_WIDTH = 130;

    /**
     * creates the panel
      * @param filterField
     */
    public void process(FilterField filterField)
    {
        this.filterField = filterField;

        // For example, a value namespace of "" falls back to getNameSpace().
        if(!filterField.getValueNameSpace().equalsIgnoreCase(""))
        {
          nameSpace = filterField.getValueNameSpace();
        }
        else
        {
          nameSpace = filterField.getNameSpace();
        }

        dbName = filterField.getDbName();
        dbDisplayName = filterField.getDispName();
        // Called last so the subclass's populate sees filterField, nameSpace and the names already
        // set.
        populate();
    }


    /**
     * get the filter field that created this view.
     * @return
     */
    public FilterField getFilterField()
    {
        return filterField;
    }


    /**
     * Get the name of the field.
     * @return
     */
    public String getDbName()
    {
        return filterField.getDbName();
    }

    /**
     * Get the Display name of the field.
     * @return
     */
    public String getDbDisplayName()
    {
        return filterField.getDispName();
    }

    /**
     * Get the name space of the field.
     * @return
     */
    public String getNameSpace()
    {
        // Returns the field's own namespace, which differs from the nameSpace field whenever a
        // value namespace is set.
        return filterField.getNameSpace();
    }

    /**
     * returns the element last modified
     * @return
     */
    public Element getElement()
    {
        return element;
    }

    /**
     * Returns the  size of the panel
     * @return
     */
    public java.awt.Rectangle getPanelSize()
    {
        return getBounds();
    }

    /**
     * Check whether alternate condition present in ItemValue 
     * @return
     */
    public boolean hasAlternateCondition(ItemValue currentItemValue)
    {
    	// True only for a non-null ItemValue whose altCondition is not the empty string.
    	if(currentItemValue!=null && !currentItemValue.getAltCondition().equals(""))
    		return true;
    	else
    		return false;
    }

    /**
     * Get alternate condition element for the class mentioned in ItemValue
     * @return
     */
    public Element getAlternateCondition(ItemValue currentItemValue, boolean isFreeFormFilter)
    {
    		if(hasAlternateCondition(currentItemValue))
    		{
    			String className = currentItemValue.getAltCondition();
	    		if ( null == className ) 
	    		{
	    			LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
	    			log.logMessage( "className cannot be null." , 1);
	    			return null;
	    		}
	    		if ( className.equals("") ) 
	    		{
	    			LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
	    			log.logMessage( "className cannot be empty." , 1);
	    			return null;
	    		}
	    		AlternateConditionBase classFramework = null ;
				try {
		    			// Needs an accessible no-argument constructor. A missing class or a failed
		    			// construction is logged, leaves classFramework null and makes the method
		    			// return null; a class that is not an AlternateConditionBase throws
		    			// ClassCastException to the caller.
		    			Class alternateCondition = Class.forName(className);
						classFramework = (AlternateConditionBase) alternateCondition.newInstance();	
					} catch (ClassNotFoundException e) {
							LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
							log.logMessage( e );
					
				} catch (IllegalAccessException e) {
									LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
									log.logMessage( e );
							
						} catch (InstantiationException e) {
									LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
									log.logMessage( e );
							
				}
				Element alternateConditionElement = null ;
				if(classFramework!=null)
				alternateConditionElement = classFramework.getAltCondition(isFreeFormFilter);
				return alternateConditionElement ;
    		}
    		return null ;
    }
    
    /**
     * Invoke dynamically method for the respective class
     * @return
     */

    protected Object convertData(String className, String methodName, Object inVar) throws ClassNotFoundException,IllegalArgumentException,IllegalAccessException,InvocationTargetException {
        // Scans the public methods in the order returned and invokes the first one whose name
        // matches and whose first parameter type is exactly inVar's class. For example, passing
        // "42" matches a parse(String), but an Integer would not match parse(int), because
        // Integer.class is not int.class.
        Class cls = Class.forName(className);
        Method[] methods = cls.getMethods();
		Object inVars[] = {inVar};
		Object obj = new Object();
		for(int i=0;i<methods.length;i++)
		{
			if(methods[i].getName().equals(methodName)) 
			{
				if(methods[i].getParameterTypes()[0]==inVar.getClass()) {
					// The Class object is passed as the receiver, which reflection ignores for a
					// static method; for an instance method, invoke throws
					// IllegalArgumentException.
					obj = methods[i].invoke(cls, inVars);
					break;
				}
			}
			
		}
		// When nothing matches, the result is a plain new Object rather than null.
		return obj;
    }

}
