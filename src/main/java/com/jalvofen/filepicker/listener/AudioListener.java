package com.jalvofen.filepicker.listener;

// Told the local path of an online track once it is downloaded
public interface AudioListener {
    void onAudioUpdated(String path);
}
