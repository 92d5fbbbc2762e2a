/*
 * Shows and edits the comment of one PolicyAction in a modal dialog titled with the action's name.
 * The text area is filled from the action when built and again on every showing, so text abandoned
 * by Cancel never carries into the next showing. Apply writes the text back only after a yes
 * confirmation.
 */
package com.pelmelio.ui.proactivity;

import com.pelmelio.mgmt.action.PolicyAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class CommentDialog extends JDialog
{
	private final TextArea textArea = new TextArea();
	/**
	 * Read for the name and comment when built, on each showing and when Apply is confirmed.
	 */
	private PolicyAction action;

	private static final String TITLE = "Comments for {0}";
	private static final String UPDATE_MESSAGE = "Are you sure you want to change the comments for {0}?";
	
	public CommentDialog(String title)
			throws HeadlessException
	{
		super();
		jbInit();
	}

	public CommentDialog(PolicyAction action)
			throws HeadlessException
	{
		this.action = action;
		jbInit();
	}

	private void jbInit()
	{
		// Modal, so setVisible(true) blocks the caller until Apply or Cancel hides the dialog.
		this.setModal(true);
		String name = action.getName();
		this.setTitle(MessageFormat.format(TITLE, new Object[] { name }));

		Container contentPane = this.getContentPane();
		JPanel p = new JPanel();
		textArea.setText(action.getComment());
		p.add(textArea);

		p.add(getControlPanel(),BorderLayout.SOUTH);
		contentPane.add(p);
		this.setSize(400, 230);
		this.setResizable(false);
	}

	private Component getControlPanel()
	{
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout());
		JButton jb = new JButton("Apply");
		jb.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int confirm = JOptionPane.showConfirmDialog(null, MessageFormat.format(UPDATE_MESSAGE, new Object[] { action.getName() }),
															UIManager.getString("OptionPane.titleText"), JOptionPane.YES_NO_OPTION);
				// A no answer or a closed confirmation leaves the dialog open with the edited
				// text.
				if (confirm == JOptionPane.YES_OPTION) {
					action.setComment(textArea.getText());
					CommentDialog.this.setVisible(false);
				}
			}
			});
		JButton jc = new JButton("Cancel");
		jc.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CommentDialog.this.setVisible(false);
			}
			});
		p.add(jb);
		p.add(jc);
		return p;
	}
	public void setVisible(boolean b) {
		if (b) {
			// Reloading before display drops edits that Cancel left in the area.
			this.textArea.setText(this.action.getComment());
		}
		super.setVisible(b);
	}

}
