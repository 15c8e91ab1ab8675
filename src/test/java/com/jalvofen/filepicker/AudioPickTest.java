/*
 * Drives the audio picker end to end under Robolectric. One test covers an online track that is
 * downloaded after a retry from no connection. The others cover a local track whose chosen range
 * is trimmed and written out on done. Each test starts the picker from a bare host activity, with
 * a callback that stores the returned path in picked. The assertions then compare that field with
 * the file the picker should have produced. Local tests seed one MediaStore row and a shadow
 * player duration, capture each new player's shadow, and move the range bar with synthetic touches
 * on a bar laid out 1000 px wide.
 */
package com.jalvofen.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalvofen.filepicker.activity.AudioPickActivity;
import com.jalvofen.filepicker.view.RangeSeekBar;

import display.DisplayUtils;
import onlinemusic.SharedPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioPickTest {

    /**
     * Fully set-up plain activity that launches the picker and supplies the system services and
     * app directories used by every test.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Reference MP3 resolved against the test run's working directory. It is the expected content
     * of the download and the source copied into storage for local tests.
     */
    private final File calm = new File("stubs/data/calm.mp3");
    /**
     * Last path handed back through the picker callback; it stays null until a pick completes.
     */
    private String picked;
    /**
     * Shadow of the most recently created media player, set by the create listener in
     * openLocalTrack, so each new player replaces it.
     */
    private ShadowMediaPlayer player;

    /**
     * The callback is registered before start2 so it is in place whenever a test presses done.
     */
    private AudioPickActivity start() {
        AudioPickActivity.setCallback(path -> picked = path);
        AudioPickActivity.start2(host);
        return TestSupport.next(host, AudioPickActivity.class);
    }

    /**
     * Lays out the pager with the given id so its page and its RecyclerView exist, then returns
     * that list. Online and local tracks sit in different pagers.
     */
    private static RecyclerView tracks(AudioPickActivity pick, int pagerId) {
        return TestSupport.laidOut((View) pick.findViewById(pagerId)).findViewById(R.id.rvList);
    }

    @Test
    public void anOnlineTrackIsDownloadedPlayedAndHandedBack() throws Exception {
        // The active network is removed before the picker starts, so its first load sees no
        // connection; the original NetworkInfo is kept so it can be restored below.
        TestSupport.useContentServer();
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AudioPickActivity pick = start();
        assertTrue(TestSupport.reported("User At Music Screen"));
        assertEquals("Check Your Internet Connection!", ((TextView) pick.findViewById(R.id.txtData)).getText().toString());
        assertEquals(View.VISIBLE, pick.findViewById(R.id.btnTryAgain).getVisibility());

        // With the network back, Try Again reloads the categories. waitFor polls until both
        // categories from the content server appear as tabs.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        pick.findViewById(R.id.btnTryAgain).performClick();
        TabLayout tabs = pick.findViewById(R.id.folderListOnline);
        TestSupport.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Calm", tabs.getTabAt(0).getText());
        assertEquals("Party", tabs.getTabAt(1).getText());

        // Expected download target under the app's external files dir. ShadowMediaPlayer needs
        // registered media info for a data source, so a 4000 ms duration is set for this path
        // before the tap.
        File download = new File(pick.getExternalFilesDir(null), "OnlineMusic/Calm Tone.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(download.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        TestSupport.tapItem(tracks(pick, R.id.viewPagerOnline), 0);
        // Waiting for the done icon keeps the playback and file checks below from running before
        // the download has finished.
        TestSupport.waitFor(() -> pick.findViewById(R.id.ivDone).getVisibility() == View.VISIBLE);
        assertTrue(SharedPlayer.mediaPlayer.isPlaying());
        pick.findViewById(R.id.ivDone).performClick();
        assertEquals(download.getAbsolutePath(), picked);
        // The downloaded file must match the reference byte for byte.
        assertArrayEquals(Files.readAllBytes(calm.toPath()), Files.readAllBytes(download.toPath()));
        assertTrue(pick.isFinishing());
    }

    // Opens the Local tab on a device with one track, in folder Music, that the player says lasts duration ms
    private AudioPickActivity openLocalTrack(int duration) throws Exception {
        // The track's parent folder is named Music, which is the name the Local tab list is
        // expected to show below.
        File track = new File(host.getFilesDir(), "Music/calm.mp3");
        track.getParentFile().mkdirs();
        Files.copy(calm.toPath(), track.toPath());
        // A single MediaStore row with the file path and a title is what the picker lists as the
        // device's only track.
        TestSupport.mediaStore(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE}, new Object[]{track.getPath(), "Calm"});
        // The duration is keyed by the file Uri, so a player opening the track under a different
        // data source would find no media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, Uri.fromFile(track)), new ShadowMediaPlayer.MediaInfo(duration, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        AudioPickActivity pick = start();
        pick.findViewById(R.id.rdLocal).performClick();
        assertEquals("Music", ((TabLayout) pick.findViewById(R.id.folderList)).getTabAt(0).getText());
        TestSupport.tapItem(tracks(pick, R.id.viewPager), 0);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.layoutBottom).getVisibility());
        player.invokePreparedListener();   // a device tells of it after create, Robolectric within it
        RangeSeekBar<?> bar = pick.findViewById(R.id.rangeSeekBar);
        // Gives the bar an exact 1000 px width and its own measured height, so drag can turn times
        // into x positions.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        bar.layout(0, 0, 1000, bar.getMeasuredHeight());
        return pick;
    }

    // Drags a thumb from one time to the others, in ms of a track of duration ms
    private static void drag(View bar, int duration, int from, int... to) {
        // Thumbs travel from x = radius to x = 1000 - radius, so time t maps to radius + (1000 -
        // 2·radius)·t/duration. For example, at density 1 the radius is 12 px, and 2000 of 4000 ms
        // lands at 12 + 976/2 = 500.
        int radius = DisplayUtils.dpToPx(bar.getContext(), 12);
        long time = SystemClock.uptimeMillis();
        // The DOWN point at from picks which thumb moves. Each later point is a MOVE except the
        // last, which is the UP, and all events share one time and y = 10.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, radius + (1000f - 2 * radius) * from / duration, 10, 0));
        for (int i = 0; i < to.length; i++)
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, i == to.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    radius + (1000f - 2 * radius) * to[i] / duration, 10, 0));
    }

    @Test
    public void doneTrimsTheChosenRangeOfALocalTrack() throws Exception {
        AudioPickActivity pick = openLocalTrack(4000);
        // Moves the thumb at 0 to 2000 ms, leaving half of the 4000 ms track selected, hence
        // roughly half the bytes below.
        drag(pick.findViewById(R.id.rangeSeekBar), 4000, 0, 2000, 2000);
        pick.findViewById(R.id.tv_done).performClick();
        // The trimmed copy is expected at Musics/1.mp3 under external files, and that path is what
        // the callback returns.
        File trimmed = new File(pick.getExternalFilesDir(null), "Musics/1.mp3");
        assertEquals(trimmed.getAbsolutePath(), picked);
        byte[] audio = Files.readAllBytes(trimmed.toPath());
        // A leading 0xFF byte shows the output begins on an MPEG frame sync rather than on a tag.
        assertEquals((byte) 0xFF, audio[0]);
        // 400 bytes of slack around half the source size allows for the cut landing on whole
        // frames, as AudioTrimmerTest shows the trimmer works in frames.
        assertTrue(Math.abs(audio.length - calm.length() / 2) < 400);
        assertTrue(pick.isFinishing());
    }

    @Test
    public void theRangeStaysWithin30Seconds() throws Exception {
        AudioPickActivity pick = openLocalTrack(120000);
        RangeSeekBar<?> bar = pick.findViewById(R.id.rangeSeekBar);
        // The drag starts at 30 s and ends at 50 s. The start is expected to follow to 20 s, so
        // the selected span never exceeds 30 s.
        drag(bar, 120000, 30000, 45000, 50000, 50000);
        // Times are rounded to whole seconds because one pixel here is about 120000 / 976 ≈ 123
        // ms, so a thumb never lands exactly on a value.
        assertEquals(20000, Math.round(bar.getSelectedMinValue().intValue() / 1000f) * 1000);
        assertEquals(50000, Math.round(bar.getSelectedMaxValue().intValue() / 1000f) * 1000);
        // Pulling the start from 20 s back to 5 s drags the end down to 35 s, the same 30 s cap
        // enforced from the other side.
        drag(bar, 120000, 20000, 5000, 5000);
        assertEquals(5000, Math.round(bar.getSelectedMinValue().intValue() / 1000f) * 1000);
        assertEquals(35000, Math.round(bar.getSelectedMaxValue().intValue() / 1000f) * 1000);
        assertEquals("00:05", ((TextView) pick.findViewById(R.id.txtStartPosition)).getText().toString());

        // Overwriting the source with nine zero bytes leaves nothing decodable, so done must fail
        // with the error toast.
        Files.write(new File(host.getFilesDir(), "Music/calm.mp3").toPath(), new byte[9]);
        pick.findViewById(R.id.tv_done).performClick();
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());

        // Tapping the track again must release the previous player, leaving it in END. The create
        // listener has by then stored the new player's shadow in player.
        ShadowMediaPlayer first = player;
        TestSupport.tapItem(tracks(pick, R.id.viewPager), 0);
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        // EMULATE makes the shadow answer calls made in a wrong state the way a device would,
        // instead of ignoring them.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        pick.recreate();
        // Idles the main looper for a second so teardown work posted during recreate runs before
        // the final state check, which expects the current player released too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
