/*
 * Paints a translucent overlay with a message and a horizontal progress bar centered in the
 * component, and blocks input to what lies beneath it. The constructor registers empty mouse,
 * motion and key listeners so events over the pane go to it instead of the components under it,
 * and it takes focus whenever it is shown. setTitle, setProgress and resetProgress update state
 * and then repaint only the region that changed, recomputing the geometry that paintComponent uses
 * to place the text and the bar. The geometry and color setters only store values and repaint
 * nothing, so call repaint() after using them while the pane is visible.
 */
package com.ixrelor.jswidgets;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

public class ProgressGlassPane
    extends JComponent
{

    /**
     * Bar size in pixels. Both paintComponent and the partial-repaint methods center the bar with
     * these values, so they must agree whenever progress or title is changed.
     */
    private int barWidth          =200;
    private int barHeight         = 10;
    /**
     * Alpha for everything paintComponent draws; AlphaComposite.derive accepts only values from 0
     * to 1.
     */
    private float opacity         = .65f;
    private Color textColor       = new Color(0x333333);
    /**
     * These fractions and colors build one LinearGradientPaint, so the two arrays must have equal
     * length and the fractions must increase. The step from 0.499 to 0.5 gives the fill a sharp
     * two-tone split.
     */
    private float[] progessGradientFractions = {0f, 0.499f, 0.5f, 1f};
    private Color[] progressGradientColors = {Color.GRAY, Color.DARK_GRAY, Color.BLACK, Color.GRAY};
    private Color backgroundGradientColor2 = Color.WHITE;
    private Color backgroundGradientColor1 = Color.GRAY;

    private String message = "Downloading file...";
    /**
     * Percent complete, drawn as barWidth * progress / 100 pixels, so 45 fills 90 of 200.
     * setProgress stores the value as given.
     */
    private int     progress = 0;

    public ProgressGlassPane(String title)
    {

        message = title;
        setBackground(Color.WHITE);
        setFont(new Font("Default", Font.BOLD, 16));
        // Empty listeners make this component the target of mouse and key events, so while it
        // covers a window nothing beneath it reacts to them.
        addMouseListener(new MouseAdapter() {});
        addMouseMotionListener(new MouseMotionAdapter() {});
        addKeyListener(new KeyAdapter() {});
        // Key events reach the pane only while it holds focus, so it asks for focus each time it
        // is shown.
        addComponentListener(new ComponentAdapter()
        {

            public void componentShown(ComponentEvent evt)
            {
                requestFocusInWindow();
            }

        });
        // Tab and Shift+Tab are then delivered as key events to this pane rather than moving focus
        // to controls behind it.
        setFocusTraversalKeysEnabled(false);
    }


    public void setTitle( String title )
    {
    	String oldMessage = message;
    	message = title ;

        // getGraphics() is null until the component is displayable, so this method, resetProgress
        // and setProgress may only be called once the pane is in a shown window.
        FontMetrics metrics = getGraphics().getFontMetrics(getFont());
        int offset = metrics.getDescent() + metrics.getAscent();
        int x = (getWidth() - barWidth) / 2;
        // This is the same baseline paintComponent draws the message on. The region reaches above
        // it by h+offset to take in the full height of the text.
        int y = (getHeight() - barHeight - metrics.getDescent()) / 2;
        int w = Math.max(metrics.stringWidth( message ), metrics.stringWidth( oldMessage ));
        int h = metrics.getHeight();
        // Repaints only the band around the message, as wide as the longer of the old and new
        // message so no tail of the old one is left, not the whole pane.
        repaint(x - 5, y-(h+offset), w+10, h+2*offset);
    	
    }

    public int getProgress()
    {
        return progress ;
    }
    
    public void resetProgress()
    {
        // The whole bar width is repainted here, because the old fill could have any width.
        FontMetrics metrics = getGraphics().getFontMetrics(getFont());
        int x = (getWidth() - barWidth) / 2;
        int y = (getHeight() - barHeight) / 2;
        // The result equals the bar top in paintComponent. With height 300, barHeight 10 and
        // descent 4, this gives 145 + 2 = 147, and paintComponent gives 143 + 4 = 147.
        y += metrics.getDescent()/2;
        progress=0;
        repaint(x, y, barWidth, barHeight);

    }

    
    public void setProgress(int progress)
    {
    	int oldProgress = this.progress;
        this.progress = progress;
        FontMetrics metrics = getGraphics().getFontMetrics(getFont());
        int x = (getWidth() - barWidth) / 2;
        int y = (getHeight() - barHeight) / 2;
        y += metrics.getDescent() / 2;
        
        // Only the strip between old and new progress is repainted; with barWidth 200, going from
        // 30 to 45 repaints from offset 60, width 30, and going back from 45 to 30 the same strip.
        int w = (int) (barWidth * (oldProgress / 100.0f ));
        int h = barHeight;
        x = x+w;
        w = (int) (barWidth * (progress / 100.0f )) - w;

        repaint(Math.min(x, x + w), y, Math.abs(w), h);

    }

    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Only the clip is cleared with the background, which matches the partial repaints
        // requested by setProgress and setTitle. The text and the bar are drawn in full, and the
        // Graphics limits them to the clip.
        Rectangle clip = g.getClipBounds();
        AlphaComposite alpha = AlphaComposite.SrcOver.derive(opacity);
        Composite composite = g2.getComposite();
        g2.setComposite(alpha);
        g2.setColor(getBackground());
        g2.fillRect(clip.x, clip.y, clip.width, clip.height);
        FontMetrics metrics = g.getFontMetrics();
        int x = (getWidth() - barWidth) / 2;
        int y = (getHeight() - barHeight - metrics.getDescent()) / 2;
        g2.setColor(textColor);
        g2.drawString(message, x, y);
        // The bar starts one descent below the baseline, so the message sits just above it.
        y += metrics.getDescent();
        int w = (int) (barWidth * (progress / 100.0f));
        int h = barHeight;
        Paint paint = g2.getPaint();
        // The track is a vertical gradient across the full bar width. The progress fill is then
        // drawn over it, up to w only.
        Paint gradient = new GradientPaint(x, y, backgroundGradientColor1, x, y + h, backgroundGradientColor2);
        g2.setPaint(gradient);
        g2.fillRect(x, y, barWidth, barHeight);
        gradient = new LinearGradientPaint(x, y, x, y + h, progessGradientFractions, progressGradientColors);
        g2.setPaint(gradient);
        g2.fillRect(x, y, w, h);
        // Paint and composite are restored so later painting with this Graphics is not left
        // translucent or gradient-filled. The outline uses the original paint.
        g2.setPaint(paint);
        g2.drawRect(x, y, barWidth, barHeight);
        g2.setComposite(composite);
    }


	public int getBarWidth() {
		return barWidth;
	}


	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}


	public int getBarHeight() {
		return barHeight;
	}


	public void setBarHeight(int barHeight) {
		this.barHeight = barHeight;
	}


	public Color getTextColor() {
		return textColor;
	}


	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}


	public float getOpacity() {
		return opacity;
	}


	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}


	public Color getBackgroundGradientColor2() {
		return backgroundGradientColor2;
	}


	public void setBackgroundGradientColor2(Color backgroundGradientColor2) {
		this.backgroundGradientColor2 = backgroundGradientColor2;
	}


	public Color getBackgroundGradientColor1() {
		return backgroundGradientColor1;
	}


	public void setBackgroundGradientColor1(Color backgroundGradientColor1) {
		this.backgroundGradientColor1 = backgroundGradientColor1;
	}


	public float[] getProgessGradientFractions() {
		return progessGradientFractions;
	}


	public void setProgessGradientFractions(float[] progessGradientFractions) {
		this.progessGradientFractions = progessGradientFractions;
	}


	public Color[] getProgressGradientColors() {
		return progressGradientColors;
	}


	public void setProgressGradientColors(Color[] progressGradientColors) {
		this.progressGradientColors = progressGradientColors;
	}

}
