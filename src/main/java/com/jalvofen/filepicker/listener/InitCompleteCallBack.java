/*
 * Told by SaveUtils.downloadJson whether the JSON files arrived, with a message.
 */
package com.jalvofen.filepicker.listener;

public interface InitCompleteCallBack {
    void onComplete(boolean success, String message);
}
