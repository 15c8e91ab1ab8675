/*
 * Runs the storage permission check in onPostCreate, so a subclass's onCreate has finished first.
 * It then calls loadFolders either at once, when every permission is held, or from the permission
 * result.
 */
package com.jalvofen.filepicker.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of the pickers: asks for the storage permission and calls loadFolders once it is granted,
 * after the subclass's onCreate has bound its views.
 */
public abstract class BasePickActivity extends AppCompatActivity {

    private static final int REQUEST_STORAGE = 101;

    /**
     * API 33 and up ask for the media permissions for images and audio; older versions ask for the
     * single storage permission.
     */
    private static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= 33
            ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO"}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    abstract void loadFolders();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // One missing permission is enough to request the whole set.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_STORAGE);
                return;
            }
        }
        loadFolders();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides, which is the images permission on API 33 and up. On
        // refusal, loadFolders is not called and the lists stay empty.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        }
    }
}
