package com.pelmelio.ui.cardpanel;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * 
 * This class is used for enabling a tool tip for the combo box popup.
 */
public class ComboBoxToolTipRenderer extends BasicComboBoxRenderer{

    /**
     * Default constructor for the class.
     */
    public ComboBoxToolTipRenderer() {
        super();
        // The renderer is made opaque so that its background, including the selection highlight,
        // is painted behind the text.
        setOpaque(true);
    }

    /**
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The renderer hands out one shared component for every cell, so the tooltip is set again
        // on each call to match the value being painted.
        Component retComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // The tooltip is only set when there is a value and the returned component is a
        // JComponent, because only JComponent carries tooltip text.
        if( retComponent != null ){
            if( value != null ){
                if( retComponent instanceof JComponent ){
                    ((JComponent)retComponent).setToolTipText(value.toString());
                }
            }
        }

        return retComponent;
    }

    /**
     * Used for testing.
     * @param args arguments.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame( "ComboBoxRendererTest");

        JComboBox comboBox = new JComboBox();
        comboBox.addItem("test1");
        comboBox.addItem("test2");

        // Each item in the popup list shows its own text as a tooltip.
        comboBox.setRenderer(new ComboBoxToolTipRenderer());

        frame.getContentPane().add(comboBox);

        frame.pack();
        frame.setVisible(true);
    }
}
