/*
 * Combines a vertical level slider, driven through SliderHelper, with a raise/lower button group
 * into one device control built on BaseDeviceControlView. Level changes pass through the base
 * class first: setLevel updates it and then moves the slider, updateLevel moves the slider to the
 * base's mLevel after the base update, and the button group reports its presses to this view.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.view.helper.SliderHelper;
import com.dradalor.mmw.view.icontemplate.LightRemoteIconProvider;

public class ZoneControlView extends BaseDeviceControlView
{
    private SliderHelper mZoneSliderHelper = null;
    private RaiseLowerControlView mRaiseLowerControlView = null;

    public ZoneControlView(Context context)
    {
        super(context);
        initView(context);
    }

    public ZoneControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.zone_control_view, this, true);

        mZoneSliderHelper = new SliderHelper((VerticalSeekBar) findViewById(R.id.vertical_seek_bar_device));
        mRaiseLowerControlView = findViewById(R.id.raise_lower_control_view);
        // Configures the button group's max/min and raise/lower controls right after lookup,
        // before any caller can attach listeners.
        mRaiseLowerControlView.setMaxMinControl();
        mRaiseLowerControlView.setRaiseLowerControl();
    }

    public int getLevel()
    {
        return mZoneSliderHelper.getLevel();
    }

    @Override
    public void setEnabled(boolean isEnabled)
    {
        // Dims the whole control to half opacity and forwards the flag to both parts without
        // calling the base implementation.
        setAlpha(isEnabled ? 1.0f : 0.5f);
        mRaiseLowerControlView.setEnabled(isEnabled);
        mZoneSliderHelper.setEnabled(isEnabled);
    }

    public void setIconType()
    {
        mRaiseLowerControlView.setIconType(new LightRemoteIconProvider());
    }

    @Override
    public void setLevel(int level)
    {
        // Calls without flags count as not from the user and animate the slider.
        setLevel(level, false, true);
    }

    public void setLevel(int level, boolean fromUser, boolean animate)
    {
        super.setLevel(level);
        mZoneSliderHelper.setLevel(level, fromUser, animate);
    }

    @Override
    protected void updateLevel(int newLevel, boolean fromUser)
    {
        super.updateLevel(newLevel, fromUser);
        // Reads mLevel after the base update; the slider is always told the change came from the
        // user, and it animates only when fromUser is true.
        mZoneSliderHelper.setLevel(mLevel, true, fromUser);
    }

    @Override
    public void setOnLevelChangeListener(OnLevelChangeListener listener, boolean enableLongTouch)
    {
        super.setOnLevelChangeListener(listener, enableLongTouch);
        // Passing this makes button presses come back through this view; mOnLevelChangeListener is
        // read after the base call, so the slider gets the field's value as the base call left it.
        mRaiseLowerControlView.setOnRaiseLowerControlClickListener(this, enableLongTouch);
        mZoneSliderHelper.setOnLevelChangeListener(mOnLevelChangeListener);
    }

    /**
     * The first four descriptions go to the button group in the order given; the last one labels
     * the slider.
     */
    public void setUpAccessibilityIds(String contentDescriptionRaiseButton , String contentDescriptionLowerButton, String contentDescriptionFavoriteButton, String contentDescriptionUpButton ,String contentDescriptionOnSlider)
    {
        if(mRaiseLowerControlView !=null)
            mRaiseLowerControlView.setUpAccessibilityIds(contentDescriptionRaiseButton , contentDescriptionLowerButton , contentDescriptionFavoriteButton , contentDescriptionUpButton);

        if(mZoneSliderHelper != null)
            mZoneSliderHelper.setUpAccessibilityId(contentDescriptionOnSlider);
    }
}
