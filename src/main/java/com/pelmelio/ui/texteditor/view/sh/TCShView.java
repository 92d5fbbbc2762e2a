package com.pelmelio.ui.texteditor.view.sh;

import com.pelmelio.ui.texteditor.view.SyntaxPattern;
import com.pelmelio.ui.texteditor.view.TCDefaultView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;

/**
 * A View simulation that custom colors the tokens of shell scripts.
 * 
 */
public class TCShView extends TCDefaultView {
    public TCShView(Element elem) {
        super(elem);
        // The returned list is ignored; the call only fills the inherited patterns field.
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
        
        patterns = new ArrayList();
        
        // Single line coments
        patterns.add(new SyntaxPattern("(#.*)$", Color.GREEN));
        
        // Single line shell indicator
        patterns.add(new SyntaxPattern("^(#!.*)$", Color.RED));
        
        // Quoted strings
        patterns.add(new SyntaxPattern("(\".*?\")", Color.magenta));
        patterns.add(new SyntaxPattern("('.*?')", Color.magenta));
        // Backquoted command substitutions, for example `date`, are coloured like strings.
        patterns.add(new SyntaxPattern("(`.*?`)", Color.magenta));
        
        // The \b pair keeps keywords whole, so "in" is not coloured inside "print" and "done" is
        // not coloured inside "undone".
        patterns.add(new SyntaxPattern("\\b(if|then|else|elif|fi|for|while|until|do|done|case|esac|in|function|return|exit)\\b", Color.blue));
        patterns.add(new SyntaxPattern("\\b(echo|export|set|unset|read|shift|test|cd)\\b", Color.blue));
        
        // Variables, for example "$HOME", "${name}" or "$1"
        patterns.add(new SyntaxPattern("(\\$\\{.*?\\}|\\$\\w+)", Color.orange));
        
        return patterns;
    }
}
