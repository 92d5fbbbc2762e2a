/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/** Prints a document on a system printer, chosen in the print dialog, one sheet per page. */
public class JCAWTPrinter extends JCPrinter {
    private final PageFormat format;

    public JCAWTPrinter(PageFormat format) {
        this.format = format;
    }

    public void print(final JCDocument doc) {
        PrinterJob job = PrinterJob.getPrinterJob();
        Book book = new Book();
        int n = doc.getNumPages();
        for (int i = 0; i < n; i++) {
            final int page = i;
            PageFormat f = (PageFormat) format.clone();
            Paper paper = f.getPaper();
            double w = doc.getPageWidth(i), h = doc.getPageHeight(i);
            paper.setSize(Math.min(w, h), Math.max(w, h));
            paper.setImageableArea(0, 0, Math.min(w, h), Math.max(w, h));
            f.setPaper(paper);
            f.setOrientation(w > h ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
            book.append(new Printable() {
                public int print(java.awt.Graphics g, PageFormat pf, int index) {
                    doc.paintPage((Graphics2D) g, page);
                    return PAGE_EXISTS;
                }
            }, f);
        }
        job.setPageable(book);
        try {
            if (job.printDialog()) job.print();
        } catch (PrinterException e) {
            throw new IllegalStateException("printing failed: " + e.getMessage(), e);
        }
    }
}
