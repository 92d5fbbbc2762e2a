/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads page templates from XML: a JCPAGETEMPLATE holding PAGEs (NAME, UNIT) with a SIZE, FRAMEs
 * (NAME, UNIT, COLOR, with LOCATION and SIZE), and the FLOWFRAME and FLOWPAGE names.
 */
public class JCPageTemplate {
    public static List loadTemplates(Reader in) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Element root = f.newDocumentBuilder().parse(new InputSource(in)).getDocumentElement();
            List pages = new ArrayList();
            NodeList pl = root.getElementsByTagName("PAGE");
            for (int i = 0; i < pl.getLength(); i++) {
                Element pe = (Element) pl.item(i);
                JCUnit unit = JCUnit.forName(pe.getAttribute("UNIT"));
                Element size = child(pe, "SIZE");
                JCPage page = new JCPage(pe.getAttribute("NAME"), number(size, "WIDTH") * unit.points, number(size, "HEIGHT") * unit.points);
                for (Node n = pe.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element)) continue;
                    Element e = (Element) n;
                    if (e.getTagName().equals("FRAME")) {
                        JCUnit fu = e.hasAttribute("UNIT") ? JCUnit.forName(e.getAttribute("UNIT")) : unit;
                        Element loc = child(e, "LOCATION"), fs = child(e, "SIZE");
                        page.frames.add(new JCFrame(e.getAttribute("NAME"), fu, number(loc, "X") * fu.points, number(loc, "Y") * fu.points,
                            number(fs, "WIDTH") * fu.points, number(fs, "HEIGHT") * fu.points, color(e.getAttribute("COLOR"))));
                    } else if (e.getTagName().equals("FLOWFRAME")) {
                        page.flowFrame = e.getAttribute("NAME");
                    } else if (e.getTagName().equals("FLOWPAGE")) {
                        page.flowPage = e.getAttribute("NAME");
                    }
                }
                if (page.frames.isEmpty()) page.frames.add(new JCFrame("body", unit, 72, 72, page.width - 144, page.height - 144, null));
                pages.add(page);
            }
            return pages;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad page template: " + e.getMessage(), e);
        }
    }

    /** Templates from a string that is known to be good. */
    static List load(String xml) {
        try {
            return loadTemplates(new StringReader(xml));
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    private static Element child(Element e, String tag) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) return (Element) n;
        return null;
    }

    private static double number(Element e, String attr) {
        return e == null || e.getAttribute(attr).length() == 0 ? 0 : Double.parseDouble(e.getAttribute(attr));
    }

    /** A java.awt.Color constant by name (white, lightGray, ...), or #rrggbb; none for an empty name. */
    private static Color color(String name) {
        if (name.length() == 0) return null;
        if (name.startsWith("#")) return Color.decode(name);
        try {
            return (Color) Color.class.getField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
