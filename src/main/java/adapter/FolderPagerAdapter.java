/*
 * Builds a ViewPager page per AudioFolder, each a TrackListFragment of the folder's track names,
 * and routes a tap back to the hosting activity as the AudioItem picked. Count, page and title all
 * read the folder list by position, so they stay in step.
 */
package adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvofen.filepicker.listener.onInputChangeListener;

import model.AudioFolder;
import model.AudioItem;

import java.util.ArrayList;
import java.util.List;

// A tab per folder of the device, each page the folder's tracks; a tap goes to the activity's onTrackPicked
public class FolderPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<AudioFolder> folders;

    public FolderPagerAdapter(FragmentManager fragmentManager, ArrayList<AudioFolder> folders) {
        // Only the visible page is resumed; the other pages go no further than started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.folders = folders;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        final List<AudioItem> tracks = folders.get(position).getItems();
        List<String> names = new ArrayList<>();
        for (AudioItem track : tracks) {
            names.add(track.getName());
        }
        // Names are added in the tracks' order, so the position a tap reports indexes the same
        // list. The hosting activity must implement onInputChangeListener, or the cast fails.
        return TrackListFragment.newInstance(names, new TrackListFragment.TrackClickListener() {
            @Override
            public void onTrackClick(Activity activity, int trackPosition) {
                ((onInputChangeListener) activity).onTrackPicked(tracks.get(trackPosition));
            }
        });
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return folders.get(position).getName();
    }
}
