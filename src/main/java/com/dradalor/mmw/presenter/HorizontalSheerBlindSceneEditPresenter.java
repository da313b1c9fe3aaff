/*
 * Edits the lift and tilt stored in a SceneDeviceHolder for a scene without sending any command to
 * a device. Every change is written to the holder, shown on the view and reported to the change
 * listener with true. update, called when an observed object changes, refreshes the view from the
 * holder and reports with false. The level is bounded to 0..100 and the tilt to 0..50 by the step
 * methods. A non-zero level clears the tilt, and any tilt edit sets the level to 0. Press-and-hold
 * starts step once, and the stops do nothing.
 */
package com.dradalor.mmw.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.interfaces.OnSceneDeviceHolderChangeListener;
import com.dradalor.mmw.interfaces.OnUpdateListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltContract;

import java.util.Observable;
import java.util.Observer;

public class HorizontalSheerBlindSceneEditPresenter implements ShadeWithTiltContract.Presenter, OnUpdateListener, Observer {

    /**
     * The scene entry being edited; it is the only state this presenter changes besides the view.
     */
    private final SceneDeviceHolder mSceneDeviceHolder;
    private OnSceneDeviceHolderChangeListener mOnSceneDeviceHolderChangedListener;
    private ShadeWithTiltContract.View mView;

    public HorizontalSheerBlindSceneEditPresenter(SceneDeviceHolder sceneDeviceHolder, @NonNull OnSceneDeviceHolderChangeListener listener) {
        mSceneDeviceHolder = sceneDeviceHolder;
        mOnSceneDeviceHolderChangedListener = listener;
    }

    /**
     * The level must be non-null, because the comparisons with 0 unbox it. From level 5 an
     * increment stores 6 and resets the tilt to 0; a decrement from 1 stores 0, keeps the tilt and
     * enables the tilt buttons.
     */
    private void updateLevel(Integer level) {
        mSceneDeviceHolder.setLevel(level);
        mView.setLevel(level);
        mView.enableRaiseLowerTiltButtons(level == 0);
        if (level != 0) {
            mSceneDeviceHolder.setTilt(0);
        }
        mOnSceneDeviceHolderChangedListener.onSceneDeviceChanged(mSceneDeviceHolder, true);
    }

    /**
     * Any tilt edit moves the level to 0, so the view shows 0 and the tilt buttons are always
     * enabled afterwards.
     */
    private void updateTilt(Integer tilt) {
        mSceneDeviceHolder.setTilt(tilt);
        mSceneDeviceHolder.setLevel(0);
        mView.setLevel(0);
        mView.enableRaiseLowerTiltButtons(true);
        mOnSceneDeviceHolderChangedListener.onSceneDeviceChanged(mSceneDeviceHolder, true);
    }

    @Override
    public void decrementLevel() {
        // Steps stop at 0 here and at 100 in incrementLevel; goToMaxLevel and userSetLevel bypass
        // these checks.
        if (mSceneDeviceHolder.getLevel() > 0) {
            updateLevel(mSceneDeviceHolder.getLevel() - 1);
        }
    }

    @Override
    public void decrementTilt() {
        if (mSceneDeviceHolder.getTilt() > 0) {
            updateTilt(mSceneDeviceHolder.getTilt() - 1);
        }
    }

    @Override
    public void goToFavoriteLevel() {
    }

    @Override
    public void goToFavoriteTilt() {
    }

    @Override
    public void goToMaxLevel() {
        updateLevel(100);
    }

    @Override
    public void goToMaxTilt() {
        updateTilt(50);
    }

    @Override
    public void goToMinLevel() {
        // Notifies the listener twice, once for level 0 and once for tilt 0, so the holder ends
        // fully closed.
        updateLevel(0);
        updateTilt(0);
    }

    @Override
    public void goToMinTilt() {
        updateTilt(0);
    }

    @Override
    public void incrementLevel() {
        if (mSceneDeviceHolder.getLevel() < 100) {
            updateLevel(mSceneDeviceHolder.getLevel() + 1);
        }
    }

    @Override
    public void incrementTilt() {
        if (mSceneDeviceHolder.getTilt() < 50) {
            updateTilt(mSceneDeviceHolder.getTilt() + 1);
        }
    }

    @Override
    public void onUpdate(@Nullable Object object) {
        // no-op
    }

    @Override
    public void removeUpdates() {
        mView.removeUpdates();
    }

    @Override
    public void reset() {
        // Clears the holder and the view without notifying the listener or updating the tilt
        // buttons.
        mSceneDeviceHolder.setTilt(0);
        mSceneDeviceHolder.setLevel(0);
        mView.setLevel(0);
    }

    @Override
    public void sendLevelCommand(int level) {
        // no-op
    }

    @Override
    public void sendTiltCommand(int level) {
        // no-op
    }

    @Override
    public void setView(ShadeWithTiltContract.View view) {
        mView = view;
        mView.setLevel(mSceneDeviceHolder.getLevel());
        mView.setMaxLevelBackground(R.drawable.control_button_shades_open);
        mView.setMinLevelBackground(R.drawable.control_button_shade_lift_closed);
        mView.setMaxTiltBackground(R.drawable.control_button_shade_tilt_open);
        mView.setRaiseTiltBackground(R.drawable.control_button_shades_tilt_raise);
        mView.setLowerTiltBackground(R.drawable.control_button_shades_hsb_lower);
        mView.setMinTiltBackground(R.drawable.control_button_shades_tilt_closed);
        mView.setOnRaiseLowerTiltRepeatPressed(true);
        mView.setOnRaiseLowerLevelRepeatPressed(true);
    }

    @Override
    public void startLowerLevel() {
        // Each press-and-hold start makes a single one-step change, and the matching stop methods
        // are no-ops.
        decrementLevel();
    }

    @Override
    public void startLowerTilt() {
        decrementTilt();
    }

    @Override
    public void startRaiseLevel() {
        incrementLevel();
    }

    @Override
    public void startRaiseTilt() {
        incrementTilt();
    }

    @Override
    public void stopLowerLevel() {
        // no-op
    }

    @Override
    public void stopRaiseLevel() {
        // no-op
    }

    @Override
    public void stopRaiseLowerTilt() {
        // no-op
    }

    @Override
    public void userSetLevel(int level) {
        updateLevel(level);
    }

    @Override
    public void userSetTilt(int level) {
        // no-op
    }

    @Override
    public void update(Observable observable, Object object) {
        // Rebuilds the view from the holder's current values and reports with false, unlike the
        // true passed by user edits.
        mView.setLevel(mSceneDeviceHolder.getLevel());
        mView.enableRaiseLowerTiltButtons(mSceneDeviceHolder.getLevel() == 0);
        mOnSceneDeviceHolderChangedListener.onSceneDeviceChanged(mSceneDeviceHolder, false);
    }
}
