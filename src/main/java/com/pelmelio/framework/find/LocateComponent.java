/*
 * Provides a horizontal Swing panel with a label and a text field that drives incremental locate.
 * Every caret change in the field queues work on the event dispatch thread that copies the field
 * text into a LocateEngine as its pattern and then calls locate. The engine is built once in the
 * constructor around the given Locateable and is owned by this panel.
 */
package com.pelmelio.framework.find;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class LocateComponent extends JPanel {
    protected static final String LOCATE_TEXT =
        ResourceManager.getString("Locate");
    protected static final String LOCATE_TOOL_TIP =
        ResourceManager.getString("Locate.CaseSensitive");

    protected static final int HORIZONTAL_SPACING_PIXELS = 10;
    protected static final int TEXT_FIELD_WIDTH_PIXELS = 60;

    protected JTextField locateWhatTextField;
    
    private LocateEngine locateEngine;

    public LocateComponent(Locateable locateable) {
        // Rejecting null here keeps LocateEngine.locate from throwing IllegalStateException on
        // every caret change.
        if (null == locateable) {
            throw new IllegalArgumentException("Attempt to create LocateComponent with a null locateable");
        }
        
        locateEngine = new LocateEngine(locateable);
        
        populate();
    }
    
    private void populate() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        add(new JLabel(LOCATE_TEXT));
        add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));

        locateWhatTextField = new JTextField();
        locateWhatTextField.setPreferredSize(new Dimension(TEXT_FIELD_WIDTH_PIXELS, 19));
        locateWhatTextField.setToolTipText(LOCATE_TOOL_TIP);
        add(locateWhatTextField);

        // Caret events fire on typing, deletion and plain cursor moves, so locate reruns even when
        // the text is unchanged.
        locateWhatTextField.addCaretListener(new LocateListener());
    }
    
    /**
     * setPattern rejects only null, and a rejection is logged here rather than rethrown, so the
     * caller still runs locate with the previous pattern.
     */
    private void programLocateEngine() throws Exception {
        try {
            locateEngine.setPattern(locateWhatTextField.getText());
        } catch (IllegalArgumentException iae) {
            logException(iae);
        }
    }
    
    private void logException(Exception e) {
        LogService log = (LogService) ServiceMgr.getService(LogService.class.getName());
        log.logMessage(e);
    }

    private class LocateListener implements CaretListener {
    
        /**
         * The lock spans both setPattern and locate so that locate uses the pattern just set by
         * the same run.
         */
        private Object locateLock = new Object();
    
        public void caretUpdate(CaretEvent e) {
            try {
                // The Runnable runs later on the event dispatch thread; any exception it throws is
                // logged there, not by the outer catch.
                SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            try {
                                synchronized (locateLock) {
                                    programLocateEngine();
                                    locateEngine.locate();
                                }
                            } catch (Exception ce) {
                                logException(ce);
                            }
                        }
                    }
                );
            } catch (Exception ce) {
                logException(ce);
            }
        }
    }
}
