/*
 * A table cell renderer that shows BufferedImage values as centered icons at the image's own size.
 * A MessageBufferedImage also shows its message as a tooltip, and any other value gets plain
 * default text. DefaultTableCellRenderer reuses one label for every cell, so each branch sets the
 * icon, alignment, size and tooltip again, and no cell keeps what another set.
 */
package com.ixrelor.jswidgets.renderer;

import com.ixrelor.jswidgets.types.MessageBufferedImage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class BufferedImageRenderer extends DefaultTableCellRenderer {

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    // super returns this same renderer, already set up with the colors and text for value. The
    // cast below relies on that.
    Component cell = super.getTableCellRendererComponent(table, value,
        isSelected, hasFocus, row, column);

    if (value instanceof BufferedImage) {
      DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) cell;
      BufferedImage buf = (BufferedImage) value;
      
      renderer.setPreferredSize(new Dimension(buf.getWidth(),buf.getHeight()));
      renderer.setIcon(new ImageIcon(buf));
      renderer.setText(null);
      renderer.setHorizontalAlignment(SwingConstants.CENTER);
      if (value instanceof MessageBufferedImage) {
        renderer.setToolTipText(((MessageBufferedImage) value).getMessage());
      } else {
        renderer.setToolTipText(null);
      }
    } else {
      // Any other value takes back what an earlier image cell set, so its icon is not shown here.
      setPreferredSize(null);
      setIcon(null);
      setHorizontalAlignment(SwingConstants.LEADING);
      setToolTipText(null);
    }

    return cell;
  }
}
