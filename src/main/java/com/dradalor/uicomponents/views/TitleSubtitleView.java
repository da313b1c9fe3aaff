/*
 * A vertical row that inflates title_subtitle_view and holds a title, two optional subtitles, left
 * and right images, top and bottom dividers and a subtitle loading placeholder. Almost every
 * public method forwards one setting to one of these children, all of which initView resolves
 * once. Subtitles are made visible when set to non-empty text, but are never hidden by setting
 * empty text. Tinted image setters read colorPrimary through the context cast to Activity, so
 * those calls need the view to be inflated with an Activity context. Descendant focus is blocked,
 * so the row is focused as a single unit.
 */
package com.dradalor.uicomponents.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.utils.ViewUtils;

public class TitleSubtitleView extends LinearLayout {

    private ViewGroup mTopLevelContainer = null;

    private LinearLayout mTextContainer = null;

    private TextView mTvTitle = null;

    private TextView mTvSubTitle1 = null;

    private TextView mTvSubTitle2 = null;

    private View mVDivider = null;

    private View mVDividerTop = null;

    private AppCompatImageView mRightImageView = null;

    private AppCompatImageView mLeftImageView = null;

    private View mViewLoadingSubtitle = null;

    public TitleSubtitleView(Context context) {
        this(context, null);
    }

    public TitleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Sets the enabled state and dims the three text views separately. For example,
     * setEnabled(false, true) disables the row but keeps alpha at 1, while setEnabled(false,
     * false) gives alpha 0.5.
     */
    public void setEnabled(boolean enabled, boolean fullAlpha) {
        super.setEnabled(enabled);
        float alpha = fullAlpha ? 1f : 0.5f;
        mTvTitle.setAlpha(alpha);
        mTvSubTitle1.setAlpha(alpha);
        mTvSubTitle2.setAlpha(alpha);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Links dimming to the enabled state: enabled gives alpha 1, disabled gives 0.5.
        setEnabled(enabled, enabled);
    }

    /**
     * The text is always set, but visibility only turns on: null or empty text leaves the subtitle
     * as it was, so callers must hide it with setSubtitle1Visibility.
     */
    public void setSubtitle1(String text) {
        mTvSubTitle1.setText(text);
        if (text != null && !text.isEmpty()) {
            setSubtitle1Visibility(VISIBLE);
        }
    }

    public void setSubtitle1(@StringRes int resId) {
        setSubtitle1(getContext().getString(resId));
    }

    /**
     * Every child field is looked up here once; the setters below assume each id exists in the
     * layout.
     */
    private void initView(Context context) {
        inflate(context, R.layout.title_subtitle_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTopLevelContainer = findViewById(R.id.top_level_container);
        mTextContainer = findViewById(R.id.text_container);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSubTitle1 = findViewById(R.id.tv_subtitle1);
        mTvSubTitle2 = findViewById(R.id.tv_subtitle2);
        mRightImageView = findViewById(R.id.right_img_view);
        mVDivider = findViewById(R.id.view_divider);
        mVDividerTop = findViewById(R.id.view_divider_top);
        mLeftImageView = findViewById(R.id.left_img_view);
        mViewLoadingSubtitle = findViewById(R.id.subtitle1_loader_view);
        // Keeps child views from taking focus, so focus and accessibility land on the row as a
        // whole.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public View getDivider() {
        return mVDivider;
    }

    public AppCompatImageView getRightImageView() {
        return mRightImageView;
    }

    /**
     * Casts the TextView's CharSequence straight to String instead of calling toString.
     */
    public String getSubtitle1Text(){
        return (String) mTvSubTitle1.getText();
    }

    public @ColorInt int getSubtitle1TextColor(){
        return mTvSubTitle1.getCurrentTextColor();
    }

    public TextView getTvSubTitle1() {
        return mTvSubTitle1;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * LayoutParams here resolves to LinearLayout.LayoutParams, inherited from the superclass.
     */
    public void setContainerLayoutParams(LayoutParams params) {
        mTextContainer.setLayoutParams(params);
    }

    public void setContainerPadding(int left, int top, int right, int bottom) {
        mTextContainer.setPadding(left, top, right, bottom);
    }

    /**
     * Finds the same view_divider view that mVDivider already holds, so it acts like
     * setViewDividerVisibility.
     */
    public void setDividerVisibility(int visibility) {
        findViewById(R.id.view_divider).setVisibility(visibility);
    }

    /**
     * Tints the drawable with the theme's colorPrimary, then shows the image.
     */
    public void setLeftImageDrawable(@NonNull Drawable drawable) {
        mLeftImageView.setImageDrawable(ViewUtils.sourceInWithColor(drawable,
                ViewUtils.getColorFromAttributes((Activity) (getContext()), R.attr.colorPrimary)));
        mLeftImageView.setVisibility(VISIBLE);
    }

    /**
     * Changes the existing layout params in place and sets them back, so the image must already
     * have params from the layout.
     */
    public void setLeftImageSize(int height,int width){
        ViewGroup.LayoutParams layoutParams = mLeftImageView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        mLeftImageView.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing when the view's params have no margins, for example plain
     * ViewGroup.LayoutParams; otherwise it sets all four margins and requests a new layout.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public void setOnRightImageClickListener(OnClickListener onClickListener) {
        mRightImageView.setOnClickListener(onClickListener);
    }

    public void setRightImageDrawable(@NonNull Drawable drawable) {
        mRightImageView.setImageDrawable(ViewUtils.sourceInWithColor(drawable,
                ViewUtils.getColorFromAttributes((Activity) (getContext()), R.attr.colorPrimary)));
        mRightImageView.setVisibility(VISIBLE);
    }

    /**
     * Shows the drawable as given, with no colorPrimary tint, unlike setRightImageDrawable.
     */
    public void setRightImageDrawableButton(@NonNull Drawable drawable) {
        mRightImageView.setImageDrawable(drawable);
        mRightImageView.setVisibility(VISIBLE);
    }

    public void setRightImageVisibility(int visibility) {
        mRightImageView.setVisibility(visibility);
    }

    public void setSubTitle1ClickListener(OnClickListener clickListener) {
        mTvSubTitle1.setOnClickListener(clickListener);
    }

    public void setSubTitle1Gravity(int gravity){
        mTvSubTitle1.setGravity(gravity);
    }

    public void setSubTitle1LayoutParams(@NonNull LayoutParams layoutParams) {
        mTvSubTitle1.setLayoutParams(layoutParams);
    }

    public void setSubTitle1MaxLines(int maxLines) {
        mTvSubTitle1.setMaxLines(maxLines);
    }

    /**
     * The size is read as raw pixels, not scaled pixels, so callers must convert sp or dp values
     * first.
     */
    public void setSubTitle1Size(float textSize) {
        mTvSubTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setSubTitle1TextColor(@ColorInt int textColor) {
        mTvSubTitle1.setTextColor(textColor);
    }

    public void setSubTitle2MaxLines(int maxLines) {
        mTvSubTitle2.setMaxLines(maxLines);
    }

    public void setSubTitle2Size(float textSize) {
        mTvSubTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setSubTitle2TextColor(@ColorInt int textColor) {
        mTvSubTitle2.setTextColor(textColor);
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so the drawable must have bounds
     * set before it can show. Passing null clears all four compound drawables.
     */
    public void setSubtitle1RightIconDrawable(@Nullable Drawable drawable) {
        if (drawable != null) {
            mTvSubTitle1.setCompoundDrawables(null, null, ViewUtils.sourceInWithColor(drawable,
                    ViewUtils.getColorFromAttributes((Activity) (getContext()), R.attr.colorPrimary)), null);
        } else {
            mTvSubTitle1.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setSubtitle1Typeface(Typeface typeface) {
        mTvSubTitle1.setTypeface(typeface);
    }

    public void setSubtitle1Visibility(int visibility) {
        mTvSubTitle1.setVisibility(visibility);
    }

    /**
     * Same rule as setSubtitle1: non-empty text shows the subtitle, and empty or null text leaves
     * its visibility unchanged.
     */
    public void setSubtitle2(String text) {
        mTvSubTitle2.setText(text);
        if (text != null && !text.isEmpty()) {
            setSubtitle2Visibility(VISIBLE);
        }
    }

    public void setSubtitle2Typeface(Typeface typeface) {
        mTvSubTitle2.setTypeface(typeface);
    }

    public void setSubtitle2Visibility(int visibility) {
        mTvSubTitle2.setVisibility(visibility);
    }

    /**
     * With setTitle, Kotlin callers read and write the row's title as a property.
     */
    public String getTitle() {
        // toString flattens any styled text into a plain String.
        return mTvTitle.getText().toString();
    }

    public void setTitle(String text) {
        mTvTitle.setText(text);
    }

    /**
     * Resolves the string resource through the TextView, unlike setSubtitle1(int), which resolves
     * it through the context first.
     */
    public void setTitle(@StringRes int resId) {
        mTvTitle.setText(resId);
    }

    public void setTitleGravity(int gravity){
        mTvTitle.setGravity(gravity);
    }

    public void setTitleMaxLines(int maxLines) {
        mTvTitle.setMaxLines(maxLines);
    }

    public void setTitleSize(float textSize) {
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTitleTextColor(@ColorInt int textColor) {
        mTvTitle.setTextColor(textColor);
    }

    public void setTitleTypeface(Typeface typeface) {
        mTvTitle.setTypeface(typeface);
    }

    /**
     * Accepts null, which clears an earlier click listener on the outer container.
     */
    public void setTopLevelContainerClickListener(@Nullable OnClickListener clickListener){
        mTopLevelContainer.setOnClickListener(clickListener);
    }

    public void setTopLevelLinearLayoutParams(@NonNull LayoutParams layoutParams){
        mTopLevelContainer.setLayoutParams(layoutParams);
    }

    public void setViewDividerTopLayoutParams(LayoutParams params) {
        mVDividerTop.setLayoutParams(params);
    }

    public void setViewDividerTopVisibility(int visibility) {
        mVDividerTop.setVisibility(visibility);
    }

    /**
     * Works on the same divider as setDividerVisibility, but through the cached field.
     */
    public void setViewDividerVisibility(int visibility) {
        mVDivider.setVisibility(visibility);
    }

    /**
     * Switches the placeholder between VISIBLE and GONE only; the subtitle text views are not
     * touched.
     */
    public void showLoadingSubtitle(boolean show) {
        mViewLoadingSubtitle.setVisibility(show? VISIBLE : GONE);
    }

}
