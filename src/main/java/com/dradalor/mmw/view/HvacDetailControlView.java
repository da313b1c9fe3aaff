/*
 * Shows a thermostat's controls as four titled grids (operating mode, fan, schedule and away mode)
 * plus a sign-out button, all inflated from one layout. Each grid is a RecyclerView with its own
 * HvacModeAdapter. Each setter fills one adapter, or hides that grid and its title when the list
 * is null or empty. Clicks are forwarded to one OnHvacControlViewClickListener together with the
 * ThermostatViewModel held in this view's tag and the clicked item's ThermostatModeEnum. initUI
 * runs in the constructor and creates the adapters, which the setters rely on.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.text.font.FontWeight;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.HvacModeAdapter;
import com.dradalor.mmw.adapter.viewmodel.ThermostatViewModel;
import com.dradalor.mmw.common.enums.ThermostatModeEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.interfaces.OnHvacControlViewClickListener;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.List;
import java.util.Locale;

public class HvacDetailControlView extends LinearLayout {

    private Button mBtnSignOut = null;
    private LinearLayout mHvacControls;
    private TextView mTvModeTitle;
    private TextView mTvFanTitle;
    private TextView mTvScheduleTitle;
    private TextView mTvAwayModeTitle;

    private RecyclerView mRvMode = null;
    private RecyclerView mRvFan = null;
    private RecyclerView mRvSchedule = null;
    private RecyclerView mRvAwayMode = null;
    private HvacModeAdapter mModeAdapter = null;
    private HvacModeAdapter mFanAdapter = null;
    private HvacModeAdapter mScheduleAdapter = null;
    private HvacModeAdapter mAwayModeAdapter = null;
    /**
     * Initialised after the superclass constructor, so getContext() already works here; it gives
     * the span count for all four grids.
     */
    private final int NUM_COLUMNS = getContext().getResources().getInteger(R.integer.hvac_mode_span_count);

    public HvacDetailControlView(Context context) {
        this(context, null);
    }

    public HvacDetailControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.hvac_detail_control_view, this);
        setOrientation(VERTICAL);
        initUI();
    }

    /**
     * Besides filling the away-mode grid, this decides whether the fan items are enabled. Fan
     * control is switched off while the given mode is AUTOAWAY or AWAY and on for any other mode,
     * including null, even when the away list is empty.
     */
    public void setAwayModes(List<CommonCheckableViewModel<ThermostatModeEnum>> modes, ThermostatModeEnum hvacMode) {
        if (!CommonUtils.isNullOrEmpty(modes)) {
            mTvAwayModeTitle.setVisibility(VISIBLE);
            mRvAwayMode.setVisibility(VISIBLE);
            mAwayModeAdapter.setData(modes);
        } else {
            mTvAwayModeTitle.setVisibility(GONE);
            mRvAwayMode.setVisibility(GONE);
        }

        //Disable the Fan Controls for the Auto Away/Away Mode
        if (hvacMode == ThermostatModeEnum.AUTOAWAY || hvacMode == ThermostatModeEnum.AWAY) {
            mFanAdapter.setModeEnabled(false);
        } else {
            mFanAdapter.setModeEnabled(true);
        }
    }

    /**
     * Shows or hides the whole controls container; false uses GONE.
     */
    public void setControlsVisibility(boolean visibility) {
        mHvacControls.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setFanModes(List<CommonCheckableViewModel<ThermostatModeEnum>> modes) {
        // A null or empty list hides the title and the grid but does not clear data the adapter
        // already holds.
        if (!CommonUtils.isNullOrEmpty(modes)) {
            mTvFanTitle.setVisibility(VISIBLE);
            mRvFan.setVisibility(VISIBLE);
            mFanAdapter.setData(modes);
        } else {
            mTvFanTitle.setVisibility(GONE);
            mRvFan.setVisibility(GONE);
        }
    }

    /**
     * Wires all four adapters and the sign-out button to one listener in a single call. The
     * listener is checked for null when a click happens, so null is accepted and clicks then do
     * nothing. The view model comes from getTag() at click time, so the tag must hold a
     * ThermostatViewModel, or null, when the user clicks.
     */
    public void setHvacControlClickListener(
            final OnHvacControlViewClickListener hvacControlViewClickListener) {
        mModeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (hvacControlViewClickListener != null) {
                    // The position indexes the adapter's data at click time, so data set after
                    // registration is what gets reported.
                    final ThermostatModeEnum mode =
                            mModeAdapter.getItem(position).getData();
                    hvacControlViewClickListener.onOperatingModeClickListener(
                            (ThermostatViewModel) getTag(), mode);
                }
            }
        });

        mFanAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (hvacControlViewClickListener != null) {
                    final ThermostatModeEnum mode =
                            mFanAdapter.getItem(position).getData();
                    hvacControlViewClickListener.onFanModeClickListener(
                            (ThermostatViewModel) getTag(), mode );
                }
            }
        });

        mScheduleAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (hvacControlViewClickListener != null) {
                    final ThermostatModeEnum mode =
                            mScheduleAdapter.getItem(position).getData();
                    hvacControlViewClickListener.onScheduleClickListener(
                            (ThermostatViewModel) getTag(), mode );
                }
            }
        });

        mAwayModeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
                if (hvacControlViewClickListener != null) {
                    final ThermostatModeEnum mode =
                            mAwayModeAdapter.getItem(position).getData();
                    hvacControlViewClickListener.onAwayModeClickListener(
                            (ThermostatViewModel) getTag(), mode);
                }
            }
        });

        // Sign-out passes only the tagged view model, with no mode.
        mBtnSignOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hvacControlViewClickListener != null) {
                    hvacControlViewClickListener.onSignOutClickListener(
                            (ThermostatViewModel) getTag());
                }
            }
        });
    }

    public void setOperatingModes(List<CommonCheckableViewModel<ThermostatModeEnum>> operatingModes) {
        if (!CommonUtils.isNullOrEmpty(operatingModes)) {
            mTvModeTitle.setVisibility(VISIBLE);
            mRvMode.setVisibility(VISIBLE);
            mModeAdapter.setData(operatingModes);
        } else {
            mTvModeTitle.setVisibility(GONE);
            mRvMode.setVisibility(GONE);
        }
    }

    public void setScheduleModes(List<CommonCheckableViewModel<ThermostatModeEnum>> scheduleModes) {
        if (!CommonUtils.isNullOrEmpty(scheduleModes)) {
            mTvScheduleTitle.setVisibility(VISIBLE);
            mRvSchedule.setVisibility(VISIBLE);
            mScheduleAdapter.setData(scheduleModes);
        } else {
            mTvScheduleTitle.setVisibility(GONE);
            mRvSchedule.setVisibility(GONE);
        }
    }

    public void setSignOutButtonText(String str) {
        mBtnSignOut.setText(str);
    }

    /**
     * Binds the views and gives each grid its own NUM_COLUMNS-span GridLayoutManager, a small top
     * padding and a new adapter. The titles are upper-cased and, like the sign-out button, set in
     * the theme's medium font.
     */
    private void initUI() {
        mTvModeTitle = findViewById(R.id.tv_hvac_mode_title);
        mTvFanTitle = findViewById(R.id.tv_hvac_fan_title);
        mTvScheduleTitle = findViewById(R.id.tv_hvac_schedule_title);
        mTvAwayModeTitle = findViewById(R.id.tv_hvac_away_mode_title);

        mBtnSignOut = findViewById(R.id.btn_sign_out);
        mRvMode = findViewById(R.id.hvac_mode_grid);
        mRvFan = findViewById(R.id.hvac_fan_grid);
        mRvSchedule = findViewById(R.id.hvac_schedule_grid);
        mRvAwayMode = findViewById(R.id.hvac_away_mode_grid);
        mHvacControls = findViewById(R.id.hvac_detail_controls);

        // A LayoutManager can belong to only one RecyclerView, so each grid gets its own instance.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(),NUM_COLUMNS);
        mRvMode.setLayoutManager(gridLayoutManager1);
        mRvMode.setPadding(0, getContext().getResources().getDimensionPixelSize(
                R.dimen.extra_small), 0, 0);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(),NUM_COLUMNS);
        mRvFan.setLayoutManager(gridLayoutManager2);
        mRvFan.setPadding(0, getContext().getResources().getDimensionPixelSize(
                R.dimen.extra_small), 0, 0);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getContext(), NUM_COLUMNS);
        mRvSchedule.setLayoutManager(gridLayoutManager3);
        mRvSchedule.setPadding(0, getContext().getResources().getDimensionPixelSize(
                R.dimen.extra_small), 0, 0);
        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(getContext(), NUM_COLUMNS);
        mRvAwayMode.setLayoutManager(gridLayoutManager4);
        mRvAwayMode.setPadding(0, getContext().getResources().getDimensionPixelSize(
                R.dimen.extra_small), 0, 0);

        mFanAdapter = new HvacModeAdapter();
        mRvFan.setAdapter(mFanAdapter);

        mModeAdapter = new HvacModeAdapter();
        mRvMode.setAdapter(mModeAdapter);

        mScheduleAdapter = new HvacModeAdapter();
        mRvSchedule.setAdapter(mScheduleAdapter);

        mAwayModeAdapter = new HvacModeAdapter();
        mRvAwayMode.setAdapter(mAwayModeAdapter);

        // Upper-casing uses the device's default locale, so the casing follows that locale's
        // rules; for example, Turkish maps i to a dotted capital I.
        mTvModeTitle.setText(getContext().getString(R.string.lbl_thermostat_mode).toUpperCase
                (Locale.getDefault()));
        mTvModeTitle.setTypeface(
                ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));

        mTvFanTitle.setText(getContext().getString(R.string.lbl_fan).toUpperCase(
                Locale.getDefault()));
        mTvFanTitle.setTypeface(
                ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));

        mTvScheduleTitle.setText(getContext().getString(R.string.lbl_edit_schedule).toUpperCase(
                Locale.getDefault()));
        mTvScheduleTitle.setTypeface(
                ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));

        mTvAwayModeTitle.setText(getContext().getString(R.string.lbl_away_mode).toUpperCase(
                Locale.getDefault()));
        mTvAwayModeTitle.setTypeface(
                ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));

        mBtnSignOut.setTypeface(
                ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));
        // The cast requires this view's context to be an Activity.
        mBtnSignOut.setTextColor(ViewUtils.getColorFromAttributes(((Activity) getContext()),
                R.attr.colorAccent));
    }
}
