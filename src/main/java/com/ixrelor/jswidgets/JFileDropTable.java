package com.ixrelor.jswidgets;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Table that takes a list of files dropped on it and hands each accepted file to its
 * FileDropTableListener.
 */
public class JFileDropTable extends JTable {

	private FileDropTableListener listener = null;

	public JFileDropTable() {
		super();
		// The table fills the whole viewport, so a drop also lands while it has no rows.
		setFillsViewportHeight(true);
		setTransferHandler(new TransferHandler() {

			public boolean canImport(TransferSupport support) {
				// Refuses every transfer until a listener is set, so importData below never
				// reaches a null listener.
				return listener != null && support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
			}

			@SuppressWarnings("unchecked")
			public boolean importData(TransferSupport support) {
				// importData can also be called directly, without a prior canImport, so the check
				// is repeated here.
				if (!canImport(support)) {
					return false;
				}

				List<File> files;
				try {
					files = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

				// A paste has no drop point, so its files get row -1.
				int row = support.isDrop() ? rowAtPoint(support.getDropLocation().getDropPoint()) : -1;

				for (File f : files) {
					if (listener.acceptFile(f)) {
						listener.fileDropped(f, row);
					}
				}

				// Called once per import, even when no file was accepted.
				listener.done();
				return true;
			}
		});
	}

	public void setFileDropListener(FileDropTableListener listener) {
		this.listener = listener;
	}
}
