/*
 * Runs the game with SoundPlayer in tone mode, set before start so that even the title player is
 * built for it, and checks the data and format each track gets and how play and stop drive its
 * sound.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * In tone mode each track is decoded from its hex data into a Nokia Sound, here the
 * stand-in in stubs/, and plays and stops through it.
 */
public class ToneModeTest
{
    @BeforeClass
    public static void startInToneMode() throws Exception
    {
        SoundPlayer.mode = SoundPlayer.MODE_TONE;
        GameTestSupport.start();
    }

    @Test
    public void everyTrackPlaysAndStopsThroughItsSound()
    {
        // Game played the title through a Sound as it started.
        assertTrue(SoundPlayer.currentSound.playing);

        String[] hex = { SoundPlayer.titleData, SoundPlayer.successData, SoundPlayer.onOffData, SoundPlayer.foundData, SoundPlayer.failData };
        for(int track = 0; track < hex.length; track++)
        {
            SoundPlayer player = new SoundPlayer(track);
            byte[] data = player.sound.data;
            assertEquals(hex[track].length() / 2, data.length);
            // Each pair of hex digits in the track's string becomes one byte of the data, in
            // order.
            for(int i = 0; i < data.length; i++) assertEquals(Integer.parseInt(hex[track].substring(2 * i, 2 * i + 2), 16), data[i] & 0xff);
            assertEquals(1, player.sound.type);

            player.playSound(1, 0L);
            // Playing makes this player's sound the current one.
            assertSame(player.sound, SoundPlayer.currentSound);
            assertTrue(player.sound.playing);
            player.stopSound();
            assertFalse(player.sound.playing);
        }
    }

    @Test
    public void riffOrAmrDataIsPassedAsFormatFive()
    {
        String saved = SoundPlayer.failData;
        try
        {
            // failData is swapped for three short strings and restored in finally so the other
            // test sees the real track; the first two are passed as format 5, and the third, one
            // digit off the first, as format 1.
            SoundPlayer.failData = "5249464600";
            assertEquals(5, new SoundPlayer(SoundPlayer.TRACK_FAIL).sound.type);
            SoundPlayer.failData = "0000414d52";
            assertEquals(5, new SoundPlayer(SoundPlayer.TRACK_FAIL).sound.type);
            SoundPlayer.failData = "5249464700";
            assertEquals(1, new SoundPlayer(SoundPlayer.TRACK_FAIL).sound.type);
        }
        finally
        {
            SoundPlayer.failData = saved;
        }
    }
}
