/*
 * Tests how Watermarker splits its output: by number of parts, by pages per part, with too few
 * pages for the rounded parts, as a single part, and how part numbers are placed in the output
 * name. Each case watermarks a freshly generated PDF with the text "W" into its own folder, then
 * lists that folder.
 */
package com.ixrelor.pdfspicer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WatermarkerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Watermarks a PDF of the given pages the way MainWindow does (the output file of the same
     * name is created empty first, in a folder of the given name) and returns that folder.
     */
    private File watermark(String folder, String name, int pages, int parts, int pagesPerPart) throws Exception {
        File in = TestPdfs.make(tmp.newFolder(), name, pages);
        File outDir = tmp.newFolder(folder);
        File out = new File(outDir, name);
        out.createNewFile();

        Watermarker w = new Watermarker(in, out);
        w.setWatermarkText("W");
        w.setSplitParts(parts);
        w.setSplitPagesPerPart(pagesPerPart);
        w.watermark();
        return outDir;
    }

    private static String[] names(File dir) {
        String[] names = dir.list();
        // File.list returns names in no set order. Sorting them works here because the zero-padded
        // three-digit numbers sort in part order.
        Arrays.sort(names);
        return names;
    }

    /**
     * Splits in.pdf and returns the page counts of the parts, which must be the only files left.
     */
    private int[] split(int pages, int parts, int pagesPerPart) throws Exception {
        File outDir = watermark("out", "in.pdf", pages, parts, pagesPerPart);
        String[] names = names(outDir);
        int[] counts = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Parts must be named in_001.pdf upward with no gaps and no other file, so the empty
            // in.pdf created beforehand must be gone.
            assertEquals(String.format("in_%03d.pdf", i + 1), names[i]);
            counts[i] = TestPdfs.pages(new File(outDir, names[i]));
        }
        return counts;
    }

    @Test
    public void splitsIntoNumberOfParts() throws Exception {
        // 10 pages in 4 parts rounds up to 3 pages per part, giving 3, 3, 3 and 1.
        assertArrayEquals(new int[] {3, 3, 3, 1}, split(10, 4, 0));
    }

    @Test
    public void splitsIntoPagesPerPart() throws Exception {
        // 4 pages per part from 10 pages gives 4, 4 and the remaining 2.
        assertArrayEquals(new int[] {4, 4, 2}, split(10, 0, 4));
    }

    @Test
    public void writesNoEmptyPartWhenTheRoundedPartsRunOutOfPages() throws Exception {
        // 9 pages at 3 per part are used up after three parts, so no fourth, empty part is
        // written.
        assertArrayEquals(new int[] {3, 3, 3}, split(9, 4, 0));
    }

    @Test
    public void writesASinglePartUnderTheOutputName() throws Exception {
        File outDir = watermark("out", "in.pdf", 3, 1, 0);
        assertArrayEquals(new String[] {"in.pdf"}, names(outDir));
        assertEquals(3, TestPdfs.pages(new File(outDir, "in.pdf")));
    }

    @Test
    public void numbersThePartsAtTheEndOfTheOutputPathOnly() throws Exception {
        // The number goes before the extension at the end of the name only. The folder name
        // "out.pdf.d" is untouched, the upper-case ".PDF" becomes "_001.pdf", and "%" stays
        // literal. A name with no extension gets "_001.pdf" appended.
        assertArrayEquals(new String[] {"50%off_001.pdf", "50%off_002.pdf"},
                names(watermark("out.pdf.d", "50%off.PDF", 4, 2, 0)));
        assertArrayEquals(new String[] {"report_001.pdf", "report_002.pdf"},
                names(watermark("report.d", "report", 4, 2, 0)));
    }
}
