package com.jalvofen.filepicker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvofen.filepicker.activity.CropActivity;
import com.jalvofen.filepicker.activity.ImagePickActivity;

import com.jalvofen.filepicker.utils.Constant;

import contentserver.ContentServer;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

public final class TestSupport {

    private static ContentServer server;

    // Starts the content server on stubs/data once and points the app at it
    public static void useContentServer() throws IOException {
        if (server == null)
            server = ContentServer.start(new File("stubs/data"), 0);
        Constant.BASE_URL = server.getUrl();
    }

    // Runs the main looper until the condition holds, for work that other threads hand back to it
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // Builds the screen that the given activity started last, as the system would
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // The device's media store: grants the read permissions and answers a query of uri with these rows
    public static void mediaStore(final Uri uri, String[] columns, Object[]... rows) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO");
        final MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows)
            cursor.addRow(row);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri query, String[] projection, String selection, String[] args, String sortOrder) {
                return uri.equals(query) ? cursor : null;
            }

            @Override
            public String getType(Uri query) {
                return null;
            }

            @Override
            public Uri insert(Uri query, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri query, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri query, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    // Lays the public folders under the external storage root, as a device does and Robolectric does not;
    // each test has new ones, while FileProvider keeps the roots of the first test that used it
    public static void deviceStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    // A width×height JPEG in the app's files, as a camera leaves one
    public static String image(Context context, String name, int width, int height) throws IOException {
        File file = new File(context.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    // Lays the view out on a phone-sized screen, as a frame would, so that its lists and pages fill
    public static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    public static void tapItem(RecyclerView list, int position) {
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    // Crops every image that the activity shows, as the user taps the crop button on each
    public static void cropAll(CropActivity crop) throws InterruptedException {
        while (!crop.isFinishing()) {
            String shown = ((TextView) crop.findViewById(R.id.txtCount)).getText().toString();
            crop.findViewById(R.id.btnCrop).performClick();
            TestSupport.waitFor(() -> crop.isFinishing() || !shown.equals(((TextView) crop.findViewById(R.id.txtCount)).getText().toString()));
        }
    }

    // Whether the screen reported the analytics event
    public static boolean reported(String event) {
        return ShadowLog.getLogsForTag("YandexMetrica").stream().anyMatch(log -> log.msg.endsWith(event));
    }

    // Taps done on the picked images, crops each in CropActivity and hands its answer back to the picker
    public static void cropPicked(ImagePickActivity pick) throws InterruptedException {
        pick.findViewById(R.id.btnDone).performClick();
        CropActivity crop = next(pick, CropActivity.class);
        cropAll(crop);
        shadowOf(pick).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), null);
    }
}
