/*
 * Centers one AWT component over another by moving only the target; for example a 200x100 target
 * over a 400x300 reference at (100,50) lands at (200,150).
 */
package com.pelmelio.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

public class GUIUtilities
{
    
    public static void center(Component reference, Component target)
    {
        if ((reference == null) || (target == null))
            throw new IllegalArgumentException();
            
        Dimension tgtSize = target.getSize();
        Dimension refSize = reference.getSize();
        Point refPos = reference.getLocation();
        target.setLocation( ((refSize.width - tgtSize.width) / 2) + refPos.x, 
                            ((refSize.height - tgtSize.height) / 2) + refPos.y);
    }

}
