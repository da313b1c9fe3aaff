/*
 * Lays out a popover with one slot for its main content and a second container holding a single
 * TweakFadeAndDelayView for the fade and delay pickers. The constructor inflates the layout and
 * finds both containers, so callers only add content and switch the picker container on or off.
 * Callers reach the picker through getTweakFadeAndDelayView to set values and listeners.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.view.tweaker.TweakFadeAndDelayView;

public class FadeAndDelayTemplateView extends LinearLayout {

    @NonNull
    private FrameLayout mPopoverTemplateContainer;
    @NonNull
    private FrameLayout mFadeDelayContainer;
    @NonNull
    private TweakFadeAndDelayView mTweakFadeAndDelayView;

    /**
     * Every constructor chains to the four-argument one, so inflation and picker setup happen once
     * whichever is used.
     */
    public FadeAndDelayTemplateView(@NonNull Context context) {
        this(context, null);
    }

    public FadeAndDelayTemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadeAndDelayTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21.
     */
    public FadeAndDelayTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.fade_delay_template_view, this);
        mPopoverTemplateContainer = findViewById(R.id.popover_template_view);
        mFadeDelayContainer = findViewById(R.id.fade_delay_view);
        mTweakFadeAndDelayView = new TweakFadeAndDelayView(context);
        mFadeDelayContainer.addView(mTweakFadeAndDelayView);
    }

    public void addContentView(View view) {
        // Clearing first keeps exactly one content view in the slot.
        mPopoverTemplateContainer.removeAllViews();
        mPopoverTemplateContainer.addView(view);
        // view must contain a RelativeLayout with id root_view; otherwise this is null and the
        // post call below throws.
        RelativeLayout rootView = view.findViewById(R.id.root_view);
        // Posted so it runs after layout has measured rootView, then fixes its current width and
        // height as explicit layout params. If either is still 0, the params are left unchanged.
        rootView.post(() -> {
            if (rootView.getWidth() != 0 && rootView.getHeight() != 0) {
                LayoutParams layoutParams = new LayoutParams(rootView.getWidth(), rootView.getHeight());
                rootView.setLayoutParams(layoutParams);
            }
        });
    }

    @NonNull
    public TweakFadeAndDelayView getTweakFadeAndDelayView() {
        return mTweakFadeAndDelayView;
    }

    public void showFadeDelayContainer(boolean isVisible) {
        mFadeDelayContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void showFadeOrDelayView(boolean showDelay, boolean showFade) {
        mTweakFadeAndDelayView.showOrHideDelayOrFadePicker(showDelay, showFade);
    }
}
