package com.pelmelio.ui;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * @EndUserDoc
 * <P>
 * Inputting logical "Not" characters into fields on some data type 
 * panels can be tricky, depending on the keyboard used. This keyboard
 * listener class has been created to ease this pain by looking for 
 * (Shift^) key combinations and replacing them with the appropriate Not 
 * character (¬). For those who would like to see it done the hard way, the Not 
 * character has a hex value of 0x00AC and the equivalent regex character 
 * is "\u00AC".
 */

public final class MainFrameKeyAdapter extends KeyAdapter 
{
	
    /**
     * The logical Not character inserted in place of Shift plus caret.
     */
    public static final String MAINFRAMEREGEXNOTCHAR = "\u00AC";

	private Component[] listeningToComponent = new Component[]{};
	
	public void setListeners(JPanel panel)
	{
		// Listeners are removed from the previous panel's components first, so switching panels
		// never leaves this adapter attached twice.
		removeListeners();
		addListeners(panel);
	}
	
	public void addListeners(JPanel panel)
	{
		// Only direct children are scanned; text fields nested in sub-panels get no listener. The
		// whole array is kept so removeListeners can detach it later.
		listeningToComponent = panel.getComponents();
		for (int i = 0; i < listeningToComponent.length; i++)
		{
			if (listeningToComponent[i] instanceof JTextField)
			{
				listeningToComponent[i].addKeyListener(this);
			}
		}
	}

	private void removeListeners()
	{
		for (int i = 0; i < listeningToComponent.length; i++)
		{
			listeningToComponent[i].removeKeyListener(this);
		}
	}

	public void keyTyped(KeyEvent keyEvt)
	{
		//prevent the event from unhandled bubbling up
		JTextComponent source = (JTextComponent)keyEvt.getSource();
		
		// Matches only when Shift is the sole modifier, since the modifiers text must equal
		// "Shift" exactly.
		if (keyEvt.getKeyChar() == '^' && "Shift".equals(KeyEvent.getKeyModifiersText(keyEvt.getModifiers())))
		{
		    //No selection: insert at the caret, otherwise replace the selection
		    if (source.getSelectionStart() == source.getSelectionEnd())
		    {
			    try {
			        // The Not character is inserted at the caret position when nothing is
			        // selected.
			        source.getDocument().insertString(source.getCaretPosition(),MAINFRAMEREGEXNOTCHAR,null);
                }
                catch (BadLocationException e) {
                    //Any error here does not interfere with the user or 
                    //script functionality, so it is ignored.
                }			    
		    }
		    else
		        source.replaceSelection(MAINFRAMEREGEXNOTCHAR);
			
			// Consuming the event stops the typed caret from also being inserted.
			keyEvt.consume();			
		}
	}
}
