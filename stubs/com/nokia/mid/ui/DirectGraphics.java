// Stand-in for the Nokia phone's com.nokia.mid.ui.DirectGraphics, written from the game's calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
    int FLIP_HORIZONTAL = 1;

    // Draws the image at the anchor, mirrored left to right when manipulation is FLIP_HORIZONTAL.
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
