/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;
import com.klg.jclass.util.value.StringValueModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A text field that edits the value of a value model. Its text is checked by the validator when
 * the user presses Enter, when the field loses the focus and when the value is read; text that
 * the validator refuses is dealt with after the invalid info.
 */
public class JCTextField extends JTextField {
	private JCValueModel model = new StringValueModel();
	private Object validator;
	private JCInvalidInfo invalidInfo = new JCInvalidInfo();
	private Color foreground, background;
	/** The combo box editor of the spin and popup fields that hold this field: the field itself. */
	final ComboBoxEditor editor = new ComboBoxEditor() {
		public Component getEditorComponent() { return JCTextField.this; }
		public void setItem(Object item) { setText(item == null ? "" : item.toString()); }
		public Object getItem() { return getText(); }
		public void selectAll() { JCTextField.this.selectAll(); }
		public void addActionListener(ActionListener l) { JCTextField.this.addActionListener(l); }
		public void removeActionListener(ActionListener l) { JCTextField.this.removeActionListener(l); }
	};
	private final ChangeListener show = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			showValue();
		}
	};

	public JCTextField() {
		model.addValueListener(show);
		foreground = getForeground();
		background = getBackground();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
	}

	public JCValueModel getValueModel() {
		return model;
	}

	public void setValueModel(JCValueModel m) {
		model.removeValueListener(show);
		model = m;
		model.addValueListener(show);
		showValue();
	}

	public Object getValidator() {
		return validator;
	}

	public void setValidator(Object v) {
		validator = v;
		showValue();
	}

	public JCInvalidInfo getInvalidInfo() {
		return invalidInfo;
	}

	public void setInvalidInfo(JCInvalidInfo info) {
		invalidInfo = info;
	}

	/** The value, after the text is checked. */
	public Object getValue() {
		commit();
		return model.getValue();
	}

	public void setValue(Object value) {
		model.setValue(value);
	}

	void showValue() {
		Object v = model.getValue();
		String text = validator instanceof JCValidator ? ((JCValidator) validator).format(v) : v == null ? "" : v.toString();
		if (!text.equals(getText())) {
			setText(text);
		}
		super.setForeground(foreground);
		super.setBackground(background);
	}

	/** Takes the text as the new value when it is valid; false when it is not. */
	public boolean commit() {
		String text = getText();
		Object v = validator instanceof JCValidator ? ((JCValidator) validator).parse(text) : text;
		if (v != JCValidator.INVALID) {
			try {
				model.setValue(v);
				return true;
			} catch (RuntimeException badText) {
				// the model cannot hold the text: invalid as well
			}
		}
		if (invalidInfo.isBeepOnInvalid()) {
			Toolkit.getDefaultToolkit().beep();
		}
		Object fallback = validator instanceof JCValidator ? ((JCValidator) validator).getDefaultValue() : null;
		switch (invalidInfo.getInvalidPolicy()) {
			case JCInvalidInfo.CLEAR_FIELD:
				model.setValue(null);
				break;
			case JCInvalidInfo.RESTORE_DEFAULT:
				if (fallback != null) {
					model.setValue(fallback);
					break;
				}
				// no default: the last valid value
			case JCInvalidInfo.RESTORE_PREVIOUS:
				showValue();
				break;
			default:
				super.setForeground(invalidInfo.getInvalidForeground());
				super.setBackground(invalidInfo.getInvalidBackground());
		}
		return false;
	}

	public void setForeground(Color c) {
		foreground = c;
		super.setForeground(c);
	}

	public void setBackground(Color c) {
		background = c;
		super.setBackground(c);
	}
}
