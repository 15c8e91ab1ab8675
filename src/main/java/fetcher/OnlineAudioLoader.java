package fetcher;

import android.app.Activity;

import loader.LoadCallback;
import loader.LocalAudioLoader;

import model.AudioItem;

// Hands the folders that LocalAudioLoader keeps to the callback, on the main thread
public class OnlineAudioLoader {

    public static void load(Activity activity, final LoadCallback<AudioItem> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(LocalAudioLoader.getFolders());
            }
        });
    }
}
