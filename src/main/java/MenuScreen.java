/*
 * Draws the main menu over the Keeper background and turns key presses into Keeper calls. The
 * labels and screenState are static, so every new MenuScreen resets them. Whether a game is paused
 * decides if the first row, "Continue...", can be reached and whether row 1 starts or aborts a
 * game. The selected row is kept in keeper.menuIndex rather than here, so it survives when Keeper
 * builds a fresh MenuScreen. A screenState of 2 makes the next paint show a loading message once
 * before a slower screen is built.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Class responsible for drawing and updating the menu screen
class MenuScreen extends FullCanvas
{
    private final Keeper keeper;
    private static final Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    private static final int itemCount = 6;  // we have 6 menu items
    private static String labels[];
    private static int screenState;  // state of this screen
    int firstItem;

    // MenuScreen Constructor
    MenuScreen(Keeper keeper)
    {
        this.keeper = keeper;
        // With no paused game, firstItem 1 hides "Continue..." and keeps navigation off row 0.
        if (keeper.gamePaused)
            firstItem = 0;
        else
            firstItem = 1;
        screenState = 1; // just show menu

        labels = new String[itemCount];
        labels[0] = "Continue...";
        if (keeper.gamePaused)
            labels[1] = "Abort Game";
        else
            labels[1] = "New Game";
        labels[2] = "Settings";
        labels[3] = "Instructions";
        labels[4] = "Top Scores";
        labels[5] = "Exit";
    }

    // Draws the main menu with the active option highlighted
    public void paint(Graphics g)
    {
        g.setFont(menuFont);
        if (keeper.background != null)
            g.drawImage(keeper.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(64, 0, 0);
        g.drawString(" - MAIN MENU - ", getWidth() / 2, 1, Graphics.TOP | Graphics.HCENTER);
        int yindent = 0;
        switch (screenState)
        {
            case 1: // just paint the menu
                // Rows keep fixed slots at y = 18 + i * 15. With firstItem 1 the slot at y = 18
                // stays empty and "New Game" is drawn at 33.
                for (int i = firstItem; i < itemCount; i++)
                {
                    if (keeper.menuIndex == i)
                    {
                        g.setColor(128, 0, 0);
                        g.fillArc(20, 22 + yindent + i * 15, 6, 6, 0, 360);
                    }
                    else
                        g.setColor(0, 128, 64);
                    g.drawString(labels[i], 35, 18 + yindent + i * 15, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 2: // show wait/loading msg
                g.setColor(128, 0, 0);
                g.drawString("loading...", 40, 80, Graphics.TOP | Graphics.LEFT);
                // screenState is reset so the menu comes back on the next repaint; the loading
                // text lasts for a single paint only.
                screenState = 1;
                break;
            default:
                break;
        }
        g.setColor(64, 0, 0);
        g.drawString("Select", 1, getHeight()-1, Graphics.BOTTOM|Graphics.LEFT);
    }

    // Handles menu navigation and input selection
    public void keyPressed(int keyCode)
    {
        // '8' and '2' are compared as character key codes, so the keypad digits work alongside the
        // joystick.
        if (keyCode == '8' || getGameAction(keyCode) == DOWN)
        {
            // Down wraps from the last row (5) back to firstItem, and up wraps the other way, so
            // both paths skip row 0 when no game is paused.
            if (keeper.menuIndex < itemCount - 1)
                keeper.menuIndex++;
            else
                keeper.menuIndex = firstItem;
            repaint();
            serviceRepaints();
        }
        else if (keyCode == '2' || getGameAction(keyCode) == UP)
        {
            if (keeper.menuIndex > firstItem)
                keeper.menuIndex--;
            else
                keeper.menuIndex = itemCount - 1;
            repaint();
            serviceRepaints();
        }
        else if (keyCode == -6 || getGameAction(keyCode) == FIRE
                || getGameAction(keyCode) == RIGHT)
        {
            switch (keeper.menuIndex)
            {
                case 0: // Continue current game
                    keeper.resumeGame();
                    break;
                case 1: // Start a new game...
                    // While paused, row 1 reads "Abort Game". The game is dropped and the menu is
                    // redrawn as a no-game menu, with menuIndex left on row 1.
                    if (keeper.gamePaused)
                    {
                        keeper.stopGame();
                        keeper.gamePaused = false;
                        screenState = 1;
                        labels[1] = "New Game";
                        firstItem = 1;
                        repaint();
                        serviceRepaints();
                    }
                    else
                    {
                        // serviceRepaints forces the loading text onto the screen before
                        // keeper.startGame builds the GameCanvas and switches the display to it.
                        screenState = 2;
                        keeper.gamePaused = false;
                        repaint();
                        serviceRepaints();
                        keeper.startGame();
                    }
                    break;
                case 2: // Show settings screen
                    keeper.showSettings();
                    break;
                case 3: // Show instructions
                    keeper.showInstructions();
                    break;
                case 4: // Show Top Scores
                    // This is the same loading step as a new game, shown while the
                    // HighScoresCanvas is created.
                    screenState = 2;
                    repaint();
                    serviceRepaints();
                    keeper.showTopScores();
                    break;
                case 5: // Exit the MIDlet
                    keeper.exitApp();
                    break;
                default:
                    break;
            }
        }          
    }
}
