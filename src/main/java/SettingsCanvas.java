/*
 * Shows a two-row settings screen, Player start level and Sounds, and edits the matching fields of
 * the Keeper it was built with. The constructor fills the label arrays and calls updateValues(),
 * which turns startLevel and soundOn into the text shown beside each label. keyPressed() moves the
 * selection or changes a value, then calls updateValues() again and repaints at once, so paint()
 * reads fresh text. While the game is paused the selection is fixed on Sounds and the other row is
 * drawn grey.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// NOTE: All screen coordinates are relative to the client area on the screen.
// ie. the client area's top-left coordinate is always the origin (0,0).

class SettingsCanvas extends FullCanvas {

    private final Keeper parentMIDlet;
    private static final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * These fields are static, so they are shared by all instances and reset each time a new
     * SettingsCanvas is built.
     */
    private static int numberofItems;
    private static String strings[];
    private static String details[];
    private static int screenState;
    private static int selectedIndex;
    int firstItem = 0;

    SettingsCanvas(Keeper parentMIDlet) {

        this.parentMIDlet = parentMIDlet;

        // Up and down are ignored while paused, so starting on row 1 leaves only the sound setting
        // changeable.
        if (parentMIDlet.gamePaused) {
            selectedIndex = 1;
        } else {
            selectedIndex = 0;
        }

        // Screen state 1 draws the list; state 2 draws a loading message once and then falls back
        // to 1.
        screenState = 1;
        numberofItems = 2;

        strings = new String[numberofItems];

        details = new String[numberofItems];

        strings[0] = "Player";
        strings[1] = "Sounds";

        updateValues();
    }

    public void paint(Graphics g) {

        g.setFont(font);

        if (parentMIDlet.background != null) {
            g.drawImage(parentMIDlet.background, 0, 0, Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(64, 0, 0);
        g.drawString(" - SETTINGS - ", getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP);

        g.drawString("Change", 1, getHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("Back", getWidth() - 1, getHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);

        int yindent = 0;

        switch (screenState) {

            case 1:

                for (int i = 0; i < numberofItems; i++) {
                    // Rows are 13 pixels apart starting at y 20; the selected row gets a small
                    // filled dot just left of its label, and its text is drawn in that same dark
                    // red.
                    if (selectedIndex == i) {
                        g.setColor(128, 0, 0);
                        g.fillArc(5, 22 + yindent + 13 * i, 6, 6, 0, 360);
                    } else {
                        if (parentMIDlet.gamePaused) {
                            g.setColor(127, 127, 127);
                        } else {
                            g.setColor(0, 128, 64);
                        }
                    }
                    g.drawString(strings[i], 15, 20 + yindent + 13 * i, Graphics.LEFT | Graphics.TOP);
                    g.drawString(details[i], getWidth() - 5, 20 + yindent + 13 * i, Graphics.RIGHT | Graphics.TOP);
                }

                break;

            case 2:
                g.setColor(255, 255, 0);
                g.drawString("loading...", 15, 130, Graphics.LEFT | Graphics.TOP);

                screenState = 1;
                break;

        }
    }

    // Move the selection and change settings; the right soft key returns to the menu.
    public void keyPressed(int keyCode) {

        // DOWN wraps from the last row back to row 0.
        if (getGameAction(keyCode) == Canvas.DOWN && !parentMIDlet.gamePaused) {
            if (selectedIndex < numberofItems - 1) {
                selectedIndex++;
            } else {
                selectedIndex = 0;
            }

        } else if (getGameAction(keyCode) == Canvas.UP && !parentMIDlet.gamePaused) {
            // UP wraps from firstItem to the last row; firstItem is 0 here, so both rows are
            // reachable.
            if (selectedIndex > firstItem) {
                selectedIndex--;
            } else {
                selectedIndex = numberofItems - 1;
            }

        } else {

            // Key code -7 returns to the menu. Key code -6, FIRE and RIGHT fall to the final
            // branch and step values forward; LEFT steps them backward; any other key changes
            // nothing but still repaints.
            if (keyCode == -7) {
                parentMIDlet.returnToMenu();
            } else if (keyCode != -6 && getGameAction(keyCode) != Canvas.FIRE && getGameAction(keyCode) != Canvas.RIGHT) {

                if (getGameAction(keyCode) == Canvas.LEFT) {
                    // change settings...
                    switch (selectedIndex) {

                        case 1:
                            if (parentMIDlet.soundOn) {
                                parentMIDlet.soundOn = false;
                            } else {
                                parentMIDlet.soundOn = true;
                            }
                            break;

                        case 0:
                            // Backward cycle of start levels: 1 to 7, 7 to 4, 4 to 1. A startLevel
                            // other than 1, 4 or 7 is left as it is.
                            if (parentMIDlet.startLevel == 1) {
                                parentMIDlet.startLevel = 7;
                            } else {
                                if (parentMIDlet.startLevel == 4) {
                                    parentMIDlet.startLevel = 1;
                                } else {
                                    if (parentMIDlet.startLevel == 7) {
                                        parentMIDlet.startLevel = 4;
                                    }
                                }
                            }
                            break;
                    }
                }

            } else {

                // change
                switch (selectedIndex) {

                    case 1:
                        if (parentMIDlet.soundOn) {
                            parentMIDlet.soundOn = false;
                        } else {
                            parentMIDlet.soundOn = true;
                        }
                        break;

                    case 0:
                        // Forward cycle of start levels: 1 to 4, 4 to 7, 7 to 1.
                        if (parentMIDlet.startLevel == 1) {
                            parentMIDlet.startLevel = 4;
                        } else {
                            if (parentMIDlet.startLevel == 4) {
                                parentMIDlet.startLevel = 7;
                            } else {
                                if (parentMIDlet.startLevel == 7) {
                                    parentMIDlet.startLevel = 1;
                                }
                            }
                        }
                        break;
                }
            }
        }

        //set the values
        updateValues();
        // serviceRepaints() makes the new values appear before keyPressed returns.
        repaint();
        serviceRepaints();

    }

    void updateValues() {

        // Only levels 1, 4 and 7 have labels; any other value leaves details[0] at its previous
        // text.
        if (parentMIDlet.startLevel == 1) {
            details[0] = "Beginner";
        } else {
            if (parentMIDlet.startLevel == 4) {
                details[0] = "Normal";
            } else {
                if (parentMIDlet.startLevel == 7) {
                    details[0] = "Advanced";
                }
            }
        }

        if (parentMIDlet.soundOn) {
            details[1] = "Yes";
        } else {
            details[1] = "No";
        }
    }
}
