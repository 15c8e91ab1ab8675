package com.jalvofen.filepicker.utils;

/**
 * Posted on EventBus once SaveUtils.downloadJson has finished; success tells whether the files came.
 */
public class HomeScreenEvent {

    public final boolean success;

    public HomeScreenEvent(boolean success) {
        this.success = success;
    }
}
