package com.jalvofen.filepicker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalvofen.filepicker.utils.Constant;

import contentserver.ContentServer;

import org.junit.Assert;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

public final class TestSupport {

    private static ContentServer server;

    // Starts the content server on stubs/data once and points the app at it
    public static ContentServer useContentServer() throws IOException {
        if (server == null)
            server = ContentServer.start(new File("stubs/data"), 0);
        Constant.BASE_URL = server.getUrl();
        return server;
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
}
