package com.pelmelio.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.field.JCSpinField;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The time filter starts blank (the input mask only), and its spin arrows step the part of the
 * time under the caret.
 */
public class FilterTimePanelTest {
	private final Object[] seen = new Object[4];

	private static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			Component found = type.isInstance(child) ? child : child instanceof Container ? find((Container) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theArrowsStepTheMinutesUnderTheCaret() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FilterTimePanel panel = new FilterTimePanel();
				panel.populate();
				panel.clear();
				JCSpinField before = (JCSpinField) find(panel, JCSpinField.class);
				JTextField editor = (JTextField) before.getEditor().getEditorComponent();
				seen[0] = Boolean.valueOf(panel.validateFields());
				editor.setText("11:58 AM");
				editor.setCaretPosition(4);
				AbstractButton up = (AbstractButton) find(before, AbstractButton.class);
				for (int i = 0; i < 3; i++) {
					up.doClick();
				}
				seen[1] = editor.getText();
				seen[2] = Boolean.valueOf(panel.validateFields());
				seen[3] = panel.toXml().getAttribute("operand1");
			}
		});
		assertFalse("a blank field is no filter", ((Boolean) seen[0]).booleanValue());
		assertEquals("12:01 PM", seen[1]);
		assertTrue(((Boolean) seen[2]).booleanValue());
		assertEquals("12:01:00", seen[3]);
	}
}
