/*
 * Drives the home screen from a bare host activity. It covers template tabs loaded from the
 * content server or from cached JSON, the retry after no network, and the template and create
 * flows that hand picked images back. It also covers sign-in with the profile screen, the
 * saved-creations list and the exit screen reached by back. home() installs a pick callback that
 * copies the paths, the multi flag and the userID argument into fields, so each test asserts on
 * what a caller would receive. Tests write or delete files in the JsonFlie cache folder to steer
 * where templates and ad settings come from.
 */
package com.jalvofen.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvofen.filepicker.activity.ExitActivity;
import com.jalvofen.filepicker.activity.HomeActivity;
import com.jalvofen.filepicker.activity.ImagePickActivity;
import com.jalvofen.filepicker.activity.ThankyouActivity;
import com.jalvofen.filepicker.creation.AllIMGGridActivity;
import com.jalvofen.filepicker.creation.ProfileActivity;
import com.jalvofen.filepicker.utils.Constant;
import com.jalvofen.filepicker.utils.SaveUtils;
import com.jalvofen.filepicker.utils.TinyDB;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * This is the same folder in which SaveUtilsTest looks for TemplateData.json after a download.
     */
    private final File jsonDirectory = new File(host.getExternalFilesDir(null), "JsonFlie");
    private String[] paths;
    private boolean multi;
    /**
     * Receives the callback's userID argument, which the template test expects to carry the
     * template index as text.
     */
    private String templateIndex;

    // Launches Home as an app does, with the content server's files cached first when asked
    private HomeActivity home(boolean cached) throws Exception {
        TestSupport.useContentServer();
        // done starts true when no cache is wanted, so waitFor returns at once. Otherwise it flips
        // when the download callback runs, whatever its outcome.
        boolean[] done = {!cached};
        if (cached)
            SaveUtils.downloadJson(host, (success, message) -> done[0] = true);
        TestSupport.waitFor(() -> done[0]);
        HomeActivity.setPickCallback((results, error, token, isMulti, accessToken, userID) -> {
            paths = results;
            multi = isMulti;
            templateIndex = userID;
        });
        HomeActivity.launch(host, 2);
        return TestSupport.next(host, HomeActivity.class);
    }

    /**
     * Templates arrive after launch, so this polls until at least one tab exists before tests read
     * tabs.
     */
    private static TabLayout tabs(HomeActivity home) throws InterruptedException {
        TabLayout tabs = home.findViewById(R.id.tabs);
        TestSupport.waitFor(() -> tabs.getTabCount() > 0);
        return tabs;
    }

    @Test
    public void templatesComeFromTheServerOrTheCacheAndTryAgainAfterNoNetwork() throws Exception {
        // Without a cache, the tabs come from the server: two of them, Birthday first.
        HomeActivity first = home(false);
        TabLayout tabs = tabs(first);
        assertTrue(TestSupport.reported("User At Home Screen"));
        assertEquals(2, tabs.getTabCount());
        assertEquals("Birthday", tabs.getTabAt(0).getText());

        // A cached TemplateData.json is used by a newly launched home instead of the server, so
        // its single template names the first tab.
        Files.write(new File(jsonDirectory, "TemplateData.json").toPath(), "{\"templates\":[{\"name\":\"Cached\",\"items\":[]}]}".getBytes());
        assertEquals("Cached", tabs(home(false)).getTabAt(0).getText());
        // Recreating the first home must end with it unregistered from the default EventBus.
        first.recreate();
        TestSupport.waitFor(() -> !EventBus.getDefault().isRegistered(first));

        // With the cache deleted and no active network, the new home shows the connection message.
        // Restoring the NetworkInfo and pressing Try Again then loads Birthday from the server.
        new File(jsonDirectory, "TemplateData.json").delete();
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = home(false);
        assertEquals("Check Your Internet Connection!", ((TextView) home.findViewById(R.id.txtData)).getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.findViewById(R.id.btnTryAgain).performClick();
        assertEquals("Birthday", tabs(home).getTabAt(0).getText());
    }

    @Test
    public void aTemplateTapHandsItsIndexAndPickedImagesToTheCaller() throws Exception {
        String image = TestSupport.image(host, "a.jpg", 20, 20);
        TestSupport.mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, new Object[]{image, "Camera"});
        HomeActivity home = home(true);
        tabs(home);
        // Lays out the pager and instantiates item 1 so its fragment exists. That fragment's root
        // view is the template list that gets tapped.
        ViewPager pager = TestSupport.laidOut((ViewPager) home.findViewById(R.id.viewPager));
        Fragment travel = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        TestSupport.tapItem((RecyclerView) travel.getView(), 0);
        ImagePickActivity pick = TestSupport.next(home, ImagePickActivity.class);
        TestSupport.tapItem(pick.findViewById(R.id.rvImages), 0);
        pick.findViewById(R.id.btnDone).performClick();
        // The single picked path comes back with multi true and the userID argument set to "2",
        // and home finishes.
        assertArrayEquals(new String[]{image}, paths);
        assertTrue(multi);
        assertEquals("2", templateIndex);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theCreateButtonHandsTheCroppedImagesToTheCaller() throws Exception {
        String first = TestSupport.image(host, "a.jpg", 20, 30), second = TestSupport.image(host, "b.jpg", 30, 20);
        // Applies the same storage setup that ImagePickTest uses before each of its tests.
        TestSupport.deviceStorage();
        TestSupport.mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, new Object[]{first, "Camera"}, new Object[]{second, "Camera"});
        HomeActivity home = home(true);
        home.findViewById(R.id.btn_create).performClick();
        ImagePickActivity pick = TestSupport.next(home, ImagePickActivity.class);
        TestSupport.tapItem(pick.findViewById(R.id.rvImages), 0);
        TestSupport.tapItem(pick.findViewById(R.id.rvImages), 1);
        // Both images come back in pick order after cropping, with multi false for the create
        // flow.
        TestSupport.cropPicked(pick);
        assertArrayEquals(new String[]{first, second}, paths);
        assertFalse(multi);
        assertTrue(home.isFinishing());
    }

    @Test
    public void signInSavesAValidProfileWithItsPictureThenTheIconShowsIt() throws Exception {
        HomeActivity home = home(true);
        home.findViewById(R.id.ivUser).performClick();
        Dialog signIn = ShadowDialog.getLatestDialog();
        TextView email = signIn.findViewById(R.id.edtEmail);
        ((TextView) signIn.findViewById(R.id.edtName)).setText("Ann");
        // A bare name as the email is refused with an error on the field, and no profile flag is
        // saved.
        email.setText("ann");
        signIn.findViewById(R.id.btnSignUp).performClick();
        assertEquals("enter valid email", email.getError());
        assertFalse(new TinyDB(home).getBoolean("isProfile"));

        // Tapping the picture starts a chooser. Feeding back RESULT_OK with a file Uri stores that
        // Uri's string under userProfile at once, before any sign-up.
        signIn.findViewById(R.id.ivProfile).performClick();
        Uri picture = Uri.fromFile(new File(TestSupport.image(host, "me.jpg", 20, 20)));
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture.toString(), new TinyDB(home).getString("userProfile"));
        // The picture is loaded into the dialog asynchronously, so the test waits until it is a
        // BitmapDrawable.
        TestSupport.waitFor(() -> ((ImageView) signIn.findViewById(R.id.ivProfile)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // With a valid email and a password, sign-up saves the profile, and the user icon then
        // opens ProfileActivity showing the name and email.
        email.setText("ann@example.com");
        ((TextView) signIn.findViewById(R.id.edtPassword)).setText("secret");
        signIn.findViewById(R.id.btnSignUp).performClick();
        home.findViewById(R.id.ivUser).performClick();
        ProfileActivity profile = TestSupport.next(home, ProfileActivity.class);
        assertEquals("Ann", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        assertEquals("ann@example.com", ((TextView) profile.findViewById(R.id.txtEmail)).getText().toString());
    }

    @Test
    public void theCreationIconListsTheSavedVideos() throws Exception {
        // Two empty .mp4 files in the public Pictures folder under Constant.FOLDERNAME are
        // expected to appear as two items in the creations grid.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.FOLDERNAME);
        folder.mkdirs();
        new File(folder, "JalvoFen_1.mp4").createNewFile();
        new File(folder, "JalvoFen_2.mp4").createNewFile();
        HomeActivity home = home(true);
        home.findViewById(R.id.ivCreation).performClick();
        AllIMGGridActivity creations = TestSupport.next(home, AllIMGGridActivity.class);
        assertEquals(2, ((RecyclerView) creations.findViewById(R.id.rvList)).getAdapter().getItemCount());
    }

    @Test
    public void backShowsTheExitScreenWhenTheSettingsSaySoFromTheFirstLaunch() throws Exception {
        HomeActivity home = home(false);
        tabs(home);
        // On a launch with the server's ad settings, back opens the exit screen with three apps
        // listed.
        home.onBackPressed();
        ExitActivity exit = TestSupport.next(home, ExitActivity.class);
        RecyclerView apps = exit.findViewById(R.id.rvApplist);
        assertEquals(View.VISIBLE, apps.getVisibility());
        assertEquals(3, apps.getAdapter().getItemCount());
        // Back inside the exit screen reveals the bottom confirmation. Cancel returns to home, and
        // OK goes on to the thank-you screen.
        exit.onBackPressed();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.bottom_layout).getVisibility());
        exit.findViewById(R.id.card_cancle).performClick();
        TestSupport.next(exit, HomeActivity.class);
        exit.findViewById(R.id.card_ok).performClick();
        assertNotNull(TestSupport.next(exit, ThankyouActivity.class));

        // A cached ad settings file with promo_status 0 makes back skip the exit screen and open
        // the thank-you screen directly.
        Files.write(new File(jsonDirectory, "AdsData.json").toPath(), "{\"app\":[{\"promo_status\":\"0\"}]}".getBytes());
        home = home(false);
        home.onBackPressed();
        TestSupport.next(home, ThankyouActivity.class);
    }
}
