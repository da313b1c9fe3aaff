package com.dradalor.uicomponents.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;

import java.util.HashSet;
import java.util.Set;

/**
 * A class that automates handling detection of different user actions on a view. These actions
 *      are abstracted and not specific to Android and the Gesture Detectors.
 */
public class ViewActionDetector implements View.OnTouchListener {

    private static final String LOGGER_TAG = ViewActionDetector.class.getSimpleName();

    /**
     * The amount of time in milliseconds to wait before using {@link ViewActionEnum#SINGLE_TAP_RELEASED}
     */
    private static final int SINGLE_TAP_RELEASE_DELAY = 500;

    /**
     * This is the builder's own set, not a copy. Actions added to the builder after build() also
     * take effect in this detector.
     */
    @NonNull
    private final Set<ViewActionEnum> mActions;

    private GestureDetector mGestureDetector;

    @NonNull
    private final ViewActionListener mListener;

    private boolean mIsLastActionLongPress;

    /**
     * Volatile because the UI thread sets and clears it while SingleTapReleaseThread reads and
     * clears it.
     */
    private volatile boolean mIsLastActionSingleTap;

    private View mView;

    /**
     * Constructor for this detector. This class uses the builder pattern provided
     * through the {@link ViewActionBuilder} class
     *
     * @param actions Set of actions that should be detected
     * @param listener Listener that will receive calls on the specified actions
     */
    private ViewActionDetector(@NonNull Set<ViewActionEnum> actions,
                               @NonNull ViewActionListener listener) {
        mActions = actions;
        mListener = listener;
    }

    /**
     * Constructs the gesture detector that will be used to determine what action was just performed
     * @param context The context that should be used to get the {@link GestureDetector}
     * @return The gesture detector that will be used to determine the action that occured
     */
    @NonNull
    private GestureDetector getGestureDetector(@NonNull final Context context) {
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
                // This callback also receives the move events of the second tap. Only its down and
                // up are reported.
                if(e.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewActionEnum action = ViewActionEnum.DOUBLE_TAP;
                    if(mActions.contains(action)) {
                        mListener.onActionPerformed(mView, action);
                    }
                } else if(e.getAction() == MotionEvent.ACTION_UP) {
                    ViewActionEnum action = ViewActionEnum.DOUBLE_TAP_RELEASED;
                    if(mActions.contains(action)) {
                        mListener.onActionPerformed(mView, action);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                ViewActionEnum action = ViewActionEnum.HOLD;
                if(mActions.contains(action)) {
                    mListener.onActionPerformed(mView, action);
                }
                // Set even when HOLD is not requested, so HOLD_RELEASED works on its own. onTouch
                // reports it on the next up or cancel.
                mIsLastActionLongPress = true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This flag is what lets the pending release thread report SINGLE_TAP_RELEASED.
                // Without it, a second tap that turns into a double tap leaves the flag false and
                // the release is skipped.
                mIsLastActionSingleTap = true;
                ViewActionEnum action = ViewActionEnum.SINGLE_TAP;
                if(mActions.contains(action)) {
                    mListener.onActionPerformed(mView, action);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ViewActionEnum action = ViewActionEnum.SINGLE_TAP_RELEASED;
                boolean shouldConsumeTapEvent = mActions.contains(action);
                if(shouldConsumeTapEvent) {
                    // Waits SINGLE_TAP_RELEASE_DELAY off the UI thread for onSingleTapConfirmed.
                    // The delay must stay longer than the detector's double-tap wait, or the flag
                    // is read before it is set. Each tap-up starts its own thread.
                    SingleTapReleaseThread releaseThread = new SingleTapReleaseThread();
                    releaseThread.start();
                } else {
                    mIsLastActionSingleTap = false;
                }
                // The value has no effect here, because onTouch ignores what the detector returns.
                return shouldConsumeTapEvent;
            }
        });
    }

    /**
     * Applies the actions specified in this action detector to the specified view
     * @param view Reference to the view that will be used to detect user actions
     */
    public void applyActions(@NonNull View view) {
        mView = view;
        // Replaces any touch listener the view already had.
        mView.setOnTouchListener(this);

        mGestureDetector = getGestureDetector(view.getContext());
    }

    public Set<ViewActionEnum> getActions() {
        return mActions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, @NonNull MotionEvent event) {
        // The detector must see the event first, so its callbacks, such as the double-tap release,
        // come before HOLD_RELEASED for the same up event.
        mGestureDetector.onTouchEvent(event);

        ViewActionEnum desiredResultAction = ViewActionEnum.HOLD_RELEASED;
        if(mIsLastActionLongPress && mActions.contains(desiredResultAction)) {
            if(event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL){
                // Cleared only when HOLD_RELEASED is requested. Otherwise the flag stays set, but
                // nothing reads it.
                mIsLastActionLongPress = false;
                mListener.onActionPerformed(v, desiredResultAction);
            }
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // The pressed state is set here by hand, because returning true below keeps the view's
            // own touch handling from running.
            v.setPressed(true);
        }
        if(event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL){
            v.setPressed(false);
        }
        // Every event is consumed, so click and long-click listeners on the view never fire.
        return true;
    }

    /**
     * This class implements a builder pattern to generate a {@link ViewActionDetector} for
     *      the list of specified actions defined in {@link ViewActionEnum} and the completed listener
     */
    public static class ViewActionBuilder {
        @NonNull
        private final Set<ViewActionEnum> mActions = new HashSet<>();
        @NonNull
        private final ViewActionListener mActionListener;

        /**
         * Construct a ViewActionBuilder with a listener to receive a callback when an action
         *      occurs
         * @param actionListener The actions listener that will be applied to the detector
         */
        public ViewActionBuilder(@NonNull ViewActionListener actionListener) {
            mActionListener = actionListener;
        }

        /**
         * Adds the {@link ViewActionEnum#DOUBLE_TAP} detection method
         * @return This builder
         */
        public ViewActionBuilder addDoubleTap() {
            mActions.add(ViewActionEnum.DOUBLE_TAP);
            return this;
        }

        /**
         * Adds the {@link ViewActionEnum#DOUBLE_TAP_RELEASED} detection method
         * @return This builder
         */
        public ViewActionBuilder addDoubleTapReleased() {
            mActions.add(ViewActionEnum.DOUBLE_TAP_RELEASED);
            return this;
        }

        /**
         * Adds the {@link ViewActionEnum#HOLD} detection method
         * @return This builder
         */
        public ViewActionBuilder addHold() {
            mActions.add(ViewActionEnum.HOLD);
            return this;
        }

        /**
         * Adds the {@link ViewActionEnum#HOLD_RELEASED} detection method
         * @return This builder
         */
        public ViewActionBuilder addHoldReleased() {
            mActions.add(ViewActionEnum.HOLD_RELEASED);
            return this;
        }

        /**
         * Adds the {@link ViewActionEnum#SINGLE_TAP} detection method
         * @return This builder
         */
        public ViewActionBuilder addSingleTap() {
            mActions.add(ViewActionEnum.SINGLE_TAP);
            return this;
        }

        /**
         * Adds the {@link ViewActionEnum#SINGLE_TAP_RELEASED} detection method
         * @return This builder
         */
        public ViewActionBuilder addSingleTapReleased() {
            mActions.add(ViewActionEnum.SINGLE_TAP_RELEASED);
            return this;
        }

        /**
         * Generates a {@link ViewActionDetector} for the specified actions
         * @return A {@link ViewActionDetector} with the detection methods and the listener specified
         */
        public ViewActionDetector build() {
            // Passes the builder's set itself, so one builder's later changes reach every detector
            // it built.
            return new ViewActionDetector(mActions, mActionListener);
        }

        /**
         * @return The listener that was set to receive callbacks for the events detected
         */
        @VisibleForTesting
        public ViewActionListener getActionListener() {
            return mActionListener;
        }

        /**
         * @return The set of actions that are to be tested for in the ViewActionDetector
         */
        @VisibleForTesting
        public Set<ViewActionEnum> getActions() {
            return mActions;
        }
    }

    /**
     * Helper thread to check if the {@link ViewActionEnum#SINGLE_TAP_RELEASED} action should be
     *      called.
     */
    private class SingleTapReleaseThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(SINGLE_TAP_RELEASE_DELAY);
                if(mIsLastActionSingleTap) {
                    ViewActionEnum actionToPerform = ViewActionEnum.SINGLE_TAP_RELEASED;
                    mIsLastActionSingleTap = false;
                    // Runs on the background thread, not the UI thread, so the listener must post
                    // any view work itself.
                    mListener.onActionPerformed(mView, actionToPerform);
                }
            } catch (InterruptedException e) {
                LutLog.d(LOGGER_TAG, e.getMessage());
            } finally {
                // Clears the flag even after an interrupt, so a stale true cannot fire on a later
                // tap.
                mIsLastActionSingleTap = false;
            }
        }
    }
}
