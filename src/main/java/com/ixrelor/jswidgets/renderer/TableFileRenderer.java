/*
 * Renders File values in a table as either a file name or a readable size, choosing by the column
 * indexes passed to the constructor. In any other column, and for non-File values, the default
 * text from super is left in place.
 */
package com.ixrelor.jswidgets.renderer;

import java.awt.Component;
import java.io.File;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TableFileRenderer extends DefaultTableCellRenderer {
	/**
	 * Binary units: 1024, 1024 squared and 1024 cubed bytes.
	 */
	final private static long GB= 1073741824L;
	final private static long MB= 1048576L;
	final private static long KB= 1024L;

	private int namecol=0;
	private int sizecol=0;
	
	public TableFileRenderer(int namecol, int sizecol) {
		super();
		this.namecol=namecol;
		this.sizecol=sizecol;
	}

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    Component cell = super.getTableCellRendererComponent(table, value,
        isSelected, hasFocus, row, column);
    
    if (value instanceof File) {      
    	// The size column is checked first, so if namecol equals sizecol that column shows the
    	// size.
    	if( column == sizecol ) {
    	  ((DefaultTableCellRenderer)cell).setHorizontalAlignment(SwingConstants.TRAILING);
    	  // length() reads the file system each time the cell is painted, and gives 0 for a file
    	  // that does not exist, which shows as "0 Byte".
    	  long length=((File) value).length();
    	  // The strict comparisons push an exact unit down to the next smaller one: 1048576 bytes
    	  // shows as "1024.00 KB", and 1024 shows as "1024 Byte".
    	  if(length > GB) {
          ((DefaultTableCellRenderer)cell).setText(String.format("%.2f GB",(float) length/GB));
    	  } else if(length > MB) {
          ((DefaultTableCellRenderer)cell).setText(String.format("%.2f MB",(float) length/MB));
    	  } else if(length > KB) {
          ((DefaultTableCellRenderer)cell).setText(String.format("%.2f KB",(float) length/KB));
    	  } else {
          ((DefaultTableCellRenderer)cell).setText(String.format("%d Byte",length));
    	  }
    	} else if( column == namecol ) {
    		((DefaultTableCellRenderer)cell).setHorizontalAlignment(SwingConstants.LEADING);
    		((DefaultTableCellRenderer)cell).setText(((File) value).getName());    		
    	}
    }
   
    return cell;
  }

}
