/*
 * Lift and tilt control for a shade, built as two parallel columns, each a vertical slider wrapped
 * in a SliderHelper plus a RaiseLowerControlView, with a spacer between them. All user input is
 * forwarded to the presenter. The presenter drives the view back through the contract's show,
 * enable, set-level and icon setters. setPresenter must run before the user touches any control or
 * reset() is called, because every listener uses mPresenter without a null check.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltContract;
import com.dradalor.mmw.view.helper.SliderHelper;
import com.dradalor.uicomponents.listeners.Resettable;

public class ShadeWithTiltControlView<T extends ShadeWithTiltContract.Presenter<ShadeWithTiltContract.View<T>>> extends LinearLayout
        implements ShadeWithTiltContract.View<T>, Resettable {

    private SeekBar mLiftSeekbar;
    /**
     * Separates the two columns. Its visibility is recomputed whenever either column is shown or
     * hidden.
     */
    private View mLiftAndTiltSpacer;
    private SeekBar mTiltSeekbar;
    /**
     * Held as a raw Presenter type, and null until setPresenter runs.
     */
    private ShadeWithTiltContract.Presenter mPresenter;
    private SliderHelper mZoneLevelSliderHelper;
    private SliderHelper mZoneTiltSliderHelper;
    private RaiseLowerControlView mLevelRaiseLowerControlView;
    private RaiseLowerControlView mTiltRaiseLowerControlView;

    public ShadeWithTiltControlView(Context context) {
        this(context, null);
    }

    public ShadeWithTiltControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this LinearLayout. The listener fields declared further down are already
        // set at this point, because Java runs field initialisers before the constructor body that
        // calls initView.
        LayoutInflater.from(context).inflate(R.layout.shade_with_tilt_control_view, this, true);

        mLiftAndTiltSpacer = findViewById(R.id.control_spacer);
        setupLevel();
        setupTilt();
    }

    private void setupLevel() {
        mLiftSeekbar = findViewById(R.id.vertical_seek_bar_device);
        mZoneLevelSliderHelper = new SliderHelper((VerticalSeekBar) mLiftSeekbar);
        // Slider events map onto two presenter calls: userSetLevel for each level change, and
        // sendLevelCommand when the helper asks for a command. The isUserEdit flag is not
        // forwarded.
        mZoneLevelSliderHelper.setOnLevelChangeListener(new OnLevelChangeListener() {
            @Override
            public void onLevelChange(int level, boolean isUserEdit) {
                mPresenter.userSetLevel(level);
            }

            @Override
            public void sendCommand(int level) {
                mPresenter.sendLevelCommand(level);
            }
        });

        mLevelRaiseLowerControlView = findViewById(R.id.level_raise_lower_control_view);
        // Both the min/max buttons and the raise/lower buttons are switched on, as they are for
        // tilt below.
        mLevelRaiseLowerControlView.setMaxMinControl();
        mLevelRaiseLowerControlView.setRaiseLowerControl();

        // Passes five content descriptions in the order close, open, lower, raise and half-open.
        // The tilt column passes its own five in the same slot order.
        mLevelRaiseLowerControlView.setUpAccessibilityIds(
                getContext().getString(R.string.desc_device_close_lift_button),
                getContext().getString(R.string.desc_device_open_lift_button),
                getContext().getString(R.string.desc_device_lower_lift_button),
                getContext().getString(R.string.desc_device_raise_lift_button),
                getContext().getString(R.string.desc_device_half_open_lift_button));

        // The listener is registered with repeat-press off. setOnRaiseLowerLevelRepeatPressed
        // later passes the same listener again with the presenter's choice.
        mLevelRaiseLowerControlView.setOnRaiseLowerControlClickListener(onRaiseLowerControlClickListener, false);
    }

    private void setupTilt() {
        mTiltSeekbar = findViewById(R.id.vertical_seek_bar_tilt_device);
        mZoneTiltSliderHelper = new SliderHelper((VerticalSeekBar) mTiltSeekbar);
        mZoneTiltSliderHelper.setOnLevelChangeListener(new OnLevelChangeListener() {
            @Override
            public void onLevelChange(int level, boolean isUserEdit) {
                mPresenter.userSetTilt(level);
            }

            @Override
            public void sendCommand(int level) {
                mPresenter.sendTiltCommand(level);
            }
        });
        // The tilt column is wired the same way as lift, but its slider and buttons report to the
        // presenter's tilt methods.
        mTiltRaiseLowerControlView = findViewById(R.id.tilt_raise_lower_control_view);
        mTiltRaiseLowerControlView.setMaxMinControl();
        mTiltRaiseLowerControlView.setRaiseLowerControl();

        mTiltRaiseLowerControlView.setUpAccessibilityIds(
                getContext().getString(R.string.desc_device_tilt_close_down_button),
                getContext().getString(R.string.desc_device_tilt_close_up_button),
                getContext().getString(R.string.desc_device_lower_tilt_button),
                getContext().getString(R.string.desc_device_raise_tilt_button),
                getContext().getString(R.string.desc_device_open_tilt_button));

        mTiltRaiseLowerControlView.setOnRaiseLowerControlClickListener(mTiltOnRaiseLowerControlClickListener, false);

    }

    /**
     * Tilt button mapping: a click steps tilt up or down, and a hold starts continuous movement.
     * Either release calls the same stopRaiseLowerTilt, whereas lift has separate stop calls.
     */
    private final OnRaiseLowerControlClickListener mTiltOnRaiseLowerControlClickListener = new OnRaiseLowerControlClickListener() {
        @Override
        public void onUpClick(View view) {
            mPresenter.incrementTilt();
        }

        @Override
        public void onUpClickAndHold(View view) {
            mPresenter.startRaiseTilt();
        }

        @Override
        public void onUpReleased(View view) {
            mPresenter.stopRaiseLowerTilt();
        }

        @Override
        public void onDownClick(View view) {
            mPresenter.decrementTilt();
        }

        @Override
        public void onDownClickAndHold(View view) {
            mPresenter.startLowerTilt();
        }

        @Override
        public void onDownReleased(View view) {
            mPresenter.stopRaiseLowerTilt();
        }

        @Override
        public void onMinClicked(View view) {
            mPresenter.goToMinTilt();
        }

        @Override
        public void onMaxClicked(View view) {
            mPresenter.goToMaxTilt();
        }

        @Override
        public void onFavoriteClicked(View view) {
            mPresenter.goToFavoriteTilt();
        }
    };

    /**
     * Lift button mapping mirrors tilt, except that releasing up calls stopRaiseLevel and
     * releasing down calls stopLowerLevel.
     */
    private final OnRaiseLowerControlClickListener onRaiseLowerControlClickListener = new OnRaiseLowerControlClickListener() {
        @Override
        public void onUpClick(View view) {
            mPresenter.incrementLevel();
        }

        @Override
        public void onUpClickAndHold(View view) {
            mPresenter.startRaiseLevel();
        }

        @Override
        public void onUpReleased(View view) {
            mPresenter.stopRaiseLevel();
        }

        @Override
        public void onDownClick(View view) {
            mPresenter.decrementLevel();
        }

        @Override
        public void onDownClickAndHold(View view) {
            mPresenter.startLowerLevel();
        }

        @Override
        public void onDownReleased(View view) {
            mPresenter.stopLowerLevel();
        }

        @Override
        public void onMinClicked(View view) {
            mPresenter.goToMinLevel();
        }

        @Override
        public void onMaxClicked(View view) {
            mPresenter.goToMaxLevel();
        }

        @Override
        public void onFavoriteClicked(View view) {
            mPresenter.goToFavoriteLevel();
        }
    };

    @Override
    public void showLevelControls(boolean show) {
        // The boolean form maps true to VISIBLE and false to GONE, never INVISIBLE. It goes
        // through the int overload, so the spacer is recomputed.
        showLevelControls(show ? VISIBLE : GONE);
    }

    @Override
    public void showTiltControls(boolean show) {
        showTiltControls(show ? VISIBLE : GONE);
    }

    @Override
    public void showTiltSeekbar(boolean show) {
        // Changes only the tilt slider and leaves the tilt buttons as they are.
        mTiltSeekbar.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void showLevelControls(int visible) {
        mLevelRaiseLowerControlView.setVisibility(visible);
        mLiftSeekbar.setVisibility(visible);
        showLiftAndTiltSpacerIfNecessary();
    }

    @Override
    public void showTiltControls(int visible) {
        mTiltRaiseLowerControlView.setVisibility(visible);
        mTiltSeekbar.setVisibility(visible);
        showLiftAndTiltSpacerIfNecessary();
    }

    /**
     * The spacer is shown only when neither the lift buttons nor the tilt slider is GONE, and
     * INVISIBLE counts as present. For example, showTiltControls(false) sets the tilt slider to
     * GONE, so the spacer goes GONE even though lift stays visible.
     */
    private void showLiftAndTiltSpacerIfNecessary() {
        //spacer should be hidden when either lift or tilt controls are hidden.
        if (mLevelRaiseLowerControlView.getVisibility() == GONE || mTiltSeekbar.getVisibility() == GONE) {
            mLiftAndTiltSpacer.setVisibility(GONE);
        } else {
            mLiftAndTiltSpacer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void enableLevelSeekBar(boolean enabled) {
        mZoneLevelSliderHelper.setEnabled(enabled);
    }

    @Override
    public void enableRaiseLowerTiltButtons(boolean enabled) {
        mTiltRaiseLowerControlView.setRaiseLowerButtonsEnabled(enabled);
    }

    @Override
    public void enableTiltSeekBar(boolean enabled) {
        mZoneTiltSliderHelper.setEnabled(enabled);
    }

    @Override
    public void removeUpdates() {
        mZoneLevelSliderHelper.removeUpdates();
        mZoneTiltSliderHelper.removeUpdates();
    }

    @Override
    public void setFavoriteLevelBackground(@DrawableRes int resource) {
        mLevelRaiseLowerControlView.setFavoriteButtonIcon(resource);
    }

    @Override
    public void setFavoriteTiltBackground(@DrawableRes int resource) {
        mTiltRaiseLowerControlView.setFavoriteButtonIcon(resource);
    }

    /**
     * Presenter-driven update of the lift slider. setTilt below does the same for tilt, with the
     * same helper flags.
     */
    @Override
    public void setLevel(int level) {
        mZoneLevelSliderHelper.setLevel(level, true, true);
    }

    @Override
    public void setLowerLevelBackground(@DrawableRes int resource) {
        mLevelRaiseLowerControlView.setLowerButtonIcon(resource);
    }

    @Override
    public void setLowerTiltBackground(@DrawableRes int resource) {
        mTiltRaiseLowerControlView.setLowerButtonIcon(resource);
    }

    @Override
    public void setMaxLevelBackground(@DrawableRes int resource) {
        mLevelRaiseLowerControlView.setMaxButtonIcon(resource);
    }

    @Override
    public void setMaxTiltBackground(@DrawableRes int resource) {
        mTiltRaiseLowerControlView.setMaxButtonIcon(resource);
    }

    @Override
    public void setMinLevelBackground(@DrawableRes int resource) {
        mLevelRaiseLowerControlView.setMinButtonIcon(resource);
    }

    @Override
    public void setMinTiltBackground(@DrawableRes int resource) {
        mTiltRaiseLowerControlView.setMinButtonIcon(resource);
    }

    @Override
    public void setOnRaiseLowerLevelRepeatPressed(boolean isRepeatPressed) {
        // Passes the same lift listener again with the new repeat flag. The tilt method below does
        // the same for tilt.
        mLevelRaiseLowerControlView.setOnRaiseLowerControlClickListener(onRaiseLowerControlClickListener, isRepeatPressed);
    }

    @Override
    public void setOnRaiseLowerTiltRepeatPressed(boolean isRepeatPressed) {
        mTiltRaiseLowerControlView.setOnRaiseLowerControlClickListener(mTiltOnRaiseLowerControlClickListener, isRepeatPressed);
    }

    @Override
    public void setPresenter(T abstractContract) {
        mPresenter = abstractContract;
    }

    @Override
    public void setRaiseLevelBackground(@DrawableRes int resource) {
        mLevelRaiseLowerControlView.setRaiseButtonIcon(resource);
    }

    @Override
    public void setRaiseTiltBackground(@DrawableRes int resource) {
        mTiltRaiseLowerControlView.setRaiseButtonIcon(resource);
    }

    @Override
    public void reset() {
        // Delegates entirely to the presenter, so setPresenter must have run first.
        mPresenter.reset();
    }

    @Override
    public void setTilt(int tilt) {
        mZoneTiltSliderHelper.setLevel(tilt, true, true);
    }
}
