/*
 * Lists track names as item_track rows in a vertical list. It reports a tapped row's position,
 * with the activity, to the TrackClickListener handed to newInstance. Titles and listener live
 * only in fields set by newInstance.
 */
package adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvofen.filepicker.R;

import java.util.ArrayList;
import java.util.List;

// A page of track names; a tap tells the listener which one
public class TrackListFragment extends Fragment {

    private List<String> titles = new ArrayList<>();
    private TrackClickListener listener;

    public interface TrackClickListener {
        /**
         * position indexes the titles given to newInstance.
         */
        void onTrackClick(Activity activity, int position);
    }

    public static TrackListFragment newInstance(List<String> titles, TrackClickListener listener) {
        TrackListFragment fragment = new TrackListFragment();
        fragment.titles = titles;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView trackList = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        trackList.setLayoutManager(new LinearLayoutManager(getContext()));
        // There is one row per title, counted when the view is made. The root view of item_track
        // must itself be a TextView, since the row is cast directly.
        trackList.setAdapter(new RowAdapter(R.layout.item_track, titles.size(), new RowAdapter.RowBinder() {
            @Override
            public void bind(View row, final int position) {
                ((TextView) row).setText(titles.get(position));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // requireActivity gives the host at tap time; the position is the one this
                        // row was bound with.
                        listener.onTrackClick(requireActivity(), position);
                    }
                });
            }
        }));
        return trackList;
    }
}
