/*
 * Tests PDFFileModel on its own. A PDF added twice, the second time through a new File with the
 * same path, must be listed once, with the file in column 0 and its page count in column 2. A file
 * named ".pdf" that holds plain text must be refused with an exception and leave the row count
 * unchanged.
 */
package com.ixrelor.pdfspicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDFFileModelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsEachPdfOnceWithItsPageCountAndRefusesOtherFiles() throws Exception {
        PDFFileModel model = new PDFFileModel();
        File pdf = TestPdfs.make(tmp.getRoot(), "a.pdf", 3);

        model.addPDF(pdf);
        model.addPDF(new File(pdf.getPath()));
        assertEquals(1, model.getRowCount());
        assertEquals(pdf, model.getValueAt(0, 0));
        assertEquals(3, model.getValueAt(0, 2));

        File fake = tmp.newFile("fake.pdf");
        Files.write(fake.toPath(), "no pdf".getBytes());
        try {
            model.addPDF(fake);
            fail("a file that is no PDF was listed");
        } catch (Exception e) {
            assertEquals("Could not open PDF file!", e.getMessage());
        }
        assertEquals(1, model.getRowCount());
    }
}
