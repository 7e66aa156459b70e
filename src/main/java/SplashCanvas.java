/*
 * Shows a splash image on a blue band for about 2.3 seconds, then hands control to the owner's
 * main menu. start() runs a repaint loop on its own thread; finish() clears the thread field,
 * which ends that loop, and calls showMainMenu().
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas implements Runnable {

    private static int frameDelay = 15; // milliseconds each frame duration
    private final Keeper owner;
    private volatile Thread thread = null;
    private boolean repainting = true; // true if we need to repaint the canvas
    private long startTime;
    private long duration;
    static Image splashImage;

    public SplashCanvas(Keeper owner) {
        this.owner = owner;

        splashImage = loadImage("/home6.png");
        duration = 2300; // 1000 is one second
        startTime = System.currentTimeMillis();

    }

    synchronized void start() {
        thread = new Thread(this);
        thread.start();
    }

    synchronized void finish() {
        thread = null;
        splashImage = null;
        owner.showMainMenu();
    }

    public void run() {
        Thread currentThread = Thread.currentThread();

        try {
            // The loop runs only while the thread field still points at this thread, so finish()
            // setting it to null stops it after the current pass.
            while (currentThread == thread) {
                long startFrameTime = System.currentTimeMillis();

                if (startFrameTime >= startTime + duration) {
                    // finish() does not leave the loop at once; one more repaint and wait happen
                    // before the loop test fails.
                    finish();
                }

                if (repainting) {
                    repaint(0, 0, getWidth(), getHeight());
                    serviceRepaints();
                }

                long frameDuration = System.currentTimeMillis() - startFrameTime;
                // Waits only for what is left of the 15 ms frame, so a frame that takes 5 ms is
                // followed by a 10 ms wait; wait() needs the object's monitor, hence the
                // synchronized block.
                if (frameDuration < frameDelay) {
                    synchronized (this) {
                        wait(frameDelay - frameDuration);
                    }
                }
            }
        } catch (InterruptedException ie) {
            // Ignore
        }
    }

    public void paint(Graphics g) {
        g.setColor(0, 0, 255);
        // The blue band is painted first, so it shows wherever the image does not cover it or if
        // the image failed to load.
        g.fillRect(0, 0, 176, 50);
        if (splashImage != null) {
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Returns null instead of throwing when the image cannot be read; paint() checks for null.
     */
    private Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (IOException ex) {
        }

        return image;

    }
}
