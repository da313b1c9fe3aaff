package com.dradalor.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.dradalor.uicomponents.R;

/**
 * Checkable row that hosts one caller-supplied view and shows a checkmark only while checked.
 */
public class CustomCheckableView extends ConstraintLayout implements Checkable {
    private boolean mChecked = false;
    private ImageView mCheckmark;
    private FrameLayout mHostView;

    public CustomCheckableView(Context context) {
        this(context, null);
    }

    public CustomCheckableView(
            Context context,
            AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public CustomCheckableView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true puts the layout's views inside this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(
                R.layout.custom_checkable_view,
                this,
                true
        );
        mCheckmark = findViewById(R.id.custom_view_checkmark);
        mHostView = findViewById(R.id.custom_view_host_frame);
        mCheckmark.setImageDrawable(
                ContextCompat.getDrawable(
                        getContext(),
                        R.drawable.checkmark_on_filled_circle_with_border
                )
        );
        // INVISIBLE rather than GONE keeps the checkmark's space, so checking and unchecking never
        // shift the layout.
        mCheckmark.setVisibility(View.INVISIBLE);
    }

    public void addCustomView(View view) {
        // Clearing first keeps the host frame to a single child, which getCustomView relies on.
        mHostView.removeAllViews();
        mHostView.addView(view);
    }

    public View getCustomView() {
        // assumes only the custom view has been added
        return mHostView.getChildAt(0);
    }

    /**
     * Return the current checked state of the view
     *
     * @return true if the view is currently checked, false otherwise.
     */
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Change the checked state of the view
     *
     * @param checked The new checked state
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        mCheckmark.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Moves the checkmark inside the custom view, aligned with the top and
     * right margin spacers.
     */
    public void setCheckmarkInsideView() {
        // Cloning from this copies the current constraints, so applyTo changes only the checkmark.
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        int checkmarkID = R.id.custom_view_checkmark;
        // All four anchors are dropped so the old placement cannot pull against the new top and
        // right links.
        constraints.clear(checkmarkID, ConstraintSet.TOP); // clear existing top constraint
        constraints.clear(checkmarkID, ConstraintSet.BOTTOM); // clear existing bottom constraint
        constraints.clear(checkmarkID, ConstraintSet.LEFT); // clear existing left constraint
        constraints.clear(checkmarkID, ConstraintSet.RIGHT); // clear existing right constraint
        constraints.connect(
                checkmarkID,
                ConstraintSet.TOP,
                R.id.top_margin_spacer,
                ConstraintSet.TOP
        );
        constraints.connect(
                checkmarkID,
                ConstraintSet.RIGHT,
                R.id.right_margin_spacer,
                ConstraintSet.RIGHT
        );
        constraints.applyTo(this);
    }

    /**
     * Change the checked state of the view to the inverse of its current state
     */
    public void toggle() {
        // The assignment flips the field before the call, and setChecked stores the same value
        // again and updates the checkmark.
        setChecked(mChecked = !mChecked);
    }

}
