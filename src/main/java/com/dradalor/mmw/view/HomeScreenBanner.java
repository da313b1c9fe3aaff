/*
 * Banner for the home screen that inflates its layout into this FrameLayout and hands out its
 * card, two-sided text content, spinner and image so that callers can fill them in and toggle
 * them.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.uicomponents.utils.ViewUtils;

/**
 * Banner widget shown on the home screen.
 */
public class HomeScreenBanner extends FrameLayout {

    private final CardView mCardView;
    private final TextLeftTextRightView mContentView;
    private final ProgressBar mProgressSpinner;
    private final ImageView mImageView;

    public HomeScreenBanner(Context context) {
        super(context);
        View.inflate(context, R.layout.home_screen_banner, this);
        mCardView = findViewById(R.id.card_view);
        mContentView = findViewById(R.id.banner_content_view);
        mProgressSpinner = findViewById(R.id.banner_spinner);
        mImageView = findViewById(R.id.banner_image);

        // The content text may wrap onto any number of lines.
        mContentView.setMaxLines(Integer.MAX_VALUE);
        // The spinner's drawable is copied through its constant state and the copy is tinted
        // white, so the tint goes onto a new drawable rather than the one the bar was given. When
        // there is no constant state, nothing is tinted and only an info line is logged.
        Drawable.ConstantState constantState =
                mProgressSpinner.getIndeterminateDrawable().getConstantState();
        if (constantState != null) {
            Drawable badgeViewDrawable = constantState.newDrawable();
            mProgressSpinner.setIndeterminateDrawable(
                    ViewUtils.sourceInWithColor(badgeViewDrawable, Color.WHITE));
        } else {
            LoggingManager.i(HomeScreenBanner.class.getSimpleName(),
                    "No ConstantState found for progress bar, user may be seeing the progress in " +
                            "" + "default color or no progress at all");
        }
    }

    public CardView getBannerView() {
        return mCardView;
    }

    public TextLeftTextRightView getContentView() {
        return mContentView;
    }

    /**
     * A null image hides the image view with GONE, so it takes no space; any non-null drawable
     * makes it visible.
     */
    public void setImage(Drawable image) {
        mImageView.setImageDrawable(image);
        if (image != null) {
            mImageView.setVisibility(VISIBLE);
        } else {
            mImageView.setVisibility(GONE);
        }
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setSpinnerVisibility(int visibility) {
        mProgressSpinner.setVisibility(visibility);
    }
}
