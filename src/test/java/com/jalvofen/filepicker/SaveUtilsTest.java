/*
 * Checks that SaveUtils.downloadJson reports a failed fetch both to its callback and as a
 * HomeScreenEvent on the default EventBus, and writes no cache file. The test object subscribes to
 * the bus before each test and unsubscribes after, so event holds the last event posted.
 */
package com.jalvofen.filepicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvofen.filepicker.utils.Constant;
import com.jalvofen.filepicker.utils.HomeScreenEvent;
import com.jalvofen.filepicker.utils.SaveUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File directory = new File(context.getExternalFilesDir(null), "JsonFlie");
    private HomeScreenEvent event;
    /**
     * Boxed so that null means the callback has not run yet, which is the condition download waits
     * on.
     */
    private Boolean success;
    private String message;

    @Subscribe
    public void onEvent(HomeScreenEvent homeScreenEvent) {
        event = homeScreenEvent;
    }

    @Before
    public void register() throws Exception {
        TestSupport.useContentServer();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void download() throws InterruptedException {
        SaveUtils.downloadJson(context, (result, text) -> {
            success = result;
            message = text;
        });
        TestSupport.waitFor(() -> success != null);
    }

    @Test
    public void aFailedFetchCallsBackFalseAndWritesNothing() throws Exception {
        // Appending missing/ to the static base URL points the fetch at a path the server answers
        // with 404, as the message check confirms.
        Constant.BASE_URL += "missing/";
        download();
        assertFalse(success);
        assertFalse(event.success);
        // The message is used as the assertion text, so a failure shows what was reported.
        assertTrue(message, message.contains("404"));
        assertFalse(new File(directory, "TemplateData.json").exists());
    }
}
