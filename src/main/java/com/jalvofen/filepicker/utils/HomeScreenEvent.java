package com.jalvofen.filepicker.utils;

/**
 * Posted on EventBus once SaveUtils.downloadJson has finished; suceess tells whether the files came.
 */
public class HomeScreenEvent {

    public final boolean suceess;

    public HomeScreenEvent(boolean suceess) {
        this.suceess = suceess;
    }
}
