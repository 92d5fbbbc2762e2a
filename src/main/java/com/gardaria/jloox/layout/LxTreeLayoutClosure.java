/*
 * Mouse listener for picking a tree layout's root: a click on a component shows it in the grab
 * label, makes it the root, deselects it and calls _grabCleanUp. A click on empty space does
 * nothing.
 */
package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxComponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LxTreeLayoutClosure extends MouseAdapter {
	
	final LxTreeLayout treeLayout;
		
	LxTreeLayoutClosure(LxTreeLayout treeLayoutFinal) {
		treeLayout = treeLayoutFinal;
	}
	
	public void mouseClicked(MouseEvent e)
	{
		LxComponent target =
			treeLayout._view.getLxComponentAt(e.getX(), e.getY());
		if (target != null) {
			treeLayout._grab_label.setText(""+target);
			treeLayout._root = target;
			treeLayout._root.setSelected(false);
			treeLayout._grabCleanUp();
		}
	}
}
