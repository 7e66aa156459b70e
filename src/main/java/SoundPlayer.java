/*
 * Wraps one Nokia Sound object that plays either the WAV shot loaded from /shot.wav or one of the
 * tone byte tables. prepareSound must run before playEffect, because playEffect calls the Sound
 * object directly. releaseSound stops playback and drops both the Sound object and the WAV data.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;
import java.io.InputStream;

/* Sound class */
class SoundPlayer
{
   private Sound sound = null;
   private byte[] shotData;
   byte[] startTune = {2, 74, 58, 64, 4, 0, 13, 36, -126, 48, 43, 2, -48, 53, 0, 0};
   byte[] hitTune = {2, 74, 58, -128, 64, 0, -78, -83, -78, -126, 41, 32, 0};
   byte[] failTune = {2, 74, 58, -128, 64, 1, 51, 13, -66, -109, 12, 54, -62, -84, 45, 2, -80, 0};


   /* Class constructor */
   SoundPlayer()
   {
      try
      {
         InputStream is = getClass().getResourceAsStream("/shot.wav");
         // Exactly 4300 bytes are read. readFully fails on a shorter resource, and that exception
         // is ignored.
         shotData = new byte[4300];
         new DataInputStream(is).readFully(shotData, 0, shotData.length);
         is.close();
         is = null;
      }
      catch (Exception e)
      {
      }
   }

   void releaseSound()
   {
      if (sound != null)
         sound.stop();
      sound = null;
      shotData = null;
   }

   void prepareSound()
   {
      if (sound == null)
         sound = new Sound(shotData, Sound.FORMAT_WAV);
   }

   //Play a requested sound effect depending on the game phase
   void playEffect(int n)
   {
      // Stopping first lets a new effect cut off one that is still playing. An n of 2 or 3 picks a
      // tone table, and values outside 1 to 3 only stop playback.
      sound.stop();
      try
      {
         switch (n)
         {
            case 1:
               sound.init(shotData, Sound.FORMAT_WAV);
               sound.play(1);
               break;
            case 2:
               sound.init(failTune, Sound.FORMAT_TONE);
               sound.play(1);
               break;
            case 3:
               sound.init(hitTune, Sound.FORMAT_TONE);
               sound.play(1);
               break;
            default:
         }
      }
      catch (Exception e)
      {
      }
   }
}
