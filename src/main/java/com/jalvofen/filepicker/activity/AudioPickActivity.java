/*
 * Lets the user pick an audio track from a downloaded online catalogue or from on-device folders,
 * preview it, choose a clip and pass the resulting file path to a static PickCallback. The online
 * pages are built from a cached JSON file, which is downloaded first when it is missing; the
 * offline folders come from the loaders and fill a tabbed pager. Picking a track fills slot 0 of
 * the shared selectedAudios list and starts a looping preview tied to the range seek bar, whose
 * thumbs feed selectedMinMillis and selectedMaxMillis. The done button trims that range into a
 * fresh file and delivers it after an interstitial, while onAudioUpdated can deliver an online
 * path without trimming.
 */
package com.jalvofen.filepicker.activity;

import adapter.FolderPagerAdapter;
import adapter.PlaceholderAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvofen.filepicker.R;
import com.jalvofen.filepicker.ads.AdManager;
import com.jalvofen.filepicker.listener.AudioListener;
import com.jalvofen.filepicker.listener.InitCompleteCallBack;
import com.jalvofen.filepicker.listener.onInputChangeListener;
import com.jalvofen.filepicker.utils.Constant;
import com.jalvofen.filepicker.utils.SaveUtils;
import com.jalvofen.filepicker.view.RangeSeekBar;
import com.yandex.metrica.YandexMetrica;

import dialog.AdClosePrompt;

import trimmer.AudioTrimmer;
import trimmer.SampleConverter;

import fetcher.OnlineAudioLoader;

import loader.LocalAudioLoader;
import loader.LoadCallback;

import model.AudioFolder;
import model.AudioItem;
import model.MediaFile;

import music.model.ResponseMusic;

import onlinemusic.SharedPlayer;
import onlinemusic.TabPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Audio Picker Activity 
 */
public class AudioPickActivity extends BasePickActivity implements onInputChangeListener, AudioListener {
    // Selected Audios/Musics
    public static ArrayList<AudioItem> selectedAudios = new ArrayList<>();
    // Callback
    static PickCallback callback;
    /**
     * Set to the current instance in onCreate; finishWithSelection and onAudioUpdated finish the
     * screen through it once the callback has run.
     */
    static Activity hostActivity;
    /**
     * Bounds of the chosen clip in milliseconds. They are reset to 0 and maxRangeMillis on each
     * new pick, updated from the range seek bar, and read by the done button when trimming.
     */
    public int selectedMinMillis, selectedMaxMillis;
    MediaPlayer mediaPlayer;
    /**
     * Longest span the range listener allows, 30,000 ms; it is also where the end thumb starts for
     * every newly picked track.
     */
    int maxRangeMillis = 30 * 1000;
    //TAB For offline folder
    private TabLayout folderTabLayout;
    // BottomLayout Layout
    private RelativeLayout bottomLayout;
    private ViewPager viewPager;
    private FolderPagerAdapter folderPagerAdapter;
    /**
     * Number of empty AudioItem slots created in onCreate, taken from the MaxNumber extra (9 when
     * absent, 1 from start2); this class only reads and writes slot 0.
     */
    private int maxNumber;
    //Music Player
    private TextView startPositionText, endPositionText;
    private Button doneButton;
    private RangeSeekBar rangeSeekBar;
    //For Online Folder List
    private TabLayout onlineFolderTabLayout;
    private TabPagerAdapter onlinePagerAdapter;
    private ViewPager onlineViewPager;
    private LinearLayout progressLayout;
    private RelativeLayout onlineFrame;
    private LinearLayout offlineFrame;
    /**
     * Last start-thumb value the range listener saw, used to tell whether the start or the end
     * thumb moved. It starts at -1, so the first change counts as a start-thumb move.
     */
    private long lastSeekPosition = -1;
    private ImageView doneImage;
    // Source selection buttons
    private RadioButton onlineRadio;
    private RadioGroup sourceRadioGroup;
    private LottieAnimationView fileAnimation;
    private AppCompatTextView dataText;
    private RecyclerView shimmerRecyclerView;
    private MaterialButton tryAgainButton;
    /**
     * Current range-loop check, kept in a field so that preparePlayer and onDestroy can remove it
     * before posting a new one or closing.
     */
    private Runnable seekRunnable;
    /**
     * Bound to the looper of the thread that creates the activity, so the posted range checks run
     * on the UI thread alongside the player and seek bar callbacks.
     */
    private final Handler seekHandler = new Handler();
    private AdManager adManager;

    /**
     * Call this method to get Audios in AudioPickActivity
     *
     * @param context
     */
    public static void start2(Context context) {
        // Requests a single item (MaxNumber 1). No callback is set here, so setCallback must be
        // called first, or confirming a pick delivers nothing.
        Intent starter = new Intent(context, AudioPickActivity.class);
        starter.putExtra("IsNeedRecorder", true);
        starter.putExtra("MaxNumber", 1);
        starter.putExtra("isNeedFolderList", true);
        context.startActivity(starter);
    }

    /**
     * Sets the callback that receives the picked audio path
     *
     * @param callback
     */
    public static void setCallback(PickCallback callback) {
        // Stored statically, so it is shared by every instance and is read only when the user
        // confirms a pick.
        AudioPickActivity.callback = callback;
    }

    private long toSeconds(int milliSeconds) {
        // Truncates toward zero: 12,999 ms gives 12 s, so trimming always works on whole seconds.
        return TimeUnit.MILLISECONDS.toSeconds(milliSeconds);
    }

    private void bindViews() {
        folderTabLayout = findViewById(R.id.folderList);
        bottomLayout = findViewById(R.id.layoutBottom);
        viewPager = findViewById(R.id.viewPager);

        startPositionText = findViewById(R.id.txtStartPosition);
        endPositionText = findViewById(R.id.txtEndPosition);
        doneButton = findViewById(R.id.tv_done);
        rangeSeekBar = findViewById(R.id.rangeSeekBar);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the pages scroll, stop the audio player
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until slot 0 has a path, which is set by onTrackPicked when the
                // user picks an item.
                if (selectedAudios.get(0).getPath() != null) {
                    MediaFile audio = selectedAudios.get(0);
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                    }
                    // Returning true on every report lets the trimmer run to the end; this screen
                    // shows no trimming progress.
                    AudioTrimmer.ProgressCallback progressCallback = new AudioTrimmer.ProgressCallback() {
                        @Override
                        public boolean reportProgress(double progress) {
                            return true; // Continue the trimming process
                        }
                    };

                    try {
                        AudioTrimmer audioTrimmer = AudioTrimmer.create(audio.getPath(), progressCallback);

                        int sampleRate = audioTrimmer.getSampleRate();
                        int samplesPerFrame = audioTrimmer.getSamplesPerFrame();

                        // Both bounds pass through whole seconds first. A selection of 5,500 to
                        // 35,500 ms becomes 5 s to 35 s before it is turned into frame indices at
                        // the file's sample rate and frame size.
                        int startFrame = SampleConverter.secondsToFrames(toSeconds(selectedMinMillis), sampleRate, samplesPerFrame);
                        int endFrame = SampleConverter.secondsToFrames(toSeconds(selectedMaxMillis), sampleRate, samplesPerFrame);

                        // The Musics folder is wiped and recreated before each trim, so only the
                        // newest 1.mp3 exists there and an earlier result at that path is
                        // replaced.
                        File savedMusicDirectory = new File(AudioPickActivity.this.getExternalFilesDir(null) + File.separator + "Musics");
                        deleteRecursively(savedMusicDirectory);
                        savedMusicDirectory.mkdir();
                        savedMusicDirectory.mkdirs();
                        String songPath = savedMusicDirectory.getAbsolutePath() + File.separator + "1.mp3";
                        // The third argument is a frame count, not an end frame, which is why
                        // startFrame is subtracted from endFrame.
                        audioTrimmer.writeFile(new File(songPath), startFrame, endFrame - startFrame);

                        AudioItem newAudio = new AudioItem();
                        newAudio.setPath(songPath);

                        // Slot 0 now holds the trimmed file, and finishWithSelection passes this
                        // file to the callback instead of the source track.
                        selectedAudios.set(0, newAudio);
                        finishWithSelection();
                    } catch (Exception e) {
                        // Any failure while opening, converting or writing keeps the activity open
                        // and shows a toast, so the user can adjust the range and try again.
                        Log.e("TAG", "onClick: " + e.getMessage());
                        Toast.makeText(AudioPickActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    private void loadAudioFolders() {
        LocalAudioLoader.load(this);

        // The folder tabs and pager are rebuilt from the list passed to onLoaded, so each callback
        // replaces the previous adapter.
        OnlineAudioLoader.load(this, new LoadCallback<AudioItem>() {
            @Override
            public void onLoaded(List<AudioFolder<AudioItem>> folders) {
                ArrayList<AudioFolder> allFolders = new ArrayList<>();
                allFolders.addAll(folders);
                // The tabs are linked before the adapter is set; the tab layout follows later
                // adapter changes on the pager, so the tabs still appear.
                folderTabLayout.setupWithViewPager(viewPager);
                folderPagerAdapter = new FolderPagerAdapter(getSupportFragmentManager(), allFolders);
                viewPager.setAdapter(folderPagerAdapter);
            }
        });
    }

    /**
     * Builds mm:ss with each field padded to two digits. For example, 75,000 ms gives 01:15;
     * minutes are not wrapped into hours, so 3,900,000 ms gives 65:00.
     */
    private String formatTime(int milliseconds) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;

        StringBuilder builder = new StringBuilder();

        builder.append(minutes < 10 ? "0" + minutes : "" + minutes).append(":");
        builder.append(seconds < 10 ? "0" + seconds : "" + seconds);

        return builder.toString();
    }

    /**
     * Gives the same mm:ss output for long input. Calls that pass an unboxed Integer from the seek
     * bar resolve to the int overload above, while the explicit long calls resolve here.
     */
    public String formatTime(long milliseconds) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;

        StringBuilder builder = new StringBuilder();

        builder.append(minutes < 10 ? "0" + minutes : "" + minutes).append(":");
        builder.append(seconds < 10 ? "0" + seconds : "" + seconds);

        return builder.toString();
    }

    // Load the audio folders
    @Override
    void loadFolders() {
        loadAudioFolders();
    }

    /**
     * Deletes depth-first: children go before their directory, because a directory that is not
     * empty cannot be deleted.
     */
    void deleteRecursively(File fileOrDirectory) {

        if (fileOrDirectory.isDirectory()) {
            File[] childFiles = fileOrDirectory.listFiles();

            for (File child : childFiles) {
                deleteRecursively(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Puts the online panel into its loading state, then builds the online tabs from the cached
     * MusicData.json when it exists. If the file is missing, it downloads the file and runs again.
     */
    public void loadOnlineData() {
        tryAgainButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        fileAnimation.setVisibility(View.GONE);
        shimmerRecyclerView.setVisibility(View.VISIBLE);
        dataText.setText("Loading..");
        dataText.setVisibility(View.GONE);

        File jsonDirectory = new File(AudioPickActivity.this.getExternalFilesDir(null) + File.separator + "JsonFlie");
        File jsonFile = new File(jsonDirectory, "MusicData.json");
        if (jsonFile.exists()) {
            String json = Constant.loadJsonFromFile(jsonFile);
            Gson gson = new GsonBuilder()
                    .create();
            ResponseMusic responseMusic = gson.fromJson(json, ResponseMusic.class);

            // When the file parses to null, the error panel appears only after a 2 s delay, and
            // the loading placeholder stays visible until then.
            if (responseMusic != null) {
                progressLayout.setVisibility(View.GONE);
                onlinePagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), responseMusic.getApps());
                onlineViewPager.setAdapter(onlinePagerAdapter);
                onlineViewPager.setOffscreenPageLimit(0);
                onlineFolderTabLayout.setupWithViewPager(onlineViewPager);
            } else {
                // Posted on the main looper because showNetworkError changes views.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNetworkError();
                    }
                }, 2000);

            }
        } else {
            // Check internet connection
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Without an active network, no download is attempted and the retry UI is shown at
            // once.
            if (networkInfo == null) {
                //Show TryAgain UI
                showNetworkError();
            } else {
                // There is an active network connection
                SaveUtils.downloadJson(AudioPickActivity.this, new InitCompleteCallBack() {
                    @Override
                    public void onComplete(boolean status, String message) {
                        if (!status) {
                            showNetworkError();
                        } else {
                            // On success, the method runs again from the top, which checks for the
                            // cached file once more.
                            loadOnlineData();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onTrackPicked(AudioItem audioItem) {
        // Slot 0 must be filled before preparePlayer runs, because preparePlayer reads the path to
        // play from it.
        selectedAudios.set(0, audioItem);
        bottomLayout.setVisibility(View.VISIBLE);
        preparePlayer();
    }

    /**
     * Releases any previous player and range check, resets the clip bounds to 0 and 30,000 ms,
     * then creates and starts a player for slot 0's file. The prepared listener sets up the range
     * bar and the loop check.
     */
    public void preparePlayer() {
        if (selectedAudios.get(0).getPath() != null) {
            MediaFile audio = selectedAudios.get(0);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.pause();
                mediaPlayer.release();
            }
            // Removing the previous check here means only one repeating check is left running
            // after each pick.
            seekHandler.removeCallbacks(seekRunnable);

            selectedMinMillis = 0;
            selectedMaxMillis = maxRangeMillis;
            try {
                // If creation fails, including a null player from create, execution ends in the
                // catch below with a toast.
                mediaPlayer = MediaPlayer.create(AudioPickActivity.this, Uri.fromFile(new File(audio.getPath())));
                mediaPlayer.start();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        int songDuration = mp.getDuration();

                        String startTime = formatTime(0L);
                        String endTime = formatTime((long) songDuration);

                        startPositionText.setText(startTime);
                        endPositionText.setText(endTime);

                        // Looping keeps the preview going when the end thumb sits at the track's
                        // end, where the range check alone would not restart playback.
                        mp.setLooping(true);

                        // The bar spans the whole track while the end thumb starts at 30,000 ms.
                        // The fields are then read back from the bar, so they match whatever the
                        // bar actually holds.
                        rangeSeekBar.setRangeValues(0, songDuration);

                        rangeSeekBar.setSelectedMinValue(0);
                        rangeSeekBar.setSelectedMaxValue(maxRangeMillis);
                        rangeSeekBar.setNotifyWhileDragging(true);
                        rangeSeekBar.setEnabled(true);

                        selectedMinMillis = (Integer) rangeSeekBar.getSelectedMinValue();
                        selectedMaxMillis = (Integer) rangeSeekBar.getSelectedMaxValue();
                        startPositionText.setText(formatTime((Integer) rangeSeekBar.getSelectedMinValue()));
                        endPositionText.setText(formatTime((Integer) rangeSeekBar.getSelectedMaxValue()));

                        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                            @Override
                            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                                // Handle seek bar value changed
                                mediaPlayer.seekTo(minValue);
                                startPositionText.setText(formatTime((Integer) bar.getSelectedMinValue()));
                                endPositionText.setText(formatTime((Integer) bar.getSelectedMaxValue()));

                                selectedMinMillis = (Integer) bar.getSelectedMinValue();
                                selectedMaxMillis = (Integer) bar.getSelectedMaxValue();
                                // Keep the selected range at most maxRangeMillis long, moving the thumb that was not dragged

                                if (lastSeekPosition != selectedMinMillis) {
                                    lastSeekPosition = selectedMinMillis;
                                    if (selectedMaxMillis - selectedMinMillis <= maxRangeMillis)
                                        return;
                                    // The end is pushed to the start plus 30,000; start 40,000
                                    // with end 90,000 becomes 40,000 to 70,000.
                                    selectedMaxMillis = selectedMinMillis + maxRangeMillis;
                                    rangeSeekBar.setSelectedMinValue(selectedMinMillis);
                                    rangeSeekBar.setSelectedMaxValue(selectedMinMillis + maxRangeMillis);
                                } else {
                                    if (selectedMaxMillis - selectedMinMillis <= maxRangeMillis)
                                        return;
                                    // The start is pulled to the end minus 30,000; end 90,000 with
                                    // start 10,000 becomes 60,000 to 90,000.
                                    selectedMinMillis = selectedMaxMillis - maxRangeMillis;
                                    rangeSeekBar.setSelectedMinValue(selectedMaxMillis - maxRangeMillis);
                                    rangeSeekBar.setSelectedMaxValue(selectedMaxMillis);
                                }
                            }
                        });
                        // Checks every 100 ms and jumps back to the start thumb once playback
                        // reaches the end thumb, so the preview plays only the selected range. It
                        // reposts itself until the next pick or onDestroy removes it.
                        seekHandler.postDelayed(seekRunnable = new Runnable() {
                            @Override
                            public void run() {

                                if (mediaPlayer != null) {
                                    if (mediaPlayer.getCurrentPosition() >= (Integer) rangeSeekBar.getSelectedMaxValue()) {
                                        mediaPlayer.seekTo((Integer) rangeSeekBar.getSelectedMinValue());
                                    }
                                }
                                // Reposting through the field lets removeCallbacks(seekRunnable)
                                // stop the chain from outside.
                                seekHandler.postDelayed(seekRunnable, 100);
                            }
                        }, 100);
                    }
                });
            } catch (Exception e) {
                Toast.makeText(AudioPickActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Leaves the progress layout as it is and replaces the placeholder list with the animation,
     * the message and the retry button, which calls loadOnlineData again.
     */
    public void showNetworkError() {
        dataText.setText("Check Your Internet Connection!");
        tryAgainButton.setVisibility(View.VISIBLE);
        shimmerRecyclerView.setVisibility(View.GONE);
        dataText.setVisibility(View.VISIBLE);
        fileAnimation.setVisibility(View.VISIBLE);
    }

    //Finish Picking Files
    public void finishWithSelection() {
        // Without a callback nothing happens and the screen stays open. Otherwise the path in slot
        // 0 is delivered only from the interstitial's close callback, and then the stored host
        // activity finishes.
        if (callback != null) {
            adManager.showInterstitial(false, new AdClosePrompt.CloseListener() {
                @Override
                public void OnClose(boolean isClosed) {
                    callback.callback(selectedAudios.get(0).getPath());
                    hostActivity.finish();
                }
            });
        }
    }

    @Override
    public void onAudioUpdated(String path) {
        // Receives a ready path, so no trimming happens. Each call replaces the done icon's click
        // listener, so the most recent path is the one delivered.
        if (callback != null) {

            doneImage.setVisibility(View.VISIBLE);
            doneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adManager.showInterstitial(false, new AdClosePrompt.CloseListener() {
                        @Override
                        public void OnClose(boolean isClosed) {
                            callback.callback(path);
                            hostActivity.finish();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the interstitial, and the activity finishes only from its close
        // callback.
        adManager.showInterstitial(true, new AdClosePrompt.CloseListener() {
            @Override
            public void OnClose(boolean isClosed) {
                AudioPickActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_activity_audio_pick);
        adManager = new AdManager(this);
        adManager.loadAds();
        adManager.showBanner(findViewById(R.id.adContainer));
        hostActivity = this;
        maxNumber = getIntent().getIntExtra("MaxNumber", 9);
        // Report that the user opened the music screen
        YandexMetrica.reportEvent("User At Music Screen");
        bindViews();
        // A new list replaces whatever an earlier instance left behind, then receives maxNumber
        // empty items, so slot 0 exists before any pick. Its path stays null until a pick, which
        // keeps the done button and preparePlayer from acting.
        selectedAudios = new ArrayList<>();
        if (selectedAudios.size() > 0) {
            selectedAudios.clear();
        }
        for (int i = 0; i < maxNumber; i++) {
            selectedAudios.add(new AudioItem());
        }
        onlineFolderTabLayout = findViewById(R.id.folderListOnline);
        onlineViewPager = findViewById(R.id.viewPagerOnline);
        progressLayout = findViewById(R.id.layoutProgress);
        onlineFrame = findViewById(R.id.frameOnline);
        offlineFrame = findViewById(R.id.frameOffline);
        doneImage = findViewById(R.id.ivDone);
        onlineRadio = findViewById(R.id.rdOnline);
        sourceRadioGroup = findViewById(R.id.btnRadio);
        fileAnimation = findViewById(R.id.animFile);
        dataText = findViewById(R.id.txtData);
        tryAgainButton = findViewById(R.id.btnTryAgain);
        shimmerRecyclerView = findViewById(R.id.simmerRecyclerView);
        // The placeholder list is shown while the online data loads and is swapped out by
        // showNetworkError.
        shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        PlaceholderAdapter placeholderAdapter = new PlaceholderAdapter(AudioPickActivity.this);
        shimmerRecyclerView.setAdapter(placeholderAdapter);
        // Online data loads at once because the online source is the one shown first, as set just
        // below.
        loadOnlineData();

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOnlineData();
            }
        });
        // The radio is checked before the listener is attached, so this initial state does not run
        // the listener.
        onlineRadio.setChecked(true);
        onlineFrame.setVisibility(View.VISIBLE);
        offlineFrame.setVisibility(View.GONE);
        sourceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching source stops both this screen's preview player and the static
                // SharedPlayer, so no audio keeps playing in the hidden frame.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.pause();
                }

                if (SharedPlayer.mediaPlayer != null) {
                    if (SharedPlayer.mediaPlayer.isPlaying()) {
                        SharedPlayer.mediaPlayer.stop();
                        SharedPlayer.mediaPlayer.pause();
                    }
                }

                // The done icon only appears for the online source; offline picks are confirmed
                // with the done button.
                if (checkedId == R.id.rdOnline) {
                    // Show Online Frame and Hide Offline Frame
                    onlineFrame.setVisibility(View.VISIBLE);
                    offlineFrame.setVisibility(View.GONE);
                    doneImage.setVisibility(View.VISIBLE);
                } else {
                    // Show Offline Frame and Hide Online Frame
                    offlineFrame.setVisibility(View.VISIBLE);
                    onlineFrame.setVisibility(View.GONE);
                    doneImage.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop check is removed before the player is released, so it does not keep reposting
        // after the screen closes.
        seekHandler.removeCallbacks(seekRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // The static list is cleared and set to null; the next instance's onCreate creates a new
        // one.
        if (selectedAudios.size() > 0) {
            selectedAudios.clear();
            selectedAudios = null;
        }
    }

    @Override
    protected void onPause() {
        // Pauses the preview player and stops the shared player only when it is playing.
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        if (SharedPlayer.mediaPlayer != null) {
            if (SharedPlayer.mediaPlayer.isPlaying()) {
                SharedPlayer.mediaPlayer.stop();
                SharedPlayer.mediaPlayer.pause();
            }
        }
    }

    /**
     * Receives the file path of the chosen or trimmed audio.
     */
    public interface PickCallback {
        void callback(String path);
    }


}
