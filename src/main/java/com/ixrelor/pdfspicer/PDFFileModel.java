/*
 * Swing table model over a list of PDFFile rows, with columns for file, size and pages. Adding
 * skips entries that equal an existing one by path. Single-item changes fire row events, while
 * batch changes fire one full data-changed event. getPDFFiles returns the internal list itself, so
 * any change made through it fires no event.
 */
package com.ixrelor.pdfspicer;

import java.io.File;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 *
 * Model to store and display PDF-files in a table
 *
 */
public class PDFFileModel extends AbstractTableModel {

    private ArrayList<PDFFile> pdffiles = new ArrayList<PDFFile>();

    // add only not existing PDF Files
    public void addPDF(File f) throws Exception {
        // Building the PDFFile opens and reads the file first. A read error therefore leaves the
        // list unchanged, and a duplicate is still read before it is rejected.
        PDFFile file = new PDFFile(f);
        if (!pdffiles.contains(file)) {
            pdffiles.add(file);
            // Duplicates are never stored, so this is the last index: with two rows already
            // present, the new row is 2.
            int row = pdffiles.indexOf(file);
            fireTableRowsInserted(row, row);
        }
    }

    public void addPDF(PDFFile f) {
        if (!pdffiles.contains(f)) {
            pdffiles.add(f);
            int row = pdffiles.indexOf(f);
            fireTableRowsInserted(row, row);
        }
    }

    public void addPDFs(PDFFile[] ff) {
        for (PDFFile f : ff) {
            if (!pdffiles.contains(f)) {
                pdffiles.add(f);
            }
        }

        // One full refresh covers every added row, however many were skipped.
        fireTableDataChanged();
    }

    public void removePDFs(PDFFile[] ff) {
        for (PDFFile f : ff) {
            // Removal uses equals, so an entry not in the list is simply ignored.
            pdffiles.remove(f);
        }

        fireTableDataChanged();
    }

    public void removePDF(PDFFile f) {
        // The index must be taken before removal, because afterwards the entry can no longer be
        // found.
        int row = pdffiles.indexOf(f);
        pdffiles.remove(f);
        fireTableRowsDeleted(row, row);
    }

    public PDFFile getPDF(int row) {
        return pdffiles.get(row);
    }

    public ArrayList<PDFFile> getPDFFiles() {
        return pdffiles;
    }

    public int getRowCount() {
        return pdffiles.size();
    }

    public int getColumnCount() {
        return 3;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        switch (columnIndex) {
            case 0:
                // The name and size columns both return the File itself, matching getColumnClass,
                // so the table's renderer decides what to show from it.
                return pdffiles.get(rowIndex).getFile();
            case 1:
                return pdffiles.get(rowIndex).getFile();
            case 2:
                return pdffiles.get(rowIndex).getPages();
            default:
                // Never reached through the table, since getColumnCount reports exactly three
                // columns.
                return "";
        }

    }

    @Override
    public String getColumnName(int col) {

        String ret = "";

        switch (col) {
            case 0:
                ret = "Filename";
                break;
            case 1:
                ret = "Filesize";
                break;
            case 2:
                ret = "Pages";
                break;

        }

        return ret;
    }

    @Override
    public Class getColumnClass(int c) {
        switch (c) {
            case 0:
                return File.class;
            case 1:
                return File.class;
            case 2:
                // The page count comes back from getValueAt as an int and is autoboxed to Integer,
                // which matches this class.
                return Integer.class;
            default:
                return String.class;
        }
    }
}
