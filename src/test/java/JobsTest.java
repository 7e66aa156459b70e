/*
 * Drives the Keeper MIDlet through each of its jobs the way a player would, by pressing keys on
 * the screen currently shown in the headless emulator and then asserting on Keeper and GameCanvas
 * state. Every test begins at the main menu with index 1, start level 1 and sound off, which the
 * @Before method sets through Phone.menu(). All key presses go through Phone, and the tests wait
 * for screen changes and game-loop activity by polling. The tests share one MIDlet, so each test
 * relies on the reset in Phone.menu() rather than on a fresh launch.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

// One test a job, each from the main menu, pressing keys as the player does
public class JobsTest
{
    /**
     * The MIDlet under test, the same instance Phone holds unless an earlier test exited it.
     */
    private Keeper keeper;

    @Before
    public void menu()
    {
        keeper = Phone.menu();
    }

    @Test
    public void launchShowsTheSplashThenTheMainMenu()
    {
        assertTrue(Phone.firstScreen instanceof SplashCanvas);
        Phone.shown(MenuScreen.class);
    }

    @Test
    public void menuMovesAndWrapsAtBothEnds()
    {
        // From index 1, UP wraps to the last entry 5 and DOWN wraps back to 1; the digit keys 8
        // and 2 then step down and up like DOWN and UP.
        Phone.action(Canvas.UP);
        assertEquals(5, keeper.menuIndex);
        Phone.action(Canvas.DOWN);
        assertEquals(1, keeper.menuIndex);
        Phone.press('8');
        assertEquals(2, keeper.menuIndex);
        Phone.press('2');
        assertEquals(1, keeper.menuIndex);
    }

    @Test
    public void settingsCycleThePlayerLevelBothWaysAndToggleSounds()
    {
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        Phone.shown(SettingsCanvas.class);
        // The level cycles through 1, 4 and 7 in both directions: FIRE takes 1 to 4, the left soft
        // key takes 4 to 7, RIGHT wraps 7 to 1, LEFT wraps 1 to 7, and LEFT again gives 4.
        Phone.action(Canvas.FIRE);
        assertEquals(4, keeper.startLevel);
        Phone.press(-6);
        assertEquals(7, keeper.startLevel);
        Phone.action(Canvas.RIGHT);
        assertEquals(1, keeper.startLevel);
        Phone.action(Canvas.LEFT);
        assertEquals(7, keeper.startLevel);
        Phone.action(Canvas.LEFT);
        assertEquals(4, keeper.startLevel);
        // Sound starts off from Phone.menu(), so FIRE on the sound row must switch it on and LEFT
        // off.
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        assertTrue(keeper.soundOn);
        Phone.action(Canvas.LEFT);
        assertFalse(keeper.soundOn);
        Phone.press(-7);
        Phone.shown(MenuScreen.class);
    }

    @Test
    public void instructionsScrollDownAndUpWithinTheText()
    {
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        InstructionsScreen text = Phone.shown(InstructionsScreen.class);
        // Waits until the text is longer than one page; until then there is nothing to scroll and
        // the limits below would not be tested.
        Phone.waitUntil(5, () -> text.lineCount > text.linesPerPage);
        for (int i = 0; i < 40; i++)
            Phone.action(Canvas.DOWN);
        assertEquals(text.lineCount - text.linesPerPage, text.scrollLine);
        for (int i = 0; i < 40; i++)
            Phone.action(Canvas.UP);
        assertEquals(1, text.scrollLine);
        Phone.press(-7);
        Phone.shown(MenuScreen.class);
    }

    @Test
    public void topScoresShowTheRecordStore()
    {
        // Seeds all five places before opening the screen; two UPs from index 1 wrap to 5 and then
        // reach 4.
        Phone.scores(50, 40, 30, 10, 5);
        Phone.action(Canvas.UP);
        Phone.action(Canvas.UP);
        Phone.action(Canvas.FIRE);
        HighScoresCanvas top = Phone.shown(HighScoresCanvas.class);
        // Only the fifth score changes between the two renders, so differing pixels show that
        // painting reads the store each time.
        Phone.sleep(200);
        int[] before = pixels(top);
        Phone.scores(50, 40, 30, 10, 6);
        assertFalse(Arrays.equals(before, pixels(top)));
        Phone.press(-7);
        Phone.shown(MenuScreen.class);
    }

    @Test
    public void newGameStartsAtLevelOneAimsAndScoresAThief()
    {
        keeper.soundOn = true;
        Phone.action(Canvas.FIRE);
        Phone.shown(GameCanvas.class);
        Phone.waitUntil(5, Phone::running);
        assertEquals(1, GameCanvas.level);
        assertEquals(80, GameCanvas.targetLimit);
        assertEquals(0, GameCanvas.score);
        // RIGHT and LEFT move the gun one spot, DOWN and UP move it two, and it stops at spots 6
        // and 1, as the repeated DOWN and UP show.
        int[] keys = {Canvas.RIGHT, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.LEFT, Canvas.UP, Canvas.UP, Canvas.UP};
        int[] spots = {2, 4, 6, 6, 5, 3, 1, 1};
        for (int i = 0; i < keys.length; i++)
        {
            Phone.action(keys[i]);
            assertEquals(spots[i], GameCanvas.gunPosition);
        }
        Phone.waitUntil(10, Phone::shootAll);
    }

    @Test
    public void meetingTheLimitStartsTheNextLevel()
    {
        Phone.action(Canvas.FIRE);
        GameCanvas game = Phone.shown(GameCanvas.class);
        Phone.waitUntil(5, Phone::running);
        // Keeps firing at all six spots for up to 45 seconds, until the level reaches 2.
        Phone.waitUntil(45, () -> {
            Phone.shootAll();
            return GameCanvas.level == 2;
        });
        game.repaint(); // the phone redraws the level screen
        game.serviceRepaints();
        assertEquals(2, GameCanvas.level);
        assertEquals(150, GameCanvas.targetLimit);
    }

    @Test
    public void aSoftKeyPausesToTheMenuWhichContinuesOrAbortsTheGame()
    {
        Phone.action(Canvas.FIRE);
        Phone.waitUntil(5, Phone::running);
        Canvas game = Phone.shown(GameCanvas.class);
        // The right soft key pauses: the menu opens on index 0 (Continue) and the spawn counter
        // stops. FIRE then resumes the very same canvas.
        Phone.press(-7);
        Phone.shown(MenuScreen.class);
        assertTrue(keeper.gamePaused);
        assertEquals(0, keeper.menuIndex);
        assertTrue(Phone.stopped());
        Phone.action(Canvas.FIRE);
        assertSame(game, Phone.shown(GameCanvas.class));
        assertTrue(Phone.running());
        // The left soft key also pauses; DOWN then FIRE picks the entry below Continue, which must
        // clear gamePaused, leave the menu up and keep the loop stopped.
        Phone.press(-6);
        Phone.shown(MenuScreen.class);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        assertFalse(keeper.gamePaused);
        assertTrue(Phone.screen() instanceof MenuScreen);
        assertTrue(Phone.stopped());
    }

    @Test
    public void gameOverPutsTheScoreInTheTopFiveAndAnyKeyReturnsToTheMenu() throws Exception
    {
        Phone.scores(50, 40, 30, 10, 5);
        Phone.action(Canvas.FIRE);
        GameCanvas game = Phone.shown(GameCanvas.class);
        Phone.waitUntil(5, Phone::running);
        Phone.waitUntil(10, Phone::shootAll);
        Phone.press(-7);
        Phone.shown(MenuScreen.class);
        Phone.action(Canvas.FIRE); // Continue
        // phase is private, so it is read by reflection; 2 is the game-over phase, as RulesTest
        // sets it.
        Field phase = GameCanvas.class.getDeclaredField("phase");
        phase.setAccessible(true);
        // After one scoring volley the game is left running unattended for up to 40 seconds until
        // it reaches game over.
        Phone.waitUntil(40, () -> {
            try
            {
                return phase.getInt(game) == 2;
            }
            catch (IllegalAccessException e)
            {
                throw new RuntimeException(e);
            }
        });
        Phone.sleep(500);
        game.repaint(); // the phone redraws the game over screen
        game.serviceRepaints();
        // The test expects the score from that volley to fall between 30 and 10, so it takes
        // fourth place and pushes 10 down while 5 drops out.
        assertArrayEquals(new int[]{50, 40, 30, GameCanvas.score, 10}, Phone.scores());
        // Any key leaves the game-over screen, and a later FIRE must start a new game.
        Phone.press('5');
        Phone.shown(MenuScreen.class);
        Phone.action(Canvas.FIRE);
        Phone.shown(GameCanvas.class);
    }

    @Test
    public void exitEndsTheMidlet()
    {
        // UP wraps from index 1 to entry 5, Exit; the test passes once the emulator's current
        // MIDlet is no longer this one.
        Phone.action(Canvas.UP);
        Phone.action(Canvas.FIRE);
        Phone.waitUntil(5, () -> MIDletBridge.getCurrentMIDlet() != keeper);
    }

    @Test
    public void thePhonePausesAndResumesTheGameOnScreenOrBehindTheMenu() throws Exception
    {
        keeper.soundOn = true;
        // Gives the test the emulator's lifecycle calls, so it can pause and start the MIDlet as
        // the phone would.
        MIDletAccess phone = MIDletBridge.getMIDletAccess(keeper);
        Phone.action(Canvas.FIRE);
        Phone.waitUntil(5, Phone::running);
        phone.pauseApp();
        assertTrue(Phone.stopped());
        phone.startApp();
        Phone.shown(GameCanvas.class);
        assertTrue(Phone.running());
        Phone.action(Canvas.FIRE);

        Phone.press(-7);
        Phone.shown(MenuScreen.class);
        // Pausing and starting again while the game waits behind the menu must leave Continue
        // working.
        phone.pauseApp();
        phone.startApp();
        Phone.action(Canvas.FIRE);
        Phone.shown(GameCanvas.class);
        assertTrue(Phone.running());
    }

    /**
     * Paints the canvas into an offscreen image of its own size and returns the ARGB pixels, so
     * that two renders can be compared.
     */
    private static int[] pixels(HighScoresCanvas canvas)
    {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }
}
