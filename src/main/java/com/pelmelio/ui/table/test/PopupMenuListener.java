package com.pelmelio.ui.table.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * This listener is instantiated, set as an ActionListener by the table test example, and
 * echos the received Action Event.
 */
class PopupMenuListener implements ActionListener {

    /**
     * Receives the table popup's actions and only prints each action command to standard output.
     */
    public void actionPerformed(ActionEvent e) {
        // Just echo the event for debugging.
        String actionCommand = e.getActionCommand();
        System.out.println("Received Popup Action Event " + actionCommand);
    }

}
