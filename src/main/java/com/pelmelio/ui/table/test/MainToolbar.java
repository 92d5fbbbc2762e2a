/*
 * Builds a toolbar with a "Units:" label and a combo box listing Tracks and CentiTracks, exposed
 * through getUnitsBox so callers can attach listeners.
 */
package com.pelmelio.ui.table.test;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

class MainToolbar extends JToolBar {

    private JComboBox unitsBox;

    public MainToolbar() {
        JLabel unitsLabel = new JLabel("Units: ");
        String[] units = {"Tracks", "CentiTracks"};
        this.add(unitsLabel);

        unitsBox = new JComboBox(units);
        unitsBox.setPreferredSize(new Dimension(200, 30));
        // Capping the maximum size keeps the toolbar layout from stretching the box.
        unitsBox.setMaximumSize(new Dimension(200, 30));
        this.add(unitsBox);
    }


    public JComboBox getUnitsBox() {
        return unitsBox;
    }

}
