/*
 * Shows a video after copying it into a folder under the shared Pictures directory, loops it in an
 * ExoPlayer view, and lets the user share it or "publish" it. onCreate reads the path passed by
 * start, makes the copy, builds a FileProvider URI for it and only then prepares the player,
 * because setupPlayer and both share methods read videoUri. Taps on the player, the play icon and
 * the full-view icon all go through setPlaying or onClick, which share the playing flag and the
 * visibility of the share row. Publishing needs a saved profile in TinyDB, which the sign-in
 * dialog writes. PublishTask then drives a progress dialog and records a cache copy of the video,
 * so the same file is not published twice.
 */
package com.jalvofen.filepicker.savemodule;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvofen.filepicker.R;
import com.jalvofen.filepicker.ads.AdManager;
import com.jalvofen.filepicker.utils.Constant;
import com.jalvofen.filepicker.utils.RealPath;
import com.jalvofen.filepicker.utils.TinyDB;
import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Objects;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private Bundle extras;
    /**
     * Starts empty and is replaced first by the intent extra, then by the path of the Pictures
     * copy once that copy succeeds; the publish and save-icon handlers read the final value.
     */
    private String videoPath = "";
    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Content URI from FileProvider for videoPath; it is set in onCreate before setupPlayer, which
     * needs it.
     */
    private Uri videoUri;
    AdManager adManager;
    private Button okButton, publishButton;
    private LinearLayout shareButtonLayout;
    private FrameLayout nativeLayout;
    private ImageView backButton, playButton, fullButton;
    /**
     * Mirrors the last value passed to setPlaying; it starts false even though setupPlayer sets
     * the player to play when ready.
     */
    private boolean playing = false;
    private AppCompatImageView shareOtIcon, shareInIcon, shareWpIcon, shareFbIcon, shareSvIcon;
    /**
     * progressBar, statusText and okButton are bound each time the publish dialog opens and are
     * then updated by PublishTask.
     */
    private ProgressBar progressBar;
    private TextView statusText;
    private TinyDB tinyDB;

    /**
     * Applies the state to the player and shows the play button with the matching icon, then hides
     * the button after 3000 ms. Each call posts its own hide, so with taps at 0 s and 2 s the
     * button disappears at 3 s, from the first post.
     */
    private void setPlaying(boolean playing) {
        this.playing = playing;
        player.setPlayWhenReady(playing);
        playButton.setVisibility(View.VISIBLE);
        if (!playing)
            playButton.setImageResource(R.drawable.ic_play);
        else
            playButton.setImageResource(R.drawable.ic_pause);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playButton.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * TextUtils.isEmpty also covers null, so null and "" return false before the pattern runs.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that is
     * turned into false; a normal return counts as installed.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up the publish button and the five share icons and routes all their clicks to onClick,
     * which tells them apart by view id.
     */
    private void bindViews() {
        publishButton = findViewById(R.id.btnPublish);
        shareOtIcon = findViewById(R.id.share_iv_ot);
        shareInIcon = findViewById(R.id.share_iv_in);
        shareWpIcon = findViewById(R.id.share_iv_wp);
        shareFbIcon = findViewById(R.id.share_iv_fb);
        shareSvIcon = findViewById(R.id.share_iv_sv);

        shareOtIcon.setOnClickListener(this);
        shareInIcon.setOnClickListener(this);
        shareWpIcon.setOnClickListener(this);
        shareFbIcon.setOnClickListener(this);
        shareSvIcon.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    private void setupPlayer() {
        playerView = findViewById(R.id.playerView);
        // The player uses the default renderers, track selector and load control; it must exist
        // before playerView.setPlayer.
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());

        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        // Starts at window 0, position 0.
        player.seekTo(0, 0);

        ProgressiveMediaSource mediaSource;
        mediaSource =
                new ProgressiveMediaSource.Factory(
                        new DefaultDataSourceFactory(this, "exoplayer")).createMediaSource(videoUri);
        // REPEAT_MODE_ONE loops the single video endlessly.
        player.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_ONE);
        // The two flags reset the position to the start but keep the player state.
        player.prepare(mediaSource, true, false);
        // Uses the platform pause drawable here, whereas setPlaying switches between the app's own
        // icons.
        playButton.setImageResource(android.R.drawable.ic_media_pause);

        // Same 3000 ms hide as in setPlaying, so the button is gone a few seconds after the screen
        // opens.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playButton.setVisibility(View.GONE);
            }
        }, 3000);

        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Toggles only on finger lift, so a tap counts once; returning false leaves the
                // event to the view's own handling.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    setPlaying(!playing);
                return false;
            }
        });

    }

    /**
     * Static, so it outlives any one instance; set it with setCallback before start. onBackPressed
     * passes false to it when the screen is left from the normal share view.
     */
    static ResultCallback resultCallback;

    public interface ResultCallback {
        void callback(boolean result);
    }

    public static void setCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * The path travels under the key "imagePath", the same key onCreate reads.
     */
    public static void start(Context context, String videoPath) {
        Intent starter = new Intent(context, ShareActivity.class);
        starter.putExtra("imagePath", videoPath);

        context.startActivity(starter);
    }

    /**
     * Set by showSignInDialog and used by onActivityResult to show the picked image, so it refers
     * to the most recently opened sign-in dialog.
     */
    private ImageView profileImage;

    /**
     * Builds a title-less, full-width sign-in dialog. Each field's focus listener runs on both
     * gaining and losing focus; it empties the floating label of its layout and puts the text in
     * as the field's own hint.
     */
    public void showSignInDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_sign_in);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        profileImage = dialog.findViewById(R.id.ivProfile);
        TextInputEditText edtName = dialog.findViewById(R.id.edtName);
        TextInputLayout textInputLayoutName = dialog.findViewById(R.id.labeledUserName);
        TextInputLayout textInputLayoutEmail = dialog.findViewById(R.id.labeledEmailId);
        TextInputLayout textInputLayoutPassword = dialog.findViewById(R.id.labeledPassword);
        TextInputLayout textInputLayoutAbout = dialog.findViewById(R.id.labeledAboutUs);
        TextInputEditText edtEmailId = dialog.findViewById(R.id.edtEmail);
        TextInputEditText edtAbout = dialog.findViewById(R.id.edtAbout);
        TextInputEditText edtPassword = dialog.findViewById(R.id.edtPassword);

        edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                textInputLayoutName.setHint("");
                edtName.setHint("User Name");

            }
        });
        edtEmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                textInputLayoutEmail.setHint("");
                edtEmailId.setHint("Email Id");
            }
        });
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                textInputLayoutPassword.setHint("");
                edtPassword.setHint("Password");
            }
        });
        edtAbout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                textInputLayoutAbout.setHint("");
                edtAbout.setHint("About");
            }
        });

        Button btnsignUp = dialog.findViewById(R.id.btnSignUp);

        btnsignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order name, email, password and stop at the first failure,
                // marking only that field; the About text is optional and may be empty.
                if (edtName.getText().toString().length() == 0) {
                    edtName.setError("enter name");
                    return;
                }
                if (edtEmailId.getText().toString().length() == 0 || !isValidEmail((edtEmailId.getText().toString()))) {
                    edtEmailId.setError("enter valid email");
                    return;
                }
                if (edtPassword.getText().toString().length() == 0) {
                    edtPassword.setError("enter password");
                    return;
                }

                // The isProfile flag set here is what the publish button checks; the other keys
                // hold the entered values.
                new TinyDB(ShareActivity.this).putBoolean("isProfile", true);
                new TinyDB(ShareActivity.this).putString("userName", edtName.getText().toString());
                new TinyDB(ShareActivity.this).putString("userEmail", edtEmailId.getText().toString());
                new TinyDB(ShareActivity.this).putString("userPassword", edtPassword.getText().toString());
                new TinyDB(ShareActivity.this).putString("textAbout", edtAbout.getText().toString());
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Request code 1002 ties this image pick to the matching branch in onActivityResult.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1002);
            }
        });

        dialog.show();

    }

    /**
     * Creates missing parent folders and the target file, then copies the whole source by a
     * channel transfer from position 0 for the source's size. Opening the FileOutputStream
     * truncates an existing target, so the copy replaces it. Both channels are closed in finally
     * even when the transfer throws, and the IOException goes to the caller.
     */
    public void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Tries four package names in a fixed order and moves on only when a lookup throws because the
     * package is not found. A package that is found but disabled ends the search with "", so later
     * names are not tried; a null context also gives "".
     */
    public static String getFacebookPackage(Context c) {
        String pkg = "";
        boolean enabled = false;
        if (c != null) {
            PackageManager pm = c.getPackageManager();
            try {
                enabled = pm.getApplicationInfo("com.facebook.katana", 0).enabled;
                pkg = enabled ? "com.facebook.katana" : pkg;
            } catch (Exception exc) {
                try {
                    enabled = pm.getApplicationInfo("com.facebook.lite", 0).enabled;
                    pkg = enabled ? "com.facebook.lite" : pkg;
                } catch (Exception exc2) {
                    try {
                        enabled = pm.getApplicationInfo("com.facebook.android", 0).enabled;
                        pkg = enabled ? "com.facebook.android" : pkg;
                    } catch (Exception exc3) {
                        try {
                            enabled = pm.getApplicationInfo("com.example.facebook", 0).enabled;
                            pkg = enabled ? "com.example.facebook" : pkg;
                        } catch (Exception exc4) {
                            pkg = "";
                        }
                    }
                }
            }
        }

        return pkg;
    }

    /**
     * Sends the video URI to one app. The MIME type comes from the URI's extension, so ".mp4"
     * gives "video/mp4". The read grant lets the receiver open the content URI. A failed start,
     * such as no matching activity in that package, shows a toast instead of crashing.
     */
    public void shareToPackage(String packageName) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(videoUri.toString())));
        i.setPackage(packageName);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.putExtra(Intent.EXTRA_STREAM, videoUri);
        // Adds a text line naming this app, with its store listing built from getPackageName().
        i.putExtra(Intent.EXTRA_TEXT, "Get Free " + getString(R.string.app_name) + " : \n" + "   https://play.google.com/store/apps/details?id=" + getPackageName());
        try {
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(ShareActivity.this, "Application not Found Open to it..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No package is set, so the system picks a receiver among apps that accept ACTION_SEND for
     * this type; the URI goes both as data and as EXTRA_STREAM.
     */
    public void shareToAnyApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(videoUri.toString()));
        shareIntent.setDataAndType(videoUri, mimeType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        // NEW_TASK starts the receiver in its own task.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        try {
            startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(ShareActivity.this, "Application not Found Open to it..", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the image pick from showSignInDialog (code 1002), and only when the user
        // confirmed it.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data == null)
                return;
            // Stores the picked URI as a string, then turns it into a file path to load the
            // preview; Objects.requireNonNull throws if no path can be resolved.
            new TinyDB(this).putString("userProfile", data.getData().toString());
            Glide.with(ShareActivity.this)
                    .load(new File(Objects.requireNonNull(RealPath.getPathFromURI(ShareActivity.this, data.getData()))))
                    .into(profileImage);
        }

    }

    @Override
    public void onBackPressed() {
        // A hidden share row means full view is on, so Back first leaves full view instead of
        // closing the screen.
        if (shareButtonLayout.getVisibility() == View.GONE) {
            nativeLayout.setVisibility(View.VISIBLE);
            shareButtonLayout.setVisibility(View.VISIBLE);
            fullButton.setImageResource(R.drawable.ic_maximum);
        } else {
            if (resultCallback != null) {
                resultCallback.callback(false);
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for all the click listeners set in onCreate and bindViews, chosen by
        // view id.
        int id = view.getId();
        if (id == R.id.ivFull) {
            // Full view hides the ad area and the share row together and swaps the icon;
            // onBackPressed undoes the same state.
            if (shareButtonLayout.getVisibility() == View.VISIBLE) {
                nativeLayout.setVisibility(View.GONE);
                shareButtonLayout.setVisibility(View.GONE);
                fullButton.setImageResource(R.drawable.ic_minimize);
            } else {
                nativeLayout.setVisibility(View.VISIBLE);
                shareButtonLayout.setVisibility(View.VISIBLE);
                fullButton.setImageResource(R.drawable.ic_maximum);
            }
        } else if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.ivPlay) {
            setPlaying(!this.playing);
        } else if (id == R.id.share_iv_ot) {
            shareToAnyApp();
        } else if (id == R.id.share_iv_fb) {
            // getFacebookPackage may return "" when none of its names is usable; that value is
            // passed on unchanged.
            shareToPackage(getFacebookPackage(this));
        } else if (id == R.id.share_iv_in) {
            shareToPackage("com.instagram.android");
        } else if (id == R.id.share_iv_sv) {
            // This icon only shows the current path of the copied video.
            Toast.makeText(this, videoPath, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.share_iv_wp) {
            PackageManager packageManager = getPackageManager();
            boolean appInstalled;
            // Tries the first package name, then the second; when neither is installed the tap
            // does nothing.
            String whatsappPackage = "com.whatsapp";
            appInstalled = isPackageInstalled(whatsappPackage, packageManager);
            if (!appInstalled) {

                whatsappPackage = "com.whatsapp.w4b";
                appInstalled = isPackageInstalled(whatsappPackage, packageManager);
                if (!appInstalled) {
                    return;
                }
            }
            shareToPackage(whatsappPackage);
        } else if (id == R.id.btnPublish) {
            // Playback pauses before either dialog opens.
            setPlaying(false);
            // Without the isProfile flag a non-cancelable prompt appears; its OK opens the sign-in
            // dialog, and publishing then needs another tap.
            if (!new TinyDB(ShareActivity.this).getBoolean("isProfile"))

            {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_not_sign);
                dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                Button btn_ok = dialog.findViewById(R.id.btnOk);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSignInDialog();
                        dialog.dismiss();
                    }
                });
                ImageView ivClose = dialog.findViewById(R.id.ivClose);

                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else

            {
                // The list holds cache-copy paths, so a video counts as published when a cache
                // file with the same name is listed. onCreate names each copy with the current
                // time, so this blocks repeats for the copy opened on this screen.
                ArrayList<String> listOfPath = tinyDB.getListString("publishVideos");
                if (listOfPath.contains(new File(getCacheDir(), new File(videoPath).getName()).getAbsolutePath()))
                    return;

                // Also returns silently when the file no longer exists.
                if (!new File(videoPath).exists())
                    return;

                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().

                        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_publish);
                dialog.getWindow().

                        setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                // These views are stored in fields so PublishTask can update them after the dialog
                // is built.
                progressBar = dialog.findViewById(R.id.progress);
                statusText = dialog.findViewById(R.id.txtStatus);
                okButton = dialog.findViewById(R.id.btnOk);

                ImageView ivClose = dialog.findViewById(R.id.ivClose);

                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Hiding the button after OK stops it from being tapped again on this
                        // screen.
                        publishButton.setVisibility(View.GONE);
                    }
                });


                progressBar.setProgress(0);
                // Runs 100 steps; the bar moves from 0 to 100 as the task reports each one.
                new PublishTask().execute(100);
                dialog.show();

            }
        }
    }

    /**
     * Inner AsyncTask whose background step only counts and sleeps. Its UI callbacks run on the
     * main thread: they move the bar, then record the published copy.
     */
    class PublishTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            // Counts from 1 to params[0], sleeping 50 ms before each report, so 100 steps last at
            // least 5000 ms; an interrupted sleep is printed and the count goes on.
            for (int i = 1; i <= params[0]; i++) {

                try {
                    Thread.sleep(50);
                    publishProgress(i);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return "Task Completed.";
        }

        @Override
        protected void onPostExecute(String result) {
            // Makes the OK button visible and marks the status as done.
            okButton.setVisibility(View.VISIBLE);
            statusText.setText("Done..!!");

            // Copies the video into the cache dir under the same file name and adds that path to
            // the list. The list is saved only if the copy succeeds, so after a failed copy the
            // video can be published again.
            ArrayList<String> listOfPath = tinyDB.getListString("publishVideos");
            File publishedCopy = new File(ShareActivity.this.getCacheDir(), new File(videoPath).getName());
            try {
                copyFile(new File(videoPath), publishedCopy);
                listOfPath.add(publishedCopy.getAbsolutePath());
                tinyDB.putListString("publishVideos", listOfPath);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the step number i from doInBackground.
            progressBar.setProgress(values[0]);
        }
    }


    /**
     * Order matters here: the window feature must be requested before setContentView, and
     * videoPath must hold its final value before the FileProvider URI and the player are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        adManager = new AdManager(this);
        extras = getIntent().getExtras();
        // With no extras, videoPath stays "".
        if (extras != null)
            videoPath = extras.getString("imagePath");

        tinyDB = new TinyDB(this);
        // Reports an analytics event each time the screen opens.
        YandexMetrica.reportEvent("User At Share Screen");

        // The request returns at once and the answer arrives later, so the copy below runs without
        // waiting for it.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        // Copy the video into the public pictures folder and work on that copy
        File picturesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdir followed by mkdirs creates the folder and any missing parents; each returns false
        // without effect if the folder already exists.
        File folder = new File(picturesFolder + "/" + Constant.FOLDERNAME + "/");
        folder.mkdir();
        folder.mkdirs();
        // The name uses the current milliseconds, as in JalvoFen_1234.mp4, so each opening makes a
        // new file.
        File destination = new File(folder.getAbsolutePath() + File.separator + "JalvoFen_" + System.currentTimeMillis() + ".mp4");
        try {
            copyFile(new File(videoPath), destination);
            // Only a successful copy moves videoPath to the new file; on failure it keeps pointing
            // at the passed path and the error is logged.
            videoPath = destination.getAbsolutePath();
        } catch (IOException e) {
            // The log line calls mkdir again only to print its result.
            Log.e("TAG", "onCreate: " + e.getMessage() + "  pa  " + folder.mkdir());
            e.printStackTrace();
        }

        shareButtonLayout = findViewById(R.id.layoutShareButton);
        nativeLayout = findViewById(R.id.layoutNativeMain);
        // The native ad is loaded into the area that full view hides.
        adManager.loadNativeAd((RelativeLayout) findViewById(R.id.layoutNative));
        backButton = findViewById(R.id.btn_back);
        fullButton = findViewById(R.id.ivFull);
        playButton = findViewById(R.id.ivPlay);
        fullButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for this app; the player and the share intents use this URI.
        videoUri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(videoPath));
        // setupPlayer needs videoUri and playButton, and both are set above.
        setupPlayer();
        bindViews();


    }

    /**
     * Pauses through setPlaying before releasing the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        setPlaying(false);
        player.release();
    }

    /**
     * Pauses the view and playback whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null)
            playerView.onPause();
        setPlaying(false);
    }

    /**
     * Repeats the onPause steps when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null)
            playerView.onPause();
        setPlaying(false);
    }
}
