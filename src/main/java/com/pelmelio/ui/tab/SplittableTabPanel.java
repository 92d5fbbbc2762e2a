package com.pelmelio.ui.tab;

/**
 * A tab panel whose contents can be split into separate vertical panels.
 * The split state is read and changed through getState() and setState().
 **/

public interface SplittableTabPanel
{
    int getState();

    void setState(int state);
}
