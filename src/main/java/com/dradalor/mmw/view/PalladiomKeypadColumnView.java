/*
 * Lays out one vertical column of keypad buttons from a KeypadColumnViewModel and restyles it for
 * edit mode. setUI adds a full-width LED holder with a text button for each DEFAULT model, taking
 * the models in sorted order. RAISE and LOWER models become chevron holders placed side by side in
 * one horizontal row, which is created on first use. Every holder goes into
 * mChevronContainerViewList, which setEditStateToUI walks to change text colours, images,
 * backgrounds, the right-arrow icon and long-press actions. Each view model is tagged under
 * keypad_button_tag on both the inner button and its holder, and setEditStateToUI reads it back
 * from the inner button.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.common.helper.keypad.LedHelper;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.interfaces.IKeypadColumnView;
import com.dradalor.mmw.interfaces.LedButtonContainer;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.gesture.ViewActionDetector;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PalladiomKeypadColumnView extends LinearLayout implements IKeypadColumnView {
    protected static final String LOGGER_TAG = "PalladiomKeypadColumnView";

    /**
     * Cast to Activity when reading theme attributes, so the view must be created with an Activity
     * context.
     */
    private final Context mContext;

    /**
     * Holds every holder added by setUI and setRaiseOrLowerButton, in creation order;
     * setEditStateToUI returns early while it is empty.
     */
    @NonNull
    private final List<LedButtonHolderView> mChevronContainerViewList;

    /**
     * Created by the first RAISE or LOWER model and reused for the next one, so both chevrons
     * share one row.
     */
    @Nullable
    private LinearLayout mRaiseLowerContainer;

    public PalladiomKeypadColumnView(@NonNull Context context) {
        this(context, null);
    }

    public PalladiomKeypadColumnView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mChevronContainerViewList = new ArrayList<>();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Top and bottom padding are both extra_extra_small, with no side padding.
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.extra_extra_small), 0, getResources().getDimensionPixelSize(R.dimen.extra_extra_small));
        setOrientation(VERTICAL);
    }

    /**
     * margin is only used when the row is first created, as its top and bottom margin. Each
     * chevron is half the button width minus the gap between them: a 100 px button with a 4 px gap
     * gives (100 - 4) / 2 = 48 px.
     */
    private void setRaiseOrLowerButton(int margin, boolean isLower, KeypadButtonViewModel viewModel) {
        int buttonWidth = getResources().getDimensionPixelSize(R.dimen.keypad_button_width);
        int largeMargin = getResources().getDimensionPixelSize(R.dimen.large);
        int xxSmallMargin = getResources().getDimensionPixelSize(R.dimen.extra_extra_small);
        int keypadButtonWidth = getResources().getDimensionPixelSize(R.dimen.keypad_button_container_width);
        int chevronWidth = (buttonWidth - xxSmallMargin) / 2;
        if (mRaiseLowerContainer == null) {
            mRaiseLowerContainer = new LinearLayout(mContext);
            // Height 0 with weight 1 lets the row take an equal share of the column height
            // alongside the DEFAULT holders.
            LayoutParams raiseLoweContainerLayoutParams = new LayoutParams(keypadButtonWidth, 0);
            raiseLoweContainerLayoutParams.setMargins(0, margin, 0, margin);
            raiseLoweContainerLayoutParams.weight = 1;
            mRaiseLowerContainer.setOrientation(HORIZONTAL);
            mRaiseLowerContainer.setLayoutParams(raiseLoweContainerLayoutParams);
            addView(mRaiseLowerContainer);
        }

        ImageButton button = new ImageButton(mContext);
        RelativeLayout.LayoutParams imgButtonBasicLayoutParams = new RelativeLayout.LayoutParams(chevronWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        button.setLayoutParams(imgButtonBasicLayoutParams);
        button.setTag(R.id.keypad_button_tag, viewModel);
        LedButtonHolderView chevronContainer = new LedButtonHolderView(mContext);

        // The raise holder is widened by the large margin and gets half the gap on its left. The
        // lower holder keeps the chevron width, with a large left margin and half the gap on its
        // right. With a chevron of 48, large of 16 and a gap of 4, raise is 64 px wide with a 2 px
        // left margin, and lower is 48 px wide with margins of 16 left and 2 right.
        int buttonWidth2 = isLower ? chevronWidth : largeMargin + chevronWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth2, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(isLower ? largeMargin : xxSmallMargin / 2, 0, isLower ? xxSmallMargin / 2 : 0, 0);
        chevronContainer.setLayoutParams(layoutParams);
        chevronContainer.setRightIcon(ViewUtils.sourceInWithColor(mContext.getResources().getDrawable(R.drawable.universal_icon_rightarrow), ViewUtils.getColorFromAttributes((Activity) mContext, R.attr.colorAccent)));
        chevronContainer.setViewInHolder(button);
        // The LED state is applied only when the model does not hide its current LED status.
        if (!viewModel.isHideCurrentLedStatus()) {
            LedHelper.setLedStateLedButtonContainer(chevronContainer, viewModel);
        }
        chevronContainer.setTag(R.id.keypad_button_tag, viewModel);

        mRaiseLowerContainer.addView(chevronContainer);
        mChevronContainerViewList.add(chevronContainer);
    }

    /**
     * When postEditMode is true, text and images use the inactive colour, the background is the
     * inactive rectangle, and the right arrow is shown on programmable buttons. When it is false,
     * the selector text colour and background come back, with white as the active image colour.
     * resetLedState runs for every holder, including one whose inner view is null.
     */
    @Override
    public void setEditStateToUI(boolean postEditMode, @NonNull ViewActionDetector.ViewActionBuilder longPressActionBuilder) {

        if (CommonUtils.isNullOrEmpty(mChevronContainerViewList)) {
            return;
        }

        int inactiveDrawableColor = ViewUtils.getColorFromAttributes((Activity) mContext, R.attr.keypadButtonForegroundColor);

        ColorStateList btnTextColor;
        int backgroundDrawable;
        int inactiveColor = inactiveDrawableColor;
        int activeColor;

        if (postEditMode) {
            btnTextColor = ColorStateList.valueOf(inactiveColor);
            backgroundDrawable = R.drawable.rectangle_inactive_background;
            // Both colours are equal in edit mode, so the raise and lower selectors look the same
            // in every state.
            activeColor = inactiveDrawableColor;
        } else {
            btnTextColor = ContextCompat.getColorStateList(mContext, R.color.keypad_button_text_selector);
            activeColor = ContextCompat.getColor(mContext, R.color.btn_white_normal);
            backgroundDrawable = R.drawable.view_background_selector;
        }

        for (LedButtonHolderView containerView : mChevronContainerViewList) {
            View view = containerView.getViewFromHolder();
            if (view != null) {
                // The tag was set on the inner button when it was built, so it holds that button's
                // view model.
                KeypadButtonViewModel viewModel = (KeypadButtonViewModel) view.getTag(R.id.keypad_button_tag);
                containerView.setRightIconVisibility(postEditMode && viewModel.isProgrammable() ? View.VISIBLE : View.GONE);

                switch (viewModel.getType()) {
                    case DEFAULT:
                        Button button = (Button) view;
                        button.setTextColor(btnTextColor);
                        // Long-press actions go on the holder for DEFAULT buttons but on the inner
                        // image button for RAISE and LOWER.
                        longPressActionBuilder.build().applyActions(containerView);
                        break;
                    case RAISE:
                        ImageButton raiseImgButton = (ImageButton) view;
                        raiseImgButton.setImageDrawable(ViewUtils.setDrawableSelector(mContext, R.drawable.control_button_keypad_raise, inactiveColor, activeColor));
                        longPressActionBuilder.build().applyActions(view);
                        break;
                    case LOWER:
                        // Overrides the visibility set above, so the lower chevron never shows the
                        // arrow, even in edit mode.
                        containerView.setRightIconVisibility(View.GONE);
                        ImageButton losweImgButton = (ImageButton) view;
                        losweImgButton.setImageDrawable(ViewUtils.setDrawableSelector(mContext, R.drawable.control_button_keypad_lower, inactiveColor, activeColor));
                        longPressActionBuilder.build().applyActions(view);
                        break;
                    default:
                        LutLog.i(LOGGER_TAG, viewModel.getType() + " type is not supported.");
                        longPressActionBuilder.build().applyActions(containerView);
                        break;
                }
                // Applied after the switch, so every type gets the same background resource.
                view.setBackground(ContextCompat.getDrawable(mContext, backgroundDrawable));
            }
            containerView.resetLedState();
        }
    }

    @Override
    public void setUI(@NonNull KeypadColumnViewModel keypadColumnViewModel) {
        List<KeypadButtonViewModel> buttonViewModels = keypadColumnViewModel.getButtonViewModels();
        // Buttons are added to the column in the order the list has after this call.
        DeviceUtils.sortKeypadButtonViewModel(buttonViewModels);
        int keypadButtonWidth = getResources().getDimensionPixelSize(R.dimen.keypad_button_width);
        int keypadButtonWidthPalladiom = getResources().getDimensionPixelSize(R.dimen.keypad_button_width_palladiom);
        // mediumMargin is the small dimension and smallMargin is half of it. With a small
        // dimension of 8 px, a DEFAULT holder gets an 8 px left margin and 4 px top and bottom
        // margins.
        int mediumMargin = getResources().getDimensionPixelSize(R.dimen.small);
        int smallMargin = getResources().getDimensionPixelSize(R.dimen.small) / 2;
        for (KeypadButtonViewModel viewModel : buttonViewModels) {
            switch (viewModel.getType()) {
                case DEFAULT:
                    BasicLedButton button = new BasicLedButton(new ContextThemeWrapper(mContext, R.style.KeypadDefaultButton), null, R.style.KeypadDefaultButton);
                    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(keypadButtonWidth, LayoutParams.MATCH_PARENT);
                    button.setLayoutParams(buttonLayoutParams);
                    button.setText(viewModel.getEngraving());
                    button.setTag(R.id.keypad_button_tag, viewModel);
                    button.setGravity(Gravity.LEFT);

                    LedButtonHolderView buttonLedContainer = new LedButtonHolderView(mContext);
                    buttonLedContainer.setTag(R.id.keypad_button_tag, viewModel);
                    buttonLedContainer.setLedAnimationConfiguration(new LedButtonContainer.AnimationConfiguration(true, true, !viewModel.isHideCurrentLedStatus()));
                    // Height 0 with weight 1 splits the column height evenly among the DEFAULT
                    // holders and the raise/lower row.
                    LayoutParams layoutParams = new LayoutParams(keypadButtonWidthPalladiom, 0);
                    layoutParams.setMargins(mediumMargin, smallMargin, 0, smallMargin);
                    layoutParams.weight = 1;
                    buttonLedContainer.setLayoutParams(layoutParams);
                    buttonLedContainer.setRightIcon(ViewUtils.sourceInWithColor(mContext.getResources().getDrawable(R.drawable.universal_icon_rightarrow), ViewUtils.getColorFromAttributes((Activity) mContext, R.attr.colorAccent)));
                    buttonLedContainer.setViewInHolder(button);
                    if (!viewModel.isHideCurrentLedStatus()) {
                        LedHelper.setLedStateLedButtonContainer(buttonLedContainer, viewModel);
                    }
                    addView(buttonLedContainer);
                    mChevronContainerViewList.add(buttonLedContainer);
                    break;
                case RAISE:
                    setRaiseOrLowerButton(smallMargin, false, viewModel);
                    break;
                case LOWER:
                    setRaiseOrLowerButton(smallMargin, true, viewModel);
                    break;
                // Unsupported types are logged and add no view.
                default:
                    LutLog.i(LOGGER_TAG, viewModel.getType() + " type is not supported.");
                    break;
            }
        }
    }
}
