package com.pelmelio.ui.action;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  The base class for all Action commands used in the Pelmelio application.
 * All actions extend this class and implement the ITCBasicAction interface.
 */
public abstract class TCBasicAction extends AbstractAction implements ITCBasicAction
{

    /**
     * Stays null until set through a constructor or setKeyName, and getKeyName falls back to the
     * class name.
     */
    private String _name  =  null; 
    
    public TCBasicAction()
    {
        // The default constructor does nothing, just establishes the default constructor in this base class
        // to eliminate the issue of the "expectation of an implicit default constructor" error message in Java.
    }

    /**
     * Constructor establishes the action name.
     * @param name The action name. 
     * @see AbstractAction
     */
    public TCBasicAction(String name) 
    {
        // Also passes the name to AbstractAction, where it becomes the NAME property used as
        // display text.
        super( name );
        _name = name;
    }

    /**
     * Returns the simple name of the given class, without its package.
     * Used as the default action name when none was set in the constructor.
     * @param clazz the class of the action command
     * @return the class name without the package
     */
    protected String getClassNameWithoutPackage(Class clazz) 
    {
        String name      = clazz.getName();
        int    lastDot   = name.lastIndexOf('.');
        // A class in the default package has no dot, so the whole name is kept. For
        // "a.b.FooAction" this gives "FooAction".
        int    firstChar = (lastDot==-1) ? 0 : lastDot+1;
        return name.substring(firstChar);
    }


    /**
     * Returns the key name of the Action Command.
     * @return Returns the name of the command used to identify Action Commands.
     * @see ITCBasicAction
     */
    public String getKeyName( ) {
        // The fallback is computed lazily and cached, so later calls return the same value.
        if ( _name == null ) 
            _name = getClassNameWithoutPackage(this.getClass());        
        return _name;
    }

    /**
     * Sets the key name of the Action Command.
     * @param name string representing the action command.
     * @see ITCBasicAction
     */
    public void setKeyName( String name ) {
        // A null name is ignored, so this can never reset the name back to the class-name
        // fallback.
        if ( name != null )
            _name = name;
    }
    
    /**
     * The action method of all action commands.
     * @param evt The event passed in from the source of the action request, whether it is 
     * from a button click or keystroke.
     * @see AbstractAction
     */
    public void actionPerformed( ActionEvent evt )
    {
        // Does nothing by default; subclasses override it
        // to implement the intended action.        
    }
 
    /**
     * Log Exceptions thrown the Action Commmands.
     * @param ex the exception that was thrown.
     */
    protected static void logException( Exception ex )
    {    
        ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).logMessage( ex );
    }
}
