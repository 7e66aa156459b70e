import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// NOTE: All screen coordinates are relative to the client area on the screen.
// ie. the client area's top-left coordinate is always the origin (0,0).

class HighScoresCanvas extends FullCanvas {

    private final Keeper parentMIDlet;

    HighScoresCanvas(Keeper parentMIDlet) {
        this.parentMIDlet = parentMIDlet;
    }
    private static final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public void paint(Graphics g) {


        g.setFont(font);

        if (parentMIDlet.background != null) {
            g.drawImage(parentMIDlet.background, 0, 0, Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(64, 0, 0);
        g.drawString(" - TOP SCORES - ", getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP);

        g.drawString("Back", getWidth() - 1, getHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);

        g.setColor(128, 0, 0);

        ScoreStore scoreStore = new ScoreStore();

        // Reads slots 1 to 5. Each row sits 15 pixels lower than the last, so slot 1 is drawn at
        // y=30 and slot 5 at y=90.
        for (int i = 1; i < 6; i++) {

            int score = scoreStore.readScore(i);

            g.setColor(128, 0, 0);
            g.drawString("Score " + i + ": ", 5, 15 + i * 15, Graphics.LEFT | Graphics.TOP);
            g.setColor(0, 128, 64);
            // The score is right-aligned at x=145, so numbers of any length end at the same column
            // opposite their labels.
            g.drawString("" + score, 145, 15 + i * 15, Graphics.RIGHT | Graphics.TOP);
        }

        scoreStore = null;

    }

    // Return to the menu with the right soft key.
    public void keyPressed(int keyCode) {

        // -7 is the right soft key, which the "Back" label in the bottom-right corner stands for.
        if (keyCode == -7) {
            parentMIDlet.returnToMenu();
        }

    }
}
