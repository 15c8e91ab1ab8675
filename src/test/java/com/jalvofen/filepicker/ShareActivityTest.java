/*
 * Drives ShareActivity under Robolectric from a plain host activity. Each test writes a short
 * video into the host's files, registers a static callback that stores its value in result, starts
 * the screen with ShareActivity.start and builds the activity the host started. The first test
 * checks the copied file, the player, the share intent and the two-step back handling. The second
 * test checks publishing when a profile is saved. The third test checks the sign-in form's
 * validation. TinyDB preferences and the public Pictures folder are shared with the screen, so
 * each test sets them before calling start.
 */
package com.jalvofen.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalvofen.filepicker.savemodule.ShareActivity;
import com.jalvofen.filepicker.utils.Constant;
import com.jalvofen.filepicker.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host and files folder.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
    /**
     * Stays null until the screen calls back, which lets the first test tell "not reported yet"
     * from false.
     */
    private Boolean result;

    /**
     * The callback is registered before the screen starts so that anything it reports lands in
     * result; deviceStorage runs first so the copy and getUriForFile use this test's storage
     * roots.
     */
    private ShareActivity start() throws Exception {
        TestSupport.deviceStorage();
        File file = new File(host.getFilesDir(), "video.mp4");
        Files.write(file.toPath(), video);
        ShareActivity.setCallback(value -> result = value);
        ShareActivity.start(host, file.getPath());
        return TestSupport.next(host, ShareActivity.class);
    }

    private File copy() {
        // listFiles returns null if the folder was never made, and the test then fails here; a
        // second file also fails the count.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.FOLDERNAME).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void playsAndSharesTheCopiedVideoAndBackReportsFalse() throws Exception {
        ShareActivity share = start();
        assertTrue(TestSupport.reported("User At Share Screen"));
        File copy = copy();
        // The copy is renamed to the prefix plus a run of digits, keeping the .mp4 extension.
        assertTrue(copy.getName().matches("JalvoFen_\\d+\\.mp4"));
        assertArrayEquals(video, Files.readAllBytes(copy.toPath()));
        // The same provider authority that the screen uses, so the URI must match the player's
        // item and the sent intent exactly.
        Uri uri = FileProvider.getUriForFile(share, "com.jalvofen.filepicker.provider", copy);
        PlayerView playerView = share.findViewById(R.id.playerView);
        assertEquals(uri, playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri);
        // A down then an up at (1,1) forms one tap on the player, after which playback is expected
        // to be requested.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            playerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        assertTrue(playerView.getPlayer().getPlayWhenReady());

        share.findViewById(R.id.share_iv_ot).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(uri, sent.getData());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Full-screen hides the share buttons; the first back only shows them again without
        // calling back, and the second reports false and finishes.
        share.findViewById(R.id.ivFull).performClick();
        assertEquals(View.GONE, share.findViewById(R.id.layoutShareButton).getVisibility());
        share.onBackPressed();
        assertEquals(View.VISIBLE, share.findViewById(R.id.layoutShareButton).getVisibility());
        assertNull(result);
        share.onBackPressed();
        assertFalse(result);
        assertTrue(share.isFinishing());
    }

    @Test
    public void publishesTheVideoOnceWhenSignedIn() throws Exception {
        // Set before start so the screen reads a saved profile and publishes without asking to
        // sign in.
        new TinyDB(host).putBoolean("isProfile", true);
        ShareActivity share = start();
        share.findViewById(R.id.btnPublish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView status = dialog.findViewById(R.id.txtStatus);
        // Publishing finishes on another thread and posts to the main looper, which waitFor keeps
        // running until the status text changes.
        TestSupport.waitFor(() -> status.getText().toString().equals("Done..!!"));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());
        // The published file sits in the cache under the same name as the Pictures copy.
        File published = new File(share.getCacheDir(), copy().getName());
        assertArrayEquals(video, Files.readAllBytes(published.toPath()));
        assertEquals(Collections.singletonList(published.getAbsolutePath()), new TinyDB(share).getListString("publishVideos"));

        dialog.findViewById(R.id.btnOk).performClick();
        share.findViewById(R.id.btnPublish).performClick();
        // After OK, a second publish opens no new dialog, so the latest one is still the first.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // The playback thread is taken before recreate; its end shows that the old screen released
        // its player.
        Thread playback = ((ExoPlayer) ((PlayerView) share.findViewById(R.id.playerView)).getPlayer()).getPlaybackLooper().getThread();
        share.recreate();
        TestSupport.waitFor(() -> !playback.isAlive());
    }

    @Test
    public void publishAsksToSignInAndSavesOnlyAValidProfile() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The parent must exist for createNewFile to make the blocking file.
        pictures.mkdirs();
        new File(pictures, Constant.FOLDERNAME).createNewFile();   // the copy fails, so the original plays
        ShareActivity share = start();
        share.findViewById(R.id.btnPublish).performClick();
        // Without a profile, OK on the first dialog opens the sign-in dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Dialog signIn = ShadowDialog.getLatestDialog();
        TextView name = signIn.findViewById(R.id.edtName);
        TextView email = signIn.findViewById(R.id.edtEmail);
        TextView password = signIn.findViewById(R.id.edtPassword);
        View signUp = signIn.findViewById(R.id.btnSignUp);

        // Each tap flags only the first empty or invalid field in the order name, email, password.
        signUp.performClick();
        assertEquals("enter name", name.getError());
        name.setText("Ann");
        email.setText("ann@");
        signUp.performClick();
        assertEquals("enter valid email", email.getError());
        email.setText("ann@example.com");
        signUp.performClick();
        assertEquals("enter password", password.getError());
        TinyDB tinyDB = new TinyDB(share);
        // Nothing is saved while any field fails.
        assertFalse(tinyDB.getBoolean("isProfile"));

        password.setText("secret");
        signUp.performClick();
        assertTrue(tinyDB.getBoolean("isProfile"));
        assertEquals("Ann", tinyDB.getString("userName"));
        assertEquals("ann@example.com", tinyDB.getString("userEmail"));
        ShareActivity.setCallback(null);
        share.onBackPressed();
        assertTrue(share.isFinishing());
    }
}
