/*
 * A borderless window, owned by the given frame, that shows one image at its natural size and is
 * centered on the screen. The constructors size and place the window but do not make it visible.
 */
package com.ixrelor.jswidgets;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen extends JWindow {
	/**
	 * Constructor
	 * @param filename
	 * @param f
	 */
	public SplashScreen(String filename, Frame f) {
		this(new ImageIcon(filename), f);
	}

	
	/**
	 * Constructor
	 * @param img
	 * @param f
	 */
	public SplashScreen(ImageIcon img, Frame f) {
		super(f);
		JLabel l = new JLabel(img);
		getContentPane().add(l, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
	}
}
