/*
 * Action listener that can add a popup menu to a table and takes a map of zoom keys.
 */
package com.pelmelio.dispatch;

import com.pelmelio.ui.table.TCTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

public interface IZoomDispatchMgr extends ActionListener
{
	public void addPopUpMenu(TCTable tbl);
	public void actionPerformed(ActionEvent e);
	public void setZoomHashKey(HashMap map);

}
