// Replacement for the crop view of the edmodo image cropper, which is not served: a frame around the served
// com.canhub.cropper.CropImageView (com.vanniktech:android-image-cropper) that hands each call on to it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {

    private final com.canhub.cropper.CropImageView cropView;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropView = new com.canhub.cropper.CropImageView(context);
        addView(cropView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        cropView.setImageBitmap(bitmap);
    }

    public void rotateImage(int degrees) {
        cropView.rotateImage(degrees);
    }

    // The whole crop window, uncompressed; the result reaches the OnCropImageCompleteListener
    public void getCroppedImageAsync() {
        cropView.croppedImageAsync(Bitmap.CompressFormat.PNG, 90, 0, 0, com.canhub.cropper.CropImageView.RequestSizeOptions.NONE, null);
    }

    public void setOnCropImageCompleteListener(final OnCropImageCompleteListener listener) {
        cropView.setOnCropImageCompleteListener(new com.canhub.cropper.CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(com.canhub.cropper.CropImageView view, com.canhub.cropper.CropImageView.CropResult result) {
                listener.onCropImageComplete(CropImageView.this, new CropResult(result.getBitmap()));
            }
        });
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
