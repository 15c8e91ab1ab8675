package onlinemusic;

import android.media.MediaPlayer;
import android.util.Log;

// The one player that the online music pages share
public class SharedPlayer {

    public static MediaPlayer mediaPlayer;

    // Plays the file in place of what the player played before
    public static void play(String path) {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e("SharedPlayer", "play: " + e.getMessage());
        }
    }
}
