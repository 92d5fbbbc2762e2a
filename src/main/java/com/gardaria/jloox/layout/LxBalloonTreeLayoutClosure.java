/*
 * Mouse handler that makes the component clicked in the balloon layout's view its new root.
 */
package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxComponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LxBalloonTreeLayoutClosure extends MouseAdapter {
	
	final LxBalloonTreeLayout balloonLayout;
		
	LxBalloonTreeLayoutClosure(LxBalloonTreeLayout balloonLayoutFinal) {
		balloonLayout = balloonLayoutFinal;
	}
	
	public void mouseClicked(MouseEvent e)
	{
		LxComponent target =
			balloonLayout._view.getLxComponentAt(e.getX(), e.getY());
		// A click on empty space finds no component and is ignored.
		if (target != null) {
			balloonLayout._grab_label.setText(""+target);
			balloonLayout._root = target;
			balloonLayout._root.setSelected(false);
			balloonLayout._grabCleanUp();
		}
	}
}
