/*
 * Hosts the home screen, a tabbed ViewPager of templates read from TemplateData.json in the app's
 * external files directory, and downloads that file when it is absent and a network is active.
 * loadTemplates must run after initViews, because it switches the progress, shimmer, status and
 * retry views between a loading state and an error state. A HomeScreenEvent received over EventBus
 * either reloads the templates or shows the error. Picked image paths and template results are
 * handed to the static pickCallback, which also ends this activity. The sign-in dialog stores the
 * profile in TinyDB, and back shows an interstitial before opening the exit or thank-you screen.
 */
package com.jalvofen.filepicker.activity;

import adapter.ShimmerAdapter;
import adapter.TemplatePagerAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvofen.filepicker.R;
import com.jalvofen.filepicker.ads.AdManager;
import com.jalvofen.filepicker.creation.AllIMGGridActivity;
import com.jalvofen.filepicker.creation.ProfileActivity;
import com.jalvofen.filepicker.listener.CallBackListener;
import com.jalvofen.filepicker.listener.InitCompleteCallBack;
import com.jalvofen.filepicker.utils.Constant;
import com.jalvofen.filepicker.utils.HomeScreenEvent;
import com.jalvofen.filepicker.utils.RealPath;
import com.jalvofen.filepicker.utils.SaveUtils;
import com.jalvofen.filepicker.utils.TinyDB;
import com.jalvofen.filepicker.view.FloatingActionButtonExpandable;
import com.yandex.metrica.YandexMetrica;

import nativeads.NativeAdLoader;
import dialog.AdClosePrompt;
import model.MediaItem;
import template.TemplateData;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends AppCompatActivity implements CallBackListener
{

    ImageView profileImage;
    AdManager adManager;
    private TabLayout tabLayout;
    public FloatingActionButtonExpandable createButton;
    private ViewPager viewPager;
    private LinearLayout progressLayout;
    private ImageView creationIcon, userIcon;
    private LottieAnimationView animView;
    private AppCompatTextView statusText;
    private MaterialButton retryButton;
    private RecyclerView shimmerList;
    public interface PickResultCallback {
        void callback(String[] results, String error, String token, boolean multi,String accessToken,String userID);
    }
    /**
     * Static, so it is shared by every HomeActivity instance and outlives them. It must be set
     * through setPickCallback before picking; while it is null, results are dropped and the
     * activity stays open.
     */
    static PickResultCallback pickCallback;

    private TemplatePagerAdapter pagerAdapter;
    NativeAd nativeAd;

    public static void setPickCallback(PickResultCallback pickCallback) {
        HomeActivity.pickCallback = pickCallback;
    }

    /**
     * The count is stored as the "maxNumberImage" extra and read back when the create button is
     * tapped, with a default of 6 when the extra is missing.
     */
    public static void launch(Context context, int maxNumberImage) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("maxNumberImage", maxNumberImage);
        context.startActivity(intent);
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a second register call when the activity is started again after onStop.
        // The subscription has no sticky flag, so an event posted before this point is not
        // delivered here.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeScreenEvent homeScreenEvent) {
        // A successful event rebuilds or refreshes the pager from the JSON file; any other event
        // switches the screen to the connection-error state.
        if(homeScreenEvent.success){
            loadTemplates();
        }else
            showConnectionError();
    }

    private void initViews() {
        createButton = findViewById(R.id.btn_create);
        creationIcon = findViewById(R.id.ivCreation);
        userIcon = findViewById(R.id.ivUser);
        viewPager = findViewById(R.id.viewPager);
        // ViewPager treats limits below 1 as 1, so one page on each side is still kept.
        viewPager.setOffscreenPageLimit(0);
        progressLayout = findViewById(R.id.layoutProgress);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        animView = findViewById(R.id.animFile);

        shimmerList = findViewById(R.id.simmerRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        shimmerList.setLayoutManager(gridLayoutManager);
        ShimmerAdapter shimmerAdapter = new ShimmerAdapter(this);
        shimmerList.setAdapter(shimmerAdapter);
        statusText = findViewById(R.id.txtData);
        retryButton = findViewById(R.id.btnTryAgain);
        createButton.expand(true);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit comes from the launch extra. The callback is set straight after
                // launch, and it is static on ImagePickActivity, so the latest registration wins.
                ImagePickActivity.launch(HomeActivity.this, true, getIntent().getIntExtra("maxNumberImage", 6));
                ImagePickActivity.setCallback(new ImagePickActivity.ImagePickCallback(){
                    @Override
                    public void callback(ArrayList<MediaItem> results) {
                        if (pickCallback != null) {
                            // Converts the picked items to their paths in order, e.g. two items
                            // give a two-element array. The other string arguments are empty and
                            // multi is false.
                            String imageResult[] = new String[results.size()];
                            for (int i = 0; i < results.size(); i++) {
                                imageResult[i] = results.get(i).getPath();
                            }
                            pickCallback.callback(imageResult, "" , "", false,"","");
                            finish();
                        }
                    }
                });
            }
        });

        creationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AllIMGGridActivity opens only from the interstitial close callback; HomeActivity
                // itself stays open.
                adManager.showInterstitial(false,new AdClosePrompt.CloseListener() {
                    @Override
                    public void OnClose(boolean isClose) {
                        Intent intent = new Intent(HomeActivity.this, AllIMGGridActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTemplates();
            }
        });

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "isProfile" flag is written by the sign-up button, so after one successful
                // sign-up this icon opens ProfileActivity instead of the dialog.
                if (new TinyDB(HomeActivity.this).getBoolean("isProfile")) {
                    Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                    startActivity(intent);
                } else {
                    showSignInDialog();
                }
            }
        });
    }

    public void showSignInDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_sign_in);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView close = dialog.findViewById(R.id.ivClose);
        // Kept in a field, not a local, because onActivityResult loads the chosen picture into it
        // after the chooser returns.
        profileImage = dialog.findViewById(R.id.ivProfile);
        TextInputEditText userName = dialog.findViewById(R.id.edtName);
        TextInputLayout labeledUserName = dialog.findViewById(R.id.labeledUserName);
        TextInputLayout labeledEmail = dialog.findViewById(R.id.labeledEmailId);
        TextInputLayout labeledPassword = dialog.findViewById(R.id.labeledPassword);
        TextInputLayout labeledAbout = dialog.findViewById(R.id.labeledAboutUs);
        TextInputEditText email = dialog.findViewById(R.id.edtEmail);
        TextInputEditText about = dialog.findViewById(R.id.edtAbout);
        TextInputEditText password = dialog.findViewById(R.id.edtPassword);
        Button signUp = dialog.findViewById(R.id.btnSignUp);

        // The boolean is ignored, so this runs on both gaining and losing focus. It moves the hint
        // from the floating TextInputLayout label onto the edit text itself; the three listeners
        // below do the same for their fields.
        userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                labeledUserName.setHint("");
                userName.setHint("User Name");
            }
        });

        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                labeledEmail.setHint("");
                email.setHint("Email Id");
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                labeledPassword.setHint("");
                password.setHint("Password");
            }
        });

        about.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                labeledAbout.setHint("");
                about.setHint("About");
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order: name, then email, then password. Only the first
                // failing field gets an error, and each check runs again on the next tap. The
                // about text is optional and is saved even when empty.
                if (userName.getText().toString().length() == 0) {
                    userName.setError("enter name");
                } else if (email.getText().toString().length() == 0 || !isValidEmail(email.getText().toString())) {
                    email.setError("enter valid email");
                } else if (password.getText().toString().length() == 0) {
                    password.setError("enter password");
                } else {
                    // Each value is written through a new TinyDB instance. Setting "isProfile"
                    // changes what the user icon does on later taps.
                    new TinyDB(HomeActivity.this).putBoolean("isProfile", true);
                    new TinyDB(HomeActivity.this).putString("userName", userName.getText().toString());
                    new TinyDB(HomeActivity.this).putString("userEmail", email.getText().toString());
                    new TinyDB(HomeActivity.this).putString("userPassword", password.getText().toString());
                    new TinyDB(HomeActivity.this).putString("textAbout", about.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1002 is the one onActivityResult checks before it stores and shows
                // the picture.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1002);
            }
        });
        dialog.show();
    }

    public void loadTemplates() {
        // Resets the screen to its loading state: shimmer shown, with the retry button, animation
        // and status text hidden. This state is kept until a parse, the error path or a later
        // event changes it.
        retryButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        animView.setVisibility(View.GONE);
        shimmerList.setVisibility(View.VISIBLE);
        statusText.setText("Loading..");
        statusText.setVisibility(View.GONE);
        File directory = new File(getExternalFilesDir(null) + File.separator + "JsonFlie");
        File jsonFile = new File(directory, "TemplateData.json");

        if (jsonFile.exists()) {
            String jsonString = Constant.loadJsonFromFile(jsonFile);
            Gson gson = new GsonBuilder().create();
            TemplateData templateModel = gson.fromJson(jsonString, TemplateData.class);

            if (templateModel != null) {
                progressLayout.setVisibility(View.GONE);
                // Reuses an existing adapter so that a retry or a later event only swaps its
                // templates. The native ad is attached in both branches because onAdLoaded may
                // fire before or after the adapter exists.
                if (pagerAdapter != null) {
                    if (nativeAd != null) {
                        pagerAdapter.setNativeAd(nativeAd);
                    }
                    pagerAdapter.setTemplates(templateModel.getTemplates());
                } else {
                    pagerAdapter = new TemplatePagerAdapter(getSupportFragmentManager(), templateModel.getTemplates());
                    viewPager.setAdapter(pagerAdapter);
                    if (nativeAd != null) {
                        pagerAdapter.setNativeAd(nativeAd);
                    }
                }
            } else {
                // A file that parses to null shows the error after 2000 ms on the main looper, and
                // the shimmer stays visible until then.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showConnectionError();
                    }
                }, 2000);
            }
        } else

        {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network shows the error at once. Otherwise the download starts, and its
            // callback handles only failure. On success the pager is filled when loadTemplates
            // runs again, for example from a successful HomeScreenEvent or the retry button.
            if (activeNetworkInfo == null) {
                showConnectionError();
            } else {
                SaveUtils.downloadJson(this, new InitCompleteCallBack() {
                    @Override
                    public void onComplete(boolean success, String message) {
                        if (!success) {
                            showConnectionError();
                        }
                    }
                });
            }
        }
    }


    public void showConnectionError() {
        // Opposite of the loading state: shimmer hidden, with the message, animation and retry
        // button shown. The retry button calls loadTemplates again.
        statusText.setText("Check Your Internet Connection!");
        retryButton.setVisibility(View.VISIBLE);
        shimmerList.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        animView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the result of the chooser started from the sign-in dialog. The content URI
        // string is saved under "userProfile", and the file at its resolved path is shown in
        // profileImage.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data == null) {
                //no data present
                return;
            }
            new TinyDB(this).putString("userProfile", data.getData().toString());
            Glide.with(this).load(new File(Objects.requireNonNull(RealPath.getPathFromURI(this, data.getData())))).into(profileImage);
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back does not finish this activity. After the interstitial
        // closes, the exit screen opens when AdManager enables it; otherwise the thank-you screen
        // opens.
        adManager.showInterstitial(true,new AdClosePrompt.CloseListener() {
            @Override
            public void OnClose(boolean isClose) {
                if(adManager.isExitScreenEnabled())
                    startActivity(new Intent(HomeActivity.this, ExitActivity.class));
                else
                    startActivity(new Intent(HomeActivity.this, ThankyouActivity.class));
            }
        });
    }

    @Override
    public void onCallBack(String[] src, String error, String accessToken , String userID, String templateIndex) {
        if (pickCallback != null) {
            // Arguments map onto the callback's parameters by position: accessToken fills the
            // token slot, userID fills the accessToken slot and templateIndex fills the userID
            // slot, with multi set to true.
            pickCallback.callback(src, error, accessToken, true, userID, templateIndex);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The AdManager must exist and be initialised before the banner is shown and before
        // initViews, because the creation icon's click handler uses it.
        adManager= new AdManager(this);
        adManager.init();
        adManager.showBanner(findViewById(R.id.adContainer));

        YandexMetrica.reportEvent("User At Home Screen");
        // initViews must come before loadTemplates, which uses the progress, shimmer, status and
        // retry views it looks up.
        initViews();
        loadTemplates();
        adManager.loadNativeAd(new NativeAdLoader.AdLoadListener() {
            @Override
            public void onAdFailed() {
                Log.e("HomeActivity", "onAdFailed: " );
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                Log.e("HomeActivity", "onAdLoaded: " );
                // The ad is kept so that a pager adapter created later by loadTemplates also
                // receives it; an adapter that already exists gets it at once.
                HomeActivity.this.nativeAd = nativeAd;
                if (pagerAdapter != null) {
                    pagerAdapter.setNativeAd(nativeAd);
                }
            }
        });
    }
}
