/*
 * Lists every file in the public Pictures/FOLDERNAME folder in a three-column grid of
 * item_template rows, each with the file name and a Glide thumbnail, sorted by last-modified time.
 */
package com.jalvofen.filepicker.creation;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvofen.filepicker.R;
import com.jalvofen.filepicker.utils.Constant;

import adapter.RowAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

// A grid of the videos that the share screen saved in Pictures/FOLDERNAME, newest first
public class AllIMGGridActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.FOLDERNAME);
        File[] listed = folder.listFiles();
        // listFiles gives null when the folder does not exist or cannot be read. An empty array is
        // used then, and the grid shows no rows.
        final File[] files = listed != null ? listed : new File[0];
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // The arguments are swapped so larger times sort first: a file changed later comes
                // before an older one.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        RecyclerView fileList = findViewById(R.id.rvList);
        fileList.setLayoutManager(new GridLayoutManager(this, 3));
        // The array is final and captured by the binder; the row count is its length when the
        // adapter is made.
        fileList.setAdapter(new RowAdapter(R.layout.item_template, files.length, new RowAdapter.RowBinder() {
            @Override
            public void bind(View row, int position) {
                ((TextView) row.findViewById(R.id.txtName)).setText(files[position].getName());
                ImageView thumb = row.findViewById(R.id.ivThumb);
                Glide.with(thumb).load(files[position]).into(thumb);
            }
        }));
    }
}
