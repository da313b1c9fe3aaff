/*
 * Shows the limit-setting choices for one shade device and hands each choice to a presenter.
 * onCreate loads the device named by the "device_href" extra, then creates the presenter and calls
 * init. The presenter then calls back into the setup and show methods, which fill in the rows and
 * make them and their dividers visible. A tap on a row goes through onClick to the matching
 * presenter method, and the presenter may call navigateToLimitSetScreen to open LimitSetActivity.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.ShadeLimitEnum;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.interfaces.viewpresentercontract.LimitSetSelectionContract;
import com.dradalor.mmw.presenter.LimitSetSelectionPresenter;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;

import java.util.Objects;

public class LimitSetSelectionActivity extends BaseConnectedActivity implements LimitSetSelectionContract.View, View.OnClickListener {

    private static final String TAG = LimitSetSelectionActivity.class.getSimpleName();

    private TextView mTvDeviceName;
    private LinearLayout mTvHelpMsg;
    private CheckableImageTitleSubtitleView mOpenLimitRow;
    private CheckableImageTitleSubtitleView mCloseLimitRow;
    private CheckableImageTitleSubtitleView mHorizontalReferenceRow;
    private CheckableImageTitleSubtitleView mCloseLimitForTiltRow;
    private TextView mTvShadeTypeLabel;
    private View mLiftViewDividerView;


    private LimitSetSelectionContract.Presenter mPresenter;

    private Device mDevice;

    /**
     * Gives a row its title and icon from the enum and tints the icon with the theme's primary
     * colour. It also widens the title's left margin, hides the checkbox so the row acts as a
     * plain button, and routes taps to onClick. requireNonNull throws if the drawable resource
     * cannot be resolved.
     */
    private void setupLimitSetRow(CheckableImageTitleSubtitleView shadeTypeRow, ShadeLimitEnum shadeLimitEnum) {
        shadeTypeRow.setTitle(getString(shadeLimitEnum.getTitleResource()));

        Drawable drawable = ContextCompat.getDrawable(this, shadeLimitEnum.getDrawableResource());
        int primaryColor = ViewUtils.getColorFromAttributes(this, R.attr.colorPrimary);
        drawable = ViewUtils.sourceInWithColor(Objects.requireNonNull(drawable), primaryColor);
        shadeTypeRow.setImageDrawable(drawable);

        TextView titleView = shadeTypeRow.findViewById(R.id.tv_title);
        // The cast holds only while the title's parent in the row layout is a LinearLayout; any
        // other parent throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.small);
        titleView.setLayoutParams(layoutParams);

        shadeTypeRow.setCheckableVisibility(View.GONE);
        shadeTypeRow.setOnClickListener(this);
    }

    @Override
    public void navigateToLimitSetScreen(String limitSetType) {
        Intent intent = new Intent(this, LimitSetActivity.class);
        intent.putExtra("limit_set_type", limitSetType);
        intent.putExtra("zone_href", mDevice.getZoneHref());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Taps are dispatched by view id, and ids not listed here are ignored. In tilt mode the
        // horizontal-reference row shows the clockwise limit, yet a tap still calls
        // horizontalReferenceRowClicked.
        switch (v.getId()) {
            case R.id.close_limit_tilt_view:
                mPresenter.closeLimitForTiltRowClicked();
                break;
            case R.id.open_limit_view:
                mPresenter.openLimitRowClicked();
                break;
            case R.id.close_limit_view:
                mPresenter.closeLimitRowClicked();
                break;
            case R.id.horizontal_reference_view:
                mPresenter.horizontalReferenceRowClicked();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.limit_set_selection_activity);

        mTvDeviceName = findViewById(R.id.tv_device_name);
        mTvHelpMsg = findViewById(R.id.tv_help_msg);
        mOpenLimitRow = findViewById(R.id.open_limit_view);
        mTvShadeTypeLabel = findViewById(R.id.tv_shade_type_label);
        mCloseLimitRow = findViewById(R.id.close_limit_view);
        mHorizontalReferenceRow = findViewById(R.id.horizontal_reference_view);
        mCloseLimitForTiltRow = findViewById(R.id.close_limit_tilt_view);
        mLiftViewDividerView = findViewById(R.id.lift_view_divider);

        // If no device matches the href, only a dialog whose button finishes the screen is shown.
        // mPresenter then stays null and none of the view callbacks run.
        String deviceId = getIntent().getStringExtra("device_href");
        mDevice = Device.load(deviceId);
        // The flag is read from the "device_error" extra, defaults to false, and is passed
        // unchanged to the presenter.
        boolean fromNFC = getIntent().getBooleanExtra("device_error", false);
        if (mDevice == null) {
            LutLog.e(TAG, "Device cannot be null " + deviceId);
            showAlertDialog((dialog, which) -> finish(), getString(R.string.timeout_default_message));
        } else {
            mPresenter = new LimitSetSelectionPresenter(this, mDevice, getApplicationContext(), fromNFC);
            // init must follow the findViewById calls above, because the presenter calls back
            // setters that use these fields.
            mPresenter.init();
        }
    }

    @Override
    public void setActionBarTitle(@NonNull String productType) {
        mActionBar.setTitle(productType);
    }

    @Override
    public void setDeviceName(String name) {
        mTvDeviceName.setText(name);
    }

    @Override
    public void setupLiftLimitSetRows(@NonNull ShadeLimitEnum openLimitEnum, @NonNull ShadeLimitEnum closeLimitEnum) {
        setupLimitSetRow(mOpenLimitRow, openLimitEnum);
        setupLimitSetRow(mCloseLimitRow, closeLimitEnum);
        setupLimitSetRow(mHorizontalReferenceRow, ShadeLimitEnum.HORIZONTAL_REFERENCE);
    }

    @Override
    public void setupTiltLimitSetRows(@NonNull ShadeLimitEnum tiltClockwiseLimitEnum, @NonNull ShadeLimitEnum tiltCounterclockwiseLimitEnum) {
        mTvShadeTypeLabel.setVisibility(View.GONE);
        findViewById(R.id.tilt_end_divider).setVisibility(View.VISIBLE);
        mLiftViewDividerView.setVisibility(View.GONE);
        setupLimitSetRow(mHorizontalReferenceRow, tiltClockwiseLimitEnum);
        setupLimitSetRow(mCloseLimitForTiltRow, tiltCounterclockwiseLimitEnum);
    }

    @Override
    public void showCloseLimit() {
        // The close limit row and its divider are shown together so the divider never appears
        // without its row.
        mCloseLimitRow.setVisibility(View.VISIBLE);
        findViewById(R.id.close_limit_view_divider).setVisibility(View.VISIBLE);
    }

    @Override
    public void showCloseTiltLimit() {
        mCloseLimitForTiltRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHelpMessage() {
        mTvHelpMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHorizontalReference(boolean shouldDisplayTiltTopDivider) {
        // Showing this row also shows the tilt header and tilt divider. The divider above the tilt
        // section is shown only when the flag is true and removed from layout otherwise.
        mHorizontalReferenceRow.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_tilt_header).setVisibility(View.VISIBLE);
        findViewById(R.id.tilt_divider).setVisibility(View.VISIBLE);
        findViewById(R.id.tilt_section_divider).setVisibility(shouldDisplayTiltTopDivider ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showOpenLimit() {
        mOpenLimitRow.setVisibility(View.VISIBLE);
    }
}
