package com.pelmelio.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * A JList whose elements are themselves JPanel components, drawn directly by the renderer instead
 * of being wrapped in a label.
 */
public final class JListWithImages extends JList 
{
    
    public JListWithImages()
    {
        super();
        setCellRenderer(new CustomCellRenderer());
    }
    
    /**
     * This will return a Java Vector containing the contents of the list.
     * 
     * @return A Java Vector containing the contents of the list.
     */
    public Vector getListData()
    {
        Vector listData = new Vector();
        ListModel listModel = getModel();
        int numElements = listModel.getSize();
        for ( int i = 0; i < numElements; i++ )
        {
            // Every element must be a JPanel; any other element type throws ClassCastException
            // here.
            listData.add((JPanel)(listModel.getElementAt(i)));
        }
        return listData;
    }
    
    public String getSelectedSystemPort()
    {
        JPanel panel = (JPanel)getSelectedValue();
        // The port text is read from the component at index 1 of the selected panel, so every list
        // element must be a JPanel whose second child is a JLabel; with no selection,
        // getSelectedValue returns null and this throws.
        JLabel portLabel = (JLabel)panel.getComponent(1);
        return portLabel.getText();
    }
    
    final class CustomCellRenderer implements ListCellRenderer 
    {
        /**
         * Returns the componnet used for drawing the cell.
         * 
         * @param list
         *            A Java JList instance.
         * @param value
         *            An Object instance containing the data to be displayed in
         *            the JList
         * @param index
         *            The index of the list that needs to be rendered.
         * @param isSelected
         *            true if the list is in the selected state; otherwise
         *            false.
         * @param cellHasFocus
         *            true if the list has the input focus; otherwise false.
         * @return The componnet used for drawing the cell.
         */
        public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The list element itself is returned as the cell, so colours set here persist on the
            // panel until it is rendered again.
            Component component = (Component)value;
            component.setForeground(isSelected ? Color.white : Color.black);
            component.setBackground(isSelected ? Color.gray : Color.white);
            return component;
        }
    }
}
