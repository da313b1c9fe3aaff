/*
 * Builds a zone control panel from a vertical seek bar, wrapped in a SliderHelper, and a
 * RaiseLowerControlView, both inflated from one layout. Once setOnLevelChangeListener runs, the
 * raise/lower control reports its button events to this view. This view then relays each event to
 * the listener stored by setRaiseLowerControlClickListener. Zone data arrives through onUpdate,
 * which turns the zone's level into a slider position. Slider moves leave through the
 * OnLevelChangeListener given to the SliderHelper. Relaying reads the stored listener when each
 * event fires, so the two setters may be called in either order.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;
import com.dradalor.mmw.interfaces.OnUpdateListener;
import com.dradalor.mmw.view.helper.SliderHelper;
import com.dradalor.mmw.view.icontemplate.LightRemoteIconProvider;

public class PopOverZoneControlView extends LinearLayout implements OnUpdateListener, OnRaiseLowerControlClickListener {
    /**
     * Set once in initView. Every icon, listener and accessibility setter below goes through this
     * child.
     */
    private RaiseLowerControlView mRaiseLowerControlView = null;
    /**
     * Target for relayed button events. It stays null until setRaiseLowerControlClickListener is
     * called, and until then every relay callback drops its event.
     */
    private OnRaiseLowerControlClickListener mRaiseLowerControlClickListener;
    /**
     * Owns the seek bar's level display and callbacks. updateLevel, removeUpdates and
     * setOnLevelChangeListener all delegate to it.
     */
    private SliderHelper mZoneSliderHelper = null;

    public PopOverZoneControlView(Context context) {
        this(context, null);
    }

    public PopOverZoneControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing attachToRoot true makes the layout's views children of this LinearLayout, so the
        // findViewById calls right after can find them.
        LayoutInflater.from(context).inflate(R.layout.popover_zone_control_view, this, true);

        final SeekBar seekBar = findViewById(R.id.vertical_seek_bar_device);

        mZoneSliderHelper = new SliderHelper(seekBar);

        mRaiseLowerControlView = findViewById(R.id.raise_lower_control_view);
        // Starts with the light-remote icons. setIcons can later swap in another provider.
        mRaiseLowerControlView.setIconType(new LightRemoteIconProvider());
        // Makes the min and max buttons visible. setRaiseLowerControl then asks the up/down view
        // to set its own buttons' visibility.
        mRaiseLowerControlView.setMaxMinControl();
        mRaiseLowerControlView.setRaiseLowerControl();
    }

    /**
     * This callback and the other click callbacks up to onUpReleased relay the same View
     * unchanged, and only when a downstream listener has been set.
     */
    @Override
    public void onDownClick(View v) {
        if (mRaiseLowerControlClickListener != null)
            mRaiseLowerControlClickListener.onDownClick(v);
    }

    @Override
    public void onDownClickAndHold(View v) {
        if (mRaiseLowerControlClickListener != null)
            mRaiseLowerControlClickListener.onDownClickAndHold(v);
    }

    @Override
    public void onDownReleased(View v) {
        if (mRaiseLowerControlClickListener != null)
            mRaiseLowerControlClickListener.onDownReleased(v);
    }


    @Override
    public void onFavoriteClicked(View v) {
        if (mRaiseLowerControlClickListener != null)
            mRaiseLowerControlClickListener.onFavoriteClicked(v);
    }

    @Override
    public void onMaxClicked(View v) {
        if (mRaiseLowerControlClickListener != null)
            mRaiseLowerControlClickListener.onMaxClicked(v);
    }

    @Override
    public void onMinClicked(View v) {
        if (mRaiseLowerControlClickListener != null)
            mRaiseLowerControlClickListener.onMinClicked(v);
    }

    @Override
    public void onUpClick(View v) {
        if (mRaiseLowerControlClickListener != null)
            mRaiseLowerControlClickListener.onUpClick(v);
    }

    @Override
    public void onUpClickAndHold(View v) {
        if (mRaiseLowerControlClickListener != null)
            mRaiseLowerControlClickListener.onUpClickAndHold(v);
    }

    @Override
    public void onUpReleased(View v) {
        if (mRaiseLowerControlClickListener != null)
            mRaiseLowerControlClickListener.onUpReleased(v);
    }

    @Override
    public void onUpdate(@Nullable Object o) {
        // A null update returns early, so the slider keeps its last level.
        if (o == null)
            return;

        // Callers must pass a Zone. Any other type throws ClassCastException here.
        final Zone zone = (Zone) o;

        // A zone with no level shows as 0. For example, a zone whose getLevel() is null puts the
        // slider at 0.
        final int zoneLevel = zone.getLevel() != null ? zone.getLevel().intValue() : 0;
        // onUpdate always marks the level as web-service originated. Other callers of updateLevel
        // may pass false.
        final boolean fromWs = true;
        updateLevel(zoneLevel, fromWs);

    }

    @Override
    public void removeUpdates() {
        mZoneSliderHelper.removeUpdates();
    }

    public void setIcons(IDeviceIconProvider iconProvider) {
        mRaiseLowerControlView.setIconType(iconProvider);
    }

    /**
     * hasClimate is passed on as allowClickAndHold for the up/down buttons. This view becomes the
     * button listener, and level changes go to the given listener.
     */
    public void setOnLevelChangeListener(OnLevelChangeListener onLevelChangeListener, boolean hasClimate) {
        mRaiseLowerControlView.setOnRaiseLowerControlClickListener(this, hasClimate);
        mZoneSliderHelper.setOnLevelChangeListener(onLevelChangeListener);
    }

    public void setRaiseLowerControlClickListener(OnRaiseLowerControlClickListener listener) {
        mRaiseLowerControlClickListener = listener;
    }

    public void setUpAccessibilityIds(String minAccessId, String maxAccessId, String upButtonAccessId, String lowButtonAccessId) {
        if (mRaiseLowerControlView != null) {
            mRaiseLowerControlView.setUpAccessibilityIds(minAccessId, maxAccessId, upButtonAccessId, lowButtonAccessId);
        }
    }

    public void showSliderSeekBar(boolean show) {
        // Looks the seek bar up by id on each call. GONE also frees the bar's layout space, unlike
        // INVISIBLE.
        findViewById(R.id.vertical_seek_bar_device).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void updateLevel(final int level, final boolean isWebservice) {
        // The second argument is always true here. Its meaning belongs to SliderHelper.
        mZoneSliderHelper.setLevel(level, true, isWebservice);
    }
}
