/*
 * Shows a scrollable help page. The constructor builds one long text string, with '^' marking
 * forced line breaks, and works out how many lines fit on the canvas. paint then wraps that text
 * into lines of up to 30 characters and draws only the rows inside the current scroll window.
 * keyPressed moves that window with up and down, and the -7 key hands control back to the Keeper
 * menu. The scroll limit in keyPressed uses lineCount, which only paint sets, so scrolling down
 * needs at least one paint first.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class InstructionsScreen extends FullCanvas
{
    private final Keeper midlet;
    private String text;
    int textLength, lineStart, lineEnd, charsPerLine, linesPerPage, scrollLine, lineCount;
    static Image upArrow, downArrow;
    private static final Font plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    private static final Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
            Font.SIZE_SMALL);

    /**
     * If loading fails, any arrow not yet assigned stays null. paint checks each arrow before
     * drawing it, so the page still works without them.
     */
    static
    {
        try
        {
            upArrow = Image.createImage("/up.png");
            downArrow = Image.createImage("/down.png");
        }
        catch (IOException e)
        {
            upArrow = null;
        }
    }

    /* Class constructor */
    public InstructionsScreen(Keeper midlet)
    {
        this.midlet = midlet;
        text = "Christmas is quickly approaching and more and more thieves come to the forest for"
                + " Christmas trees. The thieves' arrogance increases with each level and "
                + "they are faster and faster. Hold on and show them who the forest keeper"
                + " is and drive them out of the forest!^^";
        // The control text is different when the platform property contains "3650"; otherwise the
        // digit-key layout is used.
        if (System.getProperty("microedition.platform").indexOf("3650") == -1)
            text += "Controls:^Movements - Use joystick or keys <2>,<8>,<4>,<6>^" + "Fire - push joystick or <5>^";
        else
            text += "Controls:^Movements - Use joystick or keys <2>,<*>,<1>,<3>^" + "Fire - push joystick or <#>^";

        // The final space gives the last wrapped line a space to break at, so paint's last
        // substring ends inside the text.
        text += "[Menu Option]^" + "[Player]^" + "-beginner... game starts at level 1^"
                + "-normal... game starts at level 4^" + "-advanced... game starts at level 7^^" + "[Sounds]^"
                + "turn on/ turn off sound effects^^" + " ";


        charsPerLine = getWidth() / plainFont.charWidth('B');
        // Twenty pixels are kept for the header and footer, and each row takes the font height
        // plus one. For example, a 208-pixel canvas with an 11-pixel font gives 188 / 12 = 15
        // lines.
        linesPerPage = (getHeight() - 20) / (plainFont.getHeight() + 1);
        textLength = text.length();
        scrollLine = 1;
    }

    // draws the Instruction screen with header and formatted text
    public void paint(Graphics g)
    {
        if (midlet.background != null)
            g.drawImage(midlet.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setFont(boldFont);
        g.setColor(64, 0, 0);
        g.drawString(" - INSTRUCTIONS - ", getWidth() / 2, 1, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Back", getWidth() - 1, getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
        g.setFont(plainFont);
        int line = 1;
        g.setColor(128, 0, 0);
        boolean lastLine = false;
        lineStart = 0;
        lineEnd = 30;

        while (!lastLine)
        {
            if (lineEnd >= textLength)
                lastLine = true;
            int indexOfCaret = text.indexOf('^', lineStart);
            int indexOfSpace = text.lastIndexOf(' ', lineEnd);
            // A caret within 30 characters of lineStart ends the line there; otherwise the line is
            // cut at the last space at or before lineEnd. For example, "Controls:^Movements..."
            // ends its line after "Controls:" because the caret is 9 characters in.
            if (indexOfCaret != -1 && indexOfCaret - lineStart < 30)
                lineEnd = indexOfCaret;
            else if (indexOfSpace < lineEnd)
                lineEnd = indexOfSpace;
            // Only rows scrollLine to scrollLine + linesPerPage - 1 are drawn, 12 pixels apart
            // from y = 15, so the row at scrollLine sits just under the header.
            if (line >= scrollLine && line <= (linesPerPage + scrollLine - 1))
                g.drawString(text.substring(lineStart, lineEnd).trim(), 5, 15 + 12 * (line - scrollLine),
                        Graphics.TOP | Graphics.LEFT);
            // Stepping one past a caret drops the caret itself. A space break keeps the space at
            // the start of the next line, where trim removes it before drawing.
            if (lineEnd == indexOfCaret)
                lineStart = lineEnd + 1;
            else
                lineStart = lineEnd;
            if (lineEnd < textLength)
                lineEnd = lineStart + 30;
            else
                lineEnd = textLength;
            line++;
        }
        // Here line is one past the last wrapped line, so lineCount ends up two more than the
        // number of wrapped lines.
        lineCount = line + 1;
        if (scrollLine > 1 && upArrow != null)
            g.drawImage(upArrow, getWidth() / 2 - 1, getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
        if (scrollLine + linesPerPage < lineCount && downArrow != null)
            g.drawImage(downArrow, getWidth() / 2 + 1, getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
    }

    // Handle the key presses for the instructions screen
    public void keyPressed(int keyCode)
    {
        if (getGameAction(keyCode) == UP)
        {
            if (scrollLine > 1)
                scrollLine--;
            repaint();
            serviceRepaints();
        }
        else if (keyCode == -7)
        {
            midlet.returnToMenu();  //return to menu canvas if softkey Back is pressed
        }
        else if (getGameAction(keyCode) == DOWN)
        {
            // Scrolling stops once scrollLine + linesPerPage reaches lineCount, the value left by
            // the last paint.
            if (scrollLine + linesPerPage < lineCount)
                scrollLine++;
            repaint();
            serviceRepaints();
        }
    }
}
