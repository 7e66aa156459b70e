// Stand-in for the Nokia phone's com.nokia.mid.ui.DirectUtils, written from the game's calls:
// the DirectGraphics it hands out draws on the given MIDP 2.0 Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(final Graphics g)
    {
        return new DirectGraphics()
        {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation)
            {
                // Other manipulations draw unchanged, unlike Nokia's.
                if (manipulation == FLIP_HORIZONTAL)
                    g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
                else
                    g.drawImage(img, x, y, anchor);
            }
        };
    }
}
