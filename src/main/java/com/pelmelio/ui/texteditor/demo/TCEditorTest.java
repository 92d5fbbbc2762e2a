/*
 * Shows a TCTextEditor in a frame with a panel of buttons that switch its editing mode, find text,
 * go to a line, and load or save a file. Each button carries an action command, and the frame
 * itself is the listener for every one. main must build things in order: the frame and the editor
 * first, then the buttons that refer to both. actionPerformed reads the command, calls the editor,
 * and then refreshes the title from the loaded file.
 */
package com.pelmelio.ui.texteditor.demo;

import com.pelmelio.ui.texteditor.TCTextEditor;
import com.pelmelio.ui.texteditor.view.TCDefaultEditorKit;
import com.pelmelio.ui.texteditor.view.batch.TCBatchEditorKit;
import com.pelmelio.ui.texteditor.view.java.TCJavaEditorKit;
import com.pelmelio.ui.texteditor.view.jcl.TCJCLEditorKit;
import com.pelmelio.ui.texteditor.view.perl.TCPerlEditorKit;
import com.pelmelio.ui.texteditor.view.sh.TCShEditorKit;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class is used for basic testing
 * of interface.
 */
public class TCEditorTest extends JFrame implements ActionListener {

	/**
	 * Shared by the static setup code and the instance listener, since the frame's actionPerformed
	 * has no other way to reach the editor.
	 */
	static TCTextEditor test;
	private static JFrame mainFrame;

	/**
	 * Entry point.
	 */
	public static void main(String[] args) {
		// Called before any Swing component is created.
		com.pelmelio.ui.TCWorkbenchClient.startFramework();

		// Must be assigned before createButtons, which casts this frame to ActionListener for
		// every button.
		mainFrame = new TCEditorTest();

		// Must exist before createButtons, which asks it for its go-to-line action.
		test = new TCTextEditor();

		JPanel buttons = createButtons();

		mainFrame.setTitle("Test");
		mainFrame.setSize(500, 500);
		mainFrame.getContentPane().setLayout(new BorderLayout());
		mainFrame.getContentPane().add(buttons, BorderLayout.SOUTH);
		mainFrame.getContentPane().add(test, BorderLayout.CENTER);
		mainFrame.setVisible(true);
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	}

	/**
	 * Create JComponents for test.
	 */
	private static JPanel createButtons() {
		final JButton plain = new JButton("plain mode");
		final JButton perl = new JButton("perl mode");
		final JButton shell = new JButton("shell mode");
		final JButton jcl = new JButton("JCL mode");
		final JButton java = new JButton("java mode");
		final JButton bat = new JButton("bat mode");
		final JButton load = new JButton("Load File");
		final JButton save = new JButton("Save File");
		final JButton find = new JButton("Find...");

		plain.setActionCommand("TC");
		shell.setActionCommand("sh");
		java.setActionCommand("java");
		perl.setActionCommand("SS");
		jcl.setActionCommand("jcl");
		bat.setActionCommand("batch");
		find.setActionCommand("Find");
		load.setActionCommand("Load");
		save.setActionCommand("Save");

		JPanel buttons = new JPanel();
		// With rows fixed at 3, GridLayout works out the columns from the component count: 8
		// buttons give (8 + 2) / 3 = 3 columns, so the grid fills 3, 3 and 2 cells.
		buttons.setLayout(new GridLayout(3, 5));

		buttons.add(shell);
		buttons.add(plain);
		buttons.add(jcl);
		buttons.add(bat);
		buttons.add(load);
		buttons.add(save);
		buttons.add(find);
		// Built straight from the editor's Action, so its label and behaviour come from that
		// action and it needs no command or listener here.
		buttons.add(new JButton(test.getGoToLineAction()));

		shell.addActionListener((ActionListener) mainFrame);
		java.addActionListener((ActionListener) mainFrame);
		jcl.addActionListener((ActionListener) mainFrame);
		bat.addActionListener((ActionListener) mainFrame);
		plain.addActionListener((ActionListener) mainFrame);
		perl.addActionListener((ActionListener) mainFrame);
		load.addActionListener((ActionListener) mainFrame);
		save.addActionListener((ActionListener) mainFrame);
		find.addActionListener((ActionListener) mainFrame);

		return buttons;
	}

	/**
	 * Each mode command builds a fresh editor kit and hands it to initEditor; "SS" picks the Perl
	 * kit and "TC" the plain one.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getActionCommand() == "TC") {
			test.initEditor(new TCDefaultEditorKit());
		} else if (e.getActionCommand() == "SS") {
			test.initEditor(new TCPerlEditorKit());
		} else if (e.getActionCommand() == "java") {
			test.initEditor(new TCJavaEditorKit());
		} else if (e.getActionCommand() == "sh") {
			test.initEditor(new TCShEditorKit());
		} else if (e.getActionCommand() == "jcl") {
			test.initEditor(new TCJCLEditorKit());
		} else if (e.getActionCommand() == "batch") {
			test.initEditor(new TCBatchEditorKit());
		} else if (e.getActionCommand() == "Find") {
			test.find(this);
		} else if (e.getActionCommand() == "Load") {
			FileDialog fd = new FileDialog(this, "Load File...", FileDialog.LOAD);
			fd.show();
			// A cancelled dialog gives a null file name, so the method returns before the title
			// update and console output.
			if (fd.getFile() == null)
				return;
			try {
				// FileDialog keeps the directory and the file name apart, so the full path is
				// built by joining them.
				test.loadFile(fd.getDirectory() + fd.getFile());
			} catch (IOException ee) {
				JOptionPane.showMessageDialog(this,
						"Error loading file. Please make sure the file is available.", "IO error",
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (e.getActionCommand() == "Save") {
			FileDialog fd = new FileDialog(this, "Save File...", FileDialog.SAVE);
			// Opens the save dialog on the folder and name of the file already loaded, if there is
			// one.
			if (test.getLoadedFile() != null) {
				fd.setDirectory(test.getLoadedFile().getAbsoluteFile().getParent());
				fd.setFile(test.getLoadedFile().getName());
			}
			fd.show();
			if (fd.getFile() == null)
				return;

			try {
				test.saveFile(fd.getDirectory() + fd.getFile());
			} catch (IOException ee) {
				JOptionPane.showMessageDialog(this,
						"Error loading file. Please make sure the file is available.", "IO error",
						JOptionPane.ERROR_MESSAGE);
			}
		}

		// Runs after every command that did not return early, mode switches included, so the title
		// always names the loaded file.
		if (test.getLoadedFile() != null)
			mainFrame.setTitle("Editor: " + test.getLoadedFile().getName());

		System.out.println("Context type: " + test.getContentType());
	}

}
