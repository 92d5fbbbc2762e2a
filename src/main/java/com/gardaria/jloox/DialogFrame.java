package com.gardaria.jloox;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message boxes of the library.
 */
public class DialogFrame {

    /** Shows a modal confirmation box over the given component (may be null) and returns the
        option chosen, as {@link JOptionPane#showConfirmDialog} does. */
    public static int showConfirmDialog(Object parent, String message, String title,
                                        int optionType, int messageType) {
        // The cast accepts any Component and throws ClassCastException for any other non-null
        // object; null is passed on unchanged.
        return JOptionPane.showConfirmDialog((Component)parent, message, title,
                                             optionType, messageType);
    }
}
