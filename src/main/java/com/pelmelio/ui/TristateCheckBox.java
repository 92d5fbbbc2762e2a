package com.pelmelio.ui;

import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;

/**
 * A check box with a third state, DONT_CARE, for a setting that differs among the items it
 * stands for; it is drawn pressed. A click moves NOT_SELECTED to SELECTED, SELECTED to DONT_CARE
 * and DONT_CARE to NOT_SELECTED, or just toggles when the box does not act as a tri-state one.
 */
public class TristateCheckBox extends JCheckBox
{
    public static final int NOT_SELECTED = 0;
    public static final int SELECTED = 1;
    public static final int DONT_CARE = 2;

    private int state = NOT_SELECTED;
    private boolean actAsTriState = true;

    public TristateCheckBox()
    {
        setModel(new DefaultButtonModel()
        {
            // While the base model sets its own bits, its checks see them, not the DONT_CARE look.
            private boolean updating = false;

            public boolean isArmed()
            {
                return (state == DONT_CARE && !updating) || super.isArmed();
            }

            public boolean isPressed()
            {
                return (state == DONT_CARE && !updating) || super.isPressed();
            }

            public void setArmed(boolean b)
            {
                updating = true;
                super.setArmed(b);
                updating = false;
            }

            public void setPressed(boolean b)
            {
                // A release while armed is a click.
                if (super.isPressed() && !b && super.isArmed())
                {
                    nextState();
                }
                updating = true;
                super.setPressed(b);
                updating = false;
            }
        });
    }

    private void nextState()
    {
        if (state == NOT_SELECTED)
        {
            setState(SELECTED);
        }
        else if (state == SELECTED && actAsTriState)
        {
            setState(DONT_CARE);
        }
        else
        {
            setState(NOT_SELECTED);
        }
    }

    public void setState(int state)
    {
        this.state = state;
        getModel().setSelected(state == SELECTED);
        repaint();
    }

    public int getState()
    {
        return state;
    }

    public void setSelected(boolean b)
    {
        setState(b ? SELECTED : NOT_SELECTED);
    }

    public void setActAsTriState(boolean actAsTriState)
    {
        this.actAsTriState = actAsTriState;
    }
}
