import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The class responsible to run all game logic and rendering
public class GameCanvas extends FullCanvas implements Runnable
{
    /**
     * Each frame waits only for what is left of this delay after updating and painting. A frame
     * that takes longer than this runs straight into the next one with no wait.
     */
    private static int frameDelay = 100; //set the delay time between repaints in ms
    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private final Keeper keeper;
    private SoundPlayer sound;
    /**
     * These fields are static, so they are shared by every GameCanvas. A new game carries over old
     * values until its constructor or resetLevel overwrites them.
     */
    public static int spawnCounter, spawnInterval, targetRange, level, gunPosition, shotFired, targetLimit;
    //spawncounter track num of updates to keep the spawnrate
    //spawnInterval is the number of updates between two spawns
    //targetRange is a per-level value used to calculate targetLimit
    //level is current game level
    //gunposition is the position of the gun (1-6)
    //shotFired is a flag to set shotfired state
    //targetLimit is calculated by level, spawn count and targetRange
    private final Vector items = new Vector();
    static Image backgroundImage, treeImage, targetImage, gunImage, fireImage, panelImage, digitImage;
    public static int score, hits, spawnsLeft;
    //hits is compared against targetLimit at the end of a level
    //spawnsLeft is the spawn number to create new items on screen
    private int phase = 0;
    private int lastPicked;
    private boolean waiting = true;
    private boolean newLevel = true; // the next level screen starts a new level
    private boolean scoreSaved = false; // the score is in the top5 scores

    private static final Random random = new Random();
    private volatile Thread thread = null;

    /**
     * If one image fails to load, the images after it in this block stay null. Only
     * backgroundImage, panelImage and digitImage are null-checked before drawing.
     */
    static
    {
        try
        {
            backgroundImage = Image.createImage("/back6.png");
            treeImage = Image.createImage("/tree6a.png");
            targetImage = Image.createImage("/target.png");
            gunImage = Image.createImage("/gun.png");
            fireImage = Image.createImage("/fire.png");
            digitImage = Image.createImage("/number.png");
            panelImage = Image.createImage("/link6.png");
        }
        catch (IOException e)
        {
        }
    }

    /* Class constructor */
    public GameCanvas(Keeper keeper)
    {
        sound = new SoundPlayer();
        this.keeper = keeper;
        shotFired = 0;
        phase = 0; // game is ready to start.
        waiting = true; // game starts off by waiting
        score = 0;
        gunPosition = 1; // start by aiming at the upper left corner.
        // This is one below the chosen level, because drawLevelScreen increments level before
        // calling resetLevel for the first level.
        level = keeper.startLevel - 1; // game level defined by user selection.
    }

    synchronized void startGame()
    {
        sound.prepareSound();
        thread = new Thread(this);
        thread.start();
    }

    synchronized void stopGame()
    {
        // Clearing the field ends the loop in run(), which checks the thread's identity on each
        // pass. It also lets a later startGame thread take over.
        thread = null;
        items.removeAllElements();
        sound.releaseSound();
    }

    // Game loop: updates and repaints until the thread is stopped
    public void run()
    {
        // The loop compares against this thread, so an old loop exits once startGame or stopGame
        // replaces the field.
        Thread t = Thread.currentThread();
        try
        {
            while (t == thread)
            {
                long start = System.currentTimeMillis();
                // While paused, the loop keeps ticking at frameDelay but updates and draws
                // nothing.
                if (!keeper.gamePaused)
                {
                    updateGame(); // update all the game elements
                    repaint();
                    serviceRepaints();
                }
                long timeDif = System.currentTimeMillis() - start;

                // For example, a 30 ms frame waits 70 ms. wait() is used instead of sleep() so the
                // monitor is released and the synchronized methods can run in the meantime.
                if (timeDif < frameDelay)
                {
                    synchronized (this)
                    {
                        this.wait(frameDelay - timeDif);
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
        }
    }

    // Updates all the logics for spawning and hitting items
    private synchronized void updateGame()
    {
        // The level screen is held for 2 s here. wait() releases the lock, so paint can still draw
        // the screen during that time.
        if (waiting)
        {
            try
            {
                this.wait(2000);  //keep the level screen for 2s
            }
            catch (InterruptedException e)
            {
            }
            waiting = false;
        }
        // A spawn happens only when the counter equals the interval exactly. Resetting it to 0 and
        // then incrementing means the next spawn comes spawnInterval updates later.
        if (spawnCounter == spawnInterval && spawnsLeft > 0)
        {  // spawn a new item at a random position
            int position = randomInt(6) + 1;
            // Only one re-roll is made, so the same position can still come up twice in a row.
            if (position == lastPicked) // try to avoid picking the same position twice
                position = randomInt(6) + 1;
            lastPicked = position;
            int team = 0;
            // There is a 1 in 14 chance of a team 2 item. Team 2 items do not reduce spawnsLeft,
            // so they come as extras on top of the level's count.
            if (randomInt(14) == 5) team = 2;
            else team = 1; // pick type for the item to be spawned.
            items.addElement(new Racer(position, team));
            spawnCounter = 0;
            if (team == 1)
                spawnsLeft--; // we have one less item left to spawn per level.
        }
        spawnCounter++; //increase spawn counter for every update
        // Now we check all items on the screen and do the following:
        for (int n = 0; n < items.size(); n++)
        {  // update all the items currently on screen.
            Racer racer = (Racer) items.elementAt(n);
            if (keeper.soundOn && racer.state == 4)
                sound.playEffect(racer.team + 1); //play the tune for this item's type
            racer.update();
            if (racer.state == 5)
            {  // when the state is set to 5, the item is removed from the screen.
                // Stepping n back keeps the element that shifts into slot n from being skipped.
                items.removeElementAt(n--);
                // The end of a level is only checked when an item is removed, so a level ends on
                // the update that removes its last item.
                if (items.size() == 0 && spawnsLeft == 0)
                {  // end the level when there are no items left and no items left to spawn.
                    newLevel = true;
                    waiting = true;
                    // Falling short of targetLimit ends the game. Otherwise newLevel makes the
                    // next level screen advance the level.
                    if(hits<targetLimit)
                        phase=2;
                }
            }
        }
    }

    // Renders all the game elements on the screen
    // Phase == 2 shows Game Over screen
    public void paint(Graphics g)
    {
        g.setColor(0, 0, 255);
        g.fillRect(0, 0, 176, 50);
        if (backgroundImage != null)
            g.drawImage(backgroundImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        if (phase == 2)
        {
            drawGameOver(g);
        }
        else if (waiting)
        {
            drawLevelScreen(g);
        }
        else
        {
            drawPlayfield(g);
        }
        if (panelImage != null)
            g.drawImage(panelImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        // The x position is the right edge of the last digit. Digits are drawn leftwards from
        // there.
        drawNumber(g, score, 167, 199); // display score
        drawNumber(g, spawnsLeft, 88, 199); // display items remaining
        // The count is only drawn while hits have not passed the limit, so the value shown is
        // never negative.
        if (hits <= targetLimit)
        {
            drawNumber(g, (targetLimit - hits), 47, 199); // display number still needed to reach the limit
        }
        if (phase == 1) // please wait...
        {
            g.setColor(255, 255, 0);
            g.drawString("please wait..... ", getWidth() / 2, 95, Graphics.TOP | Graphics.HCENTER);
            phase = 2; // end of game
        }
    }

    // Message '...Level...' message after complete level
    private void drawLevelScreen(Graphics g)
    {
        // The level advances inside paint, once per newLevel flag. Setting waiting again keeps the
        // level screen up until updateGame's wait ends.
        if (newLevel)
        {
            level++; // increase level
            resetLevel();
            newLevel = false;
        }
        waiting = true;
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.fillRect(15, 75, getWidth() - 30, 60);
        g.setColor(0, 0, 255);
        g.drawRect(15, 75, getWidth() - 30, 60);
        g.drawString("Level " + level, getWidth() / 2, 88, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Limit " + targetLimit, getWidth() / 2, 108, Graphics.TOP | Graphics.HCENTER);
    }

    // Shows the Game Over screen and saves the high score to RMS
    private void drawGameOver(Graphics g)
    {   // When game is over this is what happens:
        // This runs on every Game Over repaint. scoreSaved keeps the score from being inserted
        // more than once.
        stopGame(); // stop the game.
        //store the top5 scores using recordstore
        ScoreStore scoreStore = new ScoreStore();
        // The loop walks from place 5 up to 1, pushing each lower score down one place until the
        // new score fits. For example, with 50,40,30,20,10 and a score of 35, it writes 20 at 5,
        // 30 at 4 and 35 at 3, giving 50,40,35,30,20. A score equal to a stored one is not
        // inserted above it.
        for (int i = 5; i > 0 && !scoreSaved; i--)
        {
            if (score > scoreStore.readScore(i))
            {
                if (i != 1) // go down one place and store the score
                {
                    int scoreAbove = scoreStore.readScore(i - 1);
                    if (score < scoreAbove)
                        scoreStore.writeScore(score, i);
                    else if (score >= scoreAbove)
                        scoreStore.writeScore(scoreAbove, i);
                }
                else
                    scoreStore.writeScore(score, 1); // record the score in i=1
            }
        }
        scoreSaved = true;
        int topScore = scoreStore.readScore(1); // retrieve the highest score
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.fillRect(10, 60, getWidth() - 20, 82);
        g.setColor(0, 0, 255);
        g.drawRect(10, 60, getWidth() - 20, 82);
        g.drawString("Game Over", getWidth() / 2, 65, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Top score is " + topScore, getWidth() / 2, 85, Graphics.TOP | Graphics.HCENTER);
        // A tie with the top score also counts as a record.
        if (score >= topScore)
        {
            g.drawString("New Record!", getWidth() / 2, 105, Graphics.TOP | Graphics.HCENTER);
        }
        else g.drawString("Try it again !", getWidth() / 2, 105, Graphics.TOP | Graphics.HCENTER);

        g.drawString("Press any key", getWidth() / 2, 140, Graphics.BOTTOM | Graphics.HCENTER);
    }

    // Tree items and gun displays in the game area
    private synchronized void drawPlayfield(Graphics g)
    {
        g.setColor(0, 0, 255);
        for (int n = 0; n < items.size(); n++)
            ((Racer) items.elementAt(n)).render(g); //call with 'g' the render methode in Racer
        // DirectGraphics is needed for the horizontally flipped trees, which plain Graphics cannot
        // draw.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        //put tree picture in specific position
        g.drawImage(treeImage, 2, 37, Graphics.BOTTOM | Graphics.LEFT);
        dg.drawImage(treeImage, 130, 60, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        dg.drawImage(treeImage, 48, 92, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        g.drawImage(treeImage, 79, 126, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(treeImage, 3, 186, Graphics.BOTTOM | Graphics.LEFT);
        dg.drawImage(treeImage, 121, 171, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

        int gunX = 0, gunY = 0, targetX = 0, targetY = 0;
        // The positions form a 2-column, 3-row grid. Odd positions are the left column, even the
        // right, and rows run top to bottom.
        switch (gunPosition)
        {
            case 1:
                gunX = 57;
                gunY = 208;
                targetX = 54;
                targetY = 15;
                break;
            case 2:
                gunX = 130;
                gunY = 208;
                targetX = 120;
                targetY = 35;
                break;
            case 3:
                gunX = 53;
                gunY = 212;
                targetX = 40;
                targetY = 68;
                break;
            case 4:
                gunX = 135;
                gunY = 212;
                targetX = 130;
                targetY = 103;
                break;
            case 5:
                gunX = 60;
                gunY = 215;
                targetX = 57;
                targetY = 162;
                break;
            case 6:
                gunX = 113;
                gunY = 215;
                targetX = 111;
                targetY = 146;
                break;

        }
        int recoil = 0;
        // The shot flash shows for one painted frame only, because the flag is cleared here. The
        // gun rises 4 px and the crosshair shifts 1 px.
        if (shotFired != 0)
        {
            gunY -= 4;
            g.drawImage(fireImage, gunX - 2, gunY - 25, Graphics.BOTTOM | Graphics.LEFT);
            shotFired = 0;
            recoil = 1;
        }
        g.drawImage(gunImage, gunX, gunY, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(targetImage, targetX + recoil, targetY + recoil, Graphics.TOP | Graphics.LEFT);
    }

    // Responds to key input:
    // softkeys go back to the menu, fire shoots, arrows move the gun.
    public void keyPressed(int keyCode)
    {
        // After Game Over, any key returns to the menu.
        if (phase == 2)
        {   // when game is over this is what happens:
            keeper.showMenuAfterGameOver();
        }
        else if (keyCode == -7 || keyCode == -6)
        {   // softkeys pause the game and go back to the menu.
            keeper.menuIndex = 0;
            keeper.gamePaused = true;
            keeper.showMenuFromGame();
        }
        else if (getGameAction(keyCode) == FIRE && !waiting)
        {   // when fire key is pressed
            if(keeper.soundOn)
                sound.playEffect(1);
            shotFired = 1;
            repaint();
            serviceRepaints();
        }
        else if (getGameAction(keyCode) == DOWN && !waiting)
        {   // when arrow-down is pressed

            // Moving down is only allowed from rows 1 and 2, and moving up from rows 2 and 3,
            // which keeps the position within 1-6.
            if (gunPosition < 5) gunPosition += 2; // change the position of the gun.
        }
        else if (getGameAction(keyCode) == UP && !waiting)
        {   // when arrow-up is pressed

            if (gunPosition > 2) gunPosition -= 2; // change the position of the gun.
        }
        else if (getGameAction(keyCode) == LEFT && !waiting)
        {   // when arrow-left is pressed
            if (gunPosition == 2 || gunPosition == 4 || gunPosition == 6) gunPosition--; // change the position of the gun.
        }
        else if (getGameAction(keyCode) == RIGHT && !waiting)
        {   // when arrow-right is pressed
            if (gunPosition == 1 || gunPosition == 3 || gunPosition == 5) gunPosition++; // change the position of the gun.
        }
    }

    // draws the digits of a number right to left, starting at the given position
    void drawNumber(Graphics g, int nr, int xpos, int ypos)
    {
        boolean stop = false; // set up boolean variable "stop", initialised to false
        int i = 0, n = 0;
        while (!stop)
        {
            // This takes the last digit, nr mod 10. For 305 it draws 5, 0 and 3 at xpos, xpos-7
            // and xpos-14. Because the loop body runs at least once, 0 is drawn as a single digit.
            n = nr - (10 * (nr / 10)); // take last digit of the number
            nr = nr / 10; // divide by 10
            if (nr == 0) stop = true; // if residual = 0 stop, we are done.
            // A 7x9 clip window shows one cell of the digit strip. Shifting the image left by 7*n
            // places digit n inside that window.
            g.setClip(xpos - (7 * i), ypos, 7, 9); // select the 0-9 number in image by changing the cut rectangle
            if (digitImage != null)
                g.drawImage(digitImage, -7 * n + xpos - (7 * i), ypos, Graphics.TOP | Graphics.LEFT);

            i++; // move to the next digit position
        }
        // The clip is restored to the full screen so later drawing is not cut off.
        g.setClip(0, 0, getWidth(), getHeight());
    }

    // return a random numbre that is always positive
    static int randomInt(int r)
    {
        // Shifting left and then unsigned right clears the sign bit, so the result is always in
        // 0..r-1.
        return (random.nextInt() << 1 >>> 1) % r;
    }

    // When game is resumed use current game information
    public void resume()
    {
        keeper.gamePaused = false;
    }

    // initialize the next game level.
    private void resetLevel()
    {
        // Hits are counted per level and checked against that level's targetLimit when it ends.
        hits = 0;
        spawnCounter = 0;
        // Example limits: level 1 is 10*20*40/100 = 80, level 2 is 10*15*2/2 = 150, and level 8 is
        // 20*8*8*(42+16)/100 = 742.
        switch (level)
        {
            case 1:
                spawnInterval = 25;
                targetRange = 20;
                spawnsLeft = 10;
                targetLimit= spawnsLeft * targetRange *40/100;
                break;
            case 2:
                spawnInterval = 20;
                targetRange = 15;
                spawnsLeft = 10;
                targetLimit= spawnsLeft * targetRange * level/2;
                break;
            case 3:
                spawnInterval = 20;
                targetRange = 15;
                spawnsLeft = 10;
                targetLimit= spawnsLeft * targetRange * level/2;
                break;
            case 4:
                spawnInterval = 15;
                targetRange = 13;
                spawnsLeft = 15;
                targetLimit= spawnsLeft * targetRange * level/2;
                break;
            case 5:
                spawnInterval = 15;
                targetRange = 10;
                spawnsLeft = 15;
                targetLimit= spawnsLeft * targetRange * level/2;
                break;
            case 6:
                spawnInterval = 13;
                targetRange = 10;
                spawnsLeft = 20;
                targetLimit= spawnsLeft * targetRange * level/2;
                break;
            case 7:
                spawnInterval = 13;
                targetRange = 9;
                spawnsLeft = 20;
                targetLimit= spawnsLeft * targetRange * level/2;
                break;
            default:
                spawnInterval = 10;
                targetRange = 8;
                spawnsLeft = 20 ;
                targetLimit= spawnsLeft * targetRange * level*(42+level*2) /100;
                break;
        }
    }
}
