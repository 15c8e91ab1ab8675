package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvofen.filepicker.R;

import app.ads.model.AppsListItem;

import java.util.List;

// The promo apps, icon and name; a tap opens the app's store page
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<AppsListItem> apps;

    public AppListAdapter(Context context, List<AppsListItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_template, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AppsListItem app = apps.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txtName)).setText(app.getAppName());
        ImageView icon = holder.itemView.findViewById(R.id.ivThumb);
        Glide.with(context).load(app.getAppIcon()).into(icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
