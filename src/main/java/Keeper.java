import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The main class/MIDlet with main menu
 */
public class Keeper extends MIDlet
{
    private GameCanvas currentGame = null;
    public boolean soundOn = false;
    public boolean gamePaused = false;
    public int menuIndex = 1;
    public int startLevel = 1;
    public Image background;

    public Keeper()
    {
        try
        {
            background = Image.createImage("/menu6.png");
        }
        catch (IOException e)
        {
            background = null;
        }
    }

    @Override
    public void startApp()
    {
        // startApp runs again after pauseApp. A non-null current screen means a resume, so the
        // splash screen only appears on first start.
        Displayable current = Display.getDisplay(this).getCurrent();
        if (current == null)
        {
            SplashCanvas splash = new SplashCanvas(this);
            Display.getDisplay(this).setCurrent(splash);
            splash.start();
        }
        else
        {
            Display.getDisplay(this).setCurrent(current);
            // Resume the current game if we had one
            if (currentGame != null)
                currentGame.startGame();  // resume
        }
    }

    @Override
    public void pauseApp()
    {
        // Only the loop thread is stopped here. currentGame is kept so that startApp can restart
        // it.
        if (currentGame != null)
            currentGame.stopGame();
    }

    @Override
    public void destroyApp(boolean unconditional)
    {
        if (currentGame != null)
            currentGame.stopGame();
    }

    // Switches to the main menu screen
    void showMainMenu()
    {
        Display.getDisplay(this).setCurrent(new MenuScreen(this));
    }

    // Shows main menu after a game ends
    void showMenuAfterGameOver()
    {
        // Dropping the game keeps Continue from resuming a finished game. Index 1 selects New
        // Game.
        currentGame = null;
        menuIndex = 1;
        Display.getDisplay(this).setCurrent(new MenuScreen(this));
    }

    // Returns to menu from instruction page
    void returnToMenu()
    {
        Display.getDisplay(this).setCurrent(new MenuScreen(this));
    }

    // Used by the main menu to stop an existing game
    void stopGame()
    {
        if (currentGame != null)
        {
            currentGame.stopGame();
            currentGame = null;
        }
    }

    // Used by the main menu to start a new game
    void startGame()
    {
        // The old game's thread is stopped before a new game is built, so two loops never run at
        // once.
        if (currentGame != null)
        {
            currentGame.stopGame();
            currentGame = null;
        }
        currentGame = new GameCanvas(this);
        currentGame.startGame();
        Display.getDisplay(this).setCurrent(currentGame);
    }

    // Shows the instruction screen
    void showInstructions()
    {
        Display.getDisplay(this).setCurrent(new InstructionsScreen(this));
    }

    // Exits MIDlet
    void exitApp()
    {
        destroyApp(false);
        notifyDestroyed();
    }

    // Shows the main menu but keeps current game in the background
    void showMenuFromGame()
    {
        Display.getDisplay(this).setCurrent(new MenuScreen(this));
    }

    // Resumes the current game
    void resumeGame()
    {
        // This is reached only through the menu's Continue item, which is listed only while
        // gamePaused is set.
        currentGame.resume();
        Display.getDisplay(this).setCurrent(currentGame);
    }

    // Shows the setting screen for level and sound configuration
    void showSettings()
    {
        Display.getDisplay(this).setCurrent(new SettingsCanvas(this));
    }

    // Shows the top score screen
    void showTopScores()
    {
        Display.getDisplay(this).setCurrent(new HighScoresCanvas(this));
    }
}
