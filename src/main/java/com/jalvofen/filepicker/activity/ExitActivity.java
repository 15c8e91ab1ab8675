/*
 * Shows an exit-confirmation screen with a native ad and a three-column grid of apps supplied by
 * AdManager, and moves the user on only after an interstitial closes. The OK card leads to
 * ThankyouActivity and the cancel card returns to HomeActivity, and in both cases this activity
 * then finishes. The back key never leaves this screen; it only reveals the bottom layout.
 */
package com.jalvofen.filepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.jalvofen.filepicker.R;
import com.jalvofen.filepicker.ads.AdManager;

import adapter.AppListAdapter;
import app.ads.model.AppsListItem;
import dialog.AdClosePrompt;

import java.util.List;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    CircularRevealLinearLayout bottomLayout;
    CircularRevealCardView cardOk,cardCancel;
    RecyclerView appList;
    RelativeLayout adContainer;
    List<AppsListItem> items;
    AdManager adManager;
    Intent intent;

    @Override
    public void onBackPressed() {
        // Super is not called, so back never closes this activity. When the bottom layout is GONE
        // it slides in with the bottom animation; when it is already showing, nothing happens.
        if (bottomLayout.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_animation);
            bottomLayout.setAnimation(animation);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.card_ok) {
            // Navigation sits in the close callback, so it runs only when showInterstitial calls
            // it back. CLEAR_TOP removes any activities above ThankyouActivity if it is already in
            // the task.
            adManager.showInterstitial(false,new AdClosePrompt.CloseListener() {
                @Override
                public void OnClose(boolean isClose) {
                    intent = new Intent(ExitActivity.this, ThankyouActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        } else if (id == R.id.card_cancle) {
            // Same flow as the OK card, but it returns to HomeActivity, which CLEAR_TOP brings
            // forward with anything above it cleared if it is already in the task.
            adManager.showInterstitial(false,new AdClosePrompt.CloseListener() {
                @Override
                public void OnClose(boolean isClose) {
                    intent = new Intent(ExitActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_exit);

        adManager= new AdManager(this);
        adManager.init();

        bottomLayout = findViewById(R.id.bottom_layout);
        cardOk =  findViewById(R.id.card_ok);
        cardCancel = findViewById(R.id.card_cancle);
        appList=findViewById(R.id.rvApplist);
        adContainer=findViewById(R.id.id_native);
        adManager.showNativeAd(adContainer);

        if(items!=null) {
            items.clear();
        }
        items=adManager.getAppList();
        // When the list is empty the grid keeps the visibility set in the layout; it becomes
        // VISIBLE only when at least one app is returned.
        if (items.size() > 0)
            appList.setVisibility(View.VISIBLE);
        appList.setLayoutManager(new GridLayoutManager(this, 3));
        appList.setAdapter(new AppListAdapter(this, items));
        cardOk.setOnClickListener(this);
        cardCancel.setOnClickListener(this);
    }
}
