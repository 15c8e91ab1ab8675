/*
 * Goes through the images passed in the mSelected intent extra one at a time, letting the user
 * rotate and crop each one, and overwrites its source file with the cropped PNG. Each image is
 * decoded at reduced size for display. Cropping runs asynchronously, and its completion saves the
 * result, advances currentIndex and shows the next image. When the index reaches the list size,
 * the activity sets result code 123 and finishes, possibly after an interstitial. The progress
 * overlay's visibility doubles as the flag that stops a second crop from starting.
 */
package com.jalvofen.filepicker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvofen.filepicker.R;
import com.jalvofen.filepicker.ads.AdManager;
import com.theartofdev.edmodo.cropper.CropImageView;

import dialog.AdClosePrompt;

import model.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

// Activity for cropping images
public class CropActivity extends AppCompatActivity {

    /**
     * Images to crop, read from the intent; each item's path is both the source and the save
     * target.
     */
    ArrayList<MediaItem> mSelected;
    private CropImageView mCropImageView;
    private FloatingActionButton btnCrop;
    private ImageView ivBack, ivRotate;
    private TextView txtCount;
    private RelativeLayout progressBar;
    /**
     * Index of the image on screen. It equals mSelected.size() once every image is saved, and it
     * is -1 when the list is empty.
     */
    int currentIndex = 0;
    AdManager adManager;

    // Decode and sample the bitmap to avoid out-of-memory errors
    private Bitmap decodeSampledBitmap(File imageFile) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, not the pixels, so the sample size can be
            // chosen before the real decode.
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(imageFile)) {
                BitmapFactory.decodeStream(in, null, options);
            }

            int width = options.outWidth;
            int height = options.outHeight;
            int inSampleSize = 1;

            // Each halving that keeps both sides at 1000 px or more doubles inSampleSize;
            // 4000x3000 stops after one step with inSampleSize 2.
            while (width / 2 >= 1000 && height / 2 >= 1000) {
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
            }

            // A fresh Options object keeps inJustDecodeBounds off, so the second pass returns the
            // scaled bitmap.
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;
            try (FileInputStream in = new FileInputStream(imageFile)) {
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
            // A read failure gives null, which showNextImage passes straight to the crop view.
            return null;
        }
    }

    // Bind views in the layout
    private void bindViews() {
        ivBack = findViewById(R.id.ivBack);
        ivRotate = findViewById(R.id.ivRotate);
        txtCount = findViewById(R.id.txtCount);
        progressBar = findViewById(R.id.progress);
        btnCrop = findViewById(R.id.btnCrop);
        mCropImageView = findViewById(R.id.ivCrop);
        mCropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                // Overwrites the original file, then advances; the progress overlay is hidden only
                // after the next image is set. An image that could not be written stays on screen.
                if (saveBitmap(result.getBitmap(), new File(mSelected.get(currentIndex).getPath()))) {
                    currentIndex++;
                    showNextImage();
                } else {
                    Toast.makeText(CropActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });

        // Pressing the crop button
        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible overlay means a crop is still running, so further taps are ignored
                // until the completion handler hides it.
                if (progressBar.getVisibility() == View.GONE) {
                    if (currentIndex < mSelected.size()) {
                        progressBar.setVisibility(View.VISIBLE);
                        mCropImageView.getCroppedImageAsync();
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropImageView.rotateImage(90);
            }
        });
    }

    // Save the cropped image; false when it could not be written
    private boolean saveBitmap(Bitmap bitmap, File pathFile) {
        try {

            // An existing file is replaced. PNG ignores the quality value of 100, so the output is
            // lossless.
            if (pathFile.exists()) {
                pathFile.delete();
                pathFile.createNewFile();
            }
            try (FileOutputStream fOut = new FileOutputStream(pathFile)) {
                boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                // The return value comes from compress alone; a flush or close failure lands in
                // the catch and returns false.
                return saved;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public void showNextImage() {
        // Nothing happens for -1, the marker for an empty list.
        if (currentIndex >= 0) {
            // Reaching the size means every image has been saved. Result 123 is then set directly
            // when ads are skipped, and otherwise from the interstitial's close callback.
            if (currentIndex == mSelected.size()) {
                if (adManager.shouldSkipInterstitial()) {
                    setResult(123);
                    finish();
                } else {
                    adManager.showInterstitial(false, new AdClosePrompt.CloseListener() {
                        @Override
                        public void OnClose(boolean isClosed) {
                            setResult(123);
                            finish();
                        }
                    });
                }
            } else {
                // Shows a one-based counter, for example 2 / 5 at index 1.
                txtCount.setText((currentIndex + 1) + " / " + mSelected.size());
                mCropImageView.setImageBitmap(decodeSampledBitmap(new File(mSelected.get(currentIndex).getPath())));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the interstitial without setting a result, so images saved before that
        // stay overwritten.
        adManager.showInterstitial(true, new AdClosePrompt.CloseListener() {
            @Override
            public void OnClose(boolean isClosed) {
                CropActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        adManager = new AdManager(this);
        adManager.loadAds();
        bindViews();
        mSelected = getIntent().getParcelableArrayListExtra("mSelected");
        if (mSelected != null) {
            // An empty list sets the index to -1; a null extra leaves it at 0 with nothing shown.
            if (mSelected.size() > 0) {
                currentIndex = 0;
                showNextImage();
            } else
                currentIndex = -1;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle drops the state that super saved, so a recreated activity starts
        // again from the intent at index 0.
        outState.clear();
    }
}
