/*
 * Control panel for a drape, choosing its slider by drape type. Left and right drapes use a
 * one-way SeekBar driven by SliderHelper, with the left one mirrored. Centre drapes add a
 * CentreMovingDrapeView to a frame instead. Raise/lower buttons are always set up. Level changes
 * first go through BaseDeviceControlView and are then passed, as the base class's mLevel, to
 * whichever slider is active. Listener setup hands the base class's listener to that same slider.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.view.helper.SliderHelper;
import com.dradalor.mmw.view.icontemplate.DrapeRemoteIconProvider;

/**
 * Control panel view for drape control.
 */
public class DrapeControlView extends BaseDeviceControlView {

    private SliderHelper mShadeSliderHelper = null;
    /**
     * Created only for centre drapes; every use checks for CenterDrawDrape first, so it is never
     * read while null.
     */
    private CentreMovingDrapeView mRangeSeekBar = null;
    private DeviceTypeEnum mDrapeTypeEnum = null;
    private RaiseLowerControlView mDrapeRaiseLowerView = null;


    public DrapeControlView(Context context, DeviceTypeEnum deviceTypeEnum) {
        super(context);
        initView(context, deviceTypeEnum);
    }

    public DrapeControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating from XML has no way to give a drape type, so such views act as right-draw
        // drapes.
        initView(context, DeviceTypeEnum.RightDrawDrape);
    }

    private void initView(Context context, DeviceTypeEnum deviceTypeEnum) {
        LayoutInflater.from(context).inflate(R.layout.drape_control_view, this, true);
        mDrapeTypeEnum = deviceTypeEnum;
        SeekBar oneWaySeekBar = findViewById(R.id.one_way_seek_bar_device);
        mDrapeRaiseLowerView = findViewById(R.id.drape_raise_lower_view);
        FrameLayout twoWaySeekBar = findViewById(R.id.two_way_seek_bar_device);
        mShadeSliderHelper = new SliderHelper(oneWaySeekBar);
        mShadeSliderHelper.setSliderDrapeType();
        switch (mDrapeTypeEnum) {
            case LeftDrawDrape:
                // Falls through on purpose: a left drape mirrors the same one-way bar and then
                // makes it visible, like a right drape.
                oneWaySeekBar.setRotationY(180);
            case RightDrawDrape:
                oneWaySeekBar.setVisibility(VISIBLE);
                break;
            // Any other drape type gets no visible slider, only the raise/lower controls.
            case CenterDrawDrape:
                mRangeSeekBar = new CentreMovingDrapeView(context);
                twoWaySeekBar.addView(mRangeSeekBar);
                twoWaySeekBar.setVisibility(VISIBLE);
                break;
        }
        mDrapeRaiseLowerView.setMaxMinControl();
        mDrapeRaiseLowerView.setRaiseLowerControl();
        mDrapeRaiseLowerView.setIconType(new DrapeRemoteIconProvider(mDrapeTypeEnum));
    }

    @Override
    protected void setLevel(int level) {
        // The base class stores the level first; mLevel is read afterwards, so sliders show the
        // value as the base class stored it.
        super.setLevel(level);
        if (mDrapeTypeEnum == DeviceTypeEnum.CenterDrawDrape) {
            mRangeSeekBar.setLevel(mLevel, true);
        } else {
            // The one-way slider is told not to animate or send here; updateLevel passes true and
            // the caller's send flag instead.
            mShadeSliderHelper.setLevel(mLevel, false, true);
        }
    }

    /**
     * sequenceId is not used; this gives the same result as setLevel(level).
     */
    public void setLevel(int level, int sequenceId) {
        setLevel(level);
    }

    @Override
    protected void updateLevel(int newLevel, boolean shouldSendLevel) {
        super.updateLevel(newLevel, shouldSendLevel);
        if (mDrapeTypeEnum == DeviceTypeEnum.CenterDrawDrape) {
            mRangeSeekBar.setLevel(mLevel, shouldSendLevel);
        } else {
            mShadeSliderHelper.setLevel(mLevel, true, shouldSendLevel);
        }
    }

    /**
     * This method is responsible to set the level change listener on the drape slider
     *
     * @param listener A {@link OnLevelChangeListener} object
     */
    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        // Defaults to not sending the level.
        setOnLevelChangeListener(listener, false);
    }

    @Override
    public void setOnLevelChangeListener(OnLevelChangeListener listener, boolean shouldSendLevel) {
        // super runs first so mOnLevelChangeListener is set before it is handed to the slider
        // below. This view also listens to the raise/lower buttons with the same send flag.
        super.setOnLevelChangeListener(listener, shouldSendLevel);
        mDrapeRaiseLowerView.setOnRaiseLowerControlClickListener(this, shouldSendLevel);
        if (mDrapeTypeEnum == DeviceTypeEnum.CenterDrawDrape) {
            mRangeSeekBar.setOnLevelChangeListener(mOnLevelChangeListener);
        } else {
            mShadeSliderHelper.setOnLevelChangeListener(mOnLevelChangeListener);
        }
    }
}
