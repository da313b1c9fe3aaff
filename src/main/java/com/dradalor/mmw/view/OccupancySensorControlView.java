/*
 * Provides a panel for an occupancy sensor with two test buttons, occupied and unoccupied, and an
 * error text. The constructor inflates the layout, gives both buttons pressed-state colours and
 * registers this view as their click handler. onClick forwards taps to the listener set through
 * setOnOccupancyButtonClickListener and does nothing while none is set. showButtons switches
 * between the two buttons and an error message saying no room is associated with the sensor.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.interfaces.OnOccupancyButtonClickListener;
import com.dradalor.uicomponents.utils.ViewUtils;

public class OccupancySensorControlView extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null until a listener is set; onClick checks for null before each call.
     */
    private OnOccupancyButtonClickListener mOnOccupancyButtonClickListener;

    private Button mBtnTestOccupied = null;
    private Button mBtnTestUnoccupied = null;
    private TextView mTvOccupancySensorError = null;

    public OccupancySensorControlView(final Context context) {
        this(context, null);
    }

    public OccupancySensorControlView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from the constructor, so the three view fields used by showButtons are bound before any
     * caller can reach them.
     */
    private void initView(final Context context) {
        inflate(context, R.layout.occupancy_sensor_control_view, this);

        mBtnTestOccupied = findViewById(R.id.btn_test_occupied);
        setButtonBackground(mBtnTestOccupied);
        mBtnTestOccupied.setOnClickListener(this);

        mBtnTestUnoccupied = findViewById(R.id.btn_test_unoccupied);
        setButtonBackground(mBtnTestUnoccupied);
        mBtnTestUnoccupied.setOnClickListener(this);

        mTvOccupancySensorError = findViewById(R.id.tv_occ_sensor_error);
    }

    /**
     * The context must be an Activity, because the attribute colours are read through a cast; any
     * other context throws ClassCastException. The pressed entry is added before the empty state
     * set because StateListDrawable uses the first matching entry, and an empty set matches every
     * state.
     */
    private void setButtonBackground(Button button) {
        // Set background drawable state list image
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ViewUtils.getColorFromAttributes((Activity) getContext(), R.attr.colorAccent)));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(ViewUtils.getColorFromAttributes((Activity) getContext(), R.attr.inactiveIconColor)));

        // set button text state list colors
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        final int[] textColors;
        textColors = new int[]{
                ViewUtils.getColor(getContext(), R.color.text_color_white),
                ViewUtils.getColorFromAttributes((Activity) getContext(), R.attr.keypadButtonForegroundColor)
        };
        final ColorStateList textStateList = new ColorStateList(states, textColors);

        button.setBackground(stateListDrawable);
        button.setTextColor(textStateList);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.btn_test_occupied) {
            if (mOnOccupancyButtonClickListener != null) {
                mOnOccupancyButtonClickListener.onOccupiedButtonClick(v);
            }
        } else if (id == R.id.btn_test_unoccupied) {
            if (mOnOccupancyButtonClickListener != null) {
                mOnOccupancyButtonClickListener.onUnoccupiedButtonClick(v);
            }
        }
    }

    public void setOnOccupancyButtonClickListener(OnOccupancyButtonClickListener listener) {
        mOnOccupancyButtonClickListener = listener;
    }

    /**
     * true shows both buttons and hides the error. false fills the error with the message and the
     * instruction, separated by a blank line, and hides both buttons.
     */
    public void showButtons(boolean showbButtons) {
        if (showbButtons) {
            mBtnTestOccupied.setVisibility(View.VISIBLE);
            mBtnTestUnoccupied.setVisibility(View.VISIBLE);
            mTvOccupancySensorError.setVisibility(View.GONE);
        } else {
            mTvOccupancySensorError.setText(Utils.concat(getContext().getString(R.string.lbl_no_room_associated_with_sensor_message),
                    "\n\n",
                    getContext().getString(R.string.lbl_no_room_associated_with_sensor_instruction)));
            mTvOccupancySensorError.setVisibility(View.VISIBLE);
            mBtnTestOccupied.setVisibility(View.GONE);
            mBtnTestUnoccupied.setVisibility(View.GONE);
        }
    }
}
