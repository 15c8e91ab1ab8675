import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.jalvofen.filepicker.R;
import com.jalvofen.filepicker.savemodule.ShareActivity;
import com.jalvofen.filepicker.utils.Constant;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Starts the screens as an app does, with Robolectric as the host app and the content server of
 * stubs/ behind them, and prints what comes back. Each method is one app's part for one screen.
 * Run it with: mvn -B test -Dtest=StartScreens
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreens {

    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void startContentServer() throws Exception {
        Constant.BASE_URL = ContentServer.start(new File("stubs/data"), 0).getUrl();
        // Lays the public folders under the external storage root, as on a device
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    // The screen that the app, or the screen before, started last, as the system would show it
    private <T extends Activity> T shown(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void share() {
        ShareActivity.setCallback(result -> System.out.println("Share called back: " + result));
        ShareActivity.start(app, "start/sample.mp4");
        ShareActivity share = shown(app, ShareActivity.class);
        share.findViewById(R.id.share_iv_sv).performClick();
        System.out.println("Share saved the video at " + ShadowToast.getTextOfLatestToast());
        share.onBackPressed();
    }
}
