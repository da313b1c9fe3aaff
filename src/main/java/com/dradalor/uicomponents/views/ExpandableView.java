/*
 * Builds a collapsible section from an inflated layout: a clickable header holding a
 * client-supplied group view, an indicator icon, an optional menu icon with its own menu layout,
 * and a spinner, all above a child container that is shown or hidden. A click on the header
 * container reaches onClick, which lets an optional group-click listener veto the change, flips
 * mExpanded and calls expandCollapse. expandCollapse either runs an ExpandCollapseAnimation on the
 * child container and calls toggle when it ends, or calls toggle at once. toggle is the one place
 * that applies mExpanded to the UI. collapseGroup and expandGroup use the same path, but they skip
 * the group-click listener and do nothing when the view is already in the requested state.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener;
import com.dradalor.uicomponents.listeners.OnViewExpandCollapseListener;
import com.dradalor.uicomponents.utils.ExpandCollapseAnimation;
import com.dradalor.uicomponents.utils.ViewUtils;

public class ExpandableView extends LinearLayout implements View.OnClickListener{
    /**
     * Starting value of mAnimDurationInMillis; setAnimationDuration replaces it for a single
     * instance.
     */
    private static final int DEFAULT_ANIMATION_DURATION = 200; // 200ms

    /**
     * Registered with a one-shot layout callback on each toggle, so it is told once per expand or
     * collapse, after the layout pass.
     */
    @VisibleForTesting
    public OnViewExpandCollapseListener mExpandCollapseListener;
    private Drawable mDrawableIconExpanded = null;
    private Drawable mDrawableIconCollapsed = null;
    private long mAnimDurationInMillis = DEFAULT_ANIMATION_DURATION;
    private int mGroupPosition = 0;
    /**
     * Starts false, so the toggle call in initView shows the view collapsed.
     */
    private boolean mExpanded;
    private boolean mAnimEnabled = true;

    private FrameLayout mGroupView;
    private LinearLayout mChildView;
    private FrameLayout mMenuLayout; // Contains custom View added by the client.
    private LinearLayout mIconsLayout;
    private ImageView mImgIndicator;
    private ImageView mImgMenu;
    private View mMenuDivider;
    /**
     * Header area that receives clicks; setEnabled forwards to this view only.
     */
    private View mGroupViewContainer;
    private ProgressBar mSpinner;

    /**
     * Kept so that setIndicatorIcon, which toggle calls with each new drawable, can reapply the
     * same color after every swap.
     */
    @ColorInt private int mIndicatorColor;
    @ColorInt private int mMenuColor;
    private OnCustomGroupClickListener mGroupClickListener;

    public ExpandableView(Context context) {
        this(context, null);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // inflate attaches the layout to this view, so the findViewById calls below must come
        // after it.
        inflate(getContext(), R.layout.expandable_view, this);

        mGroupView = findViewById(R.id.exp_group_view);
        mChildView = findViewById(R.id.exp_child_view);
        mIconsLayout = findViewById(R.id.icons_layout);
        mMenuLayout = findViewById(R.id.menu_layout);
        mImgIndicator = findViewById(R.id.img_right_indicator);
        mImgMenu = findViewById(R.id.img_menu);
        mMenuDivider = findViewById(R.id.menu_divider);
        mGroupViewContainer = findViewById(R.id.group_view_container);
        mSpinner = findViewById(R.id.progress_bar);

        // Both icons are loaded once here, and toggle switches between them.
        mDrawableIconExpanded = ContextCompat.getDrawable(getContext(), R.drawable.ic_expanded);
        mDrawableIconCollapsed = ContextCompat.getDrawable(getContext(), R.drawable.ic_collapsed);

        // Both colors start from the theme's colorPrimary, which ViewUtils resolves. These calls
        // recolor whatever drawables the layout already put in the two image views.
        setIndicatorColor(ViewUtils.getColorFromAttributes(getContext(), R.attr.colorPrimary));
        setMenuIconColor(ViewUtils.getColorFromAttributes(getContext(), R.attr.colorPrimary));

        // Opens the menu when it is not VISIBLE (either GONE or INVISIBLE) and closes it
        // otherwise.
        mImgMenu.setOnClickListener(v -> setMenuOpen(mMenuLayout.getVisibility() != View.VISIBLE));

        mGroupViewContainer.setOnClickListener(this);

        // mExpanded is still false and no listener can be set yet, so this only hides the child
        // container and shows the collapsed icon.
        toggle(); // just refresh UI with default config
    }

    private void toggle() {
        Drawable drawableToSet;

        if (mExpanded) {
            drawableToSet = mDrawableIconExpanded;

            mChildView.setVisibility(View.VISIBLE);
            recomputeViewAttributes(mChildView);
        }
        else {
            drawableToSet = mDrawableIconCollapsed;
            mChildView.setVisibility(View.GONE);
        }

        // Goes through setIndicatorIcon, so mIndicatorColor is kept. Any custom icon set earlier
        // is replaced here.
        setIndicatorIcon(drawableToSet);

        // The callback waits for the layout pass that follows the visibility change, so the
        // listener sees the new sizes. It then removes itself, because a fresh one is added on
        // every toggle.
        if (mExpandCollapseListener != null) {
            mChildView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mExpandCollapseListener.onChange(ExpandableView.this);
                    mChildView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    // Set ExpandableView to Collapsed
    public void collapseGroup() {
        // Does nothing when already collapsed. Unlike onClick, it does not consult the group-click
        // listener.
        if (isExpanded()) {
            mExpanded = false;
            expandCollapse();
        }
    }

    // Set ExpandableView to Expanded
    public void expandGroup() {
        if (!isExpanded()) {
            mExpanded = true;
            expandCollapse();
        }
    }

    /**
     * With two or more children it returns the second (index 1), with one child it returns that
     * child, and with none it returns null. For example, after setChildView(a) and then
     * setChildView(b), it returns b.
     */
    public View getChildView() {
        if (mChildView.getChildCount() > 1) {
            return mChildView.getChildAt(1);
        }
        else if (mChildView.getChildCount() > 0) {
            return mChildView.getChildAt(0);
        }

        return null;
    }

    // This is the custom view passed to be displayed inside Group Layout.
    public View getGroupView() {
        // Returns null when no group view has been added. When several have been added, it returns
        // the first.
        return mGroupView.getChildAt(0);
    }

    public int getPosition() {
        return mGroupPosition;
    }

    /**
     * Swaps the spinner back for the indicator; showProgressBar does the reverse.
     */
    public void hideProgressBar() {
        mImgIndicator.setVisibility(View.VISIBLE);
        mSpinner.setVisibility(View.GONE);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void onClick(View view) {
        // Defaults to true, so without a listener every click toggles the view.
        boolean applyGroupView = true;

        if (mGroupClickListener != null) {
            // If the listener returns false, the state stays as it is. The listener receives the
            // first group view and the stored position.
            applyGroupView = mGroupClickListener.onGroupClick(this, mGroupView.getChildAt(0), mGroupPosition);
        }

        if (applyGroupView) {
            // The state is flipped before expandCollapse, which reads mExpanded both for the
            // animation direction and in toggle.
            mExpanded = !mExpanded;
            expandCollapse();
        }
    }

    public void resetChildView() {
        mChildView.removeAllViews();
    }

    public void resetMenuLayout() {
        mMenuLayout.removeAllViews();
    }

    /**
     * Read each time an animation is created, so a new value applies from the next expand or
     * collapse.
     */
    public void setAnimationDuration(long milliseconds) {
        mAnimDurationInMillis = milliseconds;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        mAnimEnabled = animationEnabled;
    }

    // Set the resource id of the first view inside the child layout.
    public void setChildContainerId(@IdRes int id) {
        // Does nothing when the child container is empty.
        if (mChildView.getChildCount() > 0) {
            mChildView.getChildAt(0).setId(id);
        }
    }

    public void setChildView(View childView) {
        // Appends without removing earlier children, which changes what getChildView returns. Call
        // resetChildView first to replace the content.
        mChildView.addView(childView);
    }

    // Set Drawable background for the View at bottom
    public void setDivider(Drawable drawable) {
        findViewById(R.id.bottom_view_divider).setBackground(drawable);
    }

    // Set visibility of View at bottom
    public void setDividerVisibility(boolean visibility) {
        if (visibility) {
            findViewById(R.id.bottom_view_divider).setVisibility(VISIBLE);
        }
        else {
            findViewById(R.id.bottom_view_divider).setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Changes only the header container's flag, which stops header clicks from reaching
        // onClick. The menu icon and this layout's own enabled flag are left as they are.
        mGroupViewContainer.setEnabled(enabled);
    }

    public void setGroupBackgroundColor(@ColorInt int color) {
        mGroupViewContainer.setBackgroundColor(color);
    }

    // Set whether group and child view will have divider at bottom
    public void setGroupChildDividerVisibility(boolean visibility) {
        if (visibility) {
            findViewById(R.id.group_child_view_divider).setVisibility(VISIBLE);
        }
        else {
            findViewById(R.id.group_child_view_divider).setVisibility(GONE);
        }
    }

    // This is the custom view passed to be displayed inside Group Layout.
    public void setGroupView(View groupView) {
        // Appends. getGroupView and onClick both use child 0, so only the first view added is
        // reported.
        mGroupView.addView(groupView);
    }

    public void setGroupViewContainerPadding(int left, int top, int right, int bottom) {
        mGroupViewContainer.setPadding(left, top, right, bottom);
    }

    // Set the margins for Layout encapsulating MenuLayout & IndicatorIcon
    public void setIconLayoutMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // The cast requires the icons layout to sit in a RelativeLayout in the inflated layout.
        // The margins are changed in place and show on the next layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mIconsLayout.getLayoutParams();

        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    }

    public void setIconLayoutVisibility(boolean visible) {
        if (visible) {
            mIconsLayout.setVisibility(VISIBLE);
        }
        else {
            mIconsLayout.setVisibility(GONE);
        }
    }

    // Set color of Indicator Image
    public void setIndicatorColor(@ColorInt int color) {
        mIndicatorColor = color;
        // Recolors the drawable currently shown, so whichever of the expanded or collapsed icons
        // is visible keeps its shape.
        mImgIndicator.setImageDrawable(ViewUtils.sourceInWithColor(mImgIndicator.getDrawable(), mIndicatorColor));
    }

    // Set whether IMAGE for Indicator Icon should be displayed.
    public void setIndicatorEnabled(boolean enabled) {
        if (!enabled) {
            mImgIndicator.setVisibility(GONE);
        }
        else {
            mImgIndicator.setVisibility(VISIBLE);
        }
    }

    // Set image of Indicator Icon, tinted with the current indicator color
    public void setIndicatorIcon(@NonNull Drawable drawable) {
        // Leaves mIndicatorColor unchanged. The next toggle replaces this drawable with the stored
        // expanded or collapsed icon.
        mImgIndicator.setImageDrawable(ViewUtils.sourceInWithColor(drawable, mIndicatorColor));
    }

    public void setIndicatorIconAndColor(@NonNull Drawable drawable, @ColorInt int color) {
        mIndicatorColor = color;
        mImgIndicator.setImageDrawable(ViewUtils.sourceInWithColor(drawable, color));
    }

    public void setMenuIcon(@NonNull Drawable drawable) {
        mImgMenu.setImageDrawable(ViewUtils.sourceInWithColor(drawable, mMenuColor));
    }

    public void setMenuIconAndColor(Drawable drawable, @ColorInt int color) {
        mMenuColor = color;
        mImgMenu.setImageDrawable(ViewUtils.sourceInWithColor(drawable, color));
    }

    // Set color of Menu Image
    public void setMenuIconColor(@ColorInt int color) {
        mMenuColor = color;

        mImgMenu.setImageDrawable(ViewUtils.sourceInWithColor(mImgMenu.getDrawable(), mMenuColor));
    }

    // Replace the content of mMenuLayout with the given View
    public void setMenuLayout(@NonNull View menuView) {
        // Clearing first keeps the menu layout to at most one view.
        resetMenuLayout();
        mMenuLayout.addView(menuView);
    }

    /**
     * Also called by the menu icon's click handler, which passes the opposite of the current
     * visibility.
     */
    public void setMenuOpen(boolean showMenu) {
        if (showMenu) {
            mMenuLayout.setVisibility(VISIBLE);
        }
        else {
            mMenuLayout.setVisibility(GONE);
        }
    }

    public void setOnExpandCollapseListener(OnViewExpandCollapseListener listener) {
        mExpandCollapseListener = listener;
    }

    public void setOnGroupClickListener(OnCustomGroupClickListener listener) {
        mGroupClickListener = listener;
    }

    public void setPosition(int position) {
        mGroupPosition = position;
    }

    // Set visibility of Menu Icon & the divider before it.
    public void showOptionsMenu(boolean visible) {
        if (!visible) {
            mImgMenu.setVisibility(GONE);
            mMenuDivider.setVisibility(GONE);
        }
        else {
            mImgMenu.setVisibility(VISIBLE);
            mMenuDivider.setVisibility(VISIBLE);
        }
    }

    public void showProgressBar() {
        mImgIndicator.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);
    }

    private void expandCollapse() {
        if (mAnimEnabled) {
            // A new animation is built on each call from the current mExpanded and targets the
            // child container.
            Animation anim = new ExpandCollapseAnimation(mChildView, mExpanded);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Child visibility, the icon and the listener are all updated when the
                    // animation ends, not when it starts.
                    toggle();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });

            anim.setDuration(mAnimDurationInMillis);
            mChildView.startAnimation(anim);
        }
        else {
            // With animation off, the state is applied immediately.
            toggle();
        }
    }
}
