/*
 * Downloads the app's JSON files from the server at Constant.BASE_URL and stores them in the
 * JsonFlie folder of the app's external files. downloadJson calls fetch once per file on a worker
 * thread and keeps every body in memory, so a failed fetch writes nothing. It then reports on the
 * main thread through both EventBus and the callback. fetch is also used on its own to pull single
 * files such as tracks.
 */
package com.jalvofen.filepicker.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvofen.filepicker.listener.InitCompleteCallBack;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SaveUtils {

    /**
     * The files the screens read from JsonFlie: templates, music, the ads settings and their two
     * promo app lists.
     */
    static final String[] JSON_FILES = {"TemplateData.json", "MusicData.json", "AdsData.json", "PromoApps1.json", "PromoApps2.json"};

    /**
     * Fetches every JSON file from the content server on a background thread and writes them into
     * JsonFlie only once all have come. Then, on the main thread, posts a HomeScreenEvent and calls
     * back; on any failure both say false, and the message says why.
     */
    public static void downloadJson(final Context context, final InitCompleteCallBack callBack) {
        final File directory = new File(context.getExternalFilesDir(null) + File.separator + "JsonFlie");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                String message = "Downloaded";
                try {
                    // Bodies are collected first, and writing starts only after all five fetches
                    // have succeeded.
                    byte[][] contents = new byte[JSON_FILES.length][];
                    for (int i = 0; i < JSON_FILES.length; i++) {
                        contents[i] = fetch(Constant.BASE_URL + JSON_FILES[i]);
                    }
                    // mkdirs returns false when the folder already exists and that result is
                    // ignored; a real failure shows up as an IOException from FileOutputStream.
                    directory.mkdirs();
                    for (int i = 0; i < JSON_FILES.length; i++) {
                        try (OutputStream out = new FileOutputStream(new File(directory, JSON_FILES[i]))) {
                            out.write(contents[i]);
                        }
                    }
                } catch (IOException e) {
                    success = false;
                    // String.valueOf turns a null exception message into the text "null", so the
                    // callback never gets null here.
                    message = String.valueOf(e.getMessage());
                }
                // Copied into finals because the anonymous Runnable can capture only effectively
                // final locals.
                final boolean result = success;
                final String resultMessage = message;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The event goes out before the callback, so EventBus subscribers hear
                        // first; both run on the main thread.
                        EventBus.getDefault().post(new HomeScreenEvent(result));
                        callBack.onComplete(result, resultMessage);
                    }
                });
            }
        }).start();
    }

    public static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10000 ms, so a server that stalls while connecting or while sending
        // fails the call after about ten seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Copies 8192-byte chunks until read returns -1 at the end of the stream; the
                // whole body ends up in memory.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        } finally {
            // Runs on every path, including the non-200 throw.
            connection.disconnect();
        }
    }
}
