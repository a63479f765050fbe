/*
 * Starts the desktop app: applies the platform look and feel, shows a splash image, and builds the
 * main window. A background thread waits three seconds, then hands over to the main window on the
 * event dispatch thread. The splash reference is shared across these steps, so it must exist
 * before either runnable runs.
 */
package com.ixrelor.pdfspicer;

import com.ixrelor.jswidgets.SplashScreen;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 *
 * Startup class Main
 *
 */
public class Main {

    public static void main(String[] args) {

        // application looks better if it looks like any other application
        // on this OS...
        try {
            // If this fails, the stack trace is printed and startup continues with Swing's default
            // look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        BufferedImage img = null; // splash image

        // The resource path is relative to this class's package. If the image cannot be read, img
        // stays null.
        try (InputStream instream = Main.class.getResourceAsStream("gfx/logo.jpg")) {
            img = ImageIO.read(instream);
        } catch (Exception e) {
            e.printStackTrace();
        }


        final SplashScreen splash = new SplashScreen(new ImageIcon(img), null);



        // make the splash screen visible and do not forget to use EDT:
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                splash.setVisible(true);
            }
        });

        // after that, start your app...

        final MainWindow mw = new MainWindow();

        // Runs on the event dispatch thread through invokeAndWait, so the splash is disposed
        // before the main window is laid out and shown.
        final Runnable closerRunner = new Runnable() {
            public void run() {
                splash.setVisible(false);
                splash.dispose();

                mw.centerFrameVisible();
                mw.pack();
            }
        };

        Runnable waitRunner = new Runnable() {
            public void run() {
                try {
                    // Keeps the splash up for about three seconds without blocking the event
                    // thread.
                    Thread.sleep(3000L);
                    SwingUtilities.invokeAndWait(closerRunner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // A separate thread lets main return at once while the delay runs.
        Thread splashThread = new Thread(waitRunner, "SplashThread");
        splashThread.start();
    }
}
