package com.dradalor.mmw.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.LedStateEnum;
import com.dradalor.mmw.interfaces.LedButton;
import com.dradalor.mmw.interfaces.LedButtonContainer;
import com.dradalor.mmw.view.helper.LedStateAnimationHelper;
import com.dradalor.mmw.view.helper.OnInterceptTouchListenerProxy;
import com.dradalor.mmw.view.helper.OnTouchInterceptor;
import com.dradalor.uicomponents.utils.ViewUtils;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Container view that holds an LED button and an optional right-side chevron icon.
 */

public class LedButtonHolderView extends ConstraintLayout implements LedButtonContainer, OnTouchInterceptor {
    private static final String LOGGER_TAG = "LedButtonHolderView";

    private FrameLayout mViewHolder;
    private ImageView mImageView;
    /**
     * This is the persisted state. Touch-driven inversions pass persist as false and leave it
     * unchanged. It is null until the first persisted call.
     */
    private LedStateEnum mLedState;
    private AnimationConfiguration mConfiguration;
    private AnimatorSet mAnimation;

    public LedButtonHolderView(Context context) {
        this(context, null);
    }

    public LedButtonHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Method to set new LED state.
     *
     * @param newLedState new LED state
     */
    @Override
    public void setLedState(@NotNull LedStateEnum newLedState) {
        setLedState(newLedState, true);
    }

    /**
     * Method to set new LED state
     *
     * @param newLedState new LED state
     * @param persist boolean value to persist LED state
     */
    public void setLedState(@NotNull LedStateEnum newLedState, boolean persist) {
        LutLog.d(LOGGER_TAG, "setLedState: " + newLedState + ", persist: " + persist);
        // The running animation is ended before a new one is created, so two animators never drive
        // the LED at once.
        endExistingAnimation();
        mAnimation = LedStateAnimationHelper.INSTANCE.createAnimation(this, newLedState);
        if (persist) {
            mLedState = newLedState;
        }
        LedButton button = getLedButton();
        if (button != null) {
            // The tag stores this container on the LED view, so code that holds only the LED view
            // can reach it.
            button.getLedView().setTag(R.id.led_touch_interceptor_tag, this);
        }
        mAnimation.start();
    }

    private void endExistingAnimation() {
        if (mAnimation != null) {
            mAnimation.end();
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_image_placeholder_view, this);
        mImageView = findViewById(R.id.img_right);
        mViewHolder = findViewById(R.id.view_holder);
    }

    /**
     * This adapts onInterceptTouch to the Unit-returning function the Kotlin proxy expects.
     */
    private Unit onInterceptTouchHelper(View view, MotionEvent event) {
        onInterceptTouch(view, event);
        return Unit.INSTANCE;
    }

    @NonNull
    @Override
    public AnimationConfiguration getAnimationConfiguration() {
        // A default configuration is created on first access, so this never returns null.
        if (mConfiguration == null) {
            setLedAnimationConfiguration(new AnimationConfiguration());
        }
        return mConfiguration;
    }

    @Override
    public ImageView getChevronView() {
        return mImageView;
    }

    @ColorInt
    @Override
    public int getLedActiveColor() {
        return ViewUtils.getColorFromAttributes((Activity)getContext(), R.attr.colorPrimary);
    }

    @ColorInt
    @Override
    public int getLedActiveForegroundColor() {
        return ContextCompat.getColor(getContext(), R.color.btn_white_normal);
    }

    @Override
    public LedButton getLedButton() {
        View viewFromHolder = getViewFromHolder();
        return viewFromHolder instanceof LedButton ? (LedButton) viewFromHolder : null;
    }

    @ColorInt
    @Override
    public int getLedInactiveColor() {
        return ViewUtils.getColorFromAttributes((Activity)getContext(), R.attr.inactiveIconColor);
    }

    @ColorInt
    @Override
    public int getLedInactiveForegroundColor() {
        return ViewUtils.getColorFromAttributes((Activity)getContext(), R.attr.keypadButtonForegroundColor);
    }

    @Nullable
    public View getViewFromHolder() {
        // Only the first child counts. It is null when the holder is empty.
        return mViewHolder.getChildAt(0);
    }

    @Override
    public void onInterceptTouch(@NonNull View callerView, @NotNull MotionEvent event) {
        LutLog.d(LOGGER_TAG, "onInterceptTouch: " + event.getAction());

        // While the chevron is shown the LED is not inverted on touch.
        View chevronView = getChevronView();
        if (chevronView != null && chevronView.getVisibility() == VISIBLE)
            return;

        // This is read before the inverting calls below. Those calls do not persist, so it still
        // holds the state to restore on release.
        LedStateEnum persistedState = mLedState;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) { // Invert LED on finger down
            endExistingAnimation();
            // Both flashing states count as lit, so pressing shows Off. Off and any other state
            // show On.
            if (persistedState == LedStateEnum.On || persistedState == LedStateEnum.NormalFlash || persistedState == LedStateEnum.RapidFlash) {
                this.setLedState(LedStateEnum.Off, false);
            } else {
                this.setLedState(LedStateEnum.On, false);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) { // Restore persisted LED on finger up or cancel
            endExistingAnimation();
            // With nothing persisted yet, the inverted state stays after the finger lifts.
            if (persistedState != null) {
                this.setLedState(persistedState);
            }
        }
    }

    /**
     * Used to restore the persisted LED state in the event it has been animated on touch
     */
    @Override
    public void resetLedState() {
        // Nothing happens before a state has been persisted.
        if (mLedState != null){
            setLedState(mLedState);
        }
    }

    /**
     * setter for led animation configuration
     *
     * @param configuration {@link AnimationConfiguration}
     */
    public void setLedAnimationConfiguration(AnimationConfiguration configuration) {
        mConfiguration = configuration;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Every listener set on this view is wrapped, so onInterceptTouch also receives its touch
        // events.
        super.setOnTouchListener(new OnInterceptTouchListenerProxy(listener, this::onInterceptTouchHelper));
    }

    /**
     * Method to set the right icon drawable
     *
     * @param drawable instance of {@link Drawable}
     */
    public void setRightIcon(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    @Override
    public void setRightIconOutSide() {
        int padding = getResources().getDimensionPixelSize(R.dimen.extra_large);
        mImageView.setPadding(padding, 0, 0, 0);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // The chevron's left edge is tied to the parent's right edge, which places it outside the
        // container. The left padding adds space between them.
        constraintSet.connect(mImageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(this);
    }

    /**
     * Method to set the visibility for the right icon ImageView
     *
     * @param visibility visibility param passed to ImageView
     */
    public void setRightIconVisibility(int visibility) {
        mImageView.setVisibility(visibility);
    }

    /**
     * Method to set an instantiated view in view holder
     *
     * @param view instance of {@link View} to be set in the holder
     */
    public void setViewInHolder(@NonNull View view) {
        // The holder keeps at most one child, which matches getViewFromHolder reading only child
        // 0.
        mViewHolder.removeAllViews();
        mViewHolder.addView(view);
    }
}
