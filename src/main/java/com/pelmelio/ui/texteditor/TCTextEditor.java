/*
 * Provides a Swing editing panel that wraps a TCEditorPane in a scroll pane, with a line-number
 * row header and a caret-position label, and reads and writes its text as UTF-8 files. The panel
 * listens for undoable edits and records them in one UndoManager, which drives the undo and redo
 * actions, their shared popup menu items and hasBeenModified. Loading, saving and replacing the
 * text each end in discardAllEdits, so the new text counts as unmodified. A right-click builds the
 * popup on first use and refreshes which actions are enabled from the selection, the clipboard and
 * the text.
 */
package com.pelmelio.ui.texteditor;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.search.SearchAndReplaceTextDialog;
import com.pelmelio.ui.texteditor.view.TCDefaultEditorKit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Acts as its own UndoableEditListener, so edit events from a document it registers with go to
 * undoableEditHappened.
 */
public class TCTextEditor extends JPanel implements UndoableEditListener
{
    public static final Font DEFAULT_FONT = new Font("Courier", Font.PLAIN, 12);
    /**
     * Shared by undoableEditHappened, both action classes and hasBeenModified; it is declared
     * before undoAction and redoAction because their constructors call updateState, which reads it
     * during field initialization.
     */
    private UndoManager undoManager = new UndoManager();
    private UndoAction undoAction = new UndoAction();
    private RedoAction redoAction = new RedoAction();
    private DefaultEditorKit.CutAction cutAction = new DefaultEditorKit.CutAction();
    private DefaultEditorKit.CopyAction copyAction = new DefaultEditorKit.CopyAction();
    private DefaultEditorKit.PasteAction pasteAction = new DefaultEditorKit.PasteAction();
    private SelectAllAction selectAllAction = new SelectAllAction();
    /**
     * Passes this panel as the parent for the go-to-line input dialog; the action only stores the
     * reference, so using it during field initialization is enough.
     */
    private GoToLineAction goToLineAction = new GoToLineAction(this);
    private ClearAction clearAction = new ClearAction();
    /**
     * Set by loadFile after the text is in the pane, by saveFile after writing, or by
     * setLoadedFile; null until one of these runs.
     */
    private File loadedFile = null;
    private TCDefaultEditorKit editorKit;
    private TCEditorPane editorPane;
    private JPopupMenu popup;
    public LineNumberPanel lineNumber;
    /**
     * True from a select-all until the next mouse click on the pane removes its highlight; it also
     * guards hilite, which stays null until the first select-all.
     */
    private boolean          isSelectedAll = false;
    /**
     * Used for both reading and writing, so text saved here reads back with the same characters.
     */
    private static final String 			FILE_ENCODING = "UTF8";
    
    /**
     * Editor pane highlighter.
     */
    private Highlighter      hilite;
    private Highlighter.HighlightPainter    selectAllHightPainter;

	/**
	 * Created once in setUI and reused by every popup; the actions' updateState methods check
	 * these for null because the actions are built in field initializers, before setUI runs.
	 */
	private JMenuItem menuItemUndo;

	private JMenuItem menuItemRedo;

    /******************* constructors ***************************/

    public TCTextEditor()
    {
	setUI();
    }

    /**
     * Starts with str as unmodified text: any edits that setText records are dropped by
     * discardAllEdits, so hasBeenModified returns false.
     */
    public TCTextEditor(String str)
    {
        this();
	editorPane.setText(str);
	discardAllEdits();
	this.checkActions();
    }

    /**
     * Any IOException from loadFile has already been logged when it reaches the caller.
     */
    public TCTextEditor(File file) throws IOException
    {
	this();
	loadFile(file);
    }

    private void setUI()
    {
	// Created before initEditor, which needs the kit's content type.
	editorKit = new TCDefaultEditorKit();
	initEditorPane();
	initEditor(editorKit);

	JScrollPane sp = new JScrollPane(editorPane);
	sp.setPreferredSize(new Dimension(600, 600));
	
        // As the row header, the line numbers scroll vertically together with the text.
        lineNumber = new LineNumberPanel(editorPane);
        sp.setRowHeaderView(lineNumber);
	
	setLayout(new BorderLayout());
	add(sp, BorderLayout.CENTER);
	// Builds the template "Row: <&ROW> Column: <&COL>", which is handed to CaretPositionLabel
	// together with the pane.
	StringBuffer bStr = new StringBuffer();
	bStr.append("Row: ");
	bStr.append("<&ROW>");
	bStr.append(" Column: ");
	bStr.append("<&COL>");
	add(new CaretPositionLabel(editorPane, bStr.toString()), BorderLayout.SOUTH);
	menuItemUndo = new JMenuItem(undoAction);
	menuItemUndo.setText("Undo");
	// Starts disabled because the undo manager holds no edits yet.
	menuItemUndo.setEnabled(false);
	menuItemRedo = new JMenuItem(redoAction);
	menuItemRedo.setText("Redo");
	menuItemRedo.setEnabled(false);

    }

    // instantiate editor pane
    private void initEditorPane(){
	editorPane= new TCEditorPane();
	editorPane.getDocument().addUndoableEditListener(this);
	editorPane.setFont(DEFAULT_FONT);
	editorPane.setEditable(true);
	editorPane.addMouseListener(new MyMouseListener());
	editorPane.setCaretPosition(0);
	editorPane.requestFocus();
	editorPane.requestFocusInWindow();
	editorPane.getInputMap().put(KeyStroke.getKeyStroke("control Z"), undoAction);
	editorPane.getInputMap().put(KeyStroke.getKeyStroke("control Y"), redoAction);
    }

    public void initEditor(TCDefaultEditorKit editorKit)
    {
	this.editorKit = editorKit;
	// Registers the kit for its content type before switching the pane to that type, so the pane
	// resolves the type to this kit.
	editorPane.setEditorKitForContentType(editorKit.getContentType(), editorKit);
	editorPane.setContentType(editorKit.getContentType());
    }

    public String getContentType()
    {
	return editorKit.getContentType();
    }

    /**
     * Builds the context popup menu on first use and refreshes the action states.
     * @return the popup menu
     */
    public JPopupMenu getJPopupMenu() 
    {
	// Built once and reused by every later call.
	if (this.popup == null) 
	{
	    popup = new JPopupMenu();

	    JMenuItem menuItemCopy = new JMenuItem(copyAction);
	    menuItemCopy.setText("Copy");

	    JMenuItem menuItemPaste = new JMenuItem(pasteAction);
	    menuItemPaste.setText("Paste");

	    JMenuItem menuItemCut = new JMenuItem(cutAction);
	    menuItemCut.setText("Cut");

	    // These are the items made in setUI, so the enabled state kept by updateState shows here
	    // too.
	    popup.add(menuItemUndo);
	    popup.add(menuItemRedo);
	    popup.add(new JPopupMenu.Separator());
	    popup.add(menuItemCopy);
	    popup.add(menuItemCut);
	    popup.add(menuItemPaste);
	    popup.add(new JPopupMenu.Separator());
	    popup.add(clearAction);
	    popup.add(selectAllAction);
	}

	// Runs on every call, not only on creation, because the selection and the clipboard can change
	// between right-clicks.
	checkActions();
	return popup;
    }

    /**
     * Updates the enabled state of the editor actions.
     */
    public void checkActions()
    {
	// Copy, cut and clear act on the selection, so they share one flag; paste depends on the
	// system clipboard and select-all on the pane holding any text.
	boolean selectedText = isTextSelected();

	undoAction.updateState();
	redoAction.updateState();
	copyAction.setEnabled(selectedText);
	cutAction.setEnabled(selectedText);
	clearAction.setEnabled(selectedText);
	pasteAction.setEnabled(isClipboardString());
	selectAllAction.setEnabled(isThereText());
    }

    /**
     * Empties the undo history so hasBeenModified turns false, then disables the undo and redo
     * items and rechecks all actions; the null checks allow calls before the menu items exist.
     */
    public void discardAllEdits() {
	if (undoManager != null) {
	    undoManager.discardAllEdits();
	}
	if (menuItemUndo != null) {
	    menuItemUndo.setEnabled(false);
	}
	if (menuItemRedo != null) {
	    menuItemRedo.setEnabled(false);
	}
	checkActions();
    }

    public boolean isThereText() {
	String text = this.editorPane.getText();
	// Null or empty text counts as no text, which disables select-all.
	if (text != null && !text.equals("")) {
	    return true; 
	} else {
	    return false;
	}
    }

    public boolean isTextSelected() {
	if (editorPane != null) {
	    // getSelectedText gives null when the selection is empty, for example when its start and
	    // end are equal.
	    return (this.editorPane.getSelectedText() != null);
	} else {
	    return false;
	}
    }

    /**
     * Returns a boolean indicating whether this editor has been modified since the last time
     * it was opened or its contents saved.
     *
     * @return boolean - was this editor modified.
     */
    public boolean hasBeenModified()
    {
	// Modification is read from the undo history: after one edit and one undo, canUndo is false
	// and the editor reports unmodified; loading and saving clear the history through
	// discardAllEdits.
	return undoManager.canUndo();
    }

    public File getLoadedFile() {
        return loadedFile;
    }

    public void setLoadedFile(File loadedFile) {
        this.loadedFile = loadedFile;
    }


    // all the getters
    public GoToLineAction getGoToLineAction() {return goToLineAction;}


    public DefaultEditorKit.CopyAction getCopyAction() {return copyAction;}

    public DefaultEditorKit.CutAction getCutAction() {return cutAction;}

    public AbstractAction getSelectAllAction(){ return selectAllAction; }

    public TCEditorPane getEditorPane() {
        return editorPane;
    }

    public AbstractAction getPasteAction() {
        return pasteAction;
    }


     public AbstractAction getRedoAction() {
        return redoAction;
    }

    public AbstractAction getClearAllAction() {
        return clearAction;
    }

    public UndoAction getUndoAction() {
        return undoAction;
    }

    /**
     * Writes the whole pane text in FILE_ENCODING over any existing content, records the file as
     * loaded and then clears the undo history so the editor reads as unmodified.
     */
    public void saveFile(File file) throws IOException
    {
	    // create file
            FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
	    OutputStreamWriter osr = new OutputStreamWriter(fos, FILE_ENCODING);
	    BufferedWriter bw = new BufferedWriter(osr);
	    bw.write(this.editorPane.getText());
	    this.loadedFile = file;

	    if (bw != null)
	    {
	        bw.flush();
	        bw.close();
	    }
	    
	    if (fos != null)
	    {
	        fos.close();
	    }
	    
	    if (osr != null)
	    {
	        osr.close();
	    }
	    discardAllEdits();
    }

    public void saveFile(String filePath) throws IOException, NullPointerException
    {
	// new File throws NullPointerException for a null path, before anything is written.
	saveFile(new File(filePath));
    }

    public void loadFile(File file) throws IOException
    {
        BufferedReader reader = null;
        FileInputStream fis = null;
        InputStreamReader in = null;
        
        try
       	{
            editorPane.setEditable(true);
            editorPane.setFocusable(true);

            StringBuffer sb = new StringBuffer("");
            // readLine strips each line terminator and the platform separator is appended instead,
            // so a file holding "a\nb" loads as "a", separator, "b", separator; a trailing
            // separator is added even when the file lacks one, and an empty file loads as empty
            // text.
            String lineBreak = System.getProperty("line.separator");

            fis = new FileInputStream(file.getAbsolutePath());
            in = new InputStreamReader(fis, FILE_ENCODING);
            reader = new  BufferedReader(in);

            // put content in StringBuffer
            String line;
            while((line = reader.readLine()) != null) 
            {
                    line = line + lineBreak;
                    sb.append(line);
            }

            // As in the String constructor, this setText is followed by discardAllEdits, so
            // the loaded text does not count as a modification.
            editorPane.setText(sb.toString());
            discardAllEdits();
            // Recorded only after the text is set, so on any exception the previous file stays
            // recorded.
            this.loadedFile = file;
    	}
    	catch (UnsupportedEncodingException uee)
        {
        	// Each catch logs through LogService and rethrows the same exception; the two
        	// IOException subclasses come first, as Java requires.
        	logException(uee);
        	throw uee;
        } 
        catch (FileNotFoundException fnf) 
        {
            logException(fnf);
            throw fnf;
        } 
        catch (IOException ioe)
        {
            logException(ioe);
            throw ioe;
        }
    	finally
    	{
    	    // Closes whatever was opened, even when reading failed; the null checks cover failures
    	    // before a stream existed.
    	    if (reader != null)
    	    {
    	        reader.close();
    	    }
    	    
    	    if (fis != null)
    	    {
    	        fis.close();
    	    }
    	    
    	    if (in != null)
    	    {
    	        in.close();
    	    }
    	}
    }

    /**
     * Installs a fresh document from the current kit, reads files into it and then clears the undo
     * history, so the new text starts unmodified.
     */
    public void setEditorPaneText(String files) {
        Document doc = editorPane.getEditorKit().createDefaultDocument();
        // Listeners belong to a document, so the new one must register this panel or its edits
        // would never reach undoManager.
        doc.addUndoableEditListener(this);
        editorPane.setDocument(doc);
        try {
           StringReader strReader = new StringReader(files);
           editorPane.read(strReader, "new script text");

        } catch (Exception ex) {
            // A read failure is only printed, not rethrown; the history is still cleared and the
            // line numbers repainted.
            ex.printStackTrace();
        }
        discardAllEdits();
        repaintLineNumber();
    }

    public void paint(Graphics g)
    {
	super.paint(g);
	// Every paint of the panel also asks the line-number panel to repaint.
	repaintLineNumber();
    }

    public void repaintLineNumber() {
       if (lineNumber != null) {
          lineNumber.repaint();
       }
    }

    /**
     * Tells whether the clipboard has anything we can paste in the correct format, strings.
     *
     * @return boolean
     */
    private static boolean isClipboardString()
    {
	// getContents(null) reads the system clipboard; only content offered in the string flavor
	// enables paste.
	Transferable  content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
	if (content != null)
	{
	    if ((content != null) && content.isDataFlavorSupported(DataFlavor.stringFlavor))
	    {
		return true;
	    }
	}
	return false;
    }

	public void loadFile(String str) throws IOException, NullPointerException{
        // Same as loadFile(File) plus a line-number repaint; a null path fails in new File before
        // anything loads.
        loadFile(new File(str));
        repaintLineNumber();
	}

	public void find(Frame frame)
	{
	    // The dialog is obtained for frame and this pane, then shown.
	    SearchAndReplaceTextDialog replaceTextDialog = SearchAndReplaceTextDialog.getInstance(frame, editorPane);
	    this.editorPane.setSelectionEnd(editorPane.getSelectionEnd());
	    replaceTextDialog.setVisible(true);
	}

    private void showErrorMessage(String errorMsg) {
		// A null message throws NullPointerException instead of showing a dialog; other messages
		// show in a modal dialog over this panel.
		if (errorMsg == null) {
			throw new NullPointerException("errorMessage is null");
		}
        JOptionPane.showMessageDialog(this, errorMsg, "Error!", JOptionPane.ERROR_MESSAGE);
    }

    private void logException(Exception e)
    {
    	// Looks the log service up by its class name on every call.
    	LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
    	logService.logMessage(e);
    }

        /**
         * Only pressing and clicking matter: a right-button press shows the popup, and any click
         * removes the select-all highlight.
         */
        private class MyMouseListener implements MouseListener{
	public void mousePressed(MouseEvent e) {
		try {
		    if (SwingUtilities.isRightMouseButton(e)) {
		    	// Shows at the press point, in the coordinates of the component that got the
		    	// event, which is the editor pane this listener is added to.
		    	getJPopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
		    }
		} catch (Exception ex) {
		    logException(ex);
		}
	    }

	    public void mouseReleased(MouseEvent e) {
	    }
	    public void mouseEntered(MouseEvent e) {
	    }
	    public void mouseExited(MouseEvent e) {
	    }

	    public void mouseClicked(MouseEvent e) {
	    	// hilite is set only by SelectAllAction, which also sets this flag, so the flag keeps
	    	// the call from reaching a null hilite; removeAllHighlights clears every highlight on
	    	// the pane, and black undoes the white foreground set by select-all.
	    	if (isSelectedAll) {
		    isSelectedAll = false;
			hilite.removeAllHighlights();
			editorPane.setForeground(Color.black);
			editorPane.requestFocus();
		}
	    }
	}

        /** A listener for undoable edits. */
        public void undoableEditHappened(UndoableEditEvent e)
        {
	    // Stores the edit and refreshes both actions so that a new edit enables undo;
	    // UndoManager.addEdit also drops any edits still waiting to be redone.
	    undoManager.addEdit(e.getEdit());
	    updateActionState(e);
        }


        /**
         * Update state of undo and redo buttons in response to e.
         */
        private void updateActionState(UndoableEditEvent e)
        {
            // The event is not inspected; both states are read from undoManager.
            undoAction.updateState();
            redoAction.updateState();
        }

  protected class GoToLineAction extends AbstractAction {

    private Component myWindow;


    public GoToLineAction(Component container) {
      super ("Go to Line");
      myWindow = container;
    }


    public void actionPerformed(ActionEvent e) {

		   // The root element has one child per line, so the text "a\nb\nc" gives the range 1 to
		   // 3.
		   String msg = "Enter line number between 1 and "
			             + editorPane.getDocument().getDefaultRootElement().getElementCount();
		   String caption = "Go to Line";

		   // showInputDialog returns null when the dialog is closed or cancelled.
		   final String goToLine = JOptionPane.showInputDialog(myWindow,
	   			                                               msg,
	   			                                               caption,
	   			                                               JOptionPane.QUESTION_MESSAGE);

		   // go out the method if user clicked close button
		   if (goToLine == null) {
			   return;
		   }

		   try {
		        // NumberFormatException is caught before IllegalArgumentException because it is a
		        // subclass, so input such as " 3" with a space reports "not a number"; any other
		        // IllegalArgumentException that goToLine throws is shown as out of range.
		        editorPane.goToLine(Integer.parseInt(goToLine));

		    } catch(NumberFormatException exception) {

		        showErrorMessage("Input is not a number.");

		    } catch (IllegalArgumentException iae) {

		        showErrorMessage("Out of Range");
		    } catch(Exception ex) {
		        logException(ex);
		  }

    }

  }


  /**
   * Performs an undo.
   */
  protected class UndoAction extends AbstractAction {

	/**
	 * Contruct an undo action
	 *
	 */
	public UndoAction() {
	    super("Undo");
	    // This call runs during TCTextEditor field initialization, while menuItemUndo is still
	    // null.
	    updateState();
	}

	/**
	 * Update the enable of actions.
	 *
	 */
	public void updateState() {
	    boolean undoable = undoManager.canUndo();
	    setEnabled(undoable);
	    // The menu item is touched only when its state differs from undoManager's.
	    if (menuItemUndo != null && menuItemUndo.isEnabled() != undoable) {
	    	try {
	    	    menuItemUndo.setEnabled(undoable);
	    	} catch (Exception ex) {
	    	    ex.printStackTrace();
	    	}
	    }
	  }

	  /**
	   * Undo if an undo is possible.
	   */
	  public void actionPerformed(ActionEvent e) {
	    try {
	      // Nothing left to undo gives a CannotUndoException and a beep; other failures are
	      // logged. Both states refresh afterwards because an undo makes a redo available.
	      undoManager.undo();
	    } catch (CannotUndoException ex) {
	      Toolkit.getDefaultToolkit().beep();
	    } catch(Exception ex) {
	    	logException(ex);
	    }
	    updateState();
	    redoAction.updateState();

	  }
	}

  /**
   * Performs a redo action.
   */
  protected class RedoAction extends AbstractAction {
    /**
     * Redo action constructor
     *
     */
    public RedoAction() {
      super("Redo");
      updateState();
    }

    /**
     * Update the enable of actions.
     *
     */
    public void updateState() {
      boolean redoable = undoManager.canRedo();
      setEnabled(redoable);
      // Unlike UndoAction, the item is set even when its state already matches.
      if (menuItemRedo != null) {
      	menuItemRedo.setEnabled(redoable);
      }
    }

    /**
     * Do a redo if possible.
     */
    public void actionPerformed(ActionEvent ae) {
      try {
        // Nothing left to redo gives a beep; afterwards the undo action refreshes too, since a
        // redo makes an undo available again.
        undoManager.redo();
      } catch (CannotRedoException ex) {
        Toolkit.getDefaultToolkit().beep();
      } catch(Exception ex) {
      	logException(ex);
      }
	updateState();
	undoAction.updateState();
    }
  }

  protected class SelectAllAction extends AbstractAction {

    public SelectAllAction() {
      super ("Select All");
   }

    public void actionPerformed(ActionEvent e) {
      try {

        // Besides the normal selection, a highlight from 0 to the text length paints the whole
        // text blue with a white foreground, and it stays until the next mouse click on the pane.
        editorPane.selectAll();
        isSelectedAll = true;
        hilite = editorPane.getHighlighter();
        selectAllHightPainter = TCTextEditor.this.editorPane.new MyHighlightPainter(Color.blue);
	    hilite.addHighlight(0, editorPane.getText().length(), selectAllHightPainter);
		editorPane.setForeground(Color.WHITE);
		editorPane.requestFocus();

	  } catch(Exception ex) {
	      logException(ex);
	  }

    }
  }

  protected class ClearAction extends AbstractAction {

	  public ClearAction() {
	    super ("Clear");
	  }

    public void actionPerformed(ActionEvent e) {

         try {
           // Replacing the selection with an empty string deletes it; with no selection nothing is
           // removed, and checkActions disables this action then.
           editorPane.replaceSelection("");
         } catch(Exception ex) {
         	logException(ex);
         }
    }

  }

}
