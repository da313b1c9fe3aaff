/*
 * Prepares and applies the look of HVAC mode buttons: colour selectors for the text, background
 * drawables, font, size and margins. The constructor builds the shared drawables and selectors
 * once, configureButton sets a button up in its inactive state, and the two state setters switch a
 * button between active and inactive.
 */
package com.dradalor.mmw.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.compose.ui.text.font.FontWeight;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.uicomponents.utils.ViewUtils;

public class HvacDetailViewHelper {
    private final Drawable mActiveButton;
    private final Drawable mInactiveButton;
    private final ColorStateList inactiveTextColorSelector;
    private final ColorStateList activeTextColorSelector;

    public HvacDetailViewHelper(Context context) {
        final int accentColor;
        final int inactiveTextColor;

        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        Activity activity = (Activity) context;
        accentColor = ViewUtils.getColorFromAttributes(activity, R.attr.colorAccent);
        inactiveTextColor = ViewUtils.getColorFromAttributes(activity, R.attr.inactiveToggleButtonTextColor);

        // Inactive text is the accent colour by default and turns to the inactive colour while
        // pressed.
        inactiveTextColorSelector = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        inactiveTextColor, //Pressed
                        accentColor //Default
                }
        );
        // Active text swaps those colours: the inactive colour by default and the accent colour
        // while pressed.
        activeTextColorSelector = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        accentColor, //Pressed
                        inactiveTextColor //Default
                }
        );
        // Both drawables load the same shape; the active one is then multiplied with the accent
        // colour so the two differ only by tint.
        mActiveButton = ContextCompat.getDrawable(context, R.drawable.hvac_button_shape_inactive);
        mInactiveButton = ContextCompat.getDrawable(context, R.drawable.hvac_button_shape_inactive);
        ViewUtils.multiplyWithColorAttribute(activity, mActiveButton, R.attr.colorAccent);
    }

    public void configureButton(Button button) {
        Context context = button.getContext();
        // Starts every configured button in the inactive state, so callers switch to active
        // afterwards.
        setButtonInactiveState(button);
        button.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getLight()));
        int buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.hvac_button_shape_height);
        int buttonWidth = context.getResources().getDimensionPixelSize(R.dimen.hvac_button_shape_width);
        // The params are RecyclerView.LayoutParams with a fixed width and height from dimensions,
        // so the button is sized as a RecyclerView item.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(buttonWidth, buttonHeight);
        layoutParams.setMargins(
                context.getResources().getDimensionPixelSize(R.dimen.extra_extra_extra_small),
                0,
                0,
                context.getResources().getDimensionPixelSize(R.dimen.small)
        );
        button.setLayoutParams(layoutParams);
        // Caps the label at two lines so long mode names wrap and do not grow the fixed-height
        // button.
        button.setMaxLines(2);
    }

    public void setButtonActiveState(Button button) {
        button.setTextColor(activeTextColorSelector);
        // Passes the two drawables to ViewUtils.getSelector in the opposite order from
        // setButtonInactiveState; only that order tells the two states apart.
        button.setBackground(ViewUtils.getSelector(mInactiveButton, mActiveButton));
    }

    public void setButtonInactiveState(Button button) {
        button.setTextColor(inactiveTextColorSelector);
        button.setBackground(ViewUtils.getSelector(mActiveButton, mInactiveButton));
    }
}
