package com.ixrelor.pdfspicer;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 *
 * This class takes one input file and generates an output file with watermarks
 * applied on all pages. The input file is left untouched.
 */
public class Watermarker {

    private File outFile = null;
    private String watermarkText = "";
    private String titleText = "";
    private PdfStamper stamp = null;
    private PdfReader reader = null;
    public int status = 0;
    public String error = "";
    private int maxTitleFontSize = 12;
    private int topSpacing = 20;
    /**
     * number of parts to split the resulting pdf into
     */
    private int splitParts = 0;
    /**
     * page-count to split the resulting pdf after, this splits the pdf into
     * parts of given pages, instead of a given number of parts
     */
    private int splitPagesPerPart = 0;
    /**
     * callback, can be used to give a notification about the progress
     */
    private ProgressListener progressListener = null;

    public void setTopSpacing(int i) {
        topSpacing = i;
    }

    public void setMaxTitleFontSize(int i) {
        maxTitleFontSize = i;
    }

    public void setWatermarkText(String s) {
        watermarkText = s;
    }

    public void setTitleText(String s) {
        titleText = s;
    }

    public Watermarker(File in, File out) throws Exception {
        outFile = out;
        // The reader takes the whole file into memory, so the stream is closed right after.
        try (FileInputStream stream = new FileInputStream(in)) {
            reader = new PdfReader(stream);
        }
    }

    /**
     * Returns the last page number of each part, ending with a 0 terminator. With n=10 and
     * pagesperpart=4 it returns [4,8,10,0]. With n=10 and parts=3, each part gets ceil(10/3)=4
     * pages, giving [4,8,10,0]. The list ends after the part that reaches n, so n=9 and parts=4
     * give [3,6,9,0,0]: fewer parts than asked, none of them empty. Pages-per-part takes
     * precedence over a part count.
     */
    private int[] getParts(int n, int parts, int pagesperpart) {

        // calculate the pages or at which page to split
        int max;
        int[] ret;

        if ((parts == 0) && (pagesperpart == 0)) {
            ret = new int[1];
            ret[0] = n;
            return ret;
        }

        // number of parts according to pagesperpart
        if (pagesperpart > 0) {
            
            // ensure pagesperpart is <= n
            if(pagesperpart > n) {
                pagesperpart = n;
            }

            max = n / pagesperpart;
            // Rounds the part count up, so a shorter final part holds the remaining pages.
            if (max * pagesperpart < n) {
                max++;
            }

            ret = new int[max + 1];

            for (int i = 0; i < (max-1); i++) {
                ret[i] = (i + 1) * pagesperpart;
            }

            // The last part always ends at n, even when it is shorter.
            ret[max-1] = n;

            // ensure list ends with zero
            ret[max] = 0;

            return ret;

        }


        // parts must not be bigger than n
        if (parts > n) {
            parts = n;
        }

        // create pagenumbers to split according to parts
        ret = new int[parts + 1];

        // ceil
        int part = n / parts;
        // need next page-number? (ceil)
        if (n % parts > 0) {
            part++;
        }

        ret[0] = part;

        for (int i = 1; i < parts && ret[i-1] < n; i++ ) {
            ret[i] = Math.min(part + ret[i-1], n);
        }

        // ensure list ends with zero
        ret[parts]= 0;


        return ret;
    }

    /**
     * If there are splitpages, this function will split the watermarked pdf
     */
    private void splitPages(File tempOut) throws Exception {

        int counter = 0;
        Document d = null;
        PdfWriter wr = null;

        // read our temporary output file
        PdfReader r;
        try (FileInputStream stream = new FileInputStream(tempOut)) {
            r = new PdfReader(stream);
        }
        int n = r.getNumberOfPages();
        int currentpage = 0;
        int parts[] = getParts(n, splitParts, splitPagesPerPart);

        // create new filenames
        String filename = outFile.getPath();
        if (parts.length > 1) {
            // Turns "out.pdf" (or "out.PDF", or "out") into a format pattern, so the parts are
            // named out_001.pdf, out_002.pdf and so on. Only the end of the name is replaced, and
            // a "%" elsewhere in the path is escaped for String.format.
            filename = filename.replace("%", "%%").replaceFirst("(?i)(\\.pdf)?$", "_%03d.pdf");
        }

        // create new file
        File f = new File(String.format(filename, counter + 1));
        d = new Document(r.getPageSizeWithRotation(1));
        wr = PdfWriter.getInstance(d, new FileOutputStream(f));
        d.open();
        PdfContentByte cb1 = wr.getDirectContent();

        while (parts[counter] > 0) {
            
            currentpage++;


            // suspend copying to next file?
            if (currentpage > parts[counter]) {
                counter++;
                d.close();

                // The 0 terminator means all parts have been written, so no further file is
                // opened.
                if (parts[counter] == 0) {
                    break;
                }

                // create new document
                f = new File(String.format(filename, counter + 1));
                d = new Document(r.getPageSizeWithRotation(1));
                wr = PdfWriter.getInstance(d, new FileOutputStream(f));
                d.open();
                cb1 = wr.getDirectContent();
            }

            // exit while break, if no pages left to copy
            if (currentpage > n) {
                break;
            }

            d.setPageSize(r.getPageSizeWithRotation(currentpage));
            d.newPage();
            
            PdfImportedPage page = wr.getImportedPage(r, currentpage);
            int rotation = r.getPageRotation(currentpage);
            
            // rotate landscape copies by 90degree so they are in portrait mode again
            if ((rotation == 90) || (rotation == 270)) {
                // This matrix rotates the page by 90 degrees and shifts it up by the page height,
                // so a 90 or 270 rotated source lands upright inside the page area.
                cb1.addTemplate(page, 0, -1f, 1f, 0, 0, r.getPageSizeWithRotation(currentpage).height());
            } else {
                cb1.addTemplate(page, 1f, 0, 0, 1f, 0, 0);
            }

        }

        d.close();
        r.close();

        // delete tempfile ;)
        tempOut.delete();
        outFile.delete();

    }

    /**
     * Stamps the watermark and the title on every page of the input. The result goes to outFile,
     * or to a temporary file first when the output will be split.
     */
    public boolean watermark() throws Exception {

        // setup some basic things...
        PdfGState gstate = new PdfGState();
        // The watermark is drawn at 20% opacity so the page content stays readable. The title uses
        // full opacity.
        gstate.setFillOpacity(0.2f);
        gstate.setStrokeOpacity(0.2f);

        PdfGState gstate_full = new PdfGState();
        gstate_full.setFillOpacity(1f);
        gstate_full.setStrokeOpacity(1f);

        int n = reader.getNumberOfPages();

        BaseFont bf = BaseFont.createFont("Helvetica", "Cp1252", true);

        // create temporary out file if we have to; a single part is no split
        File stampedFile = outFile;
        boolean split = (splitParts > 1) || (splitPagesPerPart > 0);

        if (split) {
            // The temporary file is created next to the output so the parts end up in the same
            // directory.
            stampedFile = File.createTempFile(stampedFile.getName(), ".pdf", stampedFile.getParentFile());
            stampedFile.deleteOnExit();
        }

        stamp = new PdfStamper(reader, new FileOutputStream(stampedFile));

        for (int i = 1; i <= n; i++) {

            if (progressListener != null) {
                // Progress for 1-based page i of n. For example, page 3 of 8 gives 37.
                int progress = (int) (((float) i / n) * 100);
                progressListener.setProgress(progress);
            }

            PdfContentByte cb = stamp.getOverContent(i);

            // get page height and width
            float height, width;

            // after rotation, invert height and width on rotated pages
            if ((reader.getPageRotation(i) == 90)
                    || (reader.getPageRotation(i) == 270)) {
                // Page sizes are reported unrotated, so width and height are swapped to match what
                // is displayed.
                height = reader.getPageSize(i).width();
                width = reader.getPageSize(i).height();
            } else {
                width = reader.getPageSize(i).width();
                height = reader.getPageSize(i).height();
            }

            if (watermarkText.length() > 0) {

                cb.saveState();
                cb.setGState(gstate);
                cb.setColorFill(Color.black);
                cb.beginText();

                // The watermark runs along the page diagonal and may use 70% of its length.
                float max_width = (float) getDiagonalWidth(width, height);
                // Angle of the diagonal. For a 595x842 page, the diagonal is about 1031 and
                // asin(842/1031) is about 55 degrees.
                int alpha = getAngle(height, max_width);
                int font_size = setMaxFontSize(cb, watermarkText, max_width * 0.7f, bf);

                // new helper parameters for fitting title and watermark
                int text_height = getTextHeight(font_size);

                // Lowers the centre by half the text height so the rotated text sits on the middle
                // of the page.
                float new_height = height - (text_height / 2);

                cb.showTextAligned(PdfContentByte.ALIGN_CENTER, watermarkText, width / 2, new_height / 2, alpha);
                cb.endText();
                cb.restoreState();

            }

            if (titleText.length() > 0) {

                cb.saveState();
                cb.setGState(gstate_full);
                cb.setColorFill(Color.black);
                cb.beginText();

                // we can do this, no rotation on our title text
                float max_width = width;
                int font_size = setMaxFontSize(cb, titleText, max_width * 0.7f, bf);

                // calculate max font height
                if (font_size > maxTitleFontSize) {
                    font_size = maxTitleFontSize;
                    cb.setFontAndSize(bf, font_size);
                }

                int text_height = getTextHeight(font_size);

                // The baseline sits topSpacing points plus one text height below the top edge.
                float new_height = height - text_height - topSpacing;

                cb.showTextAligned(PdfContentByte.ALIGN_CENTER, titleText, width / 2, new_height, 0);
                cb.endText();
                cb.restoreState();


            }


        }

        stamp.close();
        reader.close();

        // if we have splitpages, now is the time to split the temporary
        // outputfile
        if (split) {
            splitPages(stampedFile);
        }

        return true;

    }

    /**
     * Returns asin(x/y) in whole degrees, so x must not exceed y.
     */
    private int getAngle(float x, float y) {
        return (int) Math.round(Math.toDegrees(Math.asin(x / y)));
    }

    /**
     * Sets the largest font size at which the text stays narrower than
     * max_width and returns that size.
     */
    private int setMaxFontSize(PdfContentByte cb, String text, float max_width, BaseFont bf) {
        // Increases the size one point at a time. The size is at least 1 and the result is the
        // last size that still fit.
        int i = 1;
        cb.setFontAndSize(bf, i);

        while (cb.getEffectiveStringWidth(text, false) < max_width) {
            i++;
            cb.setFontAndSize(bf, i);
        }

        cb.setFontAndSize(bf, i - 1);

        return i - 1;
    }

    private int getTextHeight(int points) {
        // Converts points to pixels at 96 dpi. For example, 14pt gives 19.
        return (Math.round(points * 1.333f)); // 14pt ~= 18,63px
    }

    private double getDiagonalWidth(double x, double y) {
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    public int getSplitParts() {
        return splitParts;
    }

    public void setSplitParts(int splitParts) {
        this.splitParts = splitParts;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public int getSplitPagesPerPart() {
        return splitPagesPerPart;
    }

    public void setSplitPagesPerPart(int splitPagesPerPart) {
        this.splitPagesPerPart = splitPagesPerPart;
    }
}
