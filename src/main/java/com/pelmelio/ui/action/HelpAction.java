package com.pelmelio.ui.action;

import java.awt.event.ActionEvent;

/**
 * Provide on-line help to user.
 *  
 */
public class HelpAction extends TCBasicAction
{
    /**
     * Do nothing.
     * 
     */
    public void actionPerformed(ActionEvent e)
    {
    }

}
