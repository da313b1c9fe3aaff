/*
 * Screen for setting a shade's limit in a model-view-presenter split. onCreate reads the limit
 * type and zone href, loads the zone and picks a strategy for that zone and limit. It then builds
 * LimitSetPresenter and asks it to set up the view. On each resume the presenter enters limit-set
 * mode. Up/down presses, holds and releases, the test button, save, retry and back all go to the
 * presenter. The presenter drives the screen back through the contract's setters and progress and
 * error methods. When the zone cannot be loaded, no presenter is created and an alert closes the
 * activity.
 */
package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ShadeLimitEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.common.strategy.ILimitSetStrategy;
import com.dradalor.mmw.common.strategy.StrategyStore;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.interfaces.OnUpDownClickListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.LimitSetContract;
import com.dradalor.mmw.presenter.LimitSetPresenter;
import com.dradalor.mmw.view.UpDownButtonView;
import com.dradalor.mmw.view.icontemplate.DrapeRemoteIconProvider;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.Objects;

public class LimitSetActivity extends BaseConnectedActivity implements LimitSetContract.View {

    private static final String TAG = LimitSetActivity.class.getSimpleName();
    private LimitSetContract.Presenter mPresenter;

    /**
     * Press, hold and release of each button go to separate presenter calls; the favorite callback
     * does nothing here.
     */
    private final OnUpDownClickListener mUpDownClickListener = new OnUpDownClickListener() {
        @Override
        public void onUpClick(View view) {
            mPresenter.raiseClick();
        }

        @Override
        public void onDownClick(View view) {
            mPresenter.lowerClick();
        }

        @Override
        public void onUpClickAndHold(View view) {
            mPresenter.raiseHold();
        }

        @Override
        public void onDownClickAndHold(View view) {
            mPresenter.lowerHold();
        }

        @Override
        public void onUpReleased(View view) {
            mPresenter.raiseRelease();
        }

        @Override
        public void onDownReleased(View view) {
            mPresenter.lowerRelease();
        }

        @Override
        public void onFavoriteClicked(View view) {
        }
    };

    private final DialogInterface.OnClickListener mOnRetryClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int whichButton) {
            mPresenter.retryClicked();
        }
    };

    /**
     * Cancel on the timeout alert closes the screen.
     */
    private final DialogInterface.OnClickListener onNegativeClickListener = (dialog, which) -> goBack();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {

        // With unsaved edits a discard dialog is shown, where keeping edits only dismisses it and
        // discarding calls cancel; without edits cancel runs at once, and super.onBackPressed is
        // never called.
        if (mPresenter.isEdited()) {
            DiscardChangesDialogFragment.newInstance((dialog, which) -> dialog.dismiss(),
                    (dialog, which) -> mPresenter.cancel())
                    .show(getSupportFragmentManager(), null);
        } else {
            mPresenter.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.limit_set_view);

        addCancelButton();

        mActionBar.setDisplayHomeAsUpEnabled(true);

        UpDownButtonView upDownButtonView = findViewById(R.id.raise_lower_limit);
        Button testLimitButton = findViewById(R.id.btn_test_limit);

        upDownButtonView.setButtonsVisibility();
        upDownButtonView.setOnUpDownClickListener(mUpDownClickListener, false);
        setTestButtonBackground(testLimitButton);

        testLimitButton.setOnClickListener(v -> mPresenter.testLimit());

        String limitSetTypeString = getIntent().getStringExtra("limit_set_type");
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException when the extra is missing.
        ShadeLimitEnum limitType = ShadeLimitEnum.valueOf(limitSetTypeString);

        String zoneHref = getIntent().getStringExtra("zone_href");
        Zone zone = Zone.load(zoneHref);


        // A missing zone leaves mPresenter null; onResume checks for this.
        if (zone==null) {
            LoggingManager.e(TAG, "Zone cannot be null. Href: " + zoneHref);
            showAlertDialog((dialog, which) -> finish(), getString(R.string.timeout_default_message));
            return;
        }

        DeviceTypeEnum deviceType = zone.getDevice().getDeviceType();
        // Drape devices get their own up/down icons.
        if (DeviceUtils.isDrapeDevice(deviceType)) {
            upDownButtonView.setIconType(new DrapeRemoteIconProvider(deviceType));
        }


        // The strategy depends on both the zone and the limit type.
        ILimitSetStrategy strategy = StrategyStore.getLimitSetStrategy(this, zone, limitType);
        mPresenter = new LimitSetPresenter(this, limitType, zone, strategy);
        // setupView runs before onResume calls enterLimitSetMode, since onCreate always comes
        // first.
        mPresenter.setupView();
    }

    /**
     * Styles the test button as an accent bordered button that fills with the accent color
     * while pressed.
     */
    private void setTestButtonBackground(Button button) {

        button.setTypeface(ThemeResourceProvider.getThemeFont(getApplicationContext(),
                FontWeight.Companion.getMedium()));

        // The accent color is used for the border, the pressed fill and the unpressed text.
        int accentColor = ViewUtils.getColorFromAttributes(this, R.attr.colorAccent);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.default_bordered_button_selector);
        Drawable foregroundDrawable = ViewUtils.multiplyWithColor(drawable, accentColor);

        Drawable backgroundDrawable = ContextCompat.getDrawable(this,
                R.drawable.default_bordered_button_selector);
        // A second copy of the selector drawable is loaded for the background instead of reusing
        // the first.
        drawable = ViewUtils.sourceOutWithColor(backgroundDrawable, accentColor);
        button.setBackground(ViewUtils.getSelector(drawable, foregroundDrawable));

        // ColorStateList takes the first matching state set, so pressed must come first; the empty
        // set matches any other state. Pressed text is white and unpressed text is accent.
        int[][] states = {new int[]{android.R.attr.state_pressed}, new int[]{}};
        int[] colors = {ContextCompat.getColor(this, R.color.text_color_white), accentColor};
        button.setTextColor(new ColorStateList(states, colors));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    protected boolean onDoneMenuItemClicked() {
        // The presenter handles the save.
        mPresenter.saveLimit();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // No presenter when the zone could not be loaded.
        if (mPresenter != null) {
            mPresenter.enterLimitSetMode();
        }
    }

    @Override
    public void setInstructions(@StringRes int drawableResId) {
        TextView edittext = findViewById(R.id.tv_limit_set_instructions);
        String instructionsText = getString(drawableResId);
        // String.format with no arguments still processes format syntax, so an escaped %% in the
        // text is shown as a single %.
        edittext.setText(String.format(instructionsText));
    }

    @Override
    public void setLimitIcon(@DrawableRes int drawableResId) {
        Drawable drawable = ContextCompat.getDrawable(this, drawableResId);
        int color = ViewUtils.getColorFromAttributes(this, R.attr.colorPrimary);
        // requireNonNull fails fast if the resource cannot be loaded; the icon is tinted with
        // colorPrimary.
        drawable = ViewUtils.sourceInWithColor(Objects.requireNonNull(drawable), color);
        findViewById(R.id.iv_limit_set_icon).setBackground(drawable);

    }

    @Override
    public void setScreenTitle(@StringRes int titleStringId) {
        mActionBar.setTitle(titleStringId);
    }

    @Override
    public void showEnteringProgress() {
        showProgressDialog(getString(R.string.progress_message_entering_shade_limit_mode));
    }

    @Override
    public void showErrorForTimeout() {
        // Retry passes to the presenter and cancel finishes the activity; no title is shown.
        showAlertDialog(getString(R.string.btn_title_retry), mOnRetryClickListener, getString(R.string.btn_title_cancel), onNegativeClickListener, null, getString(R.string.timeout_entering_shade_limit_mode));
    }

    @Override
    public void showFinishingProgress() {
        showProgressDialog(getString(R.string.progress_message_finishing_setup));
    }

    @Override
    public void showSavingProgress() {
        showProgressDialog(getString(R.string.progress_message_exiting_shade_limit_mode));
    }
}
