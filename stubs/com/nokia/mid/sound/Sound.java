// Stand-in for the Nokia phone's com.nokia.mid.sound.Sound, written from the game's calls.
// The phone's speaker is a device: this keeps what it is given and plays nothing.
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;
    public static final int FORMAT_WAV = 2;

    private byte[] data;
    private int type;

    public Sound(byte[] data, int type)
    {
        init(data, type);
    }

    public void init(byte[] data, int type)
    {
        this.data = data;
        this.type = type;
    }

    /**
     * Plays nothing, unlike the phone's Sound.
     */
    public void play(int loop)
    {
    }

    public void stop()
    {
    }
}
