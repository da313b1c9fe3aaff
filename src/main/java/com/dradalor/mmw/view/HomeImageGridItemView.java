package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;

/**
 * Subclass of ImageView that supports Checkable interface, used by home screen to show
 * the check status of the items in the container.
 */
public class HomeImageGridItemView extends AppCompatImageView implements Checkable {

    /**
     * The checked state only drives the background; false at creation matches having no
     * background.
     */
    private boolean mChecked = false;

    public HomeImageGridItemView(Context context) {
        this(context, null);
    }

    public HomeImageGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding insets the image, so the checked background shows as a border around it.
        int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.small);
        setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Check status of a checkable
     *
     * @param checked The new checked state
     */
    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;

        if (checked) {
            setBackgroundColor(ContextCompat.getColor(getContext(),
                    ThemeResourceProvider.getColorPrimary()));
        } else {
            // Clearing the background removes the highlight entirely instead of painting an
            // unchecked color.
            setBackground(null);
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}
