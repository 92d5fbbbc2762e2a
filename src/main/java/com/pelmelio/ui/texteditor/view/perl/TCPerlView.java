/*
 * Supplies a TCDefaultView with a Perl coloring table: # comments, a #! line, quoted strings, text
 * in angle brackets, keywords, sigil variables and arrow operators. The constructor runs
 * makePatterns after super(elem). The list is kept in the inherited patterns field and is returned
 * untouched once it is non-null.
 */
package com.pelmelio.ui.texteditor.view.perl;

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
public class TCPerlView extends TCDefaultView {
    public TCPerlView(Element elem) {
        super(elem);
        makePatterns();
    }
    
    /**
	 * Create the regular expression pattern for the syntax.
	 * 
	 */
    private List makePatterns() {
        if (patterns != null) {
            return patterns;
        }
        
        // A #! first line fits both the # comment entry and the red #! entry below.
        patterns = new ArrayList();
        
        // Single line coments
        patterns.add(new SyntaxPattern("(#.*)$", Color.GREEN));
        
        // Single line shell indicator
        patterns.add(new SyntaxPattern("^(#!.*)$", Color.RED));
        
        // Quoted strings
        patterns.add(new SyntaxPattern("(\".*?\")", Color.magenta));
        patterns.add(new SyntaxPattern("('.*?')", Color.magenta));
        
        // single line HTML
        patterns.add(new SyntaxPattern("(<.*?>)", Color.magenta));
        
        patterns.add(new SyntaxPattern("\\b(chomp)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(print)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(while)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(for)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(if)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(my)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(use)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(else)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(elsif)\\b", Color.blue));
        
        // Because \w already includes digits, each entry matches a sigil plus a word, such as
        // $count, @list or %hash.
        patterns.add(new SyntaxPattern("(\\$(\\w|\\d)+)", Color.orange));
        patterns.add(new SyntaxPattern("(@(\\w|\\d)+)", Color.orange));
        patterns.add(new SyntaxPattern("(%(\\w|\\d)+)", Color.orange));
        // The \b before the arrow needs a word character just before it, and the lazy .*? stops at
        // the first boundary, so $obj->name captures only ->.
        patterns.add(new SyntaxPattern("\\b(->.*?)\\b", Color.orange));
        patterns.add(new SyntaxPattern("\\b(<-.*?)\\b", Color.orange));
        
        return patterns;
    }
}
