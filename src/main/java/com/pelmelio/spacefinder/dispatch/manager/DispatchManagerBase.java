/*
 * Shared helpers for zoom managers: registering popup menu items on a table, matching action
 * commands against them, building XML filter conditions from column-to-value maps and enforcing a
 * single-row selection. Call setPopUpMenuItem first, because the matching loop reads the array
 * without a null check.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is a base class which implements utility methods.
 */
public abstract class DispatchManagerBase implements IZoomDispatchMgr
{
	private String[] popUpMenuItem;
	protected static final String ZOOM_ONE_ROW_ONLY = ResourceManager.getString("ZOOM_ONE_ROW_ONLY");
	protected static final String NO_RECORD_SELECTED =ResourceManager.getString("NO_RECORD_SELECTED");

	protected void setPopUpMenuItem(String[] popupMenuItem)
	{
		this.popUpMenuItem = popupMenuItem;
	}

	/**
	 * Adds each item to the table's popup menu and registers this manager as the table's action
	 * listener; a null array or table leaves the table unchanged.
	 */
	public void addPopUpMenu(TCTable tctable)
	{
		if((popUpMenuItem == null) || (tctable == null))
		{
			return;
		}

		for(int i = 0; i < popUpMenuItem.length; i++)
		{
			tctable.addPopupMenu(popUpMenuItem[i], true);
		}

		tctable.addActionListener(this);
	}
	
	/**
	 * Builds a detached DOM document whose root Condition holds one Predicate per map entry, with
	 * valueName set to the key and operand1 to the value; an empty map gives a Condition with no
	 * predicates. Keys and values must be Strings or the casts fail, and predicate order follows
	 * Hashtable enumeration, which has no defined order. Returns null if no parser can be
	 * configured.
	 */
	protected Element getFilterElement(Hashtable link)
	{
		Element condition;
		try
		{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			condition = document.createElement("Condition");
			document.appendChild(condition);
			Enumeration fromColumns = link.keys();
			while(fromColumns.hasMoreElements())
			{
				String fromColumn = (String) fromColumns.nextElement();
				String operand1 = (String)link.get(fromColumn);
				Element elePredicate = document.createElement("Predicate");
				elePredicate.setAttribute("valueName", fromColumn);
				elePredicate.setAttribute("operand1", operand1);
				condition.appendChild(elePredicate);
			}

			return document.getDocumentElement();
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same as the one-argument form, but every Predicate also carries the given operator
	 * attribute.
	 */
	protected Element getFilterElement(Hashtable link, String operater)
	{
		Element condition;
		try
		{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			condition = document.createElement("Condition");
			document.appendChild(condition);
			Enumeration fromColumns = link.keys();
			while(fromColumns.hasMoreElements())
			{
				String fromColumn = (String) fromColumns.nextElement();
				String operand1 = (String)link.get(fromColumn);
				Element elePredicate = document.createElement("Predicate");
				elePredicate.setAttribute("valueName", fromColumn);
				elePredicate.setAttribute("operator", operater);
				elePredicate.setAttribute("operand1", operand1);
				condition.appendChild(elePredicate);
			}

			return document.getDocumentElement();
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Compares case-insensitively, so "zoom volume" matches a menu item "Zoom Volume".
	 */
	protected boolean isActionForThisDispatchMgr(ActionEvent actionevent)
	{
		for(int i = 0; i < popUpMenuItem.length; i++)
		{
			if(actionevent.getActionCommand().equalsIgnoreCase(popUpMenuItem[i]))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * The first selected model row is parsed from its string form: a selection of [4] returns 4,
	 * while [] or [2, 5] shows a dialog and returns -1.
	 */
	public int checkTheSingleRowSelection(TCTableActionEvent tableActionEvent)
	{
		int selectedRow = 0;
		ArrayList selectedRows = tableActionEvent.getSelectedDataModelRows();

		if(selectedRows.size() > 1)
		{
			JOptionPane.showMessageDialog(Context.getClientFrame(), ZOOM_ONE_ROW_ONLY);
			return -1;
		}

		if(selectedRows.size() == 0)
		{
			JOptionPane.showMessageDialog(Context.getClientFrame(), NO_RECORD_SELECTED);
			return -1;
		}
		else
		{
			selectedRow = Integer.parseInt(selectedRows.get(0).toString());
			return selectedRow;
		}
	}

}
