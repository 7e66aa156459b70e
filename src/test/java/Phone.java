/*
 * Starts the Keeper MIDlet in MicroEmulator's headless device and gives the tests a shared set of
 * helpers. The helpers press keys on the current screen, wait for conditions by polling, judge
 * whether the game loop runs from GameCanvas.spawnCounter, and read or write the five saved
 * scores. All state is static, so one MIDlet is shared by every test until Exit ends it. menu()
 * must run before the other helpers, because they read keeper.
 */
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs Keeper in MicroEmulator's headless device and presses keys on its screens, as the phone does.
class Phone
{
    /**
     * Set by menu(); screen() and everything built on it fail until then.
     */
    static Keeper keeper;
    static Displayable firstScreen;

    interface Condition
    {
        boolean holds();
    }

    // Starts Keeper (again after Exit) and leaves it at a new main menu with the first settings
    static Keeper menu()
    {
        // Launches only when no MIDlet has been started yet or an earlier Exit replaced it;
        // otherwise the running one is reused.
        if (keeper == null || MIDletBridge.getCurrentMIDlet() != keeper)
        {
            Headless.main(new String[]{"--usesystemclassloader", "Keeper"});
            keeper = (Keeper) MIDletBridge.getCurrentMIDlet();
            waitUntil(5, () -> screen() != null);
            firstScreen = screen();
            shown(MenuScreen.class);
        }
        // Stops any game and restores the settings each test assumes before it shows the menu.
        keeper.stopGame();
        keeper.gamePaused = false;
        keeper.menuIndex = 1;
        keeper.startLevel = 1;
        keeper.soundOn = false;
        Displayable before = screen();
        keeper.showMainMenu();
        // Display changes may take effect later, so this waits for a screen other than the one
        // seen before the call.
        waitUntil(5, () -> screen() != before);
        return keeper;
    }

    static Displayable screen()
    {
        return Display.getDisplay(keeper).getCurrent();
    }

    static <T> T shown(Class<T> type)
    {
        waitUntil(5, () -> type.isInstance(screen()));
        return type.cast(screen());
    }

    // Each screen of the game makes keyPressed public
    static void press(int keyCode)
    {
        try
        {
            // getMethod finds only public methods, so a screen whose keyPressed is not public ends
            // in a RuntimeException.
            screen().getClass().getMethod("keyPressed", int.class).invoke(screen(), keyCode);
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
    }

    static void action(int gameAction)
    {
        // Maps the game action to this canvas's own key code; the cast fails if the current screen
        // is not a Canvas.
        press(((Canvas) screen()).getKeyCode(gameAction));
    }

    /**
     * Polls every 20 ms and fails the test once the deadline passes with the condition still
     * false.
     */
    static void waitUntil(int seconds, Condition condition)
    {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end)
                fail("not within " + seconds + " s");
            sleep(20);
        }
    }

    static void sleep(int millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    // The game loop counts every update it makes
    static boolean running()
    {
        // Needs two changes across roughly 500 ms, so a single update left over from just before a
        // stop does not count as running.
        int first = GameCanvas.spawnCounter;
        sleep(250);
        int second = GameCanvas.spawnCounter;
        sleep(250);
        return first != second && second != GameCanvas.spawnCounter;
    }

    static boolean stopped()
    {
        // Running and stopped are both decided by polling spawnCounter rather than by checking the
        // loop directly.
        int first = GameCanvas.spawnCounter;
        sleep(400);
        return first == GameCanvas.spawnCounter;
    }

    // Fires once at each of the six spots; true when a shot raised the score
    static boolean shootAll()
    {
        boolean scored = false;
        for (int spot = 1; spot <= 6; spot++)
        {
            int before = GameCanvas.score;
            // Places the gun directly instead of stepping it with keys, then fires once at that
            // spot.
            GameCanvas.gunPosition = spot;
            action(Canvas.FIRE);
            scored |= GameCanvas.score > before;
        }
        sleep(30);
        return scored;
    }

    static void scores(int... scores)
    {
        // Takes at least five values, best score first, and writes one per place from 1 to 5.
        for (int place = 1; place <= 5; place++)
            new ScoreStore().writeScore(scores[place - 1], place);
    }

    static int[] scores()
    {
        int[] scores = new int[5];
        for (int place = 1; place <= 5; place++)
            scores[place - 1] = new ScoreStore().readScore(place);
        return scores;
    }
}
