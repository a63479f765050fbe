/*
 * Wraps one PDF file and reads its page count once, when the object is built. Equality, hashing
 * and ordering all use the File path, so two objects for the same path count as one entry.
 */
package com.ixrelor.pdfspicer;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileInputStream;

/**
 * Stores a single pdf file
 */
public class PDFFile implements Comparable<PDFFile> {

    private File file;
    private int pages = 0;

    /**
     * Any read failure prints the cause to stdout and is rethrown as a plain Exception, so no
     * half-built object escapes.
     */
    public PDFFile(File f) throws Exception {
        file = f;

        PdfReader reader = null;
        try (FileInputStream in = new FileInputStream(f)) {
            reader = new PdfReader(in);
            pages = reader.getNumberOfPages();
            reader.close();
        } catch (Exception e) {
            System.out.println(e);
            throw new Exception("Could not open PDF file!");
        }
    }

    public File getFile() {
        return file;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Returns whole KiB, truncated: 1500 bytes gives 1.
     */
    public long getFileSize() {
        return file.length() / 1024;
    }

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof PDFFile)) {
            return false;
        }

        return (((PDFFile) o).getFile().compareTo(getFile())) == 0;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 73 * hash + (this.file != null ? this.file.hashCode() : 0);
        return hash;
    }

    public int compareTo(PDFFile o) {

        // The argument is compared against this, so sorting gives descending path order.
        return o.getFile().compareTo(getFile());

    }
}
