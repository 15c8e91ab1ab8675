/*
 * Shows one category's templates in a two-column grid of item_template rows, plus one extra row on
 * top for the native ad when one is given. Data comes only through newInstance, which sets the
 * fields directly. A tap on a template opens ImagePickActivity, and the picked paths come back
 * through its static callback. They go to the hosting activity's onCallBack together with the
 * template's index across all categories.
 */
package adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalvofen.filepicker.R;
import com.jalvofen.filepicker.activity.ImagePickActivity;
import com.jalvofen.filepicker.listener.CallBackListener;

import model.MediaItem;
import template.TemplateData;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of one category's templates, the native ad first once there is one. A tap has the user
 * pick the images for the template, then hands their paths and the template's index to the
 * activity's onCallBack.
 */
public class TemplateListFragment extends Fragment {

    private List<TemplateData.Template> templates = new ArrayList<>();
    /**
     * Index of this category's first template across all categories, as TemplatePagerAdapter
     * counts it.
     */
    private int firstIndex;
    private NativeAd nativeAd;

    public static TemplateListFragment newInstance(List<TemplateData.Template> templates, int firstIndex, NativeAd nativeAd) {
        TemplateListFragment fragment = new TemplateListFragment();
        fragment.templates = templates;
        fragment.firstIndex = firstIndex;
        fragment.nativeAd = nativeAd;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView templateList = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        templateList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The ad takes a row of its own, so three templates and an ad give four rows.
        templateList.setAdapter(new RowAdapter(R.layout.item_template, templates.size() + (nativeAd != null ? 1 : 0), new RowAdapter.RowBinder() {
            @Override
            public void bind(View row, int position) {
                TextView name = row.findViewById(R.id.txtName);
                ImageView thumb = row.findViewById(R.id.ivThumb);
                // With an ad, positions shift by one: position 0 gives index -1, the ad row, and
                // position 3 gives template 2.
                final int index = nativeAd != null ? position - 1 : position;
                if (index < 0) {
                    name.setText(nativeAd.getHeadline());
                    return;
                }
                name.setText(templates.get(index).getName());
                Glide.with(thumb).load(templates.get(index).getThumb()).into(thumb);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index handed on is firstIndex plus the local index: 7 and 2 give
                        // "9".
                        pickImages(requireActivity(), String.valueOf(firstIndex + index));
                    }
                });
            }
        }));
        return templateList;
    }

    private static void pickImages(final Activity activity, final String templateIndex) {
        // Allows as many images as the hosting activity's maxNumberImage extra says, 6 when it is
        // absent, with no cropping. The callback is set right after the launch and is read only
        // when the picker finishes.
        ImagePickActivity.launch(activity, false, activity.getIntent().getIntExtra("maxNumberImage", 6));
        ImagePickActivity.setCallback(new ImagePickActivity.ImagePickCallback() {
            @Override
            public void callback(ArrayList<MediaItem> results) {
                // Paths keep the picker's order. The hosting activity must implement
                // CallBackListener, and the three other arguments are passed empty.
                String[] paths = new String[results.size()];
                for (int i = 0; i < results.size(); i++) {
                    paths[i] = results.get(i).getPath();
                }
                ((CallBackListener) activity).onCallBack(paths, "", "", "", templateIndex);
            }
        });
    }
}
