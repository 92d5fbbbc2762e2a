/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A field with up and down arrows (and the Up and Down keys) that step its value: numbers by one
 * within the range of the validator, dates and times in the part the caret stands in.
 */
public class JCSpinField extends JComponent {
	protected final JCTextField field = new JCTextField();
	private final BasicArrowButton up = arrow(SwingConstants.NORTH, 1);
	private final BasicArrowButton down = arrow(SwingConstants.SOUTH, -1);

	public JCSpinField() {
		setLayout(new BorderLayout());
		add(field, BorderLayout.CENTER);
		JPanel arrows = new JPanel(new GridLayout(2, 1));
		arrows.add(up);
		arrows.add(down);
		add(arrows, BorderLayout.EAST);
		field.getInputMap().put(KeyStroke.getKeyStroke("UP"), "spinUp");
		field.getInputMap().put(KeyStroke.getKeyStroke("DOWN"), "spinDown");
		field.getActionMap().put("spinUp", step(1));
		field.getActionMap().put("spinDown", step(-1));
	}

	private BasicArrowButton arrow(int direction, int step) {
		BasicArrowButton b = new BasicArrowButton(direction);
		b.addActionListener(step(step));
		return b;
	}

	private AbstractAction step(final int step) {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				spin(step);
			}
		};
	}

	/** Steps the value up (1) or down (-1), keeping the caret where it was. */
	public void spin(int step) {
		if (!field.isEditable() || !(field.getValidator() instanceof JCValidator)) {
			return;
		}
		int caret = field.getCaretPosition();
		field.commit();
		JCValidator v = (JCValidator) field.getValidator();
		field.getValueModel().setValue(v.spin(field.getValueModel().getValue(), step, field.getText(), caret));
		field.setCaretPosition(Math.min(caret, field.getText().length()));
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

	public void setEditable(boolean editable) {
		field.setEditable(editable);
		up.setEnabled(editable);
		down.setEnabled(editable);
	}
}
