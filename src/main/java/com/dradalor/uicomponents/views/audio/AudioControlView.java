/*
 * Inflates a vertical panel with a favourite row and a container of speaker rows, each with an
 * edit button, and routes clicks on four views to one of two OnAudioEditClickListener callbacks.
 * The play and pause speaker rows are created on first use and appended to the container, then
 * reused and updated in place. Edit mode and the favourite-enabled state only change the
 * visibility, clickability and alpha of views that are already inflated. The class is abstract, so
 * callers use a subclass.
 */
package com.dradalor.uicomponents.views.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.listeners.OnAudioEditClickListener;
import com.dradalor.uicomponents.listeners.Resettable;
import com.dradalor.uicomponents.views.AudioTitleSubtitleView;

public abstract class AudioControlView extends LinearLayout implements View.OnClickListener, Resettable {

    private AudioTitleSubtitleView mAudioFavouriteView = null;
    /**
     * Created lazily by its setter and null until then, which is why the update methods check
     * before touching it.
     */
    private AudioTitleSubtitleView mSpeakersToPlay = null;
    private AudioTitleSubtitleView mSpeakersToPause = null;
    private ImageButton mBtnEditFavourite = null;
    private LinearLayout mAudioSpeakersView = null;
    private OnAudioEditClickListener mOnAudioEditClickListener = null;
    private ImageButton mBtnEditSpeakers = null;

    public AudioControlView(Context context) {
        this(context, null);
    }

    public void setFavouriteSubtitle(final String title) {
        mAudioFavouriteView.setSubTitle(title);
    }

    public void setFavouriteTitle(final String title) {
        mAudioFavouriteView.setTitle(title);
    }

    public void setupFavouriteView(final String title, final String subTitle) {
        setFavouriteTitle(title);
        setFavouriteSubtitle(subTitle);
    }

    /**
     * The layout must be inflated into this view before any findViewById, since the four views
     * come from it; the view also replaces its own layout params so it fills its parent.
     */
    public AudioControlView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.audio_control_view, this);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);

        mAudioFavouriteView = findViewById(R.id.audio_favorite_view);
        mBtnEditFavourite = findViewById(R.id.btn_edit_favourite);
        mAudioSpeakersView = findViewById(R.id.speakers_container);
        mBtnEditSpeakers = findViewById(R.id.btn_edit_speakers);

        // Buttons and rows share this listener, so the edit buttons and the row bodies all reach
        // onClick.
        mBtnEditFavourite.setOnClickListener(this);
        mBtnEditSpeakers.setOnClickListener(this);
        mAudioSpeakersView.setOnClickListener(this);
        mAudioFavouriteView.setOnClickListener(this);
    }

    public void setFavouriteSubtitle(final int resourceId) {
        mAudioFavouriteView.setSubTitle(resourceId);
    }

    public void setFavouriteTitle(final int resourceId) {
        mAudioFavouriteView.setTitle(resourceId);
    }

    public void setupFavouriteView(final int titleResourceId, final int subTitleResourceId) {
        setFavouriteTitle(titleResourceId);
        setFavouriteSubtitle(subTitleResourceId);
    }

    /**
     * Only rows after the first get setMargin(0, 10, 0, 0); the first row keeps its default
     * margins.
     */
    private void addSpeakersView(final AudioTitleSubtitleView view) {
        if (mAudioSpeakersView.getChildCount() > 0) {
            view.setMargin(0, 10, 0, 0);
        }
        mAudioSpeakersView.addView(view);
    }

    @Override
    public void onClick(final View view) {
        // With no listener set, clicks are dropped. The favourite button and favourite row call
        // onFavouriteEditClick, the speakers button and container call onSpeakersEditClick, and
        // the clicked view is passed along.
        if (mOnAudioEditClickListener != null) {
            if (view.getId() == R.id.btn_edit_favourite || view.getId() == R.id.audio_favorite_view) {
                mOnAudioEditClickListener.onFavouriteEditClick(view);
            } else if (view.getId() == R.id.btn_edit_speakers || view.getId() == R.id.speakers_container) {
                mOnAudioEditClickListener.onSpeakersEditClick(view);
            }
        }
    }

    public void setEditMode(final boolean isEnabled) {
        if (isEnabled) {
            mBtnEditFavourite.setVisibility(VISIBLE);
            mBtnEditSpeakers.setVisibility(VISIBLE);
        } else {
            // GONE, so the hidden buttons also stop taking space.
            mBtnEditFavourite.setVisibility(GONE);
            mBtnEditSpeakers.setVisibility(GONE);
        }
    }

    public void setFavouriteEnabled(final boolean enabled) {
        mBtnEditFavourite.setEnabled(enabled);
        // Disables the button and row clicks and dims the favourite container to 30% opacity;
        // enabling restores full opacity.
        mAudioFavouriteView.setClickable(enabled);

        if (enabled) {
            findViewById(R.id.audio_favorite_container).setAlpha(1);
        } else {
            findViewById(R.id.audio_favorite_container).setAlpha(0.3f);
        }
    }

    public void setOnEditClickListener(final OnAudioEditClickListener listener) {
        mOnAudioEditClickListener = listener;
    }

    public void setSpeakersToPause(final String speakers, final String messageToShowOnClick, final OnClickListener onSpeakerClickListener) {
        // The first call creates and appends the row, so the order of rows in the container
        // follows whichever of the two setters runs first; later calls only relabel the row and
        // replace its subtitle listener.
        if (mSpeakersToPause == null) {
            mSpeakersToPause = new AudioTitleSubtitleView(getContext());
            addSpeakersView(mSpeakersToPause);
        }
        mSpeakersToPause.setTitle(speakers);
        mSpeakersToPause.setSubTitle(messageToShowOnClick);
        mSpeakersToPause.setSubtitleClickListener(onSpeakerClickListener);
    }

    public void setSpeakersToPlay(final String speakers, final String messageToShowOnClick, final OnClickListener onSpeakerClickListener) {
        if (mSpeakersToPlay == null) {
            mSpeakersToPlay = new AudioTitleSubtitleView(getContext());
            addSpeakersView(mSpeakersToPlay);
        }
        mSpeakersToPlay.setTitle(speakers);
        mSpeakersToPlay.setSubTitle(messageToShowOnClick);
        mSpeakersToPlay.setSubtitleClickListener(onSpeakerClickListener);
    }

    public void updateSpeakerToPause(final String messageToShowOnClick) {
        // Does nothing until setSpeakersToPause has created the row.
        if (mSpeakersToPause != null) {
            mSpeakersToPause.setSubTitle(messageToShowOnClick);
        }
    }

    public void updateSpeakerToPlay(final String messageToShowOnClick) {
        if (mSpeakersToPlay != null) {
            mSpeakersToPlay.setSubTitle(messageToShowOnClick);
        }
    }
}
