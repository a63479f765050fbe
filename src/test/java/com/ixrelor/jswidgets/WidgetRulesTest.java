package com.ixrelor.jswidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrelor.jswidgets.filefilters.PDFFilter;
import com.ixrelor.jswidgets.renderer.BufferedImageRenderer;
import com.ixrelor.jswidgets.renderer.TableFileRenderer;
import com.ixrelor.jswidgets.types.JSArrayList;
import com.ixrelor.jswidgets.types.MessageBufferedImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WidgetRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pdfFilterShowsDirectoriesAndPdfsInAnyCase() throws Exception {
        PDFFilter filter = new PDFFilter();
        assertTrue(filter.accept(tmp.getRoot()));
        assertTrue(filter.accept(new File("A.PDF")));
        assertFalse(filter.accept(new File("a.txt")));
    }

    private String sizeText(long length) throws Exception {
        File f = tmp.newFile();
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(length);
        raf.close();
        TableFileRenderer renderer = new TableFileRenderer(0, 1);
        return ((JLabel) renderer.getTableCellRendererComponent(new JTable(), f, false, false, 0, 1)).getText();
    }

    @Test
    public void fileSizeTextSwitchesUnitAboveTheBoundary() throws Exception {
        assertEquals("1024 Byte", sizeText(1024));
        assertEquals(String.format("%.2f KB", 1.5f), sizeText(1536));
    }

    @Test
    public void joinSkipsNulls() {
        JSArrayList<String> list = new JSArrayList<String>();
        list.addAll(Arrays.asList(null, "a", null, "b"));
        assertEquals("a,b", list.join(","));
    }

    @Test
    public void plainImageClearsTheTooltipOfAMessageImage() {
        BufferedImageRenderer renderer = new BufferedImageRenderer();
        JTable table = new JTable();
        renderer.getTableCellRendererComponent(table, new MessageBufferedImage(2, 2, BufferedImage.TYPE_INT_RGB, "note"), false, false, 0, 0);
        assertEquals("note", renderer.getToolTipText());
        renderer.getTableCellRendererComponent(table, new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), false, false, 0, 0);
        assertNull(renderer.getToolTipText());
    }
}
