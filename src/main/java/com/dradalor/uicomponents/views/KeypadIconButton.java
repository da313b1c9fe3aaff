/*
 * A keypad button whose icon and label change color with its pressed and selected states. initView
 * builds one ColorStateList from a theme color and a fixed inactive color. The label takes that
 * list directly. The icon has no such list, so drawableStateChanged looks up the color for the
 * current state and applies it as a color filter.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.utils.ViewUtils;

public class KeypadIconButton extends RelativeLayout {
    private ImageView mIcon;
    private TextView mTextView;

    /**
     * Shared by the label and the icon filter so that both always resolve to the same color.
     */
    private ColorStateList mButtonTextColorSelector;

    public KeypadIconButton(Context context) {
        this(context, null);
    }

    public KeypadIconButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.keypad_icon_button, this, true);

        // The active colour is resolved from the theme of the view's own context, whatever kind
        // of context that is.
        int activeColor = ViewUtils.getColorFromAttributes(getContext(), R.attr.keypadButtonForegroundColor);
        int inactiveColor = ViewUtils.getColor(getContext(), R.color.inactive_toggle_button_light_color);

        // ColorStateList uses the first state set that matches, so order matters. Pressed and
        // selected both give inactiveColor, and the final empty set matches any state. For
        // example, a pressed button turns inactiveColor, while an idle one shows activeColor.
        final int[] selectorColors = new int[]{inactiveColor, inactiveColor, activeColor};
        final int[][] selectorStates = new int[][]{new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected}, new int[0]};

        mButtonTextColorSelector = new ColorStateList(selectorStates, selectorColors);

        mIcon = findViewById(R.id.content_image_view);
        mTextView = findViewById(R.id.content_text_view);
        mTextView.setTextColor(mButtonTextColorSelector);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable-state change. The 0 fallback is only used if no entry matches,
        // and the empty set at the end of the list matches every state.
        mIcon.setColorFilter(mButtonTextColorSelector.getColorForState(getDrawableState(), 0));
    }

    public void setIcon(Drawable icon) {
        // Setting an icon also makes the icon view visible.
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setImageDrawable(icon);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
