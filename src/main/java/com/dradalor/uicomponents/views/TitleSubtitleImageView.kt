/*
 * A vertical, center-gravity LinearLayout row that inflates a layout with a title, two subtitles,
 * left, right and subtitle images and two dividers into itself, then exposes setters for each
 * child. Construction inflates first, then property initializers and a closing init block look up
 * the children by id, so every reference is bound before any setter runs. Setting subtitle text or
 * an image drawable also makes that child visible, and the enabled state dims only the three text
 * views.
 */
package com.dradalor.uicomponents.views

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.dradalor.uicomponents.R
import com.dradalor.uicomponents.utils.ViewUtils

class TitleSubtitleImageView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Runs before the property initializers below because Kotlin executes initializers and init
     * blocks in declaration order, so the findViewById calls find the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.title_subtitle_image_view, this, true)
        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER_VERTICAL
    }

    val mTopLevelContainer: ViewGroup = findViewById(R.id.top_level_container)
    val mTextContainer: LinearLayout = findViewById(R.id.text_container)
    val tvTitle: TextView = findViewById(R.id.tv_title)
    /**
     * Assigned in the final init block, not here; it is still set during construction, before any
     * method can be called.
     */
    val tvSubTitle1: TextView
    val mTvSubTitle2: TextView = findViewById(R.id.tv_subtitle2)
    val rightImageView: AppCompatImageView = findViewById(R.id.right_img_view)
    val mVDivider: View = findViewById(R.id.view_divider)
    val mVDividerTop: View = findViewById(R.id.view_divider_top)
    val mLeftImageView: AppCompatImageView = findViewById(R.id.left_img_view)
    val subtitleImageView: AppCompatImageView

    /**
     * Routes the standard enabled flag through the two-argument form, so the look always matches
     * the state.
     */
    override fun setEnabled(enabled: Boolean) {
        setEnabled(enabled, enabled)
    }

    fun setSubtitle1(subtitle1: String) {
        tvSubTitle1.text = subtitle1
        setSubtitle1Visibility(VISIBLE)
    }

    fun setTitle(title: String) {
        this.tvTitle.text = title
    }

    /**
     * viewEnabled sets this view's own enabled flag, while showEnabled only controls dimming, so a
     * row can be disabled but drawn at full opacity, or the reverse. Text views get alpha 0.5 when
     * not shown as enabled, for example setEnabled(true, false) keeps clicks but halves text
     * opacity; image views keep their alpha.
     */
    fun setEnabled(viewEnabled: Boolean, showEnabled: Boolean) {
        super.setEnabled(viewEnabled)
        val alpha = if (showEnabled) 1f else 0.5f
        tvTitle.alpha = alpha
        tvSubTitle1.alpha = alpha
        mTvSubTitle2.alpha = alpha
    }

    fun setTitle(@StringRes title: Int) {
        this.tvTitle.setText(title)
    }

    fun setSubtitle1(@StringRes subtitle1: Int) {
        // Resolves the string resource and reuses the String overload, so the subtitle is also
        // made visible.
        val title = context.getString(subtitle1)
        setSubtitle1(title)
    }

    fun getSubtitle1Text(): String {
        return tvSubTitle1.text as String
    }

    @ColorInt
    fun getSubtitle1TextColor(): Int {
        return tvSubTitle1.currentTextColor
    }

    fun setContainerLayoutParams(layoutParams: LayoutParams) {
        mTextContainer.layoutParams = layoutParams
    }

    fun setContainerPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        mTextContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    fun setDividerVisibility(visibility: Int) {
        // Targets the same view_divider child as mVDivider, looked up again by id on each call.
        findViewById<View>(R.id.view_divider).visibility = visibility
    }

    fun setLeftImageDrawable(drawable: Drawable) {
        mLeftImageView.setImageDrawable(drawable)
        mLeftImageView.visibility = VISIBLE
    }

    /**
     * Height comes before width. The existing params are edited and assigned back, because
     * assigning layoutParams makes the view request a new layout.
     */
    fun setLeftImageSize(height: Int, width: Int) {
        val layoutParams = mLeftImageView.layoutParams
        layoutParams.height = height
        layoutParams.width = width
        mLeftImageView.layoutParams = layoutParams
    }

    fun setOnRightImageClickListener(clickListener: OnClickListener) {
        rightImageView.setOnClickListener(clickListener)
    }

    fun setRightImageDrawable(drawable: Drawable) {
        rightImageView.setImageDrawable(drawable)
        rightImageView.visibility = VISIBLE
    }

    fun setRightImageVisibility(visibility: Int) {
        rightImageView.visibility = visibility
    }

    fun setSubTitle1ClickListener(clickListener: OnClickListener) {
        tvSubTitle1.setOnClickListener(clickListener)
    }

    fun setSubTitle1Gravity(gravity: Int) {
        tvSubTitle1.gravity = gravity
    }

    fun setSubTitle1LayoutParams(layoutParams: LayoutParams) {
        tvSubTitle1.layoutParams = layoutParams
    }

    fun setSubTitle1MaxLines(maxLines: Int) {
        tvSubTitle1.maxLines = maxLines
    }

    fun setSubTitle1Size(size: Float) {
        // Size is in raw pixels, not sp, so 42f gives 42 px on every screen density; the other
        // size setters behave the same.
        tvSubTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setSubTitle1TextColor(@ColorInt color: Int) {
        tvSubTitle1.setTextColor(color)
    }

    fun setSubTitle2MaxLines(maxLines: Int) {
        mTvSubTitle2.maxLines = maxLines
    }

    fun setSubTitle2Size(size: Float) {
        mTvSubTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setSubTitle2TextColor(@ColorInt color: Int) {
        mTvSubTitle2.setTextColor(color)
    }

    fun setSubtitle1RightIconDrawable(iconDrawable: Drawable) {
        // Only the right slot gets a drawable, tinted with the theme's colorPrimary; left, top and
        // bottom are cleared. The context must be an Activity, or the cast throws.
        // setCompoundDrawables draws with the drawable's existing bounds rather than its intrinsic
        // size.
        tvSubTitle1.setCompoundDrawables(
            null,
            null,
            ViewUtils.sourceInWithColor(iconDrawable, ViewUtils.getColorFromAttributes(context as Activity, R.attr.colorPrimary)),
            null)
    }

    fun setSubtitle1Typeface(typeface: Typeface) {
        tvSubTitle1.typeface = typeface
    }

    fun setSubtitle1Visibility(visibility: Int) {
        tvSubTitle1.visibility = visibility
    }

    fun setSubtitle2(subtitle2: String) {
        mTvSubTitle2.text = subtitle2
        setSubtitle2Visibility(VISIBLE)
    }

    fun setSubtitle2Typeface(typeface: Typeface) {
        mTvSubTitle2.typeface = typeface
    }

    fun setSubtitle2Visibility(visibility: Int) {
        mTvSubTitle2.visibility = visibility
    }

    fun setSubtitleImageDrawable(drawable: Drawable) {
        subtitleImageView.setImageDrawable(drawable)
        subtitleImageView.visibility = VISIBLE
    }

    fun setTitleGravity(gravity: Int) {
        tvTitle.gravity = gravity
    }

    fun setTitleMaxLines(maxLines: Int) {
        tvTitle.maxLines = maxLines
    }

    fun setTitleSize(titleSize: Float) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
    }

    fun setTitleTextColor(@ColorInt color: Int) {
        tvTitle.setTextColor(color)
    }

    fun setTitleTypeface(typeface: Typeface) {
        tvTitle.typeface = typeface
    }

    fun setTopLevelContainerClickListener(clickListener: OnClickListener) {
        mTopLevelContainer.setOnClickListener(clickListener)
    }

    /**
     * LayoutParams here resolves to LinearLayout.LayoutParams, since this class extends
     * LinearLayout.
     */
    fun setTopLevelLinearLayoutParams(layoutParams: LayoutParams) {
        mTopLevelContainer.layoutParams = layoutParams
    }

    fun setViewDividerTopLayoutParams(layoutParams: LayoutParams) {
        mVDividerTop.layoutParams = layoutParams
    }

    fun setViewDividerTopVisibility(visibility: Int) {
        mVDividerTop.visibility = visibility
    }

    fun setViewDividerVisibility(visibility: Int) {
        mVDivider.visibility = visibility
    }

    init {
        tvSubTitle1 = findViewById(R.id.tv_subtitle1)
        subtitleImageView = findViewById(R.id.subtitle_img_view)
        // Children cannot take focus, so keyboard and accessibility focus land on this row as one
        // unit instead of on the inner views.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }
}
