package com.jalvofen.filepicker.creation;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvofen.filepicker.R;
import com.jalvofen.filepicker.utils.Constant;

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
        final File[] files = listed != null ? listed : new File[0];
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        RecyclerView fileList = findViewById(R.id.rvList);
        fileList.setLayoutManager(new GridLayoutManager(this, 3));
        fileList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.txtName)).setText(files[position].getName());
                ImageView thumb = holder.itemView.findViewById(R.id.ivThumb);
                Glide.with(thumb).load(files[position]).into(thumb);
            }

            @Override
            public int getItemCount() {
                return files.length;
            }
        });
    }
}
