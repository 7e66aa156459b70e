/*
 * Models one target standing at one of six fixed spots, either a boy (team 1) or a deer (team 2),
 * advancing it one step per update() call and drawing it in render(). The state field drives the
 * behaviour: 1 walks in place, 2 and 4 play the hit animation, 3 moves sideways across the screen
 * and 5 is marked gone. render() also reads the shared GameCanvas shot fields and turns a matching
 * walker into a hit, adding its score to GameCanvas.score and GameCanvas.hits, so hits are found
 * at draw time rather than in update().
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Racer {
    
    private static final Random randomGenerator = new Random();
    private int xPos;
    private int yPos;
    private int position;
    public int state;
    public int team;
    private int life;
    private int frame;
    private int killFrame;
    private int score;
    /**
     * Shared by every racer; if a load fails the IOException is swallowed and the field stays
     * null.
     */
    static Image boyImage;
    static Image deerImage;
    static Image deerAltImage;

    static {
        try {
            boyImage = Image.createImage("/boy6.png");
            deerImage = Image.createImage("/deer.png");
            deerAltImage = Image.createImage("/deera.png");
        } catch (IOException e) {
        }
    }
    
    public Racer(int position, int team) {
        this.team = team;
        this.position = position;
        this.state = 1;
        this.life = 0;
        this.frame = 0;
        this.killFrame = 0;
        this.score = 0;
        // Each spot has fixed screen coordinates; a position outside 1 to 6 leaves xPos and yPos
        // at 0.
        switch (position) {
            case 1:
                xPos = 40;
                yPos = 37;
                break;
            case 2:
                xPos = 123;
                yPos = 59;
                break;
            case 3:
                xPos = 40;
                yPos = 92;
                break;
            case 4:
                xPos = 113;
                yPos = 126;
                break;
            case 5:
                xPos = 40;
                yPos = 181;
                break;
            case 6:
                xPos = 112;
                yPos = 169;
                break;
        }

    }

    public void update() {

        switch (state) {

            case 1: //walk

                if (frame == 0) {
                    frame = 1;
                } else {
                    frame = 0;
                }

                // Once life passes GameCanvas.targetRange without a hit, a boy starts crossing the
                // screen (state 3) while a deer is marked gone (state 5).
                if (life > GameCanvas.targetRange && team == 1) {
                    state = 3;
                }

                if (life > GameCanvas.targetRange && team == 2) {
                    state = 5;
                }

                break;

            case 4: //kill
            case 2: //kill

                // State 4 lasts for just one update: it is set below when killFrame is 3 and
                // turned back into 2 on the next call.
                if (state == 4) {
                    state = 2;
                }

                if (killFrame == 3) {
                    state = 4;
                }

                // The hit animation shows frames 5,4,5,4,5 for killFrame 0 to 4, frame 2 at
                // killFrame 5, then alternates 3 and 2.
                if (killFrame == 0 || killFrame == 2 || killFrame == 4) {
                    frame = 5;
                } else if (killFrame == 1 || killFrame == 3) {
                    frame = 4;
                } else if (killFrame == 5) {
                    frame = 2;
                } else if (frame == 3) {
                    frame = 2;
                } else {
                    frame = 3;
                }

                // A shot deer disappears after six hit updates, while a shot boy keeps sliding 2
                // pixels per update until life reaches 40 or it leaves the screen.
                if (killFrame == 6 && team == 2) {
                    state = 5;
                }

                if (team == 1) {
                    if (position == 1 || position == 4 || position == 5) {
                        xPos += 2;
                    } else {
                        xPos -= 2;
                    }
                }

                killFrame++;
                if (position == 1) {
                    yPos++;
                }

                break;

            case 3: //keep moving across the screen

                // Spots 1, 4 and 5 move right and the others left, matching the horizontal flip
                // used in render(); spot 1 also drifts down 1 pixel per step.
                if (position == 1 || position == 4 || position == 5) {
                    xPos += 2;
                } else {
                    xPos -= 2;
                }
                if (position == 1) {
                    yPos++;
                }
                if (frame == 6) {
                    frame = 7;
                } else {
                    frame = 6;
                }
                break;
        }
        life++;
        // life counts updates in every state, so a racer is removed after its 40th update even if
        // still animating; xPos above 172 means it has passed the right edge.
        if (life == 40 || xPos > 172) {
            state = 5; //gone
        }
    }

    public void render(Graphics g) {

        int face = frame;

        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // Clearing shotFired means one shot can hit only the first walking racer at the gun
        // position that gets rendered.
        if (GameCanvas.shotFired == 1 && GameCanvas.gunPosition == position && state == 1) {
            GameCanvas.shotFired = 0;
            state = 2;//kill
            killFrame = 0;
            if(team==1){
              // A boy is worth more the sooner it is hit: life 5 at level 4 gives (20-5)*4 = 60,
              // while life 25 gives -20. Hitting a deer always costs points, for example life 3 at
              // level 2 gives -6.
              score = (20-life) * GameCanvas.level;
            } else {
                score = -life * GameCanvas.level;
            }
            GameCanvas.score += score;
            GameCanvas.hits += score;
        }
        if (team == 1) {
            // boyImage is a horizontal strip of 34-pixel-wide frames; the clip box shows one
            // frame, and drawing the strip shifted left by 34 * face puts the chosen frame inside
            // it.
            g.setClip(xPos, yPos - 43, 34, 43);
            switch (position) {
                case 4:
                case 1:
                case 5: //reverse
                    // Mirroring reverses the order of frames in the strip, so index 7 - face is
                    // used to land on the same pose.
                    face = 7 - face;
                    if (team == 1) {
                        dg.drawImage(boyImage, -34 * face + xPos, yPos, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    break;
                case 2: //normal
                case 3:
                default: //normal
                    if (team == 1) {
                        dg.drawImage(boyImage, -34 * face + xPos, yPos, Graphics.BOTTOM | Graphics.LEFT, 0);
                    }
                    break;
            }
            // Restores a full-screen clip so later drawing is not cut to this racer's box.
            g.setClip(0, 0, 176, 208);
        } else {
            int flip = 0;
            if(position == 1 || position == 4 || position == 5){
                flip = DirectGraphics.FLIP_HORIZONTAL;
            }
            if(state==1){
                dg.drawImage(deerImage, xPos, yPos, Graphics.BOTTOM | Graphics.LEFT, flip);
            } else {
                dg.drawImage(deerAltImage, xPos, yPos, Graphics.BOTTOM | Graphics.LEFT, flip);
            }
        }
        
        // The points text follows the racer until killFrame reaches 4.
        if(killFrame<4 && state==2){
            g.drawString(score+"", xPos, yPos+1, Graphics.TOP|Graphics.LEFT);
        }
    }
}
