/*
 * Shows the thank-you layout. Two seconds later, on the main thread, it calls finishAffinity,
 * which finishes this activity and those below it in the task.
 */
package com.jalvofen.filepicker.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvofen.filepicker.R;

// Thanks the user, then closes the app
public class ThankyouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
            }
        }, 2000);
    }
}
