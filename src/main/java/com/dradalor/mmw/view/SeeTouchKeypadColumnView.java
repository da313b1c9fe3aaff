/*
 * Builds one column of a keypad from a KeypadColumnViewModel and switches its buttons between
 * normal and edit styling. The constructor adds a single fixed-width RelativeLayout, horizontally
 * centered, that holds every button. setUI places one LedButtonHolderView per supported button, at
 * a top margin derived from the button's UI position, and records it in a shared list.
 * setEditStateToUI walks that list and reads each button's view model back from its view tag to
 * choose colours, icons and actions, so it does nothing until setUI has added buttons. The context
 * must be an Activity, because both paths cast it to read theme attributes.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.common.helper.keypad.LedHelper;
import com.dradalor.mmw.interfaces.IKeypadColumnView;
import com.dradalor.mmw.interfaces.LedButtonContainer;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.gesture.ViewActionDetector;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SeeTouchKeypadColumnView extends FrameLayout implements IKeypadColumnView {

   /**
    * Holds every holder that setUI adds, in insertion order, and setEditStateToUI restyles exactly
    * these. Nothing here clears the list, so a second setUI call appends a second set of holders
    * and views.
    */
   @NonNull
    private final List<LedButtonHolderView> mChevronContainerViewList;
   /**
    * This layout is the only child of this FrameLayout and the parent of every button holder.
    * Buttons inside it are placed purely by top and left margins plus alignment rules.
    */
   @NonNull
    private final RelativeLayout mRelativeLayout;
    private final Context mContext;

    protected static final String LOGGER_TAG = "SeeTouchKeypadColumnView";

    public SeeTouchKeypadColumnView(@NonNull Context context) {
        this(context, null);
    }

    public SeeTouchKeypadColumnView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mChevronContainerViewList = new ArrayList<>();

        mRelativeLayout = new RelativeLayout(context);
        int buttonsLayoutWidth = context.getResources().getDimensionPixelSize(R.dimen.keypad_button_container_width);
        // The third argument is the FrameLayout gravity; 1 is Gravity.CENTER_HORIZONTAL, so the
        // fixed-width button area is centered across this view while it fills the view's height.
        mRelativeLayout.setLayoutParams(new LayoutParams(buttonsLayoutWidth, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(mRelativeLayout);

    }

    @Override
    public void setEditStateToUI(boolean isEditMode, @NonNull ViewActionDetector.ViewActionBuilder viewActionBuilder) {
        ColorStateList textColor;
        int backgroundColor;

        // There is nothing to restyle before setUI has created buttons. Returning here also skips
        // the Activity cast and the attribute lookup below.
        if (CommonUtils.isNullOrEmpty(mChevronContainerViewList)) return;

        // Takes the edit-mode foreground colour from the theme. It is the first colour given to
        // the chevron drawable selectors in both modes, while iconForegroundLight changes with the
        // mode.
        int buttonForegroundEditingMode = ViewUtils.getColorFromAttributes((Activity) mContext, R.attr.keypadButtonForegroundColor);
        int iconForegroundLight;

        if (isEditMode){
            textColor = ColorStateList.valueOf(buttonForegroundEditingMode);
            // Despite its name, backgroundColor holds a drawable resource id, which is applied to
            // every non-null button view after the switch.
            backgroundColor = R.drawable.rectangle_inactive_background;
            iconForegroundLight = buttonForegroundEditingMode;
        } else {
            textColor = ContextCompat.getColorStateList(mContext, R.color.keypad_button_text_selector);
            iconForegroundLight = ContextCompat.getColor(mContext, R.color.btn_white_normal);
            backgroundColor = R.drawable.view_background_selector;
        }

        for(LedButtonHolderView ledButtonHolderView : mChevronContainerViewList) {
            View view = ledButtonHolderView.getViewFromHolder();
            if (view != null) {
                KeypadButtonViewModel keypadButtonViewModel = (KeypadButtonViewModel) view.getTag(R.id.keypad_button_tag);
                // The arrow icon shows only in edit mode, and only on programmable buttons. The
                // LOWER case below hides it again regardless of mode.
                ledButtonHolderView.setRightIconVisibility(isEditMode  && keypadButtonViewModel.isProgrammable() ? View.VISIBLE : View.GONE);

                switch (keypadButtonViewModel.getType()) {
                    case DEFAULT:
                        ((Button) view).setTextColor(textColor);
                        // Text buttons get their actions on the holder, while raise and lower
                        // chevrons get them on the inner ImageButton. Unsupported types fall back
                        // to the holder.
                        viewActionBuilder.build().applyActions(ledButtonHolderView);
                        break;
                    case RAISE:
                        ((ImageButton)view).setImageDrawable(ViewUtils.setDrawableSelector(
                                mContext, R.drawable.control_button_keypad_raise, buttonForegroundEditingMode, iconForegroundLight));
                        viewActionBuilder.build().applyActions(view);
                        break;
                    case LOWER:
                        ledButtonHolderView.setRightIconVisibility(View.GONE);
                        ((ImageButton)view).setImageDrawable(ViewUtils.setDrawableSelector(
                                mContext, R.drawable.control_button_keypad_lower, buttonForegroundEditingMode, iconForegroundLight));
                        viewActionBuilder.build().applyActions(view);
                        break;
                    default:
                        LutLog.i(LOGGER_TAG, keypadButtonViewModel.getType() + " type is not supported.");
                        viewActionBuilder.build().applyActions(ledButtonHolderView);
                        break;
                }

                view.setBackground(ContextCompat.getDrawable(mContext, backgroundColor));
            }
            // This runs for every holder, even one whose inner view is null, so LED state is reset
            // on each mode change.
            ledButtonHolderView.resetLedState();
        }
    }


    @Override
    public void setUI(@NonNull KeypadColumnViewModel keypadColumnViewModel) {
        Resources r = mContext.getResources();
        int buttonHeight = r.getDimensionPixelSize(R.dimen.seetouch_button_height);
        int buttonWidth = r.getDimensionPixelSize(R.dimen.keypad_button_width);
        int buttonsLayoutWidth = r.getDimensionPixelSize(R.dimen.keypad_button_container_width);
        int dimensionSmall = r.getDimensionPixelSize(R.dimen.small);
        int dimensionLarge = r.getDimensionPixelSize(R.dimen.large);
        // Each chevron is half the text-button width less the small gap, truncated by integer
        // division. For example, a 200 px button with an 8 px gap gives (200 - 8) / 2 = 96 px.
        int chevronButtonsWidth = (buttonWidth - r.getDimensionPixelSize(R.dimen.small)) / 2;

        for (KeypadButtonViewModel keypadButtonViewModel : keypadColumnViewModel.getButtonViewModels()) {
            // Buttons stack vertically by position, and each slot is one button height plus the
            // small gap. With a height of 40 and a gap of 8, position 2 gets a top margin of 96
            // px. Raise and lower entries that share a position share a row.
            int buttonPosition = (buttonHeight + dimensionSmall) * keypadButtonViewModel.getUiPosition();
            switch (keypadButtonViewModel.getType()){
                case DEFAULT:
                    LedButtonHolderView ledButtonHolderView;

                    BasicLedButton basicLedButton = new BasicLedButton(new ContextThemeWrapper(mContext, R.style.PopoverKeypadButton),
                            null, R.style.PopoverKeypadButton);

                    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    basicLedButton.setLayoutParams(buttonLayoutParams);
                    basicLedButton.setText(keypadButtonViewModel.getEngraving());
                    basicLedButton.setMaxLines(1);
                    basicLedButton.setEllipsize(TextUtils.TruncateAt.END);
                    basicLedButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    // The view model is tagged on both the button and its holder. setEditStateToUI
                    // reads it from the view that the holder returns, to decide the button type
                    // and whether it is programmable.
                    basicLedButton.setTag(R.id.keypad_button_tag, keypadButtonViewModel);

                    ledButtonHolderView = new LedButtonHolderView(mContext);
                    ledButtonHolderView.setTag(R.id.keypad_button_tag, keypadButtonViewModel);
                    // LED status animation is enabled only when the view model does not hide it,
                    // matching the LedHelper call below, which is skipped for hidden status.
                    ledButtonHolderView.setLedAnimationConfiguration(new LedButtonContainer.AnimationConfiguration(true, true, !keypadButtonViewModel.isHideCurrentLedStatus()));
                    RelativeLayout.LayoutParams buttonContainerLayoutParams = new RelativeLayout.LayoutParams(buttonsLayoutWidth, buttonHeight);
                    buttonContainerLayoutParams.setMargins(dimensionLarge, buttonPosition, 0, 0);
                    ledButtonHolderView.setLayoutParams(buttonContainerLayoutParams);
                    // Text buttons tint the right arrow with the theme accent colour, whereas
                    // chevrons use the keypad foreground colour.
                    ledButtonHolderView.setRightIcon(ViewUtils.sourceInWithColor(
                            mContext.getResources().getDrawable(R.drawable.universal_icon_rightarrow),
                            ViewUtils.getColorFromAttributes(((Activity) mContext), R.attr.colorAccent))
                    );
                    ledButtonHolderView.setViewInHolder(basicLedButton);

                    if (!keypadButtonViewModel.isHideCurrentLedStatus()) {
                        LedHelper.setLedStateLedButtonContainer(ledButtonHolderView, keypadButtonViewModel);
                    }
                    mRelativeLayout.addView(ledButtonHolderView);
                    mChevronContainerViewList.add(ledButtonHolderView);
                    break;
                case RAISE:
                    setRaiseOrLowerButton(buttonPosition, buttonHeight, chevronButtonsWidth, false, keypadButtonViewModel);
                    break;
                case LOWER:
                    setRaiseOrLowerButton(buttonPosition, buttonHeight, chevronButtonsWidth, true, keypadButtonViewModel);
                    break;
                // Unsupported types are only logged, so they get no view and leave their slot
                // empty.
                default:
                    LutLog.i(LOGGER_TAG, keypadButtonViewModel.getType() + " type is not supported.");
                    break;
            }
        }

    }

    /**
     * Creates one raise or lower chevron inside a half-width holder and registers it the same way
     * as a text button. isLower is true for LOWER.
     */
    private void setRaiseOrLowerButton(int buttonPosition, int buttonHeight, int chevronButtonsWidth, boolean isLower, KeypadButtonViewModel keypadButtonViewModel) {
        LedButtonHolderView ledButtonHolderView;
        Resources r = mContext.getResources();
        // The holder takes half of the button area less the small gap, so a lower holder and a
        // raise holder can sit side by side in one row.
        int buttonContainerWidth = (r.getDimensionPixelSize(R.dimen.keypad_button_container_width) - r.getDimensionPixelSize(R.dimen.small)) / 2;

        ImageButton chevronButton = new ImageButton(mContext);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(chevronButtonsWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        chevronButton.setLayoutParams(buttonLayoutParams);
        chevronButton.setTag(R.id.keypad_button_tag, keypadButtonViewModel);

        int dimensionLarge = r.getDimensionPixelSize(R.dimen.large);
        ledButtonHolderView = new LedButtonHolderView(mContext);
        RelativeLayout.LayoutParams buttonContainerLayoutParams = new RelativeLayout.LayoutParams(buttonContainerWidth, buttonHeight);
        buttonContainerLayoutParams.setMargins(dimensionLarge, buttonPosition, 0, 0);
        // Lower chevrons align to the left edge and raise chevrons to the right, so the pair at
        // the same position forms one split row.
        buttonContainerLayoutParams.addRule(isLower ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        ledButtonHolderView.setLayoutParams(buttonContainerLayoutParams);
        ledButtonHolderView.setRightIcon(ViewUtils.sourceInWithColor(
                mContext.getResources().getDrawable(R.drawable.universal_icon_rightarrow),
                ViewUtils.getColorFromAttributes(((Activity)mContext), R.attr.keypadButtonForegroundColor)));
        ledButtonHolderView.setViewInHolder(chevronButton);

        if (!keypadButtonViewModel.isHideCurrentLedStatus()) {
            LedHelper.setLedStateLedButtonContainer(ledButtonHolderView, keypadButtonViewModel);
        }
        ledButtonHolderView.setTag(R.id.keypad_button_tag, keypadButtonViewModel);
        mRelativeLayout.addView(ledButtonHolderView);
        mChevronContainerViewList.add(ledButtonHolderView);
    }
}
