/*
 * Queries the media store for the path and title of every external audio file, sorted by title.
 * Each file is grouped by the name of the folder that holds it, and folders keep the order in
 * which their first track appeared. load replaces the shared static list in a single assignment at
 * the end. getFolders returns that same list, which is empty until load has run.
 */
package loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import model.AudioFolder;
import model.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Reads the device's audio from the media store, grouped by the folder each file is in, and keeps it
public class LocalAudioLoader {

    private static List<AudioFolder<AudioItem>> folders = new ArrayList<>();

    public static List<AudioFolder<AudioItem>> getFolders() {
        return folders;
    }

    public static void load(Context context) {
        Map<String, AudioFolder<AudioItem>> byFolder = new LinkedHashMap<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                AudioItem audio = new AudioItem();
                audio.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                audio.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                // Only the folder's own name is the key, so folders with the same name in
                // different places are merged into one group.
                String folder = new File(audio.getPath()).getParentFile().getName();
                if (!byFolder.containsKey(folder))
                    byFolder.put(folder, new AudioFolder<AudioItem>(folder));
                byFolder.get(folder).getItems().add(audio);
            }
        }
        folders = new ArrayList<>(byFolder.values());
    }
}
