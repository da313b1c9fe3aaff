/*
 * Builds a horizontal list row from an inflated layout: a check box, a left image, a title, two
 * subtitles, a right-side subtitle, a subtitle loader view and a right image. The checked state
 * lives only in the inner check box. That box is neither clickable nor focusable, so its state
 * changes only through the row's Checkable methods (toggle, setChecked). Each change the box
 * reports is passed on to one optional external listener. The constructors call initView() before
 * returning, so every setter can dereference the child fields it uses, which the layout must
 * provide under the expected ids.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import com.dradalor.uicomponents.R;

public class CheckableImageTitleSubtitleView extends LinearLayout implements CompoundButton.OnCheckedChangeListener,
        Checkable {

    @Nullable
    private AppCompatCheckBox mCheckBox = null;
    @Nullable
    private AppCompatImageView mImageView = null;
    @Nullable
    private TextView mTvTitle = null;
    @Nullable
    private TextView mTvSubTitle1 = null;
    @Nullable
    private View mViewLoadingSubtitle = null;
    @Nullable
    private TextView mTvSubTitle2 = null;
    @Nullable
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = null;
    @Nullable
    private AppCompatImageView mRightImageView = null;
    /**
     * When true, toggle() can only check the row, never uncheck it; setSingleSelection() is the
     * only writer.
     */
    private boolean mSingleSelectable = false;
    private TextView mTvSubtitleRight1;

    public CheckableImageTitleSubtitleView(Context context) {
        // Passes null attributes, so both constructors end in the same inflation path.
        this(context,null);
    }

    public CheckableImageTitleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Attaches the layout's children to this view, so the findViewById calls below resolve
        // against them.
        View.inflate(getContext(), R.layout.checkable_image_title_subtitle_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Descendants can never take focus, so focus and key navigation land on the row itself
        // rather than on the check box or a text view.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        this.mCheckBox = (AppCompatCheckBox) findViewById(R.id.check_box);
        this.mImageView = findViewById(R.id.img_view);
        this.mTvTitle = findViewById(R.id.tv_title);
        this.mTvSubTitle1 = findViewById(R.id.tv_subtitle1);
        this.mViewLoadingSubtitle = findViewById(R.id.subtitle1_loader_view);
        this.mTvSubtitleRight1 = findViewById(R.id.tv_right_subtitle1);
        this.mTvSubTitle2 = findViewById(R.id.tv_subtitle2);
        this.mRightImageView = (AppCompatImageView) findViewById(R.id.right_img_view);
        // With the box not clickable, taps reach the row instead; its state then changes only
        // through toggle() or setChecked().
        this.mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
        // Registering this row means every state change of the box, from toggle() or setChecked()
        // alike, reaches mCheckedChangeListener through onCheckedChanged().
        this.mCheckBox.setOnCheckedChangeListener(this);
    }

    @Nullable
    public AppCompatCheckBox getCheckable() {
        return mCheckBox;
    }

    @Nullable
    public AppCompatImageView getImageView() {
        return this.mImageView;
    }

    public TextView getSubtitleRightView() {
        return mTvSubtitleRight1;
    }

    @Override
    public boolean isChecked() {
        // No checked flag is kept on the row; the check box is the only source of state.
        return this.mCheckBox.isChecked();
    }

    /**
     * Moves the left image among the direct children of the device_list_item_view container: LEFT
     * sends it to index 0, RIGHT to the last index, and any other gravity returns with no change.
     * Example: with 4 children and the image at index 1, RIGHT gives posToMove 3. After removal 3
     * children remain, so adding at index 3 appends it at the end. Nothing happens if the
     * container is missing or the image is not one of its direct children.
     */
    public void moveImageView(int gravity) {
        // posToMove starts at 0, which is already the LEFT target, so the LEFT case only needs to
        // break.
        int posOfIcon, posToMove = 0;
        LinearLayout container = findViewById(R.id.device_list_item_view);
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).equals(this.mImageView)) {
                posOfIcon = i;
                switch (gravity) {
                    case Gravity.LEFT:
                        // Set Moving Position to first item of parent
                        break;
                    case Gravity.RIGHT:
                        // Set Moving Position to last item of parent
                        posToMove = container.getChildCount() - 1;
                        break;
                    default:
                        return;
                }
                // An image already at its target index is left in place.
                if (this.mImageView.equals(container.getChildAt(posOfIcon)) && posOfIcon != posToMove) {
                    // The view must be removed before it is added again, because a view that still
                    // has a parent cannot be added to another position.
                    container.removeViewAt(posOfIcon);
                    container.addView(this.mImageView, posToMove);
                }
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The source passed on is the inner CompoundButton, not this row.
        if (this.mCheckedChangeListener != null) {
            this.mCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
        }
    }

    public void setCheckable(boolean shouldShow) {
        if (shouldShow) {
            this.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the box's space in the layout, unlike GONE; use
            // setCheckableVisibility() to collapse it.
            this.mCheckBox.setVisibility(View.INVISIBLE);
        }
    }

    public void setCheckableVisibility(int visibility) {
        this.mCheckBox.setVisibility(visibility);
    }

    @Override
    public void setChecked(boolean isChecked) {
        this.mCheckBox.setChecked(isChecked);
    }

    public void setCheckedEnabled(boolean enable) {
        mCheckBox.setEnabled(enable);
    }

    /**
     * <p>Sets the margins of the inner container.</p>
     *
     * @param start  : value in pixels
     * @param top    : value in pixels
     * @param end    : value in pixels
     * @param bottom : value in pixels
     */
    public void setContainerMargin(int start, int top, int end, int bottom) {
        View view = findViewById(R.id.device_list_item_view);
        // Fresh parameters replace whatever the container had before: full width, content height,
        // and the given margins in pixels.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        params.setMargins(start, top, end, bottom);
        view.setLayoutParams(params);
    }

    public void setCheckDrawable(@DrawableRes int drawable) {
        this.mCheckBox.setButtonDrawable(drawable);
    }

    public void setCheckDrawable(Drawable drawable) {
        this.mCheckBox.setButtonDrawable(drawable);
    }

    public void setImageAlpha(float alpha) {
        this.mImageView.setAlpha(alpha);
    }

    public void setImageDrawable(Drawable drawable) {
        // Setting an image also makes the image view visible, undoing any earlier hiding through
        // setImageVisibility().
        this.mImageView.setVisibility(VISIBLE);
        this.mImageView.setImageDrawable(drawable);
    }

    public void setImageMinHeight(int minHeight) {
        this.mImageView.setMinimumHeight(minHeight);
    }

    public void setImageMinWidth(int minWidth) {
        this.mImageView.setMinimumWidth(minWidth);
    }

    public void setImageResource(int resId) {
        this.mImageView.setVisibility(VISIBLE);
        this.mImageView.setImageResource(resId);
    }

    public void setImageVisibility(int visibility) {
        this.mImageView.setVisibility(visibility);
    }

    @Override
    public void setMinimumHeight(@Px int minHeight) {
        // The minimum height goes to the inner container rather than to this view; the super
        // method is not called, so the row's own minimum stays unchanged.
        findViewById(R.id.device_list_item_view).setMinimumHeight(minHeight);
    }

    /**
     * Passing null stops forwarding of check changes.
     */
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        this.mCheckedChangeListener = listener;
    }

    public void setOnImageClickListener(View.OnClickListener listener) {
        this.mImageView.setOnClickListener(listener);
    }

    public void setOnRightImageClickListener(View.OnClickListener listener) {
        if (mRightImageView != null) {
            this.mRightImageView.setOnClickListener(listener);
        }
    }

    public void setRightImageDrawable(@Nullable Drawable drawable) {
        // The right image is optional; a null drawable both hides it (GONE) and clears its image,
        // and a non-null one shows it.
        if (mRightImageView != null) {
            if (drawable == null) {
                this.mRightImageView.setVisibility(GONE);
            } else {
                this.mRightImageView.setVisibility(VISIBLE);
            }
            this.mRightImageView.setImageDrawable(drawable);
        }
    }

    public void setSingleSelection(boolean isSingleSelection) {
        this.mSingleSelectable = isSingleSelection;
    }

    /**
     * A null subtitle hides the view with GONE; any non-null value shows it, even an empty one.
     */
    public void setSpannableSubtitle1(@Nullable SpannableString subtitle) {
        if (subtitle != null) {
            mTvSubTitle1.setVisibility(VISIBLE);
        } else {
            mTvSubTitle1.setVisibility(GONE);
        }
        this.mTvSubTitle1.setText(subtitle);
    }

    public void setSubTitle1ClickListener(@Nullable OnClickListener subTitle1ClickListener) {
        this.mTvSubTitle1.setOnClickListener(subTitle1ClickListener);
    }

    public void setSubTitle1MaxLines(int maxLines) {
        this.mTvSubTitle1.setMaxLines(maxLines);
    }

    public void setSubTitle1TextColor(@AttrRes int id) {
        this.mTvSubTitle1.setTextColor(id);
    }

    public void setSubTitle1Visibility(int visibility) {
        this.mTvSubTitle1.setVisibility(visibility);
    }

    public void setSubTitle1Weight(float weight) {
        // Weights outside 0 to 1 are ignored. An accepted weight installs new parameters that fill
        // the parent, which drops any margins set earlier by setSubtitle1Margin().
        if (weight >= 0 && weight <= 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    weight
            );
            this.mTvSubTitle1.setLayoutParams(params);
        }
    }

    public void setSubTitle2Visibility(int visibility) {
        this.mTvSubTitle2.setVisibility(visibility);
    }

    public void setSubTitleRightTextColor(@ColorInt int color) {
        mTvSubtitleRight1.setTextColor(color);
    }

    public void setSubTitleRightVisibility(int visibility) {
        mTvSubtitleRight1.setVisibility(visibility);
    }

    public void setSubtitle1(@Nullable String subtitle) {
        // Null or empty text only clears the view and leaves its visibility unchanged; hiding
        // needs setSubTitle1Visibility().
        if (subtitle != null && !subtitle.isEmpty()) {
            this.mTvSubTitle1.setVisibility(VISIBLE);
        }
        this.mTvSubTitle1.setText(subtitle);
    }

    public void setSubtitle1Drawables(@Nullable Drawable start, @Nullable Drawable end,
                                      @Nullable Drawable top, @Nullable Drawable bottom) {
        // Replaces subtitle 1's parameters with wrap-content ones, discarding any weight or margin
        // set earlier; setSubTitle1Weight, setSubtitle1Margin and this method each overwrite the
        // others.
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        mTvSubTitle1.setLayoutParams(params);
        int padding = getResources().getDimensionPixelOffset(R.dimen.extra_small);
        mTvSubTitle1.setCompoundDrawablePadding(padding);
        // The framework call takes left, top, right, bottom, so this method's start, end, top,
        // bottom parameters are reordered here.
        mTvSubTitle1.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
    }

    public void setSubtitle1Margin(int start, int top, int end, int bottom) {
        // New parameters replace the old ones, so any weight applied by setSubTitle1Weight() is
        // lost.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(start, top, end, bottom);
        this.mTvSubTitle1.setLayoutParams(params);
    }

    public void setSubtitle1Size(float size) {
        // The size is taken in raw pixels, not scaled units.
        this.mTvSubTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setSubtitle2(@Nullable String subtitle) {
        if (subtitle != null && !subtitle.isEmpty()) {
            this.mTvSubTitle2.setVisibility(VISIBLE);
        }
        this.mTvSubTitle2.setText(subtitle);
    }

    /**
     * The padding applies to the right-side subtitle, the same view setSubtitleDrawables()
     * decorates, not to subtitle 1.
     */
    public void setSubtitleDrawablePadding(int padding) {
        mTvSubtitleRight1.setCompoundDrawablePadding(padding);
    }

    public void setSubtitleDrawables(@Nullable Drawable start, @Nullable Drawable end, @Nullable Drawable top,
                                     @Nullable Drawable bottom) {
        mTvSubtitleRight1.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
    }

    public void setSubtitleLoaderMargin(int start, int top, int end, int bottom) {
        // The loader's existing parameters are changed in place, and only when they support
        // margins; otherwise the call does nothing. requestLayout() is needed because editing the
        // parameters object does not by itself trigger a new layout pass.
        if (mViewLoadingSubtitle.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginParam = (MarginLayoutParams) mViewLoadingSubtitle.getLayoutParams();
            marginParam.setMargins(start, top, end, bottom);
            mViewLoadingSubtitle.requestLayout();
        }
    }

    public void setSubtitleRight(@Nullable String subtitle) {
        // As with setSubtitle1, this only ever shows the view; null or empty text leaves the
        // visibility as it was.
        if (subtitle != null && !subtitle.isEmpty()) {
            mTvSubtitleRight1.setVisibility(VISIBLE);
        }
        mTvSubtitleRight1.setText(subtitle);
    }

    /**
     * Has the same effect as setSubTitleRightVisibility().
     */
    public void setSubtitleRightVisibility(int visibility) {
        mTvSubtitleRight1.setVisibility(visibility);
    }

    /**
     * The same typeface is applied to all four text views at once.
     */
    public void setTextStyle(Typeface typeface) {
        mTvTitle.setTypeface(typeface);
        mTvSubTitle1.setTypeface(typeface);
        mTvSubtitleRight1.setTypeface(typeface);
        mTvSubTitle2.setTypeface(typeface);
    }

    public void setTitle(@Nullable String title) {
        if (mTvTitle != null) {
            this.mTvTitle.setText(title);
            // The row's content description follows the title, and it is only updated when the
            // title view exists.
            setContentDescription(title);
        }
    }
    public void setTitle(@Nullable SpannableString title) {
        if (mTvTitle != null) {
            this.mTvTitle.setText(title);
            setContentDescription(title);
        }
    }

    public void setTitleAlpha(float alpha) {
        this.mTvTitle.setAlpha(alpha);
    }

    public void setTitleColor(int color) {
        this.mTvTitle.setTextColor(color);
    }

    public void setTitleGravity(int gravity) {
        this.mTvTitle.setGravity(gravity);
    }

    public void setTitleMaxLines(int maxLines) {
        this.mTvTitle.setMaxLines(maxLines);
    }

    public void setTitleWeight(float weight) {
        // Applies the same 0 to 1 check as setSubTitle1Weight(); weights outside that range are
        // ignored.
        if (weight >= 0 && weight <= 1) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, weight);
            this.mTvTitle.setLayoutParams(params);
        }
    }

    public void showLoadingSubtitle(boolean show) {
        // When hidden, the loader is GONE and frees its space.
        mViewLoadingSubtitle.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void toggle() {
        // In single-selection mode toggle() only checks the row, so a tap can't uncheck it;
        // setChecked() still can.
        if (!mSingleSelectable || !this.mCheckBox.isChecked()) {
            // Toggling the box fires onCheckedChanged(), so the external listener is told about
            // the change.
            this.mCheckBox.toggle();
        }
    }
}
