/*
 * Draws the round schedule badge of a scene row, showing either a fixed clock time or an
 * astronomic event with an offset. setFixedTime and setAstronomicType each show their own sub-view
 * and hide the other, so the later of the two calls decides the mode. setState recolors a private
 * circle drawable and the texts, then sets the drawable as this view's background.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.uicomponents.utils.ViewUtils;

public class ScheduledSceneIconView extends FrameLayout {

    private View mFixedTimeView = null;

    private View mAstronomicTimeView = null;

    private TextView mTvFixedTime = null;

    private TextView mTvFixedTimeMerridian = null;

    private TextView mTvAstronomicTimeOffset = null;

    private TextView mTvAstronomicType = null;

    private GradientDrawable mBackgroundDrawable = null;

    public ScheduledSceneIconView(Context context) {
        this(context, null);
    }

    public ScheduledSceneIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.scheduled_scene_icon_view, this);
        mFixedTimeView = findViewById(R.id.fixed_time_view);
        mAstronomicTimeView = findViewById(R.id.astronomic_time_view);
        mTvFixedTime = findViewById(R.id.tv_fixed_time);
        mTvFixedTimeMerridian = findViewById(R.id.tv_time_meridian);
        mTvAstronomicTimeOffset = findViewById(R.id.tv_time_offset);
        mTvAstronomicType = findViewById(R.id.tv_astronomic_type);

        // mutate() gives this view its own drawable state, so setColor in setState does not
        // recolor other views that load circle_background_schedule_scene.
        mBackgroundDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.circle_background_schedule_scene).mutate();
    }

    /**
     * Only sets the text; switching to astronomic mode is done by setAstronomicType.
     */
    public void setAstronomicOffset(String astronomicOffset) {
        mTvAstronomicTimeOffset.setText(astronomicOffset);
    }

    public void setAstronomicType(String astronomicType) {
        mFixedTimeView.setVisibility(View.GONE);
        mAstronomicTimeView.setVisibility(View.VISIBLE);
        mTvAstronomicType.setText(astronomicType);
    }

    public void setFixedTime(Integer hour, Integer minute) {
        String time;
        // Follows the device's 12/24-hour setting. In 24-hour mode the whole string goes into one
        // text and the meridian is hidden.
        if (DateFormat.is24HourFormat(getContext())) {
            time = Utils.convertTimeTo24HourFormat(hour, minute);
            mTvFixedTime.setText(time);
            mTvFixedTimeMerridian.setVisibility(View.GONE);
        } else {
            time = Utils.convertTimeTo12HourFormat(hour, minute);
            // The 12-hour string is split at spaces, the first part being the time and the second
            // the meridian, so "7:30 PM" gives "7:30" and "PM". Without a space both texts keep
            // their old values.
            String[] timeArray = time.split(" ");
            if (timeArray.length >= 2) {
                mTvFixedTime.setText(timeArray[0]);
                mTvFixedTimeMerridian.setText(timeArray[1]);
            }
        }

        mFixedTimeView.setVisibility(View.VISIBLE);
        mAstronomicTimeView.setVisibility(View.GONE);
    }

    public void setState(EnableStateEnum scheduleState, Boolean isScheduleActive) {
        // isScheduleActive is unboxed only when the state is Enabled, so null is accepted for
        // other states but throws a NullPointerException with Enabled. An active schedule gets the
        // primary color with white texts; every other case uses the inactive icon color with the
        // secondary text color.
        if (scheduleState == EnableStateEnum.Enabled && isScheduleActive) {
            mBackgroundDrawable.setColor(ContextCompat.getColor(getContext(), ThemeResourceProvider.getColorPrimary()));
            mTvFixedTime.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
            mTvFixedTimeMerridian.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
            mTvAstronomicTimeOffset.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
            mTvAstronomicType.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
        } else {
            mBackgroundDrawable.setColor(ViewUtils.getColorFromAttributes((Activity) getContext(), com.dradalor.mmw.R.attr.inactiveIconColor));
            mTvAstronomicType.setTextColor(ViewUtils.getColorFromAttributes((Activity) getContext(), android.R.attr.textColorSecondary));
            mTvAstronomicTimeOffset.setTextColor(ViewUtils.getColorFromAttributes((Activity) getContext(), android.R.attr.textColorSecondary));
            mTvFixedTime.setTextColor(ViewUtils.getColorFromAttributes((Activity) getContext(), android.R.attr.textColorSecondary));
            mTvFixedTimeMerridian.setTextColor(ViewUtils.getColorFromAttributes((Activity) getContext(), android.R.attr.textColorSecondary));
        }
        setBackground(mBackgroundDrawable);
    }
}
