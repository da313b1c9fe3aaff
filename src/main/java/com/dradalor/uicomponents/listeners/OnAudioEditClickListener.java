package com.dradalor.uicomponents.listeners;

import android.view.View;

/**
 * Told which edit button of an audio control was clicked.
 */
public interface OnAudioEditClickListener {

    void onFavouriteEditClick(View view);

    void onSpeakersEditClick(View view);
}
