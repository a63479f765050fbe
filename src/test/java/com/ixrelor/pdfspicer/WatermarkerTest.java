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
     * Splits a PDF of the given pages the way MainWindow does (the output file is created empty
     * first) and returns the page counts of the parts, which must be the only files left.
     */
    private int[] split(int pages, int parts, int pagesPerPart) throws Exception {
        File in = TestPdfs.make(tmp.newFolder(), "in.pdf", pages);
        File outDir = tmp.newFolder();
        File out = new File(outDir, "in.pdf");
        out.createNewFile();

        Watermarker w = new Watermarker(in, out);
        w.setWatermarkText("W");
        w.setSplitPages(parts);
        w.setSplitPagesPerPart(pagesPerPart);
        w.watermark();

        String[] names = outDir.list();
        Arrays.sort(names);
        int[] counts = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            assertEquals(String.format("in_%03d.pdf", i + 1), names[i]);
            counts[i] = TestPdfs.pages(new File(outDir, names[i]));
        }
        return counts;
    }

    @Test
    public void splitsIntoNumberOfParts() throws Exception {
        assertArrayEquals(new int[] {3, 3, 3, 1}, split(10, 4, 0));
    }

    @Test
    public void splitsIntoPagesPerPart() throws Exception {
        assertArrayEquals(new int[] {4, 4, 2}, split(10, 0, 4));
    }

    @Test
    public void writesNoEmptyPartWhenTheRoundedPartsRunOutOfPages() throws Exception {
        assertArrayEquals(new int[] {3, 3, 3}, split(9, 4, 0));
    }
}
