/*
 * Pages the template categories, each a TemplateListFragment given the category's items, the
 * global index of its first template and the current native ad. Both setters notify. Since every
 * page reports POSITION_NONE, the pager then rebuilds all pages, so the new data reaches them.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.gms.ads.nativead.NativeAd;

import template.TemplateData;

import java.util.List;

// A page per template category, titled for the tabs
public class TemplatePagerAdapter extends FragmentStatePagerAdapter {

    private List<TemplateData.Category> templates;
    /**
     * Null until setNativeAd is called, so pages built before then have no ad row.
     */
    private NativeAd nativeAd;

    public TemplatePagerAdapter(FragmentManager fragmentManager, List<TemplateData.Category> templates) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.templates = templates;
    }

    public void setTemplates(List<TemplateData.Category> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Templates are numbered across all categories, in order
        int firstIndex = 0;
        // Example: with categories of 4, 3 and 5 templates, page 2 starts at 4 + 3 = 7.
        for (int i = 0; i < position; i++) {
            firstIndex += templates.get(i).getItems().size();
        }
        return TemplateListFragment.newInstance(templates.get(position).getItems(), firstIndex, nativeAd);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return templates.get(position).getName();
    }
}
