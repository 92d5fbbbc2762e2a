package com.pelmelio.service;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Help entry points for UI components; triggers bound by help ID open the matching help topic.
 */
public interface IHelpService extends IDefaultService
{
	/**
	 * Enables the given JMenuItem to trigger the on-line help action.
	 * @param item The JMenuItem to enable for help.
	 */
	public void enableHelpTrigger(JComponent item);
	
	/**
	 * Disables the given JMenuItem help trigger.
	 * @param item The JMenuItem to disable for help.
	 */
	public void disableHelpTrigger(JComponent item);
	
	/**
	 * Enables the given JButton to trigger the on-line help action.
	 * @param button The JButton to enable for help.
	 * @param id The help ID to show.
	 */
	public void enableHelpButtonTrigger( JButton button, String id );
	
	/**
	 * Disables the given JButton help trigger.
	 * @param button The JButton to disable for help.
	 */
	public void disableHelpButtonTrigger( JButton button );
	
	/**
	 * Sets the help trigger ID to allow on-line access to help specific to the given object.
	 * @param id The String ID to trigger on-line help.
	 */
	public void setHelpId(String id);

	/**
	 * The broker and set may be null when help could not be started.
	 */
	public HelpBroker getHb();

	public HelpSet getHs();
}
