/*
 * Binds each promo app to an item_template row through RowAdapter. The row shows the app's name
 * and its icon loaded by Glide, and a tap opens the app's store page.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvofen.filepicker.R;

import app.ads.model.AppsListItem;

import java.util.List;

// The promo apps, icon and name; a tap opens the app's store page
public class AppListAdapter extends RowAdapter {

    public AppListAdapter(final Context context, final List<AppsListItem> apps) {
        // The row count is taken once, from the list's size at construction.
        super(R.layout.item_template, apps.size(), new RowBinder() {
            @Override
            public void bind(View row, int position) {
                final AppsListItem app = apps.get(position);
                ((TextView) row.findViewById(R.id.txtName)).setText(app.getAppName());
                Glide.with(context).load(app.getAppIcon()).into((ImageView) row.findViewById(R.id.ivThumb));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The market: scheme needs an installed app that handles it. When none
                        // does, startActivity throws ActivityNotFoundException and the web page
                        // for the same package opens instead.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                        }
                    }
                });
            }
        });
    }
}
