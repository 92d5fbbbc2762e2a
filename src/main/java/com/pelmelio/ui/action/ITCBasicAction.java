package com.pelmelio.ui.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Basic interface for actions in Spacenet UIs.
 *  
 */
public interface ITCBasicAction extends Action
{
    /**
     * Get the key name of the current action.
     * 
     * @return key name of this action
     */
    public String getKeyName();
    
    /**
     * Set the key name of the current action.
     * 
     * @param keyName   new key name
     * 
     */
    public void setKeyName(String keyName);

    /**
     * Perform the current action.
     * 
     * @param se the action event
     * 
     */
    public void actionPerformed(ActionEvent se);
}
