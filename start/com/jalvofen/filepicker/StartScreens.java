/*
 * Each test registers a printing callback on one screen's static setter and starts the screen
 * through its static launcher from a bare host activity. TestSupport.next then builds the activity
 * that was started, as the system would. The test then taps as a user does and prints what the
 * callback and the screen give back. Before each test, Constant.BASE_URL is pointed at a local
 * content server, which is started only once for all tests, and the external storage roots are
 * laid out again. Screens that fill their tabs from downloaded data are waited on through the main
 * looper.
 */
package com.jalvofen.filepicker;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.jalvofen.filepicker.activity.AudioPickActivity;
import com.jalvofen.filepicker.activity.HomeActivity;
import com.jalvofen.filepicker.activity.ImagePickActivity;
import com.jalvofen.filepicker.savemodule.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the screens as an app does, with Robolectric as the host app and the content server of
 * stubs/ behind them, and prints what comes back. Each method is one app's part for one screen;
 * the taps in it are the user's. Run it with: mvn -B test -Dtest=StartScreens
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreens {

    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void startContentServer() throws Exception {
        TestSupport.useContentServer();
        TestSupport.deviceStorage();
    }

    @Test
    public void share() {
        ShareActivity.setCallback(result -> System.out.println("Share called back: " + result));
        // The path is relative to the working directory, so the test must run from the project
        // root.
        ShareActivity.start(app, "start/sample.mp4");
        ShareActivity share = TestSupport.next(app, ShareActivity.class);
        share.findViewById(R.id.share_iv_sv).performClick();
        // Saving reports where the file went through a toast, whose text is printed.
        System.out.println("Share saved the video at " + ShadowToast.getTextOfLatestToast());
        // Back triggers the callback, which prints its value.
        share.onBackPressed();
    }

    @Test
    public void imagePick() throws Exception {
        // Only a query of the external images URI returns rows: two JPEGs in bucket Camera, sized
        // 64x48 and 48x64.
        TestSupport.mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                new Object[]{TestSupport.image(app, "photo1.jpg", 64, 48), "Camera"}, new Object[]{TestSupport.image(app, "photo2.jpg", 48, 64), "Camera"});
        ImagePickActivity.setCallback(items -> items.forEach(item -> System.out.println("Image picker called back: " + item.getPath())));
        ImagePickActivity.launch(app, true, 2);
        ImagePickActivity pick = TestSupport.next(app, ImagePickActivity.class);
        TestSupport.tapItem(pick.findViewById(R.id.rvImages), 0);
        TestSupport.tapItem(pick.findViewById(R.id.rvImages), 1);
        // Done, then one crop per picked image; the crop screen's result is handed back to the
        // picker, which then calls back with the items.
        TestSupport.cropPicked(pick);
    }

    @Test
    public void audioPick() throws Exception {
        AudioPickActivity.setCallback(path -> System.out.println("Audio picker called back: " + path));
        AudioPickActivity.start2(app);
        AudioPickActivity pick = TestSupport.next(app, AudioPickActivity.class);
        printTabs("Audio picker", pick.findViewById(R.id.folderListOnline));
        // Laying out the pager gives its page list view holders, so the first row can be tapped.
        TestSupport.tapItem(TestSupport.laidOut((View) pick.findViewById(R.id.viewPagerOnline)).findViewById(R.id.rvList), 0);
        // The done button appears only later, so the main looper is run until it is visible.
        TestSupport.waitFor(() -> pick.findViewById(R.id.ivDone).getVisibility() == View.VISIBLE);
        pick.findViewById(R.id.ivDone).performClick();
    }

    @Test
    public void home() throws Exception {
        TestSupport.mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                new Object[]{TestSupport.image(app, "photo1.jpg", 64, 48), "Camera"});
        HomeActivity.setPickCallback((results, error, token, multi, accessToken, userID) ->
                System.out.println("Home called back: " + String.join(", ", results) + ", multi " + multi + ", template " + userID));
        HomeActivity.launch(app, 6);
        HomeActivity home = TestSupport.next(app, HomeActivity.class);
        printTabs("Home", home.findViewById(R.id.tabs));
        TestSupport.tapItem(TestSupport.laidOut((View) home.findViewById(R.id.viewPager)).findViewById(R.id.rvList), 0);
        // Tapping the first row makes Home start the image picker, built here from Home's started
        // intent.
        ImagePickActivity pick = TestSupport.next(home, ImagePickActivity.class);
        TestSupport.tapItem(pick.findViewById(R.id.rvImages), 0);
        pick.findViewById(R.id.btnDone).performClick();
    }

    // Prints the tabs that the screen shows once its data has come
    private static void printTabs(String screen, TabLayout tabs) throws InterruptedException {
        // waitFor gives up with an AssertionError after 15 seconds if no tab arrives.
        TestSupport.waitFor(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++)
            System.out.println(screen + " shows the tab " + tabs.getTabAt(i).getText());
    }
}
