/*
 * An image picker. loadFolders reads every image path and bucket name from MediaStore and makes a
 * tab of each distinct bucket, and selecting a tab filters allImages into folderImages, which the
 * grid shows. Taps add images to or remove them from selectedImages, whose order gives the number
 * shown on each cell. Done hands a copy of the selection to the static callback and closes, either
 * directly or after CropActivity returns 123. With no callback set, the activity just closes.
 */
package com.jalvofen.filepicker.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.jalvofen.filepicker.R;

import model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Lists the device's images in a tab per folder and lets the user pick up to maxNumber of them;
 * on done they go through CropActivity when asked, then to the callback.
 */
public class ImagePickActivity extends BasePickActivity {

    private static final int REQUEST_CROP = 1001;
    /**
     * Static, so it outlives the launch call and is shared by every instance; it is read only in
     * finishWithSelection.
     */
    static ImagePickCallback callback;

    /**
     * Holds every image on the device, newest first. folderImages is the subset for the selected
     * tab, and selectedImages holds the picks in tap order.
     */
    private final ArrayList<MediaItem> allImages = new ArrayList<>();
    private final ArrayList<MediaItem> folderImages = new ArrayList<>();
    private final ArrayList<MediaItem> selectedImages = new ArrayList<>();
    private boolean needCrop;
    private int maxNumber;
    private TabLayout folderTabLayout;
    private TextView countText;
    private ImageAdapter imageAdapter;

    public interface ImagePickCallback {
        void callback(ArrayList<MediaItem> results);
    }

    /**
     * A maxNumber below 1 refuses every pick, since toggle adds only while the selection is
     * smaller than it.
     */
    public static void launch(Context context, boolean needCrop, int maxNumber) {
        Intent intent = new Intent(context, ImagePickActivity.class);
        intent.putExtra("needCrop", needCrop);
        intent.putExtra("maxNumber", maxNumber);
        context.startActivity(intent);
    }

    public static void setCallback(ImagePickCallback callback) {
        ImagePickActivity.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pick);
        needCrop = getIntent().getBooleanExtra("needCrop", false);
        // Read before the count label is set, since the label shows it: "0 / 6" for 6.
        maxNumber = getIntent().getIntExtra("maxNumber", 1);
        countText = findViewById(R.id.txtCount);
        countText.setText("0 / " + maxNumber);
        folderTabLayout = findViewById(R.id.tabFolders);
        RecyclerView imageList = findViewById(R.id.rvImages);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageAdapter();
        imageList.setAdapter(imageAdapter);
        // The tab text is the bucket name, which showFolder compares with each image's folder.
        folderTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFolder(String.valueOf(tab.getText()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done does nothing until at least one image is picked.
                if (selectedImages.isEmpty())
                    return;
                if (needCrop) {
                    Intent intent = new Intent(ImagePickActivity.this, CropActivity.class);
                    // The whole selection is passed, and this screen stays open until CropActivity
                    // answers.
                    intent.putParcelableArrayListExtra("mSelected", selectedImages);
                    startActivityForResult(intent, REQUEST_CROP);
                } else
                    finishWithSelection();
            }
        });
    }

    // Reads the device's images, newest first, and makes a tab of each folder
    @Override
    void loadFolders() {
        allImages.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // try-with-resources closes the cursor. A null cursor, which query may return, is allowed
        // there and the loop skips it.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                allImages.add(new MediaItem(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))));
            }
        }
        // LinkedHashSet drops repeated bucket names but keeps first-seen order, so tabs follow the
        // newest image of each folder.
        LinkedHashSet<String> folders = new LinkedHashSet<>();
        for (MediaItem image : allImages) {
            folders.add(image.getFolder());
        }
        // Clearing first keeps a second load from doubling the tabs. TabLayout selects the first
        // tab added, which runs showFolder for it.
        folderTabLayout.removeAllTabs();
        for (String folder : folders) {
            folderTabLayout.addTab(folderTabLayout.newTab().setText(folder));
        }
    }

    private void showFolder(String folder) {
        folderImages.clear();
        for (MediaItem image : allImages) {
            if (folder.equals(image.getFolder()))
                folderImages.add(image);
        }
        imageAdapter.notifyDataSetChanged();
    }

    // A tap picks or unpicks an image; a pick beyond maxNumber is refused
    private void toggle(MediaItem image) {
        // Membership and removal use MediaItem's equals, so tapping a picked image unpicks it. The
        // rest keep their order, and their numbers shift down.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else if (selectedImages.size() < maxNumber) {
            selectedImages.add(image);
        } else {
            Toast.makeText(this, "You can pick up to " + maxNumber + " images", Toast.LENGTH_SHORT).show();
            return;
        }
        countText.setText(selectedImages.size() + " / " + maxNumber);
        // The whole grid is redrawn, since unpicking one image renumbers the others.
        imageAdapter.notifyDataSetChanged();
    }

    private void finishWithSelection() {
        // A copy is passed, so later changes to selectedImages do not reach the callback's list.
        if (callback != null)
            callback.callback(new ArrayList<>(selectedImages));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropActivity answers 123 once every picked image is cropped
        if (requestCode == REQUEST_CROP && resultCode == 123)
            finishWithSelection();
    }

    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            final MediaItem image = folderImages.get(position);
            Glide.with(ImagePickActivity.this).load(new File(image.getPath())).into(holder.imageView);
            // indexOf gives the tap order: after picking A, B and C, B shows 2; unpick A and B
            // shows 1. An unpicked image gets -1 and its label is hidden.
            int order = selectedImages.indexOf(image);
            holder.orderText.setVisibility(order >= 0 ? View.VISIBLE : View.GONE);
            holder.orderText.setText(String.valueOf(order + 1));
            // The listener is set on every bind, so a recycled cell toggles the image now bound to
            // it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(image);
                }
            });
        }

        @Override
        public int getItemCount() {
            return folderImages.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView orderText;

            ImageHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ivImage);
                orderText = itemView.findViewById(R.id.txtOrder);
            }
        }
    }
}
