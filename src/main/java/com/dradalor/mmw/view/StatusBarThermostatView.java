/*
 * Builds a status tile showing a temperature above a short subtext, with the same theme-driven
 * width as the other status tiles. The temperature uses an auto-fitting text view in a thin theme
 * font and the subtext a medium one. The color setters take color resource ids and resolve them
 * through ViewUtils. setEnabled dims or fades the tile only when the enabled state actually
 * changes.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.compose.ui.text.font.FontWeight;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.uicomponents.utils.ViewUtils;

import me.grantland.widget.AutofitTextView;

public class StatusBarThermostatView extends LinearLayout {

    private AutofitTextView mTempTextView;
    private TextView mSubTextView;

    public StatusBarThermostatView(Context context) {
        this(context, null);
    }

    public StatusBarThermostatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.status_bar_thermostat_view, this);
        mTempTextView = findViewById(R.id.temp_text_view);
        mSubTextView = findViewById(R.id.sub_text_view);
        mTempTextView.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getThin()));
        mSubTextView.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getMedium()));
        setLayoutParams(new LayoutParams(ViewUtils.getPixelSizeFromAttr(context, R.attr.statusIconWidth), LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setTemperature(String text) {
        mTempTextView.setText(text);
    }

    /**
     * Takes a color resource id, not a color int; it is resolved against this view's context.
     */
    public void setTemperatureTextColor(@ColorRes int colorRes) {
        mTempTextView.setTextColor(ViewUtils.getColor(getContext(), colorRes));
    }

    public void setTemperatureTextSize(float sizePx) {
        // Raw pixel size; the auto-fitting view may still shrink the text to fit.
        mTempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    public void setSubtext(String text) {
        mSubTextView.setText(text);
    }

    public void setSubtextColor(@ColorRes int colorRes) {
        mSubTextView.setTextColor(ViewUtils.getColor(getContext(), colorRes));
    }

    public void setSubtextTextSize(float sizePx) {
        mSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    /**
     * Only the temperature's visibility changes; the subtext stays as it is.
     */
    public void setTextVisibility(int visible) {
        mTempTextView.setVisibility(visible);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the state is unchanged, so repeated calls do not restart the fade.
        // super.setEnabled runs last, so isEnabled here still reports the previous state.
        if (isEnabled() == enabled) {
            return;
        }
        if (enabled) {
            animate().alpha(1.0f).setDuration(500);
            mSubTextView.animate().alpha(1.0f).setDuration(500);
        } else {
            animate().cancel();
            mSubTextView.animate().cancel();
            // Only the subtext gets its own alpha, so it ends at an effective 0.25 while the
            // temperature, which only inherits the container's alpha, shows at 0.5.
            setAlpha(0.5f);
            mSubTextView.setAlpha(0.5f);
        }
        super.setEnabled(enabled);
    }
}
