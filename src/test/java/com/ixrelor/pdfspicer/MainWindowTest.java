/*
 * End-to-end tests of the main window, driven through its Swing components: startup after the
 * splash, dropping files on the input table, removing a row while sorted, the check box drawn in a
 * titled border, and a full run that writes output. Before each test a fresh MainWindow is built
 * and shown on the event thread, and its private input table and model are fetched by reflection.
 * After each test every frame is disposed of. Clicks and drops run on the event thread through
 * invokeAndWait, while waits for the window or for a run to end poll from the test thread with
 * sleeps.
 */
package com.ixrelor.pdfspicer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainWindowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainWindow mw;
    private JTable table;
    private PDFFileModel model;

    @Before
    public void showWindow() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                mw = new MainWindow();
                mw.setVisible(true);
            }
        });
        table = TestPdfs.field(mw, "tblInputFiles");
        // The cast expects the input table's model to be a PDFFileModel.
        model = (PDFFileModel) table.getModel();
    }

    @After
    public void closeWindow() throws Exception {
        // Frame.getFrames also lists the window that Main.main opens in the start test, so that
        // window is disposed of here too.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Walks the component tree depth first and collects the texts of labels, buttons and text
     * fields. Buttons are containers as well, so their children are searched too, and a null text
     * simply lands in the set.
     */
    private static void collectTexts(Component c, Set<String> texts) {
        if (c instanceof JLabel) texts.add(((JLabel) c).getText());
        if (c instanceof AbstractButton) texts.add(((AbstractButton) c).getText());
        if (c instanceof JTextField) texts.add(((JTextField) c).getText());
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collectTexts(child, texts);
            }
        }
    }

    @Test
    public void startShowsTheMainWindowWithItsTextsAfterTheSplash() throws Exception {
        // ImageIO.read returns null for data that no reader can decode, so this checks that the
        // logo resource is a readable image.
        assertNotNull(ImageIO.read(Main.class.getResourceAsStream("gfx/logo.jpg")));
        // Closes the window from showWindow so that the search below can only find the window
        // started by Main.main.
        closeWindow();

        Main.main(new String[0]);
        MainWindow started = null;
        // Polls up to 100 times at 100 ms, about ten seconds, for a showing MainWindow, allowing
        // for main to return before the window appears.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainWindow && f.isShowing()) started = (MainWindow) f;
            }
        }
        assertNotNull("the main window did not show", started);

        ResourceBundle bundle = ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle");
        Set<String> texts = new HashSet<String>();
        collectTexts(started, texts);
        assertEquals(bundle.getString("MainWindow.title"), started.getTitle());
        // Every bundle text except the file chooser keys must appear somewhere in the window. The
        // key is passed as the failure message so the missing text can be identified.
        for (String key : bundle.keySet()) {
            if (key.endsWith(".text") && !key.contains("filechooser")) {
                assertTrue(key, texts.contains(bundle.getString(key)));
            }
        }
    }

    /**
     * Hands a file list to the table the way a drop from the desktop reaches it.
     */
    private void drop(final List<File> files) throws Exception {
        // Offers only the file list flavor and returns the same list whatever flavor is asked for.
        final Transferable dropped = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return files;
            }
        };

        onEdt(new Runnable() {
            public void run() {
                // A TransferSupport built from a component and a Transferable is not a drop, so
                // JFileDropTable passes its files on with row -1. importData returns true only if
                // the table has a listener and the flavor is supported.
                assertTrue(table.getTransferHandler().importData(new TransferHandler.TransferSupport(table, dropped)));
            }
        });
    }

    @Test
    public void dropAddsThePdfAndRefusesOtherFiles() throws Exception {
        // Creates a real two-page PDF. The text file dropped beside it must be refused, which
        // leaves one row.
        File pdf = TestPdfs.make(tmp.getRoot(), "a.pdf", 2);
        drop(Arrays.asList(pdf, tmp.newFile("notes.txt")));

        assertEquals(1, model.getRowCount());
        assertEquals(pdf, model.getPDF(0).getFile());
    }

    @Test
    public void removeTakesTheSelectedRowOfTheSortedTable() throws Exception {
        // Adds the files in the order c, a, b, so model row 0 is c.pdf.
        for (String name : new String[] {"c.pdf", "a.pdf", "b.pdf"}) {
            model.addPDF(TestPdfs.make(tmp.getRoot(), name, 1));
        }
        final JButton remove = TestPdfs.field(mw, "btnRemoveFiles");

        onEdt(new Runnable() {
            public void run() {
                // Sorting column 0 ascending puts a.pdf in view row 0. Removing the selected row
                // must convert that view index to a model index, so a.pdf goes and c.pdf, which is
                // model row 0, stays.
                table.getRowSorter().toggleSortOrder(0);
                table.setRowSelectionInterval(0, 0);
                remove.doClick();
            }
        });

        List<String> left = new ArrayList<String>();
        for (PDFFile f : model.getPDFFiles()) {
            left.add(f.getFile().getName());
        }
        assertEquals(Arrays.asList("c.pdf", "b.pdf"), left);
    }

    @Test
    public void clickOnTheCheckBoxInTheBorderSwitchesThePanelOn() throws Exception {
        final JComponent panel = TestPdfs.field(mw, "panelSplit");
        JCheckBox ckSplit = TestPdfs.field(mw, "ckSplit");
        JComponent parts = TestPdfs.field(mw, "spSplitParts");
        JComponent pagesPerPart = TestPdfs.field(mw, "spPagesPerPart");
        // y is half the check box height, inside the title strip. ComponentTitledBorder places the
        // box from x 5, so x 12 lands inside the box if it is wider than 7 pixels, and becomes x 7
        // in the box's own coordinates.
        final int y = ckSplit.getPreferredSize().height / 2;

        onEdt(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                // The border forwards the press and the release to the check box, and together
                // they act as a click that toggles it.
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, 12, y, 1, false, MouseEvent.BUTTON1));
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, now, 0, 12, y, 1, false, MouseEvent.BUTTON1));
            }
        });

        assertTrue(ckSplit.isSelected());
        assertTrue(parts.isEnabled());
        // Ticking the box is expected to enable the parts spinner and to leave pages per part
        // disabled.
        assertFalse(pagesPerPart.isEnabled());
    }

    @Test
    public void runWritesWatermarkAndHeadlineIntoTheOutputDirectory() throws Exception {
        File in = TestPdfs.make(tmp.newFolder(), "in.pdf", 2);
        byte[] before = Files.readAllBytes(in.toPath());
        File outDir = tmp.newFolder();
        // Sets the output directory by reflection instead of through the window.
        TestPdfs.setField(mw, "outDir", outDir);
        drop(Arrays.asList(in));

        // Wraps the window's own listener: it records the highest progress seen and still forwards
        // every call, so the display keeps updating.
        final ProgressListener shown = TestPdfs.field(mw, "progressListener");
        final int[] maxProgress = {0};
        TestPdfs.setField(mw, "progressListener", new ProgressListener() {
            public void setProgress(int progress) {
                maxProgress[0] = Math.max(maxProgress[0], progress);
                shown.setProgress(progress);
            }

            public void setProgressText(String text) {
                shown.setProgressText(text);
            }
        });

        final AbstractButton[] clicks = {
            TestPdfs.<AbstractButton>field(mw, "ckWatermark"),
            TestPdfs.<AbstractButton>field(mw, "ckTitle"),
            TestPdfs.<AbstractButton>field(mw, "btnRun")};
        // Ticks watermark and headline, then starts the run, all on the event thread in this
        // order.
        onEdt(new Runnable() {
            public void run() {
                for (AbstractButton b : clicks) {
                    b.doClick();
                }
            }
        });
        Component glassPane = mw.getGlassPane();
        // Waits up to 300 × 100 ms, about thirty seconds, for the glass pane to hide as the run
        // ends.
        for (int i = 0; i < 300 && glassPane.isVisible(); i++) {
            Thread.sleep(100);
        }
        assertFalse("the run did not end", glassPane.isVisible());

        // Expects only in.pdf in the output directory, an unchanged input file, and progress that
        // reached 100.
        assertArrayEquals(new String[] {"in.pdf"}, outDir.list());
        assertArrayEquals(before, Files.readAllBytes(in.toPath()));
        assertEquals(100, maxProgress[0]);
        PdfReader out = new PdfReader(new File(outDir, "in.pdf").getPath());
        // ISO-8859-1 maps each byte to one character, so the literal strings in page 2's content
        // stream can be searched as text.
        String content = new String(out.getPageContent(2), "ISO-8859-1");
        assertTrue(content.contains("(CONFIDENTIAL)"));
        assertTrue(content.contains("(Headline)"));
    }
}
