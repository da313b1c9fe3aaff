/*
 * Shows content in a PopupWindow while this FrameLayout is added as a full-size backdrop to a
 * given parent, with an optional arrow pointing at an anchor view. The centred path shows the
 * window in the middle of the parent. The anchored path first shows the window below the anchor,
 * then waits for the content's first global layout. It then runs a static placement helper, which
 * moves and resizes the window with update and returns the arrow position relative to the parent.
 * addArrow draws the tinted arrow at that point on the backdrop. On dismissal the backdrop clears
 * its children and removes itself from mParent, so a show method must have run first. The context
 * is cast to Activity throughout.
 */
package com.dradalor.uicomponents.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.Objects;

public class PopupView extends FrameLayout implements PopupWindow.OnDismissListener {
    /**
     * Margin in pixels kept between the popup and the edges, and also subtracted from the space
     * the popup may use.
     */
    @VisibleForTesting
    static final int OFFSET = 10;
    private static final int DEFAULT_POPOVER_ARROW_LEFT_DRAWABLE =
            R.drawable.home_image_leftarrowpopover;
    private static final int DEFAULT_POPOVER_ARROW_RIGHT_DRAWABLE =
            R.drawable.home_image_rightarrowpopover;
    private static final int DEFAULT_POPOVER_ARROW_UP_DRAWABLE =
            R.drawable.home_image_uparrowpopover;
    private static final int DEFAULT_POPOVER_ARROW_DOWN_DRAWABLE =
            R.drawable.home_image_downarrowpopover;
    private final ImageView mImgArrow;
    private final PopupWindow mPopupWindow;
    /**
     * Set by each show method; onDismiss uses it to take the backdrop out of the parent again.
     */
    private ViewGroup mParent = null;

    private PopupWindow.OnDismissListener mOnDismissListener = null;

    public PopupView(Context context) {
        this(context, null);
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, because the cast fails for any other kind of context.
        setBackgroundColor(ViewUtils.getColorFromAttributes((Activity) context, R.attr.popoverBackgroundColor));
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter));
        mImgArrow = new ImageView(getContext());
        // One window is created and reused for every show of this view.
        mPopupWindow = new PopupWindow(getContext());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable window takes key events, such as back, while it is shown.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(this);
    }

    /**
     * Both size overloads only set the window size for the next show; the anchored path then
     * replaces it through update.
     */
    public void setContentSize(Size size) {
        mPopupWindow.setHeight(size.getHeight());
        mPopupWindow.setWidth(size.getWidth());
    }

    public void setContentSize(int w, int h) {
        mPopupWindow.setWidth(w);
        mPopupWindow.setHeight(h);
    }

    private PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * The drawable is set only when the arrow is first attached, and later calls just move it.
     * onDismiss calls removeAllViews, which detaches the arrow, so the next show loads and tints
     * the drawable again.
     */
    private void addArrow(int drawableId, Point location) {
        LayoutParams layoutParams;

        if (null == mImgArrow.getParent()) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
            // tint the arrow with the popover color from the theme
            ViewUtils.multiplyWithColorAttribute(((Activity) getContext()), drawable, R.attr.popoverColor);
            mImgArrow.setBackground(drawable);
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(mImgArrow, layoutParams);
        } else {
            layoutParams = (LayoutParams) mImgArrow.getLayoutParams();
        }
        // The margins are offsets from the backdrop's top-left corner. The backdrop fills the
        // parent, so they line up with the parent-relative point the helpers return.
        layoutParams.leftMargin = location.x;
        layoutParams.topMargin = location.y;
        mImgArrow.setLayoutParams(layoutParams);

    }

    private static int getDownArrowDrawable() {
        return DEFAULT_POPOVER_ARROW_DOWN_DRAWABLE;
    }

    private static int getLeftArrowDrawable() {
        return DEFAULT_POPOVER_ARROW_LEFT_DRAWABLE;
    }

    private static int getRightArrowDrawable() {
        return DEFAULT_POPOVER_ARROW_RIGHT_DRAWABLE;
    }

    private static int getUpArrowDrawable() {
        return DEFAULT_POPOVER_ARROW_UP_DRAWABLE;
    }

    private void showPopup(View content, View root, ViewGroup parent, boolean isTopBottom) {
        // attach this view to the parent as the popup's backdrop
        mParent = parent;
        parent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int[] location = new int[2];
        // The parent's window position is used later to turn the anchor's window coordinates into
        // parent-relative ones.
        parent.getLocationInWindow(location);
        Point parentPoint = new Point(location[0], location[1]);
        getPopupWindow().setContentView(content);
        getPopupWindow().setElevation(5);
        int[] root_location = new int[2];
        root.getLocationInWindow(root_location);

        // The up-arrow height is used as the first drop-down offset, so the window leaves room for
        // an arrow before its final placement.
        Drawable drawable = ContextCompat.getDrawable(getContext(), DEFAULT_POPOVER_ARROW_UP_DRAWABLE);
        int drawableHeight = Objects.requireNonNull(drawable).getIntrinsicHeight();
        Point rootPoint = new Point(root_location[0], root_location[1]);
        // The window is shown first so the content gets laid out and has a real size. The listener
        // below then does the actual positioning.
        getPopupWindow().showAsDropDown(root, 0, drawableHeight);
        // The listener removes itself at the end, so positioning runs only once per show.
        content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {
                        Size contentSize = new Size(content.getWidth(), content.getHeight());
                        DisplayMetrics metrics = new DisplayMetrics();
                        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        Size screenSize = new Size(metrics.widthPixels, metrics.heightPixels);
                        Size rootSize = new Size(root.getWidth(), root.getHeight());
                        Point arrowPoint;
                        int drawableId;
                        if (isTopBottom) {
                            //top or bottom postion
                            Drawable drawable = ContextCompat
                                    .getDrawable(getContext(), getUpArrowDrawable());
                            int height = Objects.requireNonNull(drawable).getIntrinsicHeight();
                            int width = drawable.getIntrinsicWidth();
                            // The helper changes rootPoint in place into parent-relative
                            // coordinates. That is why the comparison below checks two
                            // parent-relative points.
                            arrowPoint = showPopupAtTopOrBottomPosition(getPopupWindow(),
                                    rootPoint, parentPoint, screenSize, rootSize,
                                    new Size(width, height), contentSize);
                            drawableId = getUpArrowDrawable();
                            // Uses the down drawable when the arrow sits above the anchor, and the
                            // up drawable otherwise.
                            if (arrowPoint.y < rootPoint.y) {
                                //arrow is on bottom side of content
                                drawableId = getDownArrowDrawable();
                            }
                        } else {
                            //left or right position
                            Drawable drawable = ContextCompat
                                    .getDrawable(getContext(), getRightArrowDrawable());
                            int height = Objects.requireNonNull(drawable).getIntrinsicHeight();
                            int width = drawable.getIntrinsicWidth();
                            arrowPoint = showPopupAtLeftOrRightPosition(getPopupWindow(),
                                    rootPoint, parentPoint, screenSize, rootSize,
                                    new Size(width, height), contentSize);
                            // By default the popup sits to the right and the arrow points left. If
                            // the arrow ends up left of the anchor, the popup is on the left, so
                            // the right-pointing arrow is used.
                            drawableId = getLeftArrowDrawable();
                            if (arrowPoint.x < rootPoint.x) {
                                //arrow is on left of content
                                drawableId = getRightArrowDrawable();
                            }
                        }
                        addArrow(drawableId, arrowPoint);
                        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

    }

    @VisibleForTesting
    static Point showPopupAtLeftOrRightPosition(PopupWindow popup, Point root_point,
                                                Point parent_point, Size screen_size,
                                                Size root_size,
                                                Size arrow, Size popup_content) {
        // Picks the horizontal side with more room. Example: screen width 1080, anchor x 800
        // relative to the parent, anchor width 100, arrow width 20. Then disLTR is 800 and disRTL
        // is 180, so the popup goes left: the arrow x is 780, the popup x is 780 minus the content
        // width, and the width limit is 800 - 20 - 10 = 770.
        Point temp_point = new Point();
        root_point.x = root_point.x - parent_point.x;
        root_point.y = root_point.y - parent_point.y;
        Point arrowPoint = new Point();
        int disLTR = root_point.x;
        int disRTL = screen_size.getWidth() - root_point.x - root_size.getWidth();
        int width;
        if (disLTR > disRTL) {

            //show at left,"<-"
            arrowPoint.x = root_point.x - arrow.getWidth();
            temp_point.x = arrowPoint.x - popup_content.getWidth();
            width = disLTR - arrow.getWidth() - OFFSET;
        } else {
            //show at right,"->"
            arrowPoint.x = root_point.x + root_size.getWidth();
            temp_point.x = arrowPoint.x + arrow.getWidth();
            width = disRTL - arrow.getWidth() - OFFSET;
        }
        // The width is the smaller of the content width and the room on that side, but never less
        // than 0.
        int minWidth = Math.min(popup_content.getWidth(), width);
        minWidth = Math.max(0, minWidth);
        // The popup is centred on the anchor's middle unless its top would reach 0 or its bottom
        // would pass the screen height; then it is clamped by OFFSET. In all three cases the arrow
        // stays centred on the anchor.
        if ((root_point.y + root_size.getHeight() / 2)
                - (popup_content.getHeight() / 2) <= 0) {
            temp_point.y = parent_point.y + OFFSET;
            arrowPoint.y = root_point.y + (root_size.getHeight() / 2)
                    - (arrow.getHeight() / 2);
        } else if ((root_point.y + root_size.getHeight() / 2)
                + (popup_content.getHeight() / 2) + parent_point.y >= screen_size.getHeight()) {
            temp_point.y = screen_size.getHeight() - popup_content.getHeight() - OFFSET;
            arrowPoint.y = root_point.y + (root_size.getHeight() / 2)
                    - (arrow.getHeight() / 2);
        } else {
            temp_point.y = (root_point.y + root_size.getHeight() / 2)
                    - popup_content.getHeight() / 2;
            temp_point.y = temp_point.y + parent_point.y;
            arrowPoint.y = (root_point.y + root_size.getHeight() / 2)
                    - (arrow.getHeight() / 2);
        }
        // Moves and resizes the window that is already showing; the height always stays the
        // content height.
        popup.update(temp_point.x, temp_point.y, minWidth, popup_content.getHeight());
        return arrowPoint;
    }

    @VisibleForTesting
    static Point showPopupAtTopOrBottomPosition(PopupWindow popup, Point root_point,
                                                Point parent_point,
                                                Size screen_size, Size root_size,
                                                Size arrow, Size popup_content) {
        // The same logic as the left/right helper, turned on its side. Example: screen height
        // 2000, anchor y 1500, anchor height 100, arrow height 30. Then disTTB is 1500 and disBTT
        // is 400, so the popup goes above: the arrow y is 1470, the popup y is 1470 minus the
        // content height, and the height limit is 1500 - 30 - 10 = 1460.
        root_point.x = root_point.x - parent_point.x;
        root_point.y = root_point.y - parent_point.y;
        Point arrowPoint = new Point();
        Point temp_point = new Point();
        int disTTB = root_point.y;
        int disBTT = screen_size.getHeight() - root_point.y - root_size.getHeight();
        int height;
        if (disTTB > disBTT) {
            //show at top "\/"
            arrowPoint.y = root_point.y - arrow.getHeight();
            temp_point.y = arrowPoint.y - popup_content.getHeight();
            height = disTTB - arrow.getHeight() - OFFSET;
        } else {
            //show at bottom "/\"
            arrowPoint.y = root_point.y + root_size.getHeight();
            temp_point.y = arrowPoint.y + arrow.getHeight();
            height = disBTT - arrow.getHeight() - OFFSET;
        }
        int minHeight = Math.min(popup_content.getHeight(), height);
        minHeight = Math.max(0, minHeight);
        // Horizontal centring on the anchor, with OFFSET clamping at the left edge or at the
        // screen width; the arrow stays centred on the anchor.
        if ((root_point.x + root_size.getWidth() / 2)
                - (popup_content.getWidth() / 2) <= 0) {
            temp_point.x = parent_point.x + OFFSET;
            arrowPoint.x = (root_point.x + root_size.getWidth() / 2)
                    - arrow.getWidth() / 2;
        } else if ((root_point.x + root_size.getWidth() / 2)
                + (popup_content.getWidth() / 2) + parent_point.x >= screen_size.getWidth()) {
            temp_point.x = screen_size.getWidth() - popup_content.getWidth() - OFFSET;
            arrowPoint.x = (root_point.x + root_size.getWidth() / 2)
                    - arrow.getWidth() / 2;
        } else {
            temp_point.x = (root_point.x + root_size.getWidth() / 2)
                    - popup_content.getWidth() / 2;
            temp_point.x = temp_point.x + parent_point.x;
            arrowPoint.x = (root_point.x + root_size.getWidth() / 2)
                    - arrow.getWidth() / 2;
        }
        // Only the height is limited here; the width stays the content width.
        popup.update(temp_point.x, temp_point.y, popup_content.getWidth(), minHeight);
        return arrowPoint;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Steps run in this order: the listener is told first, then the arrow and any other children
     * are detached, the exit animation is set, and the backdrop leaves mParent.
     */
    @Override
    public void onDismiss() {
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss();
        removeAllViews();
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_exit));
        mParent.removeView(this);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setPopupWindowBackground(Drawable d) {
        mPopupWindow.setBackgroundDrawable(d);
    }

    public void showPopupCentered(View content, ViewGroup parent) {

        mParent = parent;
        parent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the centred path sets a window animation style.
        getPopupWindow().setAnimationStyle(R.style.PopupWindowAnimation);
        getPopupWindow().setContentView(content);
        getPopupWindow().setElevation(5);
        // Shows the window in the centre of the parent's window, with no offset.
        getPopupWindow().showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showPopupOnSides(View content, View root, ViewGroup parent) {
        showPopup(content, root, parent, false);
    }

    public void showPopupOnTopBottom(View content, View root, ViewGroup parent) {
        showPopup(content, root, parent, true);
    }

    /**
     * Applies the window's current width and height to it again.
     */
    public void update() {
        mPopupWindow.update(mPopupWindow.getWidth(), mPopupWindow.getHeight());
    }
}
