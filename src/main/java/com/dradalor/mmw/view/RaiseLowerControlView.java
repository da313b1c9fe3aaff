/*
 * Lays out a min image button, a max image button and an UpDownButtonView from one inflated
 * layout. onClick here handles min and max clicks and reports them to the stored listener.
 * setOnRaiseLowerControlClickListener hands that same listener straight to UpDownButtonView for
 * up, down and related events. Icons, enabled state and accessibility descriptions are fanned out
 * to both parts by the setters.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;
import com.dradalor.uicomponents.utils.ViewUtils;

public class RaiseLowerControlView extends LinearLayout implements View.OnClickListener {

    private ImageButton mImgBtnMin = null;
    private ImageButton mImgBtnMax = null;
    private UpDownButtonView mUpDownButtonView = null;
    /**
     * Null until setOnRaiseLowerControlClickListener is called. Min and max clicks before then are
     * ignored.
     */
    private OnRaiseLowerControlClickListener mOnRaiseLowerControlClickListener = null;

    public RaiseLowerControlView(Context context) {
        this(context, null);
    }

    public RaiseLowerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        // This three-argument inflate attaches the layout to this view, so the lookups below
        // search its children.
        inflate(context, R.layout.raise_lower_control_view, this);

        mImgBtnMin = findViewById(R.id.img_btn_min);
        mImgBtnMax = findViewById(R.id.img_btn_max);
        mUpDownButtonView = findViewById(R.id.up_down_button_view);

        // Only min and max route through this view's onClick. The up/down buttons get the listener
        // directly in setOnRaiseLowerControlClickListener.
        mImgBtnMin.setOnClickListener(this);
        mImgBtnMax.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnRaiseLowerControlClickListener != null) {
            // Dispatches by view id. It reports the stored button field, not v, as the source
            // view.
            if (v.getId() == R.id.img_btn_min) {
                mOnRaiseLowerControlClickListener.onMinClicked(mImgBtnMin);
            } else if (v.getId() == R.id.img_btn_max) {
                mOnRaiseLowerControlClickListener.onMaxClicked(mImgBtnMax);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Dims the whole subtree to half opacity when disabled and restores full opacity when
        // enabled. It also switches each button's enabled flag.
        setAlpha(enabled ? 1f : 0.5f);
        mImgBtnMin.setEnabled(enabled);
        mImgBtnMax.setEnabled(enabled);
        setRaiseLowerButtonsEnabled(enabled);
    }

    public void setFavoriteButtonIcon(@DrawableRes int resourceId) {
        mUpDownButtonView.setFavoriteButtonIcon(resourceId);
    }

    public void setIconType(IDeviceIconProvider iconProvider) {
        // A 0 icon id leaves that button's current icon unchanged. The up/down view always
        // receives the whole provider.
        if (iconProvider.getMaxIcon() != 0) {
            ViewUtils.configureImageButtonWithIconInCircle(getContext(), mImgBtnMax, iconProvider.getMaxIcon());
        }
        if (iconProvider.getMinIcon() != 0) {
            ViewUtils.configureImageButtonWithIconInCircle(getContext(), mImgBtnMin, iconProvider.getMinIcon());
        }

        mUpDownButtonView.setIconType(iconProvider);
    }

    public void setLowerButtonIcon(@DrawableRes int resourceId) {
        mUpDownButtonView.setDownButtonIcon(resourceId);
    }

    public void setMaxButtonIcon(@DrawableRes int resourceId) {
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mImgBtnMax, resourceId);
    }

    /**
     * Forces both end buttons visible. No method here hides them again.
     */
    public void setMaxMinControl() {
        mImgBtnMin.setVisibility(VISIBLE);
        mImgBtnMax.setVisibility(VISIBLE);
    }

    public void setMinButtonIcon(@DrawableRes int resourceId) {
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mImgBtnMin, resourceId);
    }

    /**
     * allowClickAndHold reaches only the up/down view. Min and max support single clicks only.
     */
    public void setOnRaiseLowerControlClickListener(OnRaiseLowerControlClickListener listener, boolean allowClickAndHold) {
        mOnRaiseLowerControlClickListener = listener;

        mUpDownButtonView.setOnUpDownClickListener(listener, allowClickAndHold);
    }

    public void setRaiseButtonIcon(@DrawableRes int resourceId) {
        mUpDownButtonView.setUpButtonIcon(resourceId);
    }

    public void setRaiseLowerButtonsEnabled(boolean enabled) {
        mUpDownButtonView.setEnabled(enabled);
    }

    public void setRaiseLowerControl() {
        mUpDownButtonView.setButtonsVisibility();
    }

    public void setUpAccessibilityIds(String minAccId, String maxAccId, String upAccId, String downAccId) {
        // Passes null as the favorite description.
        setUpAccessibilityIds(minAccId, maxAccId, upAccId, downAccId, null);
    }

    public void setUpAccessibilityIds(String minAccId, String maxAccId, String upAccId, String downAccId, String favoriteAccId) {
        // Each part is checked separately, so any part that was found still gets its description.
        if (mImgBtnMin != null) {
            mImgBtnMin.setContentDescription(minAccId);
        }

        if (mImgBtnMax != null) {
            mImgBtnMax.setContentDescription(maxAccId);
        }

        if (mUpDownButtonView != null) {
            mUpDownButtonView.setupAccessibilityIds(upAccId, downAccId, favoriteAccId);
        }
    }
}
