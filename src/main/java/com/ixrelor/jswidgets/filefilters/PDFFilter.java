package com.ixrelor.jswidgets.filefilters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories, so the user can browse, and files ending in ".pdf" in any letter case.
 */
public class PDFFilter extends FileFilter {

	public boolean accept(File f) {
		// A directory passes whatever its name. "A.PDF" passes, "a.pdf.txt" does not.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".pdf");
	}

	public String getDescription() {
		return "PDF files (*.pdf)";
	}
}
