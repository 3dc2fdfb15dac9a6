package com.dorletix.android.libshijiebang.audioPlayer.v2;

/**
 * Notifies client when cancel button pressed.
 * */
public interface CancelListener {
    /**
     * Called when the cancel button is clicked.
     */
    void onCancel();
}
