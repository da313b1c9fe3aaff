/*
 * Wraps an inner shade control view and adds two checkboxes that choose whether a scene changes
 * lift and tilt. Nearly every contract method is forwarded to the inner view. The checkbox
 * listeners report user toggles to the presenter, while setLevelChecked and setTiltChecked apply
 * the presenter's state without reporting it back. setPresenter must run before a checkbox is
 * toggled or reset is called, because the listeners and reset read mPresenter, which starts as
 * null. The same presenter is also handed to the inner view.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltContract;
import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltSceneContract;
import com.dradalor.uicomponents.listeners.Resettable;

public class ShadeWithTiltSceneControlView<T extends ShadeWithTiltContract.Presenter<ShadeWithTiltContract.View<T>>> extends LinearLayout
        implements ShadeWithTiltSceneContract.View, Resettable {

    /**
     * Inner control found in initView; it receives every level, tilt, background and visibility
     * call this class forwards.
     */
    private ShadeWithTiltControlView mShadeWithTiltControlView;
    private CheckBox mLiftCheckbox;
    private CheckBox mTiltCheckbox;
    /**
     * Null until setPresenter; both checkbox listeners and reset dereference it.
     */
    private ShadeWithTiltSceneContract.Presenter mPresenter;

    /**
     * Reports a user change of the lift checkbox to the presenter; setLevelChecked detaches it
     * briefly so programmatic changes are not reported.
     */
    CompoundButton.OnCheckedChangeListener mLiftCheckBoxListner = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mPresenter.levelCheckChanged(isChecked);
        }
    };

    /**
     * Same as the lift listener, for the tilt checkbox and tiltCheckChanged.
     */
    CompoundButton.OnCheckedChangeListener mTiltCheckBoxListner = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mPresenter.tiltCheckChanged(isChecked);
        }
    };



    @Override
    public void setPresenter(ShadeWithTiltSceneContract.Presenter presenter) {
        this.mPresenter = presenter;
        // Both this view and the inner view then call into one presenter instance.
        mShadeWithTiltControlView.setPresenter(presenter);
    }

    public ShadeWithTiltSceneControlView(Context context) {
        // Passes null attributes so both constructors reach initView exactly once.
        this(context, null);
    }

    public ShadeWithTiltSceneControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void enableLevelSeekBar(boolean enable) {
        mShadeWithTiltControlView.enableLevelSeekBar(enable);
    }

    @Override
    public void enableRaiseLowerTiltButtons(boolean enable) {
        mShadeWithTiltControlView.enableRaiseLowerTiltButtons(enable);
    }

    @Override
    public void enableTiltSeekBar(boolean enable) {
        mShadeWithTiltControlView.enableTiltSeekBar(enable);
    }

    @Override
    public void removeUpdates() {
        mShadeWithTiltControlView.removeUpdates();
    }

    @Override
    public void reset() {
        // Resettable is satisfied by handing the reset to the presenter; no widget is changed
        // directly here.
        mPresenter.reset();

    }

    @Override
    public void setFavoriteLevelBackground(int resId) {
        mShadeWithTiltControlView.setFavoriteLevelBackground(resId);
    }

    @Override
    public void setFavoriteTiltBackground(int resId) {
        mShadeWithTiltControlView.setFavoriteTiltBackground(resId);
    }

    @Override
    public void setLevel(int level) {
        mShadeWithTiltControlView.setLevel(level);
    }

    @Override
    public void setLevelChecked(boolean checked) {
        // Removing the listener first keeps a presenter-driven update from calling
        // levelCheckChanged back with the presenter's own value; the listener is restored right
        // after.
        mLiftCheckbox.setOnCheckedChangeListener(null);
        mLiftCheckbox.setChecked(checked);
        mLiftCheckbox.setOnCheckedChangeListener(mLiftCheckBoxListner);
    }

    @Override
    public void setLowerLevelBackground(int backgroundRes) {
        mShadeWithTiltControlView.setLowerLevelBackground(backgroundRes);
    }

    @Override
    public void setLowerTiltBackground(int backgroundRes) {
        mShadeWithTiltControlView.setLowerTiltBackground(backgroundRes);
    }

    @Override
    public void setMaxLevelBackground(int resId) {
        mShadeWithTiltControlView.setMaxLevelBackground(resId);
    }

    @Override
    public void setMaxTiltBackground(int resId) {
        mShadeWithTiltControlView.setMaxTiltBackground(resId);
    }

    @Override
    public void setMinLevelBackground(int resId) {
        mShadeWithTiltControlView.setMinLevelBackground(resId);
    }

    @Override
    public void setMinTiltBackground(int resId) {
        mShadeWithTiltControlView.setMinTiltBackground(resId);
    }

    @Override
    public void setOnRaiseLowerLevelRepeatPressed(boolean enable) {
        mShadeWithTiltControlView.setOnRaiseLowerLevelRepeatPressed(enable);
    }

    @Override
    public void setOnRaiseLowerTiltRepeatPressed(boolean enable) {
        mShadeWithTiltControlView.setOnRaiseLowerTiltRepeatPressed(enable);
    }

    @Override
    public void setRaiseLevelBackground(int backgroundRes) {
        mShadeWithTiltControlView.setRaiseLevelBackground(backgroundRes);
    }

    @Override
    public void setRaiseTiltBackground(int backgroundRes) {
        mShadeWithTiltControlView.setRaiseTiltBackground(backgroundRes);
    }

    @Override
    public void setTilt(int tilt) {
        mShadeWithTiltControlView.setTilt(tilt);
    }

    @Override
    public void setTiltChecked(boolean checked) {
        // Listener is detached around setChecked for the same reason as setLevelChecked, so
        // tiltCheckChanged fires only for user toggles.
        mTiltCheckbox.setOnCheckedChangeListener(null);
        mTiltCheckbox.setChecked(checked);
        mTiltCheckbox.setOnCheckedChangeListener(mTiltCheckBoxListner);
    }

    @Override
    public void showLevelControls(int levelControlState) {
        // The int overload passes a visibility constant through unchanged.
        mShadeWithTiltControlView.showLevelControls(levelControlState);
    }

    @Override
    public void showTiltControls(int tiltControlState) {
        mShadeWithTiltControlView.showTiltControls(tiltControlState);
    }

    @Override
    public void showLevelControls(boolean showLevelControls) {
        // Maps true to VISIBLE and false to INVISIBLE, so hidden level controls still keep their
        // space in the layout, unlike GONE.
        mShadeWithTiltControlView.showLevelControls(showLevelControls ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTiltControls(boolean showTiltControls) {
        // Same mapping as the level overload: false gives INVISIBLE, never GONE.
        mShadeWithTiltControlView.showTiltControls(showTiltControls ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTiltSeekbar(boolean showTiltControls) {
        // Can turn off the tilt seekbar that initView switches on during construction.
        mShadeWithTiltControlView.showTiltSeekbar(showTiltControls);
    }

    private void initView(Context context) {
        // attachToRoot is true so the layout's views become children of this LinearLayout, which
        // the findViewById calls below then search.
        LayoutInflater.from(context).inflate(R.layout.shade_with_tilt_scene_control_view, this, true);

        mShadeWithTiltControlView = findViewById(R.id.shade_with_tilt_control_view);
        // These defaults are applied once at construction; later calls to showTiltSeekbar or
        // enableRaiseLowerTiltButtons can still override them.
        mShadeWithTiltControlView.showTiltSeekbar(true);// Always true
        mShadeWithTiltControlView.enableRaiseLowerTiltButtons(true); // Always true

        mLiftCheckbox = findViewById(R.id.chk_affect_lift);
        mTiltCheckbox = findViewById(R.id.chk_affect_tilt);
        // Listeners are attached after both checkboxes are found; a toggle before setPresenter
        // would reach a null presenter.
        mLiftCheckbox.setOnCheckedChangeListener(mLiftCheckBoxListner);
        mTiltCheckbox.setOnCheckedChangeListener(mTiltCheckBoxListner);

    }
}
