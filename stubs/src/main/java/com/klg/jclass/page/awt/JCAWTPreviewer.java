/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/** A window showing the pages of a document one at a time, with print, previous, next and close buttons. */
public class JCAWTPreviewer extends JFrame implements ActionListener {
    protected JCDocument document;
    protected AbstractButton printButton = new JButton("Print"), previousButton = new JButton("Previous"),
        nextButton = new JButton("Next"), closeButton = new JButton("Close");
    protected int page;
    private final JLabel pageLabel = new JLabel();
    private final JComponent view = new JComponent() {
        public Dimension getPreferredSize() {
            return new Dimension((int) document.getPageWidth(page) + 20, (int) document.getPageHeight(page) + 20);
        }

        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.translate(10, 10);
            document.paintPage(g2, page);
            g2.dispose();
        }
    };

    public JCAWTPreviewer(String title, JFrame parent, JCDocument document) {
        super(title);
        this.document = document;
        JToolBar bar = new JToolBar();
        AbstractButton[] buttons = { printButton, previousButton, nextButton, closeButton };
        for (int i = 0; i < buttons.length; i++) {
            bar.add(buttons[i]);
            buttons[i].addActionListener(this);
        }
        bar.add(pageLabel);
        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setSize(720, 860);
        setLocationRelativeTo(parent);
        showPage(0);
    }

    /** Shows page i (counted from 0), kept within the document. */
    protected void showPage(int i) {
        int n = document.getNumPages();
        page = Math.max(0, Math.min(n - 1, i));
        pageLabel.setText("  Page " + (page + 1) + " of " + n);
        previousButton.setEnabled(page > 0);
        nextButton.setEnabled(page < n - 1);
        view.revalidate();
        view.repaint();
    }

    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        if (s == printButton) {
            document.setPrinter(new JCAWTPrinter(new PageFormat()));
            document.print();
        } else if (s == previousButton) {
            showPage(page - 1);
        } else if (s == nextButton) {
            showPage(page + 1);
        } else if (s == closeButton) {
            dispose();
        }
    }
}
