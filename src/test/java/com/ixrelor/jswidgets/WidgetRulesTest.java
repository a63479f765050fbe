/*
 * Unit tests for the widget library's helpers: the PDF file filter, the size text of the table
 * file renderer, null skipping in join, state reset in the image renderer, copying an image with
 * no predefined type, and the repaint area of the progress glass pane. Each test builds its own
 * objects, and those that need files create them in a temporary folder that the rule makes and
 * deletes for every test. Only the glass pane test shows a real frame, which it builds on the
 * event thread and disposes of afterwards.
 */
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

import java.awt.Font;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WidgetRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pdfFilterShowsDirectoriesAndPdfsInAnyCase() throws Exception {
        PDFFilter filter = new PDFFilter();
        // The temporary root exists as a directory, so it passes through isDirectory. "A.PDF" does
        // not exist on disk and passes only because its lower-cased name ends in ".pdf".
        assertTrue(filter.accept(tmp.getRoot()));
        assertTrue(filter.accept(new File("A.PDF")));
        assertFalse(filter.accept(new File("a.txt")));
    }

    /**
     * Sets an empty temporary file to exactly the given length, asks the renderer for the cell at
     * row 0, column 1 with that file as value, and returns the label text. The cast expects the
     * renderer component to be a JLabel.
     */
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
        // 1024 bytes are still shown as bytes, while 1536 = 1.5 × 1024 switches to KB with two
        // decimals. String.format uses the default locale, so the expected text carries the same
        // decimal sign the renderer would use, for example "1,50 KB" under a German locale.
        assertEquals("1024 Byte", sizeText(1024));
        assertEquals(String.format("%.2f KB", 1.5f), sizeText(1536));
    }

    @Test
    public void joinSkipsNulls() {
        JSArrayList<String> list = new JSArrayList<String>();
        // Arrays.asList accepts nulls. The expected "a,b" rather than ",a,,b" means both nulls are
        // dropped along with their separators.
        list.addAll(Arrays.asList(null, "a", null, "b"));
        assertEquals("a,b", list.join(","));
    }

    @Test
    public void rendererTakesBackWhatAnEarlierImageCellSet() {
        // One renderer is reused for several cells, as JTable does. A tooltip set for a
        // MessageBufferedImage must be cleared for a following plain image, and the icon must be
        // cleared for a null value.
        BufferedImageRenderer renderer = new BufferedImageRenderer();
        JTable table = new JTable();
        renderer.getTableCellRendererComponent(table, new MessageBufferedImage(2, 2, BufferedImage.TYPE_INT_RGB, "note"), false, false, 0, 0);
        assertEquals("note", renderer.getToolTipText());
        renderer.getTableCellRendererComponent(table, new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), false, false, 0, 0);
        assertNull(renderer.getToolTipText());
        renderer.getTableCellRendererComponent(table, null, false, false, 0, 0);
        assertNull(renderer.getIcon());
    }

    @Test
    public void clonesAnImageOfCustomType() {
        // Grey with alpha has no predefined type, as is common for images read from files.
        ColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY),
                true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
        BufferedImage img = new BufferedImage(cm, cm.createCompatibleWritableRaster(2, 2), false, null);
        // Pixel (0,0) gets grey 0 and alpha 255, which is opaque black, while the other pixels
        // stay fully transparent.
        img.getRaster().setPixel(0, 0, new int[] {0, 255});

        MessageBufferedImage copy = MessageBufferedImage.cloneImage(img, "note");
        // getRGB converts both images to default ARGB, so the copy passes even if its own type
        // differs, as long as the colours match.
        assertEquals(img.getRGB(0, 0), copy.getRGB(0, 0));
        assertEquals("note", copy.getMessage());
    }

    @Test
    public void shorterTitleRepaintsTheWholeOldTitle() throws Exception {
        // A one-element array lets the anonymous subclass store a value that the test reads later,
        // since captured locals must be final. Only the width of the last request is kept.
        final int[] repaintWidth = {0};
        final ProgressGlassPane pane = new ProgressGlassPane("") {
            // Records the width of each timed rectangle repaint request and drops the request
            // instead of painting.
            public void repaint(long tm, int x, int y, int width, int height) {
                repaintWidth[0] = width;
            }
        };
        final JFrame frame = new JFrame();
        // Builds and shows the frame on the event thread and waits, so the pane is showing before
        // any title is set.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.setGlassPane(pane);
                frame.setSize(400, 200);
                frame.setVisible(true);
                pane.setVisible(true);
            }
        });
        try {
            String longTitle = "Processing file: a_long_file_name.pdf";
            pane.setTitle(longTitle);
            pane.setTitle("Processing file: b.pdf");
            Font font = pane.getFont();
            // After a long title is replaced by a shorter one, the repaint must span at least the
            // long title's width, so no leftover text stays past the end of the new title.
            assertTrue(repaintWidth[0] >= pane.getFontMetrics(font).stringWidth(longTitle));
        } finally {
            // Disposed of in finally so that a failed assertion does not leave the frame open.
            frame.dispose();
        }
    }
}
