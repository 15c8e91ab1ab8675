package com.jalvofen.filepicker.listener;

import model.AudioItem;

// Told which local track the user tapped
public interface onInputChangeListener {
    void onTrackPicked(AudioItem audioItem);
}
