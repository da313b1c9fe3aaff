package com.dradalor.uicomponents.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.utils.ViewUtils;

/**
 * This view presents a rectangle color palette to user to pick a color.
 *
 */
public class ColorPaletteView extends View implements View.OnTouchListener {

    public interface OnColorChangedListener {
        /**
         * Called when the color level has changed by the user.
         *
         * @param color       The current color of the palette.
         * @param hsv         The HSV values of the current color.
         * @param fromUser    True if the level was changed by the user, otherwise false
         *                    if it has been set programmatically.
         */
        void onColorChanged(@ColorInt int color, @NonNull float[] hsv, boolean fromUser);

        /**
         * Should be called when the touch event starts on this view.
         */
        void onStartColorTrackingTouch();

        /**
         * Should be called when the touch event stops on this view
         */
        void onStopColorTrackingTouch();
    }

    /**
     * Hue runs from 1 to 359 degrees. That is a span of 358, which the point conversions below
     * divide the content height by.
     */
    private static final float MAXIMUM_HUE_VALUE = 359f;
    private static final float MIN_HUE_VALUE = 1f;
    private static final float MAXIMUM_SATURATION_VALUE = 1f;
    /**
     * The lowest saturation is just above zero, and pointToSaturation maps the right content edge
     * to it.
     */
    private static final float MIN_SATURATION_VALUE = 0.0025f;
    private static final float DEFAULT_LEVEL_VALUE = 1f;

    private static final int DEFAULT_KNOB_IMAGE_RES_ID = R.drawable.palette_knob;
    private static final int DEFAULT_CROSS_HAIRS_COLOR = android.R.color.white;
    private static final float DEFAULT_CROSS_HAIRS_SIZE = 5f;
    private static final int DEFAULT_BORDER_COLOR = android.R.color.transparent;
    private static final float DEFAULT_BORDER_WIDTH = 0f;

    private final PointF mKnobCoordinates = new PointF();

    /**
     * Hue and saturation the knob should show once the content bounds are known, or null when the
     * knob position is current. It starts at the content origin.
     */
    @Nullable
    private float[] mPendingHueSaturation = {MIN_HUE_VALUE, MAXIMUM_SATURATION_VALUE};

    private final RectF mViewBounds = new RectF();
    private final RectF mContentViewBounds = new RectF();

    private final Paint mCrossHairPaint = new Paint();
    private final Paint mBorderPaint = new Paint();

    @Nullable
    private Drawable mKnobDrawable;

    @Nullable
    private OnColorChangedListener mOnColorChangedListener;

    /**
     * This hides only the knob and cross-hairs. The border is drawn either way.
     */
    private boolean mShowKnobAndCrossHairs = true;

    /**
     * Instantiates a view with the current context and no attribute set.
     *
     * @param ctx The current context.
     */
    public ColorPaletteView(@NonNull Context ctx) {
        this(ctx, null);
    }

    /**
     * Instantiates a view with the current context and attributes set.
     *
     * @see #ColorPaletteView(Context, AttributeSet, int)
     */
    public ColorPaletteView(@NonNull Context ctx, final @Nullable AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * Instantiates a view with the current context, attributes and style set.
     * The init() method is called from here.
     *
     * @param ctx      The current context.
     * @param attrs    The attribute set to initialize the view.
     * @param defStyle The default style to use.
     */
    public ColorPaletteView(@NonNull Context ctx, @Nullable AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        init(ctx, attrs);
    }

    /**
     * Gets the relative value of the current hue level in percentage.
     *
     * @return Relative value of the hue level.
     */
    public float getCurrentHueLevel() {
        return pointToHue(mContentViewBounds.height(), mKnobCoordinates.y - mContentViewBounds.top);
    }

    /**
     * Gets the relative value of the current saturation level in percentage.
     *
     * @return Relative value of the saturation level.
     */
    public float getCurrentSaturationLevel() {
        return pointToSaturation(mContentViewBounds.width(), mKnobCoordinates.x - mContentViewBounds.left);
    }

    /**
     * Returns true if any parent view group delays the pressed state of its children.
     */
    @Override
    public boolean isInScrollingContainer() {
        ViewParent p = getParent();
        // Walks every ancestor, not only the direct parent.
        while (p instanceof ViewGroup) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

     /**
     * Handles the drawing of the view, knob, cross-hairs and the border.
     *
     * @see View#onDraw(Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mShowKnobAndCrossHairs) {
            drawKnob(canvas, mKnobCoordinates, mKnobDrawable);
            drawCrossHairs(canvas, mKnobCoordinates, mKnobDrawable, mCrossHairPaint, mContentViewBounds);
        }
        drawBorder(canvas, mBorderPaint);
    }

    /**
     * Updates the knob position internally.
     *
     * @see View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            // The colour is read from the knob position inside the old bounds before they are
            // replaced. That way the knob keeps the same colour after a resize instead of keeping
            // the same pixel offset. A colour still waiting for real bounds is used instead.
            final float[] color = mPendingHueSaturation != null ? mPendingHueSaturation
                    : getHSVFromPoint(mContentViewBounds, mKnobCoordinates);

            mViewBounds.set(getPaddingLeft(), getPaddingTop(),
                    right - left - getPaddingRight(), bottom - top - getPaddingBottom());

            // The content area is inset by the full border stroke width on every side. For
            // example, a 200x100 area with a 2px border leaves 196x96 for colour picking.
            final float offset = mBorderPaint.getStrokeWidth();
            mContentViewBounds.set(mViewBounds);
            mContentViewBounds.set(mContentViewBounds.left + offset, mContentViewBounds.top + offset,
                    mContentViewBounds.right - offset, mContentViewBounds.bottom - offset);

            // Update knob location based on view bounds
            updateKnobPosition(mContentViewBounds, color[0], color[1]);
        }
    }

    /**
     * This is the meat for user interaction, it also notifies the
     * specified {@link OnColorChangedListener}.
     *
     * @see View.OnTouchListener#onTouch(View, MotionEvent)
     */
    @Override
    public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
        // ACTION_DOWN deliberately falls through to ACTION_MOVE, so the first touch also moves the
        // knob and dispatches a colour. ACTION_UP and ACTION_CANCEL end tracking, and other pointers
        // going down or up are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null && isInScrollingContainer()) {
                    // This stops a scrolling parent from taking over the drag once it starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mOnColorChangedListener != null) {
                    mOnColorChangedListener.onStartColorTrackingTouch();
                }
            case MotionEvent.ACTION_MOVE:
                // Get the coordinates based on the view bounds
                final PointF coordinates = getInBoundCoordinates(mContentViewBounds, event.getX(), event.getY());
                mKnobCoordinates.set(coordinates);
                final float[] hsv = getHSVFromPoint(mContentViewBounds, mKnobCoordinates);
                //Dispatch the new color updates
                dispatchColorChanged(Color.HSVToColor(hsv), hsv, true);
                // Draw knob and cross-hairs at the new location
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnColorChangedListener != null) {
                    mOnColorChangedListener.onStopColorTrackingTouch();
                }
        }

        // Always consuming the event is what keeps the later MOVE and UP events coming to this
        // view.
        return true;
    }

    /**
     * Sets the specified color as cross-hairs color.
     *
     * @param color The color to use as cross-hairs color.
     */
    public void setCrossHairsColor(@ColorInt int color) {
        mCrossHairPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the specified width to use as cross-hairs width.
     *
     * @param width The width value to use as cross-hairs width.
     */
    public void setCrossHairsWidth(float width) {
        mCrossHairPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Sets the listener that will be called when a new color is selected. If a previous listener has been set,
     * it will be replaced.
     *
     * @param listener the listener to use, could be null
     */
    public void setOnColorChangedListener(@Nullable ColorPaletteView.OnColorChangedListener listener) {
        mOnColorChangedListener = listener;
    }

    /**
     * Sets the current color to the view.
     *
     * @param color The current selected color.
     */
    private void setColor(@ColorInt int color) {
        // The knob has already been positioned by the caller. The HSV sent to the listener is then
        // read back from that position, or from the waiting values before the first layout, so it
        // always has brightness 1 and may differ slightly from the colour passed in.
        invalidate();

        final float[] hsv = mPendingHueSaturation != null
                ? new float[] {mPendingHueSaturation[0], mPendingHueSaturation[1], 1f}
                : getHSVFromPoint(mContentViewBounds, mKnobCoordinates);
        dispatchColorChanged(color, hsv, false);
    }

    /**
     * Sets the current color to the view by passing the hue and saturation values.
     * The value of Hue would be clamped to the range [MIN_HUE_VALUE, MAX_HUE_VALUE]
     * and the value of Saturation will be clamped to the range [MIN_SATURATION_VALUE, MAX_SATURATION_VALUE].
     * The Value(brightness) is set to 1.
     *
     * @param hue        The number of degree around the color wheel.
     * @param saturation The distance from the outer edge, toward the center of the wheel.
     */
    public void setColor(float hue, float saturation) {
        setColor(hue, saturation, DEFAULT_LEVEL_VALUE);
    }

    /**
     * Sets the current color to the view by passing the hue, saturation and brightness values.
     * The value of Hue will be clamped to the range [MIN_HUE_VALUE, MAX_HUE_VALUE],
     * the value of Saturation will be clamped to the range [MIN_SATURATION_VALUE, MAX_SATURATION_VALUE]
     * and for brightness has the range [0, 1].
     *
     * @param hue        The number of degree around the color wheel.
     * @param saturation The distance from the outer edge, toward the center of the wheel.
     * @param brightness The value of brightness.
     */
    public void setColor(float hue, float saturation, float brightness) {
        // Brightness is not clamped here. It only affects the dispatched colour int, because the
        // knob position uses hue and saturation alone.
        hue = Math.min(Math.max(hue, MIN_HUE_VALUE), MAXIMUM_HUE_VALUE);
        saturation = Math.min(Math.max(saturation, MIN_SATURATION_VALUE), MAXIMUM_SATURATION_VALUE);
        // The knob is placed from hue and saturation directly, so they are kept even when the
        // brightness is 0.
        updateKnobPosition(mContentViewBounds, hue, saturation);
        setColor(Color.HSVToColor(new float[] {hue, saturation, brightness}));
    }

    /**
     * Calls the {@link OnColorChangedListener#onColorChanged} method
     * if the listener is not null.
     */
    private void dispatchColorChanged(int color, @NonNull float[] hsv, boolean fromUser) {
        if (mOnColorChangedListener != null) {
            mOnColorChangedListener.onColorChanged(color, hsv, fromUser);
        }
    }

    /**
     * Draws a solid rectangle border.
     *
     * @param canvas The canvas to draw on.
     * @param paint  The paint describing the how to draw.
     */
    private void drawBorder(@NonNull Canvas canvas, @NonNull Paint paint) {
        // The border is drawn around the whole view, ignoring padding. The stroke straddles the
        // path, so half of it falls on the view edge.
        final float radius = getResources().getDimension(R.dimen.extra_small);
        final Path rect = ViewUtils.getRoundedRect(0, 0, getWidth(), getHeight(), radius, radius);
        canvas.drawPath(rect, paint);
    }

    /**
     * Draws cross-hairs 'target' at the given pointF.
     *
     * @param canvas The {@link Canvas} to draw on.
     * @param knob   The coordinates {@link PointF} where the cross-hairs will be drawn
     * @param paint  The {@link Paint} that describes how the cross-hairs lines will be drawn.
     * @param bounds The {@link RectF} the cross-hairs lines extend to.
     */
    private void drawCrossHairs(@NonNull Canvas canvas, @NonNull PointF knob, @NonNull Drawable drawable,
                                @NonNull Paint paint, @NonNull RectF bounds) {

        // Integer division happens before the widening to float. A 25px knob gives 12.
        final float halfDrawableWidth = drawable.getIntrinsicWidth() / 2;
        final float halfDrawableHeight = drawable.getIntrinsicHeight() / 2;

        //Draw horizontal crosshairs
        canvas.drawLine(knob.x - halfDrawableWidth, knob.y, bounds.left, knob.y, paint);
        canvas.drawLine(knob.x + halfDrawableWidth, knob.y, bounds.right, knob.y, paint);

        //Draw vertical crosshairs
        canvas.drawLine(knob.x, knob.y - halfDrawableHeight, knob.x, bounds.top, paint);
        canvas.drawLine(knob.x, knob.y + halfDrawableHeight, knob.x, bounds.bottom, paint);
    }

    /**
     * Draws the knob image at the given point.
     *
     * @param canvas   The canvas to draw on.
     * @param knob     The coordinates where to draw the drawable.
     * @param drawable The drawable to be drawn.
     */
    private void drawKnob(@NonNull Canvas canvas, @NonNull PointF knob, @NonNull Drawable drawable) {

        // The right and bottom edges are computed from left and top, so the knob keeps its exact
        // intrinsic size after truncation. For example, x=100.7 with width 25 gives left 88 and
        // right 113.
        final int left = (int) (knob.x - (drawable.getIntrinsicWidth() / 2));
        final int top = (int) (knob.y - (drawable.getIntrinsicHeight() / 2));

        final int right = left + drawable.getIntrinsicWidth();
        final int bottom = top + drawable.getIntrinsicHeight();

        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    /**
     * Returns HSV float array from the given {@link PointF}
     *
     * @param point The {@link PointF} to use
     * @return The HSV values at the given point as a float array.
     */
    private float[] getHSVFromPoint(@NonNull RectF viewBounds, @NonNull PointF point) {
        // The point is made relative to the content origin before converting. Brightness is fixed
        // at 1 because the palette only spans hue and saturation.
        return new float[] {
                pointToHue(viewBounds.height(), point.y - viewBounds.top),
                pointToSaturation(viewBounds.width(), point.x - viewBounds.left),
                /*brightness*/ 1f
        };
    }

    /**
     * Returns the correct PointF based on the view bounds. Where x, y coordinates should always be inside the color bounds.
     *
     * @param viewBounds The {@link RectF} bounds to use.
     * @return The correct {@link PointF} within the color rectangle.
     */
    private PointF getInBoundCoordinates(@NonNull RectF viewBounds, float x, float y) {
        x = Math.max(viewBounds.left, Math.min(x, viewBounds.right));
        y = Math.max(viewBounds.top, Math.min(y, viewBounds.bottom));

        return new PointF(x, y);
    }

    /**
     * Converts from point position to hue value.
     *
     * @param viewHeight - the view height.
     * @param pointY     - the point y position.
     * @return hue value based on pointY position.
     */
    private float pointToHue(float viewHeight, float pointY) {
        // Maps 0..height onto hue 1..359. With height 716, y=0 gives 1, y=358 gives 180 and y=716
        // gives 359.
        return pointY / (viewHeight / 358) + 1;
    }

    /**
     * Converts from point position to saturation value.
     *
     * @param viewWidth  - the view width
     * @param pointX     - the point x position
     * @return saturation value based on pointX position.
     */
    private float pointToSaturation(float viewWidth, float pointX) {
        // The left edge gives maximum saturation and the right edge gives the minimum. With width
        // 200, x=100 gives 0.5 * 0.9975 + 0.0025 = 0.50125.
        return ((viewWidth - pointX) / viewWidth) * (MAXIMUM_SATURATION_VALUE - MIN_SATURATION_VALUE) + MIN_SATURATION_VALUE;
    }

    /**
     * Converts from hue value to view position.
     *
     * @param height - the view height.
     * @param hue    - the hue value.
     * @return the view position based on hue value.
     */
    private float hueToPoint(float height, float hue) {
        // This is the inverse of pointToHue. Hue 180 with height 716 gives y=358.
        return (hue - 1) * (height/358);
    }

    /**
     * Converts from saturation value to view position.
     *
     * @param width      - the view width.
     * @param saturation - the saturation value.
     * @return the view position based on saturation value.
     */
    private float saturationToPoint(float width, float saturation) {
        // This is the inverse of pointToSaturation. Saturation 1 gives 0, the left edge.
        return width - (((saturation - MIN_SATURATION_VALUE) / (MAXIMUM_SATURATION_VALUE - MIN_SATURATION_VALUE)) * width);
    }

    /**
     * Does some initialization work.
     *
     * @param context The current context.
     * @param attrs   The attribute set for current view.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The view listens to its own touches. A caller's setOnTouchListener replaces this
        // listener and with it all colour picking.
        super.setOnTouchListener(this);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border width must be known before the first layout, because onLayout insets the
        // content bounds by it.
        setAttributes(context, attrs);
        setBackgroundResource(R.drawable.color_palette);
    }

    /**
     * Sets the attributes from type array. Sets default fallback if an attribute is not specified.
     *
     * @param ctx The ctx the view is running in, through which it can access the resources.
     */
    private void setAttributes(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        // With null attrs every value below falls back to its default.
        final TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.ColorPaletteView);

        final int knobImageResId = a.getResourceId(R.styleable.ColorPaletteView_knobImage, DEFAULT_KNOB_IMAGE_RES_ID);
        final Drawable knobImage = ContextCompat.getDrawable(ctx, knobImageResId);

        // If the drawable cannot be loaded, mKnobDrawable stays null.
        if (knobImage != null) {
            setKnobDrawable(knobImage);
        }


        final int crossHairsColor = a.getColor(R.styleable.ColorPaletteView_crossHairsColor,
                ContextCompat.getColor(ctx, DEFAULT_CROSS_HAIRS_COLOR));
        setCrossHairsColor(crossHairsColor);

        // getDimension returns pixels, and the default is used unconverted as 5px.
        final float crossHairsWidth = a.getDimension(R.styleable.ColorPaletteView_crossHairsWidth, DEFAULT_CROSS_HAIRS_SIZE);
        setCrossHairsWidth(crossHairsWidth);

        final int borderColor = a.getColor(R.styleable.ColorPaletteView_borderColor,
                ContextCompat.getColor(ctx, DEFAULT_BORDER_COLOR));
        final float borderWidth = a.getDimension(R.styleable.ColorPaletteView_borderWidth, DEFAULT_BORDER_WIDTH);
        setBorder(borderColor, borderWidth);

        // Recycled only after every attribute has been read.
        a.recycle();
    }

    /**
     * Updates the pointer coordinates based on the view size.
     */
    private void updateKnobPosition(@NonNull RectF viewBounds, float hue, float saturation) {
        // Before the first layout the bounds are empty, so hue and saturation are kept. onLayout
        // then positions the knob from them once real bounds exist.
        if ((viewBounds.width() == 0) || (viewBounds.height() == 0)) {
            mPendingHueSaturation = new float[] {hue, saturation};
            return;
        }
        mPendingHueSaturation = null;
        final float y = hueToPoint(viewBounds.height(), hue) + viewBounds.top;
        final float x = saturationToPoint(viewBounds.width(), saturation) + viewBounds.left;

        mKnobCoordinates.set(x, y);
    }

    /**
     * Sets the knob style from the given drawable.
     *
     * @param drawable The drawable to use as knob representation.
     */
    private void setKnobDrawable(@NonNull Drawable drawable) {
        mKnobDrawable = drawable;
        // These bounds are overwritten on every draw by drawKnob.
        mKnobDrawable.setBounds(0, 0, mKnobDrawable.getIntrinsicWidth(), mKnobDrawable.getIntrinsicHeight());
    }

    /**
     * Sets the given color and width as colour picker border style.
     *
     * @param color The color to use as border style.
     * @param width The width to use as border style.
     */
    private void setBorder(@ColorInt int color, float width) {
        mBorderPaint.setColor(color);
        mBorderPaint.setStrokeWidth(width);
    }

    /**
     * Allow showing/hiding knob and cross hairs on color palette.
     *
     * @param show boolean to show/hide knob and cross hairs.
     */
    public void showHideKnobAndCrossHairs(boolean show) {
        mShowKnobAndCrossHairs = show;
        invalidate();
    }
}
