package com.gardaria.jloox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action of a component, created by {@link LxComponent#getAction}. Subclasses do their work
 * in {@link #processAction}.
 */
public abstract class LxAbstractAction extends AbstractAction {

    /** Constructs an action with its command name, label, description, icon and enabled
        state. */
    public LxAbstractAction(String name, String label, String description, Icon icon,
                            boolean enabled) {
        // The label goes under NAME, which buttons and menu items show. The command name is kept
        // apart under ACTION_COMMAND_KEY.
        super(label, icon);
        putValue(ACTION_COMMAND_KEY, name);
        putValue(SHORT_DESCRIPTION, description);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        // The action may still be invoked directly while disabled, so the enabled state is checked
        // again here.
        if (isEnabled())
            processAction(e);
    }

    /** Does the work of the action. */
    public abstract void processAction(ActionEvent e);
}
