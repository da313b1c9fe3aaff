/*
 * Edits the level and tilt that a wood blind should take in a scene by changing a
 * SceneDeviceHolder, without sending any device commands. A null level or tilt leaves that value
 * out of the scene, which shows as an unchecked box with hidden controls; checking the box starts
 * the value at 0. Edits go through updateLevel or updateTilt, which write the holder, refresh the
 * view and report the change with true. When the observed source changes, update resyncs the view
 * from the holder and reports the change with false.
 */
package com.dradalor.mmw.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.interfaces.OnSceneDeviceHolderChangeListener;
import com.dradalor.mmw.interfaces.OnUpdateListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltSceneContract;

import java.util.Observable;
import java.util.Observer;

public class WoodBlindSceneEditPresenter implements ShadeWithTiltSceneContract.Presenter, OnUpdateListener, Observer {

    /**
     * The scene entry being edited; the change listener receives this same object after each
     * change.
     */
    private SceneDeviceHolder mSceneDeviceholder;
    private ShadeWithTiltSceneContract.View mView;
    private OnSceneDeviceHolderChangeListener mOnSceneDeviceHolderChangeListener;

    public WoodBlindSceneEditPresenter(SceneDeviceHolder mSceneDevice, @NonNull OnSceneDeviceHolderChangeListener onChangeListener) {
        mSceneDeviceholder = mSceneDevice;
        mOnSceneDeviceHolderChangeListener = onChangeListener;
    }

    @Override
    public void setView(ShadeWithTiltSceneContract.View view) {
        mView = view;
        mView.setMaxLevelBackground(R.drawable.control_button_shades_open);
        mView.setFavoriteLevelBackground(R.drawable.control_button_shades_lifthalfopen);
        mView.setMinLevelBackground(R.drawable.control_button_shade_lift_closed);
        mView.setMaxTiltBackground(R.drawable.control_button_shade_tilt_closed100);
        mView.setRaiseTiltBackground(R.drawable.control_button_shades_tilt_raise);
        mView.setFavoriteTiltBackground(R.drawable.control_button_shade_tilt_open);
        mView.setLowerTiltBackground(R.drawable.control_button_shades_tilt_lower);
        mView.setMinTiltBackground(R.drawable.control_button_shades_tilt_closed);
        // Makes held raise and lower buttons fire repeatedly, because each start call here moves
        // only one step.
        mView.setOnRaiseLowerLevelRepeatPressed(true);
        mView.setOnRaiseLowerTiltRepeatPressed(true);

        // Runs last so the check boxes and control visibility match the holder's current values.
        resyncView();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Pulls the holder's values into the view, then reports with false, whereas user edits
        // report with true.
        resyncView();

        mOnSceneDeviceHolderChangeListener.onSceneDeviceChanged(mSceneDeviceholder, false);
    }

    @Override
    public void onUpdate(@Nullable Object requestedValue) {
    }

    @Override
    public void removeUpdates() {
    }

    /**
     * Derives check state and control visibility from whether each value is null; a null value is
     * never pushed to the view.
     */
    private void resyncView() {
        if (mSceneDeviceholder.getLevel() != null) {
            mView.setLevelChecked(true);
            mView.showLevelControls(true);
            mView.setLevel(mSceneDeviceholder.getLevel());
        } else {
            mView.setLevelChecked(false);
            mView.showLevelControls(false);
        }

        if (mSceneDeviceholder.getTilt() != null) {
            mView.setTiltChecked(true);
            mView.showTiltControls(true);
            mView.setTilt(mSceneDeviceholder.getTilt());
        } else {
            mView.setTiltChecked(false);
            mView.showTiltControls(false);
        }
    }

    /**
     * A null level removes it from the scene. The view only receives non-null values, and the
     * listener is told in both cases.
     */
    private void updateLevel(Integer level) {
        mSceneDeviceholder.setLevel(level);

        if (level != null) {
            mView.setLevel(level);
        }

        mOnSceneDeviceHolderChangeListener.onSceneDeviceChanged(mSceneDeviceholder, true);
    }

    private void updateTilt(Integer tilt) {
        mSceneDeviceholder.setTilt(tilt);

        if (tilt != null) {
            mView.setTilt(tilt);
        }

        mOnSceneDeviceHolderChangeListener.onSceneDeviceChanged(mSceneDeviceholder, true);
    }

    @Override
    public void decrementLevel() {
        // Keeps steps within 0 to 100: at 0 nothing changes and the listener is not called. The
        // level is unboxed, so it must not be null.
        if (mSceneDeviceholder.getLevel() > 0) {
            updateLevel(mSceneDeviceholder.getLevel() - 1);
        }
    }

    @Override
    public void decrementTilt() {
        if (mSceneDeviceholder.getTilt() > 0) {
            updateTilt(mSceneDeviceholder.getTilt() - 1);
        }
    }

    @Override
    public void goToFavoriteLevel() {
        updateLevel(50);
    }

    @Override
    public void goToFavoriteTilt() {
        updateTilt(50);
    }

    @Override
    public void goToMaxLevel() {
        updateLevel(100);
    }

    @Override
    public void goToMaxTilt() {
        updateTilt(100);
    }

    @Override
    public void goToMinLevel() {
        updateLevel(0);
    }

    @Override
    public void goToMinTilt() {
        updateTilt(0);
    }

    @Override
    public void incrementLevel() {
        // At 100 the level stays put; for example, 99 becomes 100, and further calls then do
        // nothing.
        if (mSceneDeviceholder.getLevel() < 100) {
            updateLevel(mSceneDeviceholder.getLevel() + 1);
        }
    }

    @Override
    public void incrementTilt() {
        if (mSceneDeviceholder.getTilt() < 100) {
            updateTilt(mSceneDeviceholder.getTilt() + 1);
        }
    }

    @Override
    public void levelCheckChanged(boolean checked) {
        mView.showLevelControls(checked);

        // Checking the box starts the level at 0; unchecking stores null, which excludes the
        // level.
        if (checked) {
            updateLevel(0);
        } else {
            updateLevel(null);
        }
    }

    @Override
    public void userSetLevel(int level) {
        updateLevel(level);
    }

    @Override
    public void userSetTilt(int tilt) {
        updateTilt(tilt);
    }

    /**
     * Scene editing sends nothing to the device, so the command and stop methods do nothing.
     */
    @Override
    public void sendLevelCommand(int level) {

    }

    @Override
    public void sendTiltCommand(int tilt) {

    }

    @Override
    public void tiltCheckChanged(boolean checked) {
        mView.showTiltControls(checked);

        if (checked) {
            updateTilt(0);
        } else {
            updateTilt(null);
        }
    }

    @Override
    public void stopLowerLevel() {

    }

    @Override
    public void stopRaiseLevel() {

    }

    @Override
    public void stopRaiseLowerTilt() {

    }

    /**
     * Moves one step per call; repeats come from the view's repeat-press setting.
     */
    @Override
    public void startLowerLevel() {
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
    public void reset() {
        // Sets both values to 0 and shows both controls, and resyncView then applies the same
        // state from the holder. Unlike other edits, no change is reported to the listener.
        mSceneDeviceholder.setTilt(0);
        mSceneDeviceholder.setLevel(0);

        mView.setTilt(mSceneDeviceholder.getTilt());
        mView.setLevel(mSceneDeviceholder.getLevel());

        mView.setLevelChecked(true);
        mView.setTiltChecked(true);

        mView.showLevelControls(true);
        mView.showTiltControls(true);

        resyncView();
    }
}
