/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field;

import com.klg.jclass.util.value.JCValueModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

/** A date field with a button that pops up a date spinner to pick the value with. */
public class JCPopupField extends JComponent {
	protected final JCTextField field = new JCTextField();

	public JCPopupField() {
		setLayout(new BorderLayout());
		add(field, BorderLayout.CENTER);
		final BasicArrowButton button = new BasicArrowButton(SwingConstants.SOUTH);
		add(button, BorderLayout.EAST);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				field.commit();
				Object value = field.getValueModel().getValue();
				final JSpinner spinner = new JSpinner(new SpinnerDateModel(value instanceof Date ? (Date) value : new Date(), null, null, java.util.Calendar.DAY_OF_MONTH));
				spinner.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent ce) {
						field.getValueModel().setValue(spinner.getValue());
					}
				});
				JPopupMenu popup = new JPopupMenu();
				popup.add(spinner);
				popup.show(JCPopupField.this, 0, getHeight());
			}
		});
	}

	/** The editor, whose component is the text field. */
	public ComboBoxEditor getEditor() {
		return field.editor;
	}

	public Object getValue() { return field.getValue(); }
	public JCValueModel getValueModel() { return field.getValueModel(); }
	public void setValueModel(JCValueModel model) { field.setValueModel(model); }
	public void setValidator(Object validator) { field.setValidator(validator); }
	public JCInvalidInfo getInvalidInfo() { return field.getInvalidInfo(); }
	public void setInvalidInfo(JCInvalidInfo info) { field.setInvalidInfo(info); }
}
