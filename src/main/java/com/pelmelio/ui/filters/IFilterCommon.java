/*
 * Holds the add and delete icons shared by the filter query panels, loaded once from images on the
 * class path.
 */
package com.pelmelio.ui.filters;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Shared by the filter query panels.
 */
public interface IFilterCommon
{
    public static final Icon ADD_ICON = new ImageIcon(IFilterCommon.class.getResource("/com/pelmelio/ui/image/Add.gif"));

    public static final Icon DELETE_ICON = new ImageIcon(IFilterCommon.class.getResource("/com/pelmelio/ui/image/Delete.gif"));
}
