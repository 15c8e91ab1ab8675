package com.jalvofen.filepicker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvofen.filepicker.utils.Constant;

import contentserver.ContentServer;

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
}
