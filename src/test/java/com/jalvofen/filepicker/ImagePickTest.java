/*
 * Checks the image picker and the crop screen. For the picker, that means folder tabs built from
 * MediaStore rows, the pick limit with its toast and counter, and cropping of each picked image
 * before the callback. For the crop screen, it covers a save that fails, rotation, PNG output, the
 * final result code and an empty list. Every test first applies TestSupport.deviceStorage, and the
 * images are real files of the given pixel size written by TestSupport.image.
 */
package com.jalvofen.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalvofen.filepicker.activity.CropActivity;
import com.jalvofen.filepicker.activity.ImagePickActivity;

import model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void useDeviceStorage() throws ReflectiveOperationException {
        TestSupport.deviceStorage();
    }

    @Test
    public void picksUpToTheMaximumAndCropsThemBeforeTheCallback() throws Exception {
        // The first image is 4000 px square so that the downscale applied during cropping shows in
        // its width afterwards.
        String first = TestSupport.image(host, "a.jpg", 4000, 4000), second = TestSupport.image(host, "b.jpg", 30, 30), third = TestSupport.image(host, "c.jpg", 20, 20);
        TestSupport.mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                new Object[]{first, "Camera"}, new Object[]{second, "Camera"}, new Object[]{third, "Screenshots"});
        List<String> picked = new ArrayList<>();
        // The limit of 2 passed here is the one the toast below reports.
        ImagePickActivity.launch(host, true, 2);
        ImagePickActivity.setCallback(items -> items.forEach(item -> picked.add(item.getPath())));
        ImagePickActivity pick = TestSupport.next(host, ImagePickActivity.class);

        TabLayout tabs = pick.findViewById(R.id.tabFolders);
        // Two rows in Camera and one in Screenshots give two folder tabs, with Camera first.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Camera", tabs.getTabAt(0).getText());
        RecyclerView list = pick.findViewById(R.id.rvImages);
        TestSupport.tapItem(list, 0);
        TestSupport.tapItem(list, 1);
        // The third tap, made in the Screenshots tab, exceeds the limit. It is refused with a
        // toast, and the counter stays at 2 / 2.
        tabs.getTabAt(1).select();
        TestSupport.tapItem(list, 0);
        assertEquals("You can pick up to 2 images", ShadowToast.getTextOfLatestToast());
        assertEquals("2 / 2", ((TextView) pick.findViewById(R.id.txtCount)).getText().toString());

        // After cropping, paths come back in pick order, and the 4000 px image has been rescaled
        // in place to 1000 px wide.
        TestSupport.cropPicked(pick);
        assertEquals(Arrays.asList(first, second), picked);
        assertEquals(1000, BitmapFactory.decodeFile(first).getWidth());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void cropOverwritesEachImageAsPngAndAnswers123AfterTheLast() throws Exception {
        String first = TestSupport.image(host, "a.jpg", 40, 20), second = TestSupport.image(host, "b.jpg", 30, 30);
        ArrayList<MediaItem> items = new ArrayList<>(Arrays.asList(new MediaItem(first, "Camera"), new MediaItem(second, "Camera")));
        // mSelected is the extra holding the list of images the crop screen works through.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent(host, CropActivity.class).putParcelableArrayListExtra("mSelected", items)).setup().get();
        TextView count = crop.findViewById(R.id.txtCount);
        assertEquals("1 / 2", count.getText().toString());
        // Puts a directory, with a child inside it, at the first image's path. Saving then fails
        // with the error toast, and the counter stays at 1 / 2.
        new File(first).delete();
        new File(first, "x").mkdirs();
        crop.findViewById(R.id.btnCrop).performClick();
        TestSupport.waitFor(() -> "Something Went Wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 / 2", count.getText().toString());
        // Only the child is removed, leaving an empty directory at the path, which the next crop
        // is expected to replace with the image.
        new File(first, "x").delete();

        // One rotation turns the 40 × 20 image into 20 × 40, and a successful save advances the
        // counter to 2 / 2.
        crop.findViewById(R.id.ivRotate).performClick();
        crop.findViewById(R.id.btnCrop).performClick();
        TestSupport.waitFor(() -> count.getText().toString().equals("2 / 2"));
        // The first four bytes are the start of the PNG signature even though the file name still
        // ends in .jpg.
        byte[] png = Arrays.copyOf(Files.readAllBytes(new File(first).toPath()), 4);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, png);
        Bitmap cropped = BitmapFactory.decodeFile(first);
        assertEquals(20, cropped.getWidth());
        assertEquals(40, cropped.getHeight());

        TestSupport.cropAll(crop);
        // After the last image is cropped, the screen sets result code 123.
        assertEquals(123, shadowOf(crop).getResultCode());

        CropActivity empty = Robolectric.buildActivity(CropActivity.class,
                new Intent(host, CropActivity.class).putParcelableArrayListExtra("mSelected", new ArrayList<MediaItem>())).setup().get();
        // An empty list leaves the counter blank and does not finish the screen.
        assertEquals("", ((TextView) empty.findViewById(R.id.txtCount)).getText().toString());
        assertFalse(empty.isFinishing());
    }
}
