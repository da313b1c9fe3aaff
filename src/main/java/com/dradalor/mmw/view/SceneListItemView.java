/*
 * Builds one row of a scene list from an inflated layout: a manual-scene icon or a
 * ScheduledSceneIconView on the left, a title with two optional subtitles, and an icon on the
 * right. initView caches the child views once in the constructor, and the setters then write
 * straight to one of them, with scheduled-time and state calls passed on to the
 * ScheduledSceneIconView. setIconType decides which left icon is shown and how the title wraps,
 * and setLedAnimation keeps the current AnimatorSet in mAnimation, ending the previous one before
 * it starts a new one. Several colors are read from theme attributes by casting the context to
 * Activity, so the view must be created with an Activity context.
 */
package com.dradalor.mmw.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.content.ContextCompat;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.IconTypeEnum;
import com.dradalor.mmw.common.enums.LedStateEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.view.helper.LedStateAnimationHelper;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

import org.jetbrains.annotations.NotNull;

public class SceneListItemView extends LinearLayout {
    private ImageView mManualSceneIconView = null;
    private ScheduledSceneIconView mScheduledSceneIconView = null;
    private TextView mTvTitle = null;
    private TextView mTvSubTitle1 = null;
    private TextView mTvSubTitle2 = null;
    private ImageView mImgRight = null;
    private LinearLayout mTvTitleSubtitleLyt = null;
    /**
     * Animation currently driving the LED state; null until setLedAnimation first runs, then
     * replaced on each call.
     */
    private AnimatorSet mAnimation;

    public SceneListItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Cancels and then ends the running animation so it has stopped before a new one is assigned;
     * with no previous animation it does nothing.
     */
    private void endExistingAnimation() {
        if (mAnimation != null) {
            mAnimation.cancel();
            mAnimation.end();
        }
    }

    /**
     * Inflates into this LinearLayout and caches the child views; the other methods rely on these
     * fields, so this runs in the constructor before any setter can be called. The three text
     * views share the theme's medium-weight font.
     */
    private void initView(Context context) {
        inflate(context, R.layout.scene_list_item_view, this);

        mManualSceneIconView = (ImageView) findViewById(R.id.img_press_release_view);
        mScheduledSceneIconView = (ScheduledSceneIconView) findViewById(R.id.img_scheduled_scene_icon_view);
        mTvTitle = (TextView) findViewById(R.id.tv_lst_item_title);
        mTvSubTitle1 = (TextView) findViewById(R.id.tv_lst_item_subtitle1);
        mTvSubTitle2 = (TextView) findViewById(R.id.tv_lst_item_subtitle2);
        mImgRight = (ImageView) findViewById(R.id.img_right);
        mTvTitleSubtitleLyt = (LinearLayout) findViewById(R.id.txtTitleSubtitleLayout);
        Typeface themeFont = ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getMedium());
        mTvTitle.setTypeface(themeFont);
        mTvSubTitle1.setTypeface(themeFont);
        mTvSubTitle2.setTypeface(themeFont);

        setGravity(Gravity.CENTER_VERTICAL);

        // Children cannot take focus, so focus goes to the row itself rather than to the icons or
        // texts inside it.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @ColorInt
    public int getLedActiveColor() {
        // Reads the theme's colorPrimary; the cast throws a ClassCastException if the view was not
        // created with an Activity context, and the same holds for the other attribute-based
        // colors here.
        return ViewUtils.getColorFromAttributes((Activity) getContext(), com.dradalor.mmw.R.attr.colorPrimary);
    }

    @ColorInt
    public int getLedActiveForegroundColor() {
        return ContextCompat.getColor(getContext(), com.dradalor.mmw.R.color.btn_white_normal);
    }

    @ColorInt
    public int getLedInactiveColor() {
        return ViewUtils.getColorFromAttributes((Activity) getContext(), com.dradalor.mmw.R.attr.inactiveIconColor);
    }

    @ColorInt
    public int getLedInactiveForegroundColor() {
        return ViewUtils.getColorFromAttributes((Activity) getContext(), R.attr.keypadButtonForegroundColor);
    }

    public ImageView getManualSceneIconView() {
        return mManualSceneIconView;
    }

    /**
     * The three accessibility setters check for null, so they do nothing if the matching child was
     * not found in the layout.
     */
    public void setAccessibilityIdOnManualSceneIcon(String accessibilityId) {
        if (mManualSceneIconView != null)
            mManualSceneIconView.setContentDescription(accessibilityId);
    }

    public void setAccessibilityIdOnSceneTitle(String accessibilityId) {
        if (mTvTitle != null)
            mTvTitle.setContentDescription(accessibilityId);
    }

    public void setAccessibilityIdOnScheduledSceneIcon(String accessibilityId) {
        if (mScheduledSceneIconView != null)
            mScheduledSceneIconView.setContentDescription(accessibilityId);
    }

    public void setAstronomicOffset(String astronomicOffset) {
        mScheduledSceneIconView.setAstronomicOffset(astronomicOffset);
    }

    public void setAstronomicType(String astronomicType) {
        mScheduledSceneIconView.setAstronomicType(astronomicType);
    }

    /**
     * Only the right icon is enabled or disabled and dimmed to half opacity; the rest of the row
     * keeps its look.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mImgRight.setEnabled(enabled);
        mImgRight.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setFixedTime(Integer hour, Integer minute) {
        mScheduledSceneIconView.setFixedTime(hour, minute);
    }

    /**
     * MANUAL_SCENE shows the manual icon and lets the title wrap to two lines, while SCENE shows
     * the scheduled icon with a one-line title. A value other than the three handled here leaves
     * the row unchanged.
     */
    public void setIconType(IconTypeEnum iconType) {
        if (iconType == IconTypeEnum.MANUAL_SCENE) {
            mTvTitle.setMaxLines(2);
            mManualSceneIconView.setVisibility(View.VISIBLE);
        } else if (iconType == IconTypeEnum.SCENE) {
            mTvTitle.setSingleLine();
            mScheduledSceneIconView.setVisibility(View.VISIBLE);
        } else if (iconType == IconTypeEnum.NONE) {
            // With no icon, both icons are removed from the layout and the title block gets top
            // and bottom margins of R.dimen.medium, with zero left and right margins.
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mTvTitleSubtitleLyt.getLayoutParams();

            layoutParam.setMargins(
                    0, getContext().getResources().getDimensionPixelSize(R.dimen.medium),
                    0, getContext().getResources().getDimensionPixelSize(R.dimen.medium));

            mTvTitleSubtitleLyt.setLayoutParams(layoutParam);

            mTvTitle.setSingleLine();
            mScheduledSceneIconView.setVisibility(View.GONE);
            mManualSceneIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any previous LED animation first so two animators never drive this view together;
     * state must not be null.
     */
    public void setLedAnimation(@NotNull LedStateEnum state, String modelNumber) {
        endExistingAnimation();

        mAnimation = LedStateAnimationHelper.INSTANCE.createAnimation(this, state, modelNumber);

        mAnimation.start();
    }

    public void setOnRightIconIconClickListener(OnClickListener listener) {
        mImgRight.setOnClickListener(listener);
    }

    public void setOnSceneIconClickListener(OnClickListener listener) {
        mManualSceneIconView.setOnClickListener(listener);
    }

    public void setOnScheduleIconClickListener(OnClickListener listener) {
        mScheduledSceneIconView.setOnClickListener(listener);
    }

    public void setRightIconDrawable(@DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        drawable = ViewUtils.sourceInWithColor(drawable, ViewUtils.getColorFromAttributes((Activity) getContext(), com.dradalor.mmw.R.attr.colorPrimary));
        mImgRight.setImageDrawable(drawable);
    }

    public void setRightIconPadding(int left, int top, int right, int bottom) {
        mImgRight.setPadding(left, top, right, bottom);
    }

    public void setRightIconVisibility(int visibility) {
        mImgRight.setVisibility(visibility);
    }

    /**
     * Selection is applied only to the manual-scene icon, not to the row.
     */
    @Override
    public void setSelected(boolean selected) {
        mManualSceneIconView.setSelected(selected);
    }

    /**
     * Maps the name to a DomainObjectIcon; when that gives null the current icon stays unchanged,
     * otherwise the icon is drawn in a circle from its active and inactive resources.
     */
    public void setSelectedImage(String selectedImage) {
        DomainObjectIcon objId = IconHelper.safeValueOf(selectedImage);
        if (objId != null) {
            ViewUtils.configureImageViewWithIconInCircle(
                    getContext(),
                    mManualSceneIconView,
                    IconHelper.getActiveIconResId(objId),
                    IconHelper.getInactiveIconResId(objId));
        }
    }

    /**
     * Disabled dims the whole row to half opacity and any other state restores full opacity; the
     * scheduled icon then sets its own colors from both arguments.
     */
    public void setState(EnableStateEnum enableState, Boolean isScheduleActive) {
        if (enableState == EnableStateEnum.Disabled) {
            setAlpha(0.5f);
        } else {
            setAlpha(1f);
        }
        mScheduledSceneIconView.setState(enableState, isScheduleActive);
    }

    /**
     * The subtitle becomes visible the first time text is set. isShown is also false while the row
     * is detached or a parent is hidden, so VISIBLE may be set again, which changes nothing if it
     * already was.
     */
    public void setSubtitle1(String subTitle1) {
        if (!mTvSubTitle1.isShown())
            mTvSubTitle1.setVisibility(View.VISIBLE);
        mTvSubTitle1.setText(subTitle1);
    }

    public void setSubtitle1Color(@ColorInt int color) {
        mTvSubTitle1.setTextColor(color);
    }

    public void setSubtitle2(String subTitle2) {
        if (!mTvSubTitle2.isShown())
            mTvSubTitle2.setVisibility(View.VISIBLE);
        mTvSubTitle2.setText(subTitle2);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        mTvTitle.setTextColor(color);
    }
}
