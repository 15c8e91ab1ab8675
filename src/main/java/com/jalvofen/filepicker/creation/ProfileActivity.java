/*
 * Reads the saved user name, email, about text and picture URI from TinyDB and shows them; the
 * picture loads only when one is stored.
 */
package com.jalvofen.filepicker.creation;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jalvofen.filepicker.R;
import com.jalvofen.filepicker.utils.TinyDB;

// Shows the profile that the sign-in dialog saved
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        TinyDB tinyDB = new TinyDB(this);
        ((TextView) findViewById(R.id.txtName)).setText(tinyDB.getString("userName"));
        ((TextView) findViewById(R.id.txtEmail)).setText(tinyDB.getString("userEmail"));
        ((TextView) findViewById(R.id.txtAbout)).setText(tinyDB.getString("textAbout"));
        String picture = tinyDB.getString("userProfile");
        // TextUtils.isEmpty is true for both null and an empty string. Either one skips the Glide
        // load and leaves the image view as the layout set it.
        if (!TextUtils.isEmpty(picture))
            Glide.with(this).load(Uri.parse(picture)).into((ImageView) findViewById(R.id.ivProfile));
    }
}
