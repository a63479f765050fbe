/*
 * Creates sample PDFs on disk, counts their pages, and reads or sets private fields by reflection,
 * so that tests can reach a window's components and state.
 */
package com.ixrelor.pdfspicer;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Test helpers: PDFs made with iText, and the private fields of the program's classes.
 */
class TestPdfs {

    /**
     * Writes one "Page i" paragraph per page. Closing the document finishes the file and closes
     * the stream opened for it.
     */
    static File make(File dir, String name, int pages) throws Exception {
        File f = new File(dir, name);
        Document d = new Document();
        PdfWriter.getInstance(d, new FileOutputStream(f));
        d.open();
        for (int i = 1; i <= pages; i++) {
            d.newPage();
            d.add(new Paragraph("Page " + i));
        }
        d.close();
        return f;
    }

    static int pages(File f) throws Exception {
        PdfReader r = new PdfReader(f.getPath());
        int n = r.getNumberOfPages();
        r.close();
        return n;
    }

    /**
     * getDeclaredField looks only at fields declared by the object's own class, not its
     * superclasses. The unchecked cast lets callers assign the result to any type, so a wrong type
     * fails with a ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    static void setField(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
