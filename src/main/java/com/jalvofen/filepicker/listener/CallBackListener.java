package com.jalvofen.filepicker.listener;

// Hands the paths picked for a template back to the screen that owns the picker
public interface CallBackListener {
    void onCallBack(String[] src, String error, String accessToken, String userID, String templateIndex);
}
