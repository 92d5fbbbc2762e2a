/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page.adobe.pdf;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.io.OutputStream;

/** Writes a document as PDF, each page drawn through OpenPDF's Graphics2D (text stays text). */
public class JCPDFPrinter extends JCPrinter {
    public JCPDFPrinter(OutputStream out) {
        this.out = out;
    }

    public void print(JCDocument doc) {
        int n = doc.getNumPages();
        Document pdf = new Document(new Rectangle((float) doc.getPageWidth(0), (float) doc.getPageHeight(0)), 0, 0, 0, 0);
        try {
            PdfWriter writer = PdfWriter.getInstance(pdf, out);
            writer.setCloseStream(false);
            for (int i = 0; i < n; i++) {
                float w = (float) doc.getPageWidth(i), h = (float) doc.getPageHeight(i);
                pdf.setPageSize(new Rectangle(w, h));
                if (i == 0) pdf.open();
                else pdf.newPage();
                Graphics2D g = writer.getDirectContent().createGraphics(w, h);
                doc.paintPage(g, i);
                g.dispose();
            }
            pdf.close();
            out.flush();
        } catch (Exception e) {
            throw new IllegalStateException("PDF output failed: " + e.getMessage(), e);
        }
    }
}
