package com.pelmelio.ui;

import com.pelmelio.swing.GUIUtilities;
import com.pelmelio.swing.PropertiesPanel;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * A modal dialog listing the selected module's system properties, with a single OK button.
 */
public class SystemInfoDialog extends JDialog implements PropertyChangeListener {
    // The <code>PropertiesPanel</code> being managed.
    private PropertiesPanel  infoPanel;
    // The scroll pane that contains the panel.
    private JScrollPane      infoScrollPane;
    // The option pane that houses the scroll pane.
    private JOptionPane      contentPane;
   
    private static final String OK_TEXT = ResourceManager.getString("OK");
    private static final String SYSTEM_PROP = ResourceManager.getString("SystemProperties");
    // Maximum height of the dialog before scroll bars will appear.
    private static final int MAX_HEIGHT = 300;
    // Unit increment for the vertical scroll bar.
    private static final int VBAR_UNIT_INCREMENT = 20;
    /**
     * The properties are read when the dialog is built, from the module driver of the system
     * selected then (none selected: an empty list).
     */
    private SelectedSystemProperties info = new SelectedSystemProperties();//get the system properties

    public SystemInfoDialog(JFrame parent) {
        super(parent, true);
        infoPanel = new PropertiesPanel(info);
        // The panel uses the order in which the driver's map was iterated.
        infoPanel.setKeyOrder(info.orderedKeys());
        infoScrollPane = new JScrollPane(infoPanel);
        infoScrollPane.getVerticalScrollBar().setUnitIncrement(
                VBAR_UNIT_INCREMENT);

        setTitle(SYSTEM_PROP);

        Object objButtons[] = { OK_TEXT};
        Object objPanes[] = { infoScrollPane };
        // The single custom button replaces the YES_NO options. The listener compares the chosen
        // value to the OK text.
        contentPane = new JOptionPane(objPanes, JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.YES_NO_OPTION, null, objButtons, objButtons[0]);
        contentPane.addPropertyChangeListener(this);

        Dimension d = infoPanel.getPreferredSize();
        // The minimum height of 500 is larger than MAX_HEIGHT, but the setSize below still sets
        // the height to 300.
        contentPane.setMinimumSize(new Dimension((int) d.getWidth(), 500));
        setContentPane(contentPane);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
        
        // Decide whether a scroll bar is necessary.
        if (getHeight() > MAX_HEIGHT) {
            // The scroll bar width is added so it does not cover content once the height is
            // capped.
            int vbarWidth = (int) infoScrollPane.getVerticalScrollBar().getPreferredSize().getWidth();
            // Bump the dialog size.
            setSize(getWidth() + vbarWidth, MAX_HEIGHT);
        }
        setResizable(false);
        if (parent != null) {
            GUIUtilities.center(parent, this);
        }
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        // Events fired before the dialog is shown are ignored. A null new value here would throw.
        if (isVisible()){
            if (evt.getSource() == contentPane &&
                    evt.getNewValue().equals(OK_TEXT))
                dispose();
        }
    }
    
    /**
     * A standalone harness that shows the dialog over an empty 500x500 frame.
     */
    public static void main(String[] args) {
        com.pelmelio.ui.TCWorkbenchClient.startFramework();
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        JFrame t = new JFrame();
        t.setSize(500,500);
        t.getRootPane().setPreferredSize(new Dimension(500,500));
        t.setVisible(true);
        System.out.println(t);
        SystemInfoDialog s = new SystemInfoDialog(t);
        s.setVisible(true);
    }
}
