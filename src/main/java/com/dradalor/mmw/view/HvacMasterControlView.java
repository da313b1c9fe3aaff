/*
 * Builds a vertical master control with a temperature readout and raise-all and lower-all buttons.
 * The constructor inflates the layout into this view, then initUI finds the children, styles them
 * from theme attributes and wires their clicks. Both click handlers read the one shared listener
 * field when a click happens, so the listener can be set or replaced at any time after
 * construction.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.interfaces.OnUpDownClickListener;
import com.dradalor.uicomponents.utils.ViewUtils;

public class HvacMasterControlView extends LinearLayout {

    /**
     * The trailing space separates the sign from the localized label text that follows it.
     */
    private static final String RAISE_ALL_PLUS = "+ ";
    private static final String LOWER_ALL_MINUS = "- ";
    /**
     * Children are looked up once in initUI and reused by the public setters, which expect them to
     * be non-null.
     */
    private StatusBarThermostatView mMasterHvacTemperatureView;
    private Button mBtnLower;
    private Button mBtnRaise;
    /**
     * Stays null until setRaiseLowerClickListener is called, and clicks are dropped while it is
     * null.
     */
    private OnUpDownClickListener mUpDownClickListener;

    public HvacMasterControlView(Context context) {
        this(context, null);
    }

    public HvacMasterControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initUI, because findViewById only finds children that have
        // already been attached to this view.
        View.inflate(context, R.layout.hvac_master_control_view, this);
        // These default parameters fill the parent's width and add a bottom margin, but a parent
        // may replace them when it adds the view.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.medium));
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        initUI();
    }

    // Fill the style attributes for the button.
    private static void configureButton(Context context, Button button) {
        // The cast throws unless the view was created with an Activity context.
        Activity activity = (Activity) context;
        int colorAccent = ViewUtils.getColorFromAttributes(activity, R.attr.colorAccent);

        // Text color
        int inactiveColor = ViewUtils.getColorFromAttributes(activity,
                R.attr.inactiveToggleButtonTextColor);

        int textColor[] = new int[]{inactiveColor, colorAccent};
        // ColorStateList uses the first entry whose states match, so the empty set must come last.
        // A pressed button gets inactiveColor, and every other state falls through to colorAccent.
        int states[][] = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        ColorStateList textColorStateList = new ColorStateList(states, textColor);
        button.setTextColor(textColorStateList);

        // Background
        Drawable inactiveShape = ContextCompat.getDrawable(context,
                R.drawable.hvac_master_raise_lower_button_shape_inactive);
        Drawable activeShape = ContextCompat.getDrawable(context,
                R.drawable.hvac_master_raise_lower_button_shape_inactive);
        // Only inactiveShape is tinted with the accent color before both drawables are combined
        // into the state selector.
        ViewUtils.multiplyWithColorAttribute(activity, inactiveShape, R.attr.colorAccent);
        Drawable selector = ViewUtils.getSelector(inactiveShape, activeShape);
        button.setBackground(selector);
    }

    private static void configureLowerButton(Context context, Button button) {
        configureButton(context, button);
        // The label is the sign prefix followed by the localized string, for example "- " joined
        // to the lower-all title.
        String lowerAllLabel = Utils.concat(LOWER_ALL_MINUS,
                context.getString(R.string.btn_title_lower_all));
        button.setText(lowerAllLabel);
    }

    private static void configureRaiseButton(Context context, Button button) {
        configureButton(context, button);
        String raiseAllLabel = Utils.concat(RAISE_ALL_PLUS,
                context.getString(R.string.btn_title_raise_all));
        button.setText(raiseAllLabel);
    }

    private void initUI() {
        mBtnRaise = findViewById(R.id.btn_raise_all);
        mBtnLower = findViewById(R.id.btn_lower_all);
        mMasterHvacTemperatureView = findViewById(R.id.temperature_view);
        // These calls run once at construction time, so later theme or size changes do not update
        // the temperature view.
        mMasterHvacTemperatureView.setSubtext(getContext().getString(R.string.home_thermostat_status_icon_currently));
        mMasterHvacTemperatureView.setTextVisibility(View.VISIBLE);
        mMasterHvacTemperatureView.setTemperatureTextColor(R.color.text_color_secondary);
        mMasterHvacTemperatureView.setSubtextColor(R.color.text_color_secondary);
        mMasterHvacTemperatureView.setTemperatureTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.text_mondo));
        configureRaiseButton(getContext(), mBtnRaise);
        configureLowerButton(getContext(), mBtnLower);

        mBtnRaise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored while no listener has been set.
                if (mUpDownClickListener != null) {
                    mUpDownClickListener.onUpClick(v);
                }
            }
        });

        mBtnLower.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpDownClickListener != null) {
                    mUpDownClickListener.onDownClick(v);
                }
            }
        });
    }

    public void setRaiseLowerButtonVisibility(boolean isVisible) {
        // GONE removes the buttons from layout entirely, so the panel shrinks to the temperature
        // view instead of keeping empty space.
        mBtnLower.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mBtnRaise.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setRaiseLowerClickListener(OnUpDownClickListener listener) {
        mUpDownClickListener = listener;
    }

    public void setTemperature(String temperatureValue) {
        // Delegates the display as-is, with no parsing or formatting of the string here.
        mMasterHvacTemperatureView.setTemperature(temperatureValue);
    }
}
