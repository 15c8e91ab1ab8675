/*
 * Groups the given tracks by category name, keeping categories in the order they first appear, and
 * serves one TrackListFragment of track names per category. A tap on a track runs download.
 * download fetches the track's URL through SaveUtils.fetch on a worker thread and saves it under
 * OnlineMusic in the app's external files. Back on the UI thread it either plays the file or shows
 * a toast. The activity passed to a click must implement AudioListener, because download casts it.
 */
package onlinemusic;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvofen.filepicker.listener.AudioListener;
import com.jalvofen.filepicker.utils.SaveUtils;

import adapter.TrackListFragment;
import music.model.AppItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tab per music category, each page its tracks. A tap downloads the track into the app's
 * storage, plays it in SharedPlayer and hands its path to the activity's onAudioUpdated.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * categories gives the tab order and titles, and tracksByCategory gives each tab's tracks;
     * both are filled once in the constructor.
     */
    private final List<String> categories = new ArrayList<>();
    private final Map<String, List<AppItem>> tracksByCategory = new LinkedHashMap<>();

    public TabPagerAdapter(FragmentManager fragmentManager, List<AppItem> tracks) {
        // Only the fragment of the visible page is resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        for (AppItem track : tracks) {
            if (!tracksByCategory.containsKey(track.getCatName())) {
                categories.add(track.getCatName());
                tracksByCategory.put(track.getCatName(), new ArrayList<AppItem>());
            }
            tracksByCategory.get(track.getCatName()).add(track);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        final List<AppItem> tracks = tracksByCategory.get(categories.get(position));
        List<String> names = new ArrayList<>();
        for (AppItem track : tracks) {
            names.add(track.getMusicName());
        }
        // The listener captures this tab's list, so trackPosition indexes the tracks in the same
        // order as the names shown.
        return TrackListFragment.newInstance(names, new TrackListFragment.TrackClickListener() {
            @Override
            public void onTrackClick(Activity activity, int trackPosition) {
                download(activity, tracks.get(trackPosition));
            }
        });
    }

    private static void download(final Activity activity, final AppItem track) {
        // The file is named after the track plus .mp3. Tapping the same track again overwrites the
        // earlier download, and two tracks with the same name share one file.
        final File file = new File(activity.getExternalFilesDir(null) + File.separator + "OnlineMusic", track.getMusicName() + ".mp3");
        final String url = track.getMusicUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloaded;
                try {
                    byte[] data = SaveUtils.fetch(url);
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    }
                    downloaded = true;
                } catch (Exception e) {
                    downloaded = false;
                }
                final boolean success = downloaded;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Playback starts before the activity is told the path.
                            SharedPlayer.play(file.getAbsolutePath());
                            ((AudioListener) activity).onAudioUpdated(file.getAbsolutePath());
                        } else
                            Toast.makeText(activity, "Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position);
    }
}
