/*
 * Supplies a TCDefaultView with a Java coloring table, a list of SyntaxPattern entries that each
 * pair a regular expression with a color. Every expression wraps the token to color in a capture
 * group and keeps context, such as the dot before a method name, outside it. The constructor runs
 * makePatterns right after super(elem), and the list is kept in the inherited patterns field.
 */
package com.pelmelio.ui.texteditor.view.java;

import com.pelmelio.ui.texteditor.view.SyntaxPattern;
import com.pelmelio.ui.texteditor.view.TCDefaultView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;

/**
 * A View simulation that custom colors tokens and acts as a style sheet.
 * 
 */
public class TCJavaView extends TCDefaultView {
    public TCJavaView(Element elem) {
        super(elem);
        makePatterns();
       
    }
    
    /**
	 * Create the regular expression pattern for the syntax.
	 * 
	 */
    private List makePatterns() {
        // If patterns is already non-null, the existing list is returned as is, so no entry is
        // added twice.
        if (patterns != null) {
            return patterns;
        }
        
        patterns = new ArrayList();
        patterns.add(new SyntaxPattern("(//.*)$", new Color(0, 128, 0)));
        patterns.add(new SyntaxPattern("^(\\s*\\*.*)", new Color(0, 128, 0)));
        patterns.add(new SyntaxPattern("^(\\s*/\\*.*)", new Color(0, 128, 0)));
        
        // The lazy .*? stops at the nearest closing quote, so in "a" + "b" the two strings match
        // separately.
        patterns.add(new SyntaxPattern("(\".*?\")", Color.magenta));
        // Captures the name between a dot and the next open parenthesis with no dot between them:
        // in System.out.println( the try at .out fails on the second dot, so println is captured
        // in red.
        patterns.add(new SyntaxPattern("\\.([^\\.\\(]*?)\\(", Color.red));
        
        // Each keyword has \b on both sides, so for matches in for ( but not inside format, and do
        // does not match inside double.
        patterns.add(new SyntaxPattern("\\b(if)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(while)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(else)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(do)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(continue)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(break)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(for)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(new)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(private)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(public)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(protected)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(super)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(this)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(import)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(package)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(return)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(static)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(class)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(extends)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(implements)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(throw)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(throws)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(try)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(catch)\\b", Color.blue));
        
        patterns.add(new SyntaxPattern("\\b(int)\\b", new Color(128, 0, 128)));
        patterns.add(new SyntaxPattern("\\b(char)\\b", new Color(128, 0, 128)));
        patterns.add(new SyntaxPattern("\\b(boolean)\\b", new Color(128, 0, 128)));
        patterns.add(new SyntaxPattern("\\b(float)\\b", new Color(128, 0, 128)));
        patterns.add(new SyntaxPattern("\\b(double)\\b", new Color(128, 0, 128)));
        patterns.add(new SyntaxPattern("\\b(void)\\b", new Color(128, 0, 128)));
        
        return patterns;
    }
}
