package com.dradalor.uicomponents.listeners;

/**
 * Told when play (true) or pause (false) is clicked.
 */
public interface OnPlayPauseClickListener {

    void onPlayPauseClick(boolean isPlay);
}
