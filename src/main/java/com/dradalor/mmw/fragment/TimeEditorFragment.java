/*
 * Edits the time of an Event with two tabs: a fixed time of day or an astronomical type plus an
 * offset. updateFragment loads the event cached under "created_scene", either as a copy when
 * isEditNew is true or as the cached object itself, and it needs onCreateView and setTitleView to
 * have run first. After that, tab switches and picker callbacks write into mEvent, clear the
 * fields of the other mode and update the external title view. getEvent returns the edited event
 * and first re-reads the fixed picker if the event is a fixed-time one.
 */
package com.dradalor.mmw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.dradalor.mmw.R;
import com.dradalor.mmw.datastore.dao.converter.AstronomicOffsetConverter;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.EventHelper;
import com.dradalor.mmw.timeScratchSpace.DefaultTimeStringStrategy;
import com.dradalor.mmw.view.TextLeftTextRightView;
import com.dradalor.model.enums.AstronomicTypeEnum;
import com.dradalor.model.enums.TimeEventTypeEnum;
import com.dradalor.model.interfaces.OnAstronomicalTimeChangeListener;
import com.dradalor.uicomponents.views.CustomAstronomicalTimePicker;
import com.dradalor.uicomponents.views.CustomFixedTimePicker;

import org.joda.time.Duration;

public class TimeEditorFragment extends Fragment implements TabHost.OnTabChangeListener {
    private static final String TAB_ASTRONOMIC_TIME = "scheduled_time";
    private static final String TAB_FIXED_TIME = "fixed_time";
    private TabHost mTabHost = null;
    private TextLeftTextRightView mTvScheduledTime = null;
    private CustomFixedTimePicker mFixedTimePicker = null;
    private CustomAstronomicalTimePicker mAstronomicalTimePicker = null;
    /**
     * Stays null until updateFragment runs, and the listeners, updateTab and getEvent all
     * dereference it.
     */
    private Event mEvent = null;

    /**
     * Stores the picked hour and minute and clears the astronomic fields; the event type is not
     * touched here and comes from updateTab when the tab is selected.
     */
    private final TimePicker.OnTimeChangedListener mOnFixedTimeChangedListener = new TimePicker.OnTimeChangedListener() {

        @Override
        public void onTimeChanged(TimePicker timePicker, int i, int j) {
            mTvScheduledTime.setValue("");
            mEvent.setHours(i);
            mEvent.setMinutes(j);
            mEvent.setAstronomicType(null);
            mEvent.setAstronomicOffset(null);
        }
    };

    /**
     * Shows text such as the offset string, a space and the type string in the title view, then
     * switches mEvent to astronomic data; the stored type and offset are read back from the
     * picker, not from the callback arguments.
     */
    private final OnAstronomicalTimeChangeListener mOnAstronomicalTimeChangeListener = new OnAstronomicalTimeChangeListener() {

        @Override
        public void onAstronomicalTimeChange(AstronomicTypeEnum astronomicTypeEnum,
                                             Duration duration) {
            DefaultTimeStringStrategy timeStringStrategy =
                    new DefaultTimeStringStrategy(getContext());

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(timeStringStrategy.asString(duration))
                    .append(" ").append(timeStringStrategy.asString(astronomicTypeEnum));

            mTvScheduledTime.setValue(stringBuilder.toString());

            mEvent.setHours(0);
            mEvent.setMinutes(0);
            mEvent.setFixedTimeOfDay(null);
            mEvent.setAstronomicType(mAstronomicalTimePicker.getAstronomicType().name());
            mEvent.setAstronomicOffset(new AstronomicOffsetConverter().convertToDatabaseValue(mAstronomicalTimePicker.getAstronomicOffset()));

        }
    };


    /**
     * The tab label comes from a string resource and the content is the view with the given id
     * inside the tab host.
     */
    private TabHost.TabSpec newTab(String tabSpecName, int labelId, int tabContentId) {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabSpecName);
        tabSpec.setIndicator(getString(labelId));
        tabSpec.setContent(tabContentId);
        return tabSpec;
    }

    /**
     * Any tag other than TAB_FIXED_TIME is treated as the astronomical tab.
     */
    private void updateTab(String activeTab) {
        if (activeTab.equals(TAB_FIXED_TIME)) {
            mEvent.setEventType(TimeEventTypeEnum.FixedTime.name());
            mEvent.setHours(mFixedTimePicker.getCurrentHour());
            mEvent.setMinutes(mFixedTimePicker.getCurrentMinute());
            mEvent.setAstronomicType(null);
            mEvent.setAstronomicOffset(null);
            mTvScheduledTime.setValue("");
        } else {
            mEvent.setHours(0);
            mEvent.setMinutes(0);
            mEvent.setFixedTimeOfDay(null);
            mEvent.setEventType(TimeEventTypeEnum.Astronomic.name());
            mEvent.setAstronomicType(mAstronomicalTimePicker.getAstronomicType().name());
            mEvent.setAstronomicOffset(new AstronomicOffsetConverter().convertToDatabaseValue(mAstronomicalTimePicker.getAstronomicOffset()));
            DefaultTimeStringStrategy timeStringStrategy = new DefaultTimeStringStrategy(getContext());
            mAstronomicalTimePicker.setAstronomicOffset(mAstronomicalTimePicker.getAstronomicOffset());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(timeStringStrategy.asString(mAstronomicalTimePicker.getAstronomicOffset()))
                    .append(" ").append(timeStringStrategy.asString(mAstronomicalTimePicker.getAstronomicType()));
            mTvScheduledTime.setValue(stringBuilder.toString());
        }
    }

    /**
     * TimeEventTypeEnum.valueOf throws if the stored event type is null or not an enum constant
     * name; the fixed picker is re-read so the result matches the picker even if its listener
     * never fired.
     */
    public Event getEvent() {
        if (TimeEventTypeEnum.FixedTime == TimeEventTypeEnum.valueOf(mEvent.getEventType())) {
            mEvent.setEventType(TimeEventTypeEnum.FixedTime.name());
            mEvent.setHours(mFixedTimePicker.getCurrentHour());
            mEvent.setMinutes(mFixedTimePicker.getCurrentMinute());
            mEvent.setAstronomicType(null);
            mEvent.setAstronomicOffset(null);
        }
        return mEvent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_scene_tab_view, container, false);

        mFixedTimePicker = view.findViewById(R.id.tab_fixed_time);
        mAstronomicalTimePicker = view.findViewById(R.id.tab_astronomical_time);

        mAstronomicalTimePicker.setMaxAstronomicOffset(EventHelper.getMaxAstronomicHourOffset());
        mAstronomicalTimePicker.setTimeStringStrategy(new DefaultTimeStringStrategy(getContext()));

        mTabHost = view.findViewById(android.R.id.tabhost);
        // Required before addTab when the TabHost is looked up with findViewById rather than
        // hosted by a TabActivity.
        mTabHost.setup();
        // Fixed time becomes tab index 0 and astronomical time index 1; the setCurrentTab calls in
        // updateFragment rely on this order.
        mTabHost.addTab(newTab(TAB_FIXED_TIME, R.string.tab_title_fixed_time, R.id.tab_fixed_time));
        mTabHost.addTab(newTab(TAB_ASTRONOMIC_TIME, R.string.tab_title_astronomical_time, R.id.tab_astronomical_time));
        // Registered after the tabs are added, so selecting the first tab while adding it cannot
        // reach updateTab while mEvent is still null.
        mTabHost.setOnTabChangedListener(this);

        TextView timeZoneInfo = view.findViewById(R.id.tv_timezone_info);
        timeZoneInfo.setText(R.string.lbl_time_zone_warning);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mTabHost = null;
    }

    @Override
    public void onTabChanged(String activeTab) {
        updateTab(activeTab);
    }

    /**
     * Must be called before updateFragment, because it and every listener write to this view
     * without a null check.
     */
    public void setTitleView(TextLeftTextRightView tvScheduledTime) {
        mTvScheduledTime = tvScheduledTime;
    }

    public void updateFragment(boolean isEditNew) {

        // The cached value is cast to Event, so a different object under this key throws
        // ClassCastException.
        Event event = (Event) ApplicationCache.getInstance().get("created_scene");
        if (isEditNew) {
            // Only type, astronomic offset, astronomic type and fixed time of day are copied, so
            // edits in this branch leave the cached event unchanged.
            mEvent = new Event();
            mEvent.setEventType(event.getEventType());
            mEvent.setAstronomicOffset(event.getAstronomicOffset());
            mEvent.setAstronomicType(event.getAstronomicType());
            mEvent.setFixedTimeOfDay(event.getFixedTimeOfDay());
            if (TimeEventTypeEnum.FixedTime == TimeEventTypeEnum.valueOf(mEvent.getEventType())) {
                // This is a fixed time event.
                mTabHost.setCurrentTab(0);
                if (mEvent.getHours() != null) {
                    mFixedTimePicker.setCurrentHour(mEvent.getHours());
                }
                if (mEvent.getMinutes() != null) {
                    mFixedTimePicker.setCurrentMinute(mEvent.getMinutes());
                }
                mTvScheduledTime.setValue("");
            } else {
                // This is an astronomic event.
                if (mEvent.getAstronomicType() != null) {
                    mAstronomicalTimePicker.setAstronomicType(AstronomicTypeEnum.valueOf(mEvent.getAstronomicType()));
                }

                if (mEvent.getAstronomicOffset() != null) {
                    Duration duration = new AstronomicOffsetConverter().convertToEntityProperty(mEvent.getAstronomicOffset());
                    mAstronomicalTimePicker.setAstronomicOffset(duration);
                }
                // The picker is restored before the switch, so when the switch changes the tab,
                // the updateTab it triggers reads the restored type and offset into mEvent and the
                // title.
                mTabHost.setCurrentTab(1);
            }
        } else {
            // Edits here change the cached event directly, and updateTab forces fixed-time mode
            // from the current picker values.
            mEvent = event;
            updateTab(TAB_FIXED_TIME);
        }
        // Attached only after the pickers are set up above, so those setup calls cannot feed back
        // into mEvent.
        mFixedTimePicker.setOnTimeChangedListener(mOnFixedTimeChangedListener);
        mAstronomicalTimePicker.setOnTimeChangedListener(mOnAstronomicalTimeChangeListener);
    }
}
