/*
 * Shows a header with a warning text and a button. The constructor inflates the layout, colours
 * the warning text grey, and puts a right-arrow icon tinted with the theme's primary colour at the
 * end of the button. The setters afterwards only change text, colour, click handling and enabled
 * state on those two children.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.uicomponents.utils.ViewUtils;

public class ReorderFavoriteHeaderItemView extends FrameLayout {
    private final TextView mReorderWarningTextView;
    private final Button mReorderButton;

    public ReorderFavoriteHeaderItemView(@NonNull Context context) {
        this(context, null);
    }

    public ReorderFavoriteHeaderItemView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.reorder_favorite_header_item_view, this, true);

        mReorderButton = findViewById(R.id.favorite_header_button);
        mReorderWarningTextView = findViewById(R.id.favorite_header_textview);

        // Fixed grey comes from resources. No setter changes it later.
        mReorderWarningTextView.setTextColor(context.getResources().getColor(R.color.grey));

        // getColorPrimary gives a colour resource id, which is resolved to an actual colour here.
        int accentColor = context.getResources().getColor(ThemeResourceProvider.getColorPrimary());
        // The arguments go left, top, right, bottom, so the recoloured arrow sits to the right of
        // the button text.
        mReorderButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ViewUtils.sourceInWithColor(
                context.getResources().getDrawable(R.drawable.universal_icon_rightarrow),
                accentColor), null);
    }

    public void setReorderButtonText(String text) {
        mReorderButton.setText(text);
    }

    public void setReorderClickListener(View.OnClickListener clickListener) {
        mReorderButton.setOnClickListener(clickListener);
    }

    public void setReorderWarningText(String text) {
        mReorderWarningTextView.setText(text);
    }

    /**
     * Changes only the button's text colour. The arrow keeps the primary tint set in the
     * constructor.
     */
    public void setTitleColor(int color) {
        mReorderButton.setTextColor(color);
    }

    public void setTitleEnabled(boolean enabled) {
        // Enabling goes through the shared ViewUtils helper instead of calling setEnabled
        // directly.
        ViewUtils.setEnabled(mReorderButton, enabled);
    }

}
