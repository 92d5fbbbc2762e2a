package com.pelmelio.spacenet.ui.actions.account;

import com.pelmelio.spacenet.ui.SNIndependentlContextIDFilterPanel;
import com.pelmelio.ui.action.CustomMenuButtonAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * The Search Systems menu button action.
 */
public class SearchSystemsForAccountMenuButtonAction extends CustomMenuButtonAction {
	/**
	 * Used as the panel title; the filter key is passed separately as SEARCH_SYSTEM_FILTER.
	 */
	private static final String filterPanelName = "System Search";
	public static final String SEARCH_SYSTEM_FILTER = "Search_System_Filter";
	/**
	 * The Serial version ID.
	 */
	private static final long serialVersionUID = -2053412124018520286L;

	/**
	 * SearchSystemsForAccountMenuButtonAction constructor.
	 */
	public SearchSystemsForAccountMenuButtonAction() {
		super();
	}

	/**
	 * SearchSystemsForAccountMenuButtonAction constructor.
	 *
	 * @param  name  The string value for the action name.
	 */
	public SearchSystemsForAccountMenuButtonAction(String name) {
		super(name);
	}

	/**
	 * SearchSystemsForAccountMenuButtonAction constructor.
	 *
	 * @param  name  The string value for the action name.
	 * @param  icon  The Icon object for the button icon.
	 */
	public SearchSystemsForAccountMenuButtonAction(String name, Icon icon) {
		super(name, icon);
	}

	/*(non-Javadoc)
	 * @see com.pelmelio.ui.action.CustomMenuButtonAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A null event is rejected before the filter arguments are built.
		if (null == e) {
			// action event is not valid. throw an exception
			throw new IllegalStateException("Action Event is null.");
		}
		
		// The filter panel reads its arguments by position: the context id first, then the context
		// data.
		Long serverId = getContextId();
		List filterArgs = new ArrayList();
		filterArgs.add(serverId);
		filterArgs.add(getContextData());
		// throw the filter dialog up
		new SNIndependentlContextIDFilterPanel(filterPanelName,
											   SEARCH_SYSTEM_FILTER,
											   SEARCH_SYSTEM_FILTER,
											   filterArgs);
	}
}
