/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page.html;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.PageItem;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes a document as one HTML file: each page a box of its size in which texts, images and
 * boxes keep their places. Images and components go to PNG files in the given directory.
 */
public class JCHTMLPrinter extends JCPrinter {
    private final String dir;

    public JCHTMLPrinter(OutputStream out, String dir) {
        this.out = out;
        this.dir = dir;
    }

    private static String pt(double v) {
        return Math.round(v * 10) / 10.0 + "pt";
    }

    private static String rgb(Color c) {
        return String.format("#%06x", Integer.valueOf(c.getRGB() & 0xffffff));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public void print(JCDocument doc) {
        try {
            Writer w = new OutputStreamWriter(out, "UTF-8");
            w.write("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>Report</title></head>\n"
                + "<body style=\"background:#808080\">\n");
            int n = doc.getNumPages();
            for (int i = 0; i < n; i++) {
                w.write("<div style=\"position:relative;overflow:hidden;background:white;margin:10px auto;width:"
                    + pt(doc.getPageWidth(i)) + ";height:" + pt(doc.getPageHeight(i)) + "\">\n");
                List items = doc.getPageItems(i);
                for (int j = 0; j < items.size(); j++) write(w, (PageItem) items.get(j), i + 1, n);
                w.write("</div>\n");
            }
            w.write("</body></html>\n");
            w.flush();
        } catch (IOException e) {
            throw new IllegalStateException("HTML output failed: " + e.getMessage(), e);
        }
    }

    private void write(Writer w, PageItem it, int page, int pages) throws IOException {
        String at = "position:absolute;left:" + pt(it.x) + ";top:" + pt(it.y) + ";";
        if (it.kind == PageItem.TEXT) {
            Font f = it.font;
            w.write("<span style=\"" + at + "white-space:pre;font-family:'" + f.getName() + "';font-size:" + pt(f.getSize2D())
                + (f.isBold() ? ";font-weight:bold" : "") + (f.isItalic() ? ";font-style:italic" : "") + ";color:" + rgb(it.color)
                + "\">" + escape(it.text(page, pages)) + "</span>\n");
        } else if (it.kind == PageItem.BOX) {
            w.write("<div style=\"" + at + "box-sizing:border-box;width:" + pt(it.width) + ";height:" + pt(it.height)
                + (it.color != null ? ";background:" + rgb(it.color) : "") + (it.border != null ? ";border:1px solid " + rgb(it.border) : "")
                + "\"></div>\n");
        } else {
            File f = File.createTempFile("report", ".png", new File(dir == null ? "." : dir));
            ImageIO.write(it.toImage(), "png", f);
            w.write("<img src=\"" + f.getName() + "\" style=\"" + at + "width:" + pt(it.width) + ";height:" + pt(it.height) + "\">\n");
        }
    }
}
