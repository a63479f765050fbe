package com.ixrelor.jswidgets.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Border that draws a component, such as a check box, in the place of a title and hands the
 * container's mouse events on that place to the component.
 */
public class ComponentTitledBorder extends MouseAdapter implements Border {

	/**
	 * Distance of the component from the left edge of the border.
	 */
	private static final int OFFSET = 5;

	private Component comp;
	private JComponent container;
	private Border border;
	/**
	 * Paints comp without adding it to the container, whose layout knows nothing of it.
	 */
	private CellRendererPane rendererPane = new CellRendererPane();

	public ComponentTitledBorder(Component comp, JComponent container, Border border) {
		this.comp = comp;
		this.container = container;
		this.border = border;
		// The border listens on the container itself, so the container passed here must be the one
		// it is set on.
		container.addMouseListener(this);
	}

	/**
	 * The component's place, relative to the border's top left corner. The component is sized
	 * here, so it takes mouse events even before it is first painted.
	 */
	private Rectangle getComponentRect() {
		comp.setSize(comp.getPreferredSize());
		return new Rectangle(OFFSET, 0, comp.getWidth(), comp.getHeight());
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Rectangle rect = getComponentRect();
		// The border line runs through the middle of the component.
		int top = rect.height / 2;
		border.paintBorder(c, g, x, y + top, width, height - top);

		// Fills the component's place first, so the border line does not show behind it.
		g.setColor(c.getBackground());
		g.fillRect(x + rect.x, y, rect.width, rect.height);
		rendererPane.paintComponent(g, comp, container, x + rect.x, y, rect.width, rect.height, true);
	}

	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		int height = comp.getPreferredSize().height;
		// The top inset is at least the component's height, and at least half of it plus the inner
		// border's top, since the line runs through the component's middle. Height 20 with inner
		// top 2 gives max(20, 12) = 20.
		return new Insets(Math.max(height, height / 2 + insets.top), insets.left, insets.bottom, insets.right);
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public void mouseClicked(MouseEvent e) {
		dispatch(e);
	}

	public void mousePressed(MouseEvent e) {
		dispatch(e);
	}

	public void mouseReleased(MouseEvent e) {
		dispatch(e);
	}

	/**
	 * Moves an event on the component's place into the component's own coordinates and sends it
	 * there, then repaints that place, since the component has no parent to repaint it.
	 */
	private void dispatch(MouseEvent e) {
		Rectangle rect = getComponentRect();

		// Events outside the component's place are left alone here.
		if (rect.contains(e.getX(), e.getY())) {
			// Shifts the point by the component's place: a click at (12, 8) reaches the component
			// at (7, 8) with OFFSET 5. Modifiers, button and click count are kept.
			comp.dispatchEvent(new MouseEvent(comp, e.getID(), e.getWhen(), e.getModifiersEx(),
					e.getX() - rect.x, e.getY() - rect.y, e.getClickCount(), e.isPopupTrigger(), e.getButton()));
			container.repaint(rect);
		}
	}
}
