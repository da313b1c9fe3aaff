/*
 * Shows a zone's high-end and low-end trim on two vertical seek bars with up/down buttons, and
 * sends a chosen value through a view model. onCreate loads the device named in the intent and
 * takes its zone's tuning-setting href; if there is one, it binds the views, sets the bar ranges
 * and listeners, then reads the current setting asynchronously to position the bars. Progress is
 * offset for display and sending: high end is progress + 65 and low end is progress + 1. The test
 * buttons build a new TuningSetting holding only one trim field and pass it to the view model. The
 * view model's live data then drives the updating progress dialog and alert messages.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AdvancedTrimViewModel;
import com.dradalor.mmw.business.callables.TuningSettingReadCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.TuningSetting;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.OnUpDownClickListener;
import com.dradalor.mmw.view.UpDownButtonView;
import com.dradalor.mmw.view.VerticalSeekBar;
import com.dradalor.sharedutils.helper.ConsumableEventObserver;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.List;

public class AdvancedTrimActivity extends BaseConnectedActivity
        implements View.OnClickListener {

    private static final String LOGGER_TAG = AdvancedTrimActivity.class.getSimpleName();
    private VerticalSeekBar mHighEndTrimSeekBar;
    private VerticalSeekBar mLowEndTrimSeekBar;
    private TextView mTvHighEndTrim;
    private TextView mTvLowEndTrim;
    /**
     * Zone of the loaded device; it is passed with each trim update.
     */
    private Zone mZone;
    private ScrollView mScrollView;
    private Button mBtnTestHighEndTrim;
    private Button mBtnTestLowEndTrim;
    private UpDownButtonView mUpDownHighEndTrim;
    private UpDownButtonView mUpDownLowEndTrim;
    /**
     * Set only when the zone and its tuning setting exist. It is used both to read the setting
     * remotely and to load or create local TuningSetting objects.
     */
    private String mTuningSettingHref;
    /**
     * Used for load-failure alerts, so dismissing the alert closes the screen instead of leaving
     * controls with no valid setting behind them.
     */
    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };
    private AdvancedTrimViewModel mAdvancedTrimViewModel;

    /**
     * One listener serves both bars and tells them apart by view id. Any bar other than the
     * high-end one is treated as low end.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // For example, high-end progress 10 shows 75; low-end progress 10 shows 11.
                    if (seekBar.getId() == R.id.seek_bar_high_end_trim) {
                        mTvHighEndTrim.setText(String.format(
                                getString(R.string.trim_adjust_high_end_level), (progress + 65)));
                    } else {
                        mTvLowEndTrim.setText(String.format(
                                getString(R.string.trim_adjust_low_end_level), (progress + 1)));
                    }
                    // Also runs for programmatic changes, such as the fetched values and up/down
                    // steps, so button states follow every move.
                    updateRaiseLowerButtonState();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops the enclosing scroll view from taking over the drag while the thumb is
                    // held.
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Hands touch events back to the scroll view once the drag ends.
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
            };
    /**
     * Each click, and each click-and-hold callback, moves the high-end bar by one step. Releases
     * and the favorite callback do nothing.
     */
    private OnUpDownClickListener mOnHighEndTrimUpDownClickListener = new OnUpDownClickListener() {
        @Override
        public void onFavoriteClicked(View v) {
        }

        @Override
        public void onUpClickAndHold(View v) {
            mHighEndTrimSeekBar.setProgress(mHighEndTrimSeekBar.getProgress() + 1);
        }

        @Override
        public void onUpReleased(View v) {
        }

        @Override
        public void onDownClickAndHold(View v) {
            mHighEndTrimSeekBar.setProgress(mHighEndTrimSeekBar.getProgress() - 1);
        }

        @Override
        public void onDownReleased(View v) {
        }

        @Override
        public void onDownClick(View v) {
            mHighEndTrimSeekBar.setProgress(mHighEndTrimSeekBar.getProgress() - 1);
        }

        @Override
        public void onUpClick(View v) {
            mHighEndTrimSeekBar.setProgress(mHighEndTrimSeekBar.getProgress() + 1);
        }
    };

    /**
     * Mirrors the high-end listener for the low-end bar.
     */
    private OnUpDownClickListener mOnLowEndUpDownClickListener = new OnUpDownClickListener() {
        @Override
        public void onFavoriteClicked(View v) {
        }

        @Override
        public void onUpClickAndHold(View v) {
            mLowEndTrimSeekBar.setProgress(mLowEndTrimSeekBar.getProgress() + 1);
        }

        @Override
        public void onUpReleased(View v) {
        }

        @Override
        public void onDownClickAndHold(View v) {
            mLowEndTrimSeekBar.setProgress(mLowEndTrimSeekBar.getProgress() - 1);
        }

        @Override
        public void onDownReleased(View v) {
        }

        @Override
        public void onDownClick(View v) {
            mLowEndTrimSeekBar.setProgress(mLowEndTrimSeekBar.getProgress() - 1);
        }

        @Override
        public void onUpClick(View v) {
            mLowEndTrimSeekBar.setProgress(mLowEndTrimSeekBar.getProgress() + 1);
        }
    };

    /**
     * Shows a progress dialog, runs TuningSettingReadCallable for the current href, and handles
     * the result on the UI thread because the handler touches views and dialogs.
     */
    private void fetchTrimSettings() {
        TaskComposer tc = new TaskComposer();
        showProgressDialog(getString(R.string.progress_message_fetching_trim_settings));
        tc.followWith(false, new TuningSettingReadCallable(AdvancedTrimActivity.this, mTuningSettingHref))
          .execute(new OnCompleteListener() {
              @Override
              public void onComplete(List results, boolean hasError) {
                  // Hidden before any branch, so the dialog goes away on both success and failure.
                  hideProgressDialog();

                  if (!hasError) {
                      // The first result is cast to TuningSetting; it is the only callable added
                      // to the composer.
                      TuningSetting tuningsetting = (TuningSetting) results.get(0);
                      if (tuningsetting.getHighEndTrim() != null && tuningsetting.getLowEndTrim() != null) {
                          // Values are rounded and shifted back to progress. For example, a high
                          // trim of 80.4 rounds to 80 and gives progress 15; a low trim of 30
                          // gives progress 29.
                          mHighEndTrimSeekBar.setProgress(
                                  (int) Math.round(tuningsetting.getHighEndTrim()) - 65);
                          mLowEndTrimSeekBar.setProgress(
                                  (int) Math.round(tuningsetting.getLowEndTrim()) - 1);
                      } else {
                          // If either trim value is missing, neither bar is moved and the closing
                          // alert is shown.
                          showAlertDialog(mOnClickListener, getString(R.string.alert_message_failed_to_download_tuning_settings));
                      }
                  } else {
                      // A read error shows the same closing alert.
                      showAlertDialog(mOnClickListener, getString(R.string.alert_message_failed_to_download_tuning_settings));
                  }
              }
          }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Must run before onCreate sets ranges and listeners, because it assigns the view fields they
     * use.
     */
    private void init() {
        mHighEndTrimSeekBar = findViewById(R.id.seek_bar_high_end_trim);
        mLowEndTrimSeekBar = findViewById(R.id.seek_bar_low_end_trim);
        Drawable seekbarThumb = ContextCompat.getDrawable(AdvancedTrimActivity.this, R.drawable.seekbar_thumb);
        int color = ViewUtils.getColorFromAttributes(this, R.attr.colorAccent);
        // Thumbs and button backgrounds are tinted by multiplying with the theme's accent color.
        Drawable accentColoredHighEndTrimThumb = ViewUtils.multiplyWithColor(seekbarThumb, color);
        mHighEndTrimSeekBar.setThumb(accentColoredHighEndTrimThumb);
        // The low-end bar gets its own freshly fetched thumb drawable, while both test buttons
        // share one background drawable object.
        Drawable accentColoredLowTrimThumb = ViewUtils.multiplyWithColor(ContextCompat.getDrawable(AdvancedTrimActivity.this, R.drawable.seekbar_thumb), color);
        mLowEndTrimSeekBar.setThumb(accentColoredLowTrimThumb);
        mTvHighEndTrim = findViewById(R.id.tv_high_end_trim);
        mTvLowEndTrim = findViewById(R.id.tv_low_end_trim);
        mScrollView = findViewById(R.id.scroll_view);
        mBtnTestHighEndTrim = findViewById(R.id.btn_test_high_end_trim);
        mBtnTestLowEndTrim = findViewById(R.id.btn_test_low_end_trim);
        Drawable roundRectBackgroundDrawable = ContextCompat.getDrawable(this, R.drawable.round_rect_bordered_background);
        Drawable accentColoredRoundRectBackgroundDrawable = ViewUtils.multiplyWithColor(roundRectBackgroundDrawable, color);
        mBtnTestHighEndTrim.setBackground(accentColoredRoundRectBackgroundDrawable);
        mBtnTestLowEndTrim.setBackground(accentColoredRoundRectBackgroundDrawable);
        mUpDownHighEndTrim = findViewById(R.id.up_down_high_end_trim);
        mUpDownLowEndTrim = findViewById(R.id.up_down_low_end_trim);
        setupRaiseLowerButtons();
    }

    /**
     * Makes the up/down buttons visible and wires each control to the listener for its own bar.
     */
    private void setupRaiseLowerButtons() {
        mUpDownHighEndTrim.setButtonsVisibility();
        mUpDownLowEndTrim.setButtonsVisibility();
        mUpDownHighEndTrim.setOnUpDownClickListener(mOnHighEndTrimUpDownClickListener, true);
        mUpDownLowEndTrim.setOnUpDownClickListener(mOnLowEndUpDownClickListener, true);
    }

    /**
     * The stored setting is loaded only to log the old value beside the new one. The update object
     * carries the same href and only the high-end field. For example, progress 35 sends 100.0.
     */
    private void updateHighEndTrim() {
        TuningSetting preTuningSetting = TuningSetting.load(mTuningSettingHref);
        int highEndTrim = mHighEndTrimSeekBar.getProgress() + 65;
        TuningSetting newTuningSetting = new TuningSetting(mTuningSettingHref);
        newTuningSetting.setHighEndTrim((double) highEndTrim);
        LoggingManager.i(LOGGER_TAG, "Saved high trim value : " + preTuningSetting.getHighEndTrim() + " New high trim value : " + highEndTrim);
        // The high-end update passes 100 with the zone; the low-end update passes 1.
        mAdvancedTrimViewModel.updateTrim(newTuningSetting,
                                          100,
                                          mZone);
    }

    /**
     * Same as the high-end update, but it sets only the low-end field. For example, progress 44
     * sends 45.0.
     */
    private void updateLowEndTrim() {
        TuningSetting preTuningSetting = TuningSetting.load(mTuningSettingHref);
        int lowEndTrim = mLowEndTrimSeekBar.getProgress() + 1;
        TuningSetting newTuningSetting = new TuningSetting(mTuningSettingHref);
        newTuningSetting.setLowEndTrim((double) lowEndTrim);
        LoggingManager.i(LOGGER_TAG, "Saved low trim value : " + preTuningSetting.getLowEndTrim() + " New low trim value : " + lowEndTrim);
        mAdvancedTrimViewModel.updateTrim(newTuningSetting,
                                          1,
                                          mZone);
    }

    /**
     * Re-enables each control as a whole, then disables up at the top value (100 high, 45 low) or
     * down at the bottom value (65 high, 1 low). At most one direction is disabled per control,
     * since both checks sit in one if/else.
     */
    private void updateRaiseLowerButtonState() {
        mUpDownHighEndTrim.setEnabled(true);
        if ((65 + mHighEndTrimSeekBar.getProgress()) == 100) {
            // Disable up button
            mUpDownHighEndTrim.setUpEnabled(false);
        } else {
            if ((65 + mHighEndTrimSeekBar.getProgress()) == 65) {
                // Disable down button
                mUpDownHighEndTrim.setDownEnabled(false);
            }
        }
        mUpDownLowEndTrim.setEnabled(true);
        // For example, low-end progress 44 gives 45, which disables the up button.
        if ((1 + mLowEndTrimSeekBar.getProgress()) == 45) {
            // Disable up button
            mUpDownLowEndTrim.setUpEnabled(false);
        } else {
            if ((1 + mLowEndTrimSeekBar.getProgress()) == 1) {
                // Disable down button
                mUpDownLowEndTrim.setDownEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two test buttons register this activity as their listener; other ids fall
        // through to default and are ignored.
        switch (v.getId()) {
            case R.id.btn_test_high_end_trim:
                updateHighEndTrim();
                break;
            case R.id.btn_test_low_end_trim:
                updateLowEndTrim();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_trim_activity);

        // The view model comes from a factory given the application, so the provider supplies it
        // for this activity.
        mAdvancedTrimViewModel = ViewModelProviders.of(this,
                                                       new AdvancedTrimViewModel.AdvancedTrimViewModelFactory(getApplication()))
                .get(AdvancedTrimViewModel.class);

        mActionBar.setTitle(getString(com.dradalor.mmw.R.string.light_zone_trim_setting));

        // The device href comes from the "device_href" extra. The device's zone decides whether
        // the screen can work at all.
        String deviceHref = getIntent().getStringExtra("device_href");
        Device device = Device.load(deviceHref);
        mZone = device.getZone();
        if (mZone != null && mZone.getTuningSetting() != null) {
            mTuningSettingHref = mZone.getTuningSetting().getHref();
            init();
            // Max 35 covers displayed values 65–100 and max 44 covers 1–45 through the display
            // offsets.
            mHighEndTrimSeekBar.setMax(35);
            mLowEndTrimSeekBar.setMax(44);

            // Labels show the starting progress until fetched values arrive. These
            // setProgress-free updates need explicit label setting because the listener is not
            // attached yet.
            mTvHighEndTrim.setText(String.format(getString(R.string.trim_adjust_high_end_level),
                                                 (mHighEndTrimSeekBar.getProgress() + 65)));
            mTvLowEndTrim.setText(String.format(getString(R.string.trim_adjust_low_end_level),
                                                (mLowEndTrimSeekBar.getProgress() + 1)));
            updateRaiseLowerButtonState();

            mHighEndTrimSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            mLowEndTrimSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            mBtnTestHighEndTrim.setOnClickListener(this);
            mBtnTestLowEndTrim.setOnClickListener(this);
            // Fetching runs after the listeners are attached, so the fetched setProgress calls
            // refresh the labels and button states through the listener.
            fetchTrimSettings();
        } else {
            showAlertDialog(mOnClickListener, getString(R.string.alert_message_failed_to_download_tuning_settings));
        }

        // Observers are registered in both branches. Each event is consumed once, so a true value
        // shows the updating dialog and a false value hides it.
        ConsumableEventObserver<Boolean> showUpdatingProgressDialog = new ConsumableEventObserver<>(showProgressDialog -> {
            if (showProgressDialog) {
                showProgressDialog(getString(R.string.progress_message_updating_trim_settings));
            } else {
                hideProgressDialog();
            }
        });
        mAdvancedTrimViewModel.getShowUpdatingProgressDialogLiveData().observe(this, showUpdatingProgressDialog);

        // A null message id is ignored. These alerts use no finishing listener, so update errors
        // keep the screen open.
        ConsumableEventObserver<Integer> alertDialogMessageObserver = new ConsumableEventObserver<>(alertDialogMessageResId -> {
            if (alertDialogMessageResId != null) {
                showAlertDialog(getString(alertDialogMessageResId));
            }
        });
        mAdvancedTrimViewModel.getAlertDialogMessageLiveData().observe(this, alertDialogMessageObserver);
    }
}
