/*
 * A JFrame that can center itself on the screen and show itself in front of other windows.
 */
package com.ixrelor.jswidgets;

import javax.swing.JFrame;

public class JCenterFrame extends JFrame
{
	public void centerFrameVisible()
	{
		super.setLocationRelativeTo(null);
		super.setVisible(true);
		// Switching always-on-top on and then off raises the frame above other windows without
		// keeping it there.
		super.setAlwaysOnTop(true);
		super.setAlwaysOnTop(false);
	}
}
