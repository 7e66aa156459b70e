import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

// The rules the game's jobs rest on, run through the game's own painting as the game loop does
public class RulesTest
{
    private Keeper keeper;
    private Graphics screen;

    @Before
    public void menu()
    {
        keeper = Phone.menu();
        // An offscreen 176 by 208 picture, so paint runs without the display.
        screen = Image.createImage(176, 208).getGraphics();
    }

    @Test
    public void gameOverKeepsTheTopFiveInOrder() throws Exception
    {
        int[][] cases = {
                {60, 60, 50, 40, 30, 10}, // a new record goes first
                {30, 50, 40, 30, 30, 10}, // a tie goes below the score it ties
                {7, 50, 40, 30, 10, 7},   // the last place
                {5, 50, 40, 30, 10, 5}};  // not above the fifth: nothing changes
        for (int[] c : cases)
        {
            // The store is reset for each case.
            Phone.scores(50, 40, 30, 10, 5);
            GameCanvas game = new GameCanvas(keeper);
            Field phase = GameCanvas.class.getDeclaredField("phase");
            phase.setAccessible(true);
            // Phase 2 is game over, whose paint puts the score into the store.
            phase.setInt(game, 2);
            GameCanvas.score = c[0];
            game.paint(screen);
            assertArrayEquals(new int[]{c[1], c[2], c[3], c[4], c[5]}, Phone.scores());
        }
    }

    @Test
    public void aShotThiefWinsAndAShotDeerLosesByItsTimeOnScreenAndTheLevel()
    {
        GameCanvas.level = 3;
        GameCanvas.targetRange = 15;
        // After four updates a thief is worth 60 less the level per update (48 at level 3), and a
        // deer takes off the level per update (12).
        int[][] cases = {{1, 60 - 3 * 4}, {2, -3 * 4}}; // team, points after four updates
        for (int[] c : cases)
        {
            Racer racer = new Racer(4, c[0]);
            for (int i = 0; i < 4; i++)
                racer.update();
            GameCanvas.score = 100;
            GameCanvas.hits = 10;
            GameCanvas.shotFired = 1;
            GameCanvas.gunPosition = 3; // another spot: a miss
            // A shot at another spot leaves the shot pending and the score unchanged.
            racer.render(screen);
            assertEquals(100, GameCanvas.score);
            GameCanvas.gunPosition = 4;
            racer.render(screen);
            assertEquals(100 + c[1], GameCanvas.score);
            assertEquals(10 + c[1], GameCanvas.hits);
            // The hit uses up the shot and sets the racer to state 2.
            assertEquals(0, GameCanvas.shotFired);
            assertEquals(2, racer.state);
        }
        Racer gone = new Racer(4, 1);
        for (int i = 0; i <= 16; i++)
            gone.update();
        GameCanvas.shotFired = 1;
        gone.render(screen);
        assertEquals(1, GameCanvas.shotFired); // a thief running off can't be shot
    }

    @Test
    public void eachStartLevelHasItsLimit()
    {
        // Start level 8 is not among the 1, 4 and 7 that settings cycle through, but it still has
        // its own limit.
        int[][] cases = {{1, 10, 80}, {4, 15, 390}, {7, 20, 630}, {8, 20, 742}}; // level, thieves, limit
        for (int[] c : cases)
        {
            keeper.startLevel = c[0];
            // The first paint sets up the level from startLevel.
            new GameCanvas(keeper).paint(screen);
            assertEquals(c[0], GameCanvas.level);
            assertEquals(c[1], GameCanvas.spawnsLeft);
            assertEquals(c[2], GameCanvas.targetLimit);
        }
    }
}
