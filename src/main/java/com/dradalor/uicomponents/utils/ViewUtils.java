/*
 * Static helpers for Android views, sharing no mutable state. They build state-list drawables that
 * swap icons and circle backgrounds by pressed, checked or selected state, and tint drawable
 * copies with PorterDuff color filters. Other helpers read colors, dimensions and drawables from
 * theme attributes, convert dp to pixels and decode downsampled bitmaps. Two methods compute how
 * far a scroll container must move to reveal a child. Each configure method loads the same icon
 * resource twice, tints each copy through setDrawableActive or sourceInWithColor, and wraps the
 * pair in getSelector or getCheckableSelectableSelector, so the tinted copies must be distinct
 * instances.
 */
package com.dradalor.uicomponents.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.helper.EditTextHelper;
import com.dradalor.uicomponents.views.ExpandableView;
import com.dradalor.uicomponents.views.ImageTextButton;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {
    public static final int SINGLE_CHOICE_MODE = 1;
    public static final int MULTIPLE_CHOICE_MODE = 2;
    public static final int SINGLE_CHOICE_MODE_WITH_UNSELECT = 3;
    /**
     * Passed straight to GradientDrawable.setStroke, so it is a raw pixel width and is not scaled
     * by screen density.
     */
    private static final int BADGE_ICON_STROKE_WIDTH = 3;

    /**
     * Both the icon and the circle background use the checked/selected selector, so the view shows
     * a white icon on the active circle only while it is checked or selected, not while it is
     * pressed. An iconId of 0 skips the icon and leaves the current image in place; the background
     * is always replaced.
     */
    public static void configureImageViewWithIconInCircle(@NonNull Context context, @NonNull ImageView imageView,
                                                          @DrawableRes int iconId) {
        if (iconId != 0) {
            // The icon is fetched twice because sourceInWithColor mutates the drawable, and each
            // state needs its own tinted instance. Tinting one instance twice would leave both
            // states showing the last color.
            Drawable inactiveIcon = ContextCompat.getDrawable(context, iconId);
            inactiveIcon = setDrawableActive(context, inactiveIcon, false);

            Drawable activeIcon = ContextCompat.getDrawable(context, iconId);
            activeIcon = setDrawableActive(context, activeIcon, true);
            imageView.setImageDrawable(getCheckableSelectableSelector(activeIcon, inactiveIcon));
        }

        Drawable inactiveBackground = getCircleBackground(context, false);
        Drawable activeBackground = getCircleBackground(context, true);
        imageView.setBackground(getCheckableSelectableSelector(activeBackground, inactiveBackground));
    }

    /**
     * Returns the pixels to scroll so itemView is fully visible, 0 when no scroll is needed, or -1
     * when the needed scroll cannot be reached. Example: visible rect 100..500, item top 350,
     * height 100, scrollY 0, no padding. translateTop is 450, and only 50 px show, so top becomes
     * 100 - 50 = 50. With getHeight 400 and deltaY 1000, maxScroll is 600; scrollY is 0 and top is
     * positive, so 50 is returned.
     */
    public static int getScrollOffsetY(ViewGroup recyclerView, int deltaY, View itemView) {
        int top = itemView.getTop() - recyclerView.getScrollY();
        int itemHeight = itemView.getHeight();

        if (top != 0) {
            Rect targetRect = new Rect();
            recyclerView.getGlobalVisibleRect(targetRect);
            int translateTop = targetRect.top + top;
            // The branch runs only when the item's bottom extends past the visible bottom of the
            // container.
            if (targetRect.bottom - translateTop < itemHeight) {
                // top is reduced to the hidden part of the item only when the container can show
                // the whole item. Otherwise top keeps its raw distance from the scroll position.
                if (targetRect.bottom - targetRect.top >= itemHeight) {
                    top = itemHeight - (targetRect.bottom - translateTop);
                }

                // deltaY serves as the content extent here: maxScroll is deltaY minus the padded
                // visible height, floored at 0.
                if (recyclerView.getHeight() != deltaY) {
                    int scrollSpanV = recyclerView.getHeight() - recyclerView.getPaddingBottom() - recyclerView.getPaddingTop();
                    int maxScroll = Math.max(0, deltaY - scrollSpanV);

                    int scrollY = recyclerView.getScrollY();
                    // Once scrolled, or when the item is above the view, the move is clamped to
                    // 0..maxScroll. The result counts only if the clamped move covers the full
                    // offset.
                    if (scrollY != 0 || top <= 0) {
                        int newScrollY = Math.max(0, Math.min(scrollY + top, maxScroll));
                        int dy = newScrollY - scrollY;

                        // Scroll only if the scroll offset is complete.
                        if (dy >= top) {
                            return top;
                        }
                    } else {
                        return top;
                    }
                } else {
                    return top;
                }

                // Reached when the clamped scroll falls short of the offset.
                return -1;
            }
        }

        // Also returned when the item's top is already at the scroll position, or when the item
        // fits in the visible rect.
        return 0;
    }

    /**
     * The backgrounds are plain ColorDrawables of the same two colors. A pressed button gets the
     * pressed background and release-colored text.
     */
    public static void setSelector(Button button, @ColorInt int pressed, @ColorInt int release) {
        setSelector(button, pressed, release,
                new ColorDrawable(pressed), new ColorDrawable(release));
    }

    /**
     * The ColorStateList is matched in order, so the pressed entry must precede the empty state
     * set, which matches everything.
     */
    public static void setSelector(Button button, @ColorInt int pressed, @ColorInt int release,
                                   Drawable pressedDrawable, Drawable releaseDrawable) {
        // Text colors are swapped relative to the background so the text stays readable.
        ColorStateList textColors = new ColorStateList(
                new int[][] { new int[]{ android.R.attr.state_pressed }, new int[]{} },
                new int[]{ release, pressed });

        button.setBackground(getSelector(pressedDrawable, releaseDrawable));
        button.setTextColor(textColors);
    }

    /**
     * There is no zero check here, unlike the single-icon overload, so both ids must name
     * drawables. The icons come from configureImageViewWithIcon; the background is handled the
     * same way as in the other overload.
     */
    public static void configureImageViewWithIconInCircle(Context context, @NonNull ImageView imageView,
                                                          @DrawableRes int activeIconId,
                                                          @DrawableRes int inactiveIconId) {
        configureImageViewWithIcon(context, imageView, activeIconId, inactiveIconId);

        Drawable inactiveBackground = getCircleBackground(context, false);
        Drawable activeBackground = getCircleBackground(context, true);
        imageView.setBackground(getCheckableSelectableSelector(activeBackground, inactiveBackground));
    }

    /**
     * Returns how many pixels childView's bottom lies below the visible bottom of scrollView, or
     * -1 when it is already inside. It never returns 0. Example: child bottom 1200 in content
     * coordinates, scrollY 300, height 800. getDrawingRect's bottom is then 1100, and the result
     * is 100.
     */
    public static int getScrollOffsetY(@NonNull ViewGroup scrollView, @NonNull View childView) {
        Rect childRect = new Rect();
        Rect scrollBounds = new Rect();
        childView.getHitRect(childRect);
        // Only the bottom edge is tracked. getHitRect gives it in the immediate parent's
        // coordinates, and the loop shifts it outward.
        int childBottom = childRect.bottom;

        // Add the offsets of the intermediate parents up to the scroll view.
        ViewGroup parent = (ViewGroup) childView.getParent();
        // Ancestors are matched by identity, so the walk stops at the first parent whose
        // parent is scrollView. The scroll view's direct child is never added, which
        // keeps coordinates in the space that getDrawingRect reports.
        while (parent != null && parent.getParent() != scrollView) {
            Rect parentRect = new Rect();
            parent.getHitRect(parentRect);
            childBottom += parentRect.top;
            parent = (ViewGroup) parent.getParent();
        }

        // getDrawingRect includes the current scroll offset, so scrollBounds is the visible window
        // in content coordinates.
        scrollView.getDrawingRect(scrollBounds);
        int offset = childBottom - scrollBounds.bottom;
        return offset <= 0 ? -1 : offset;
    }

    @NonNull
    public static ShapeDrawable getCircleDrawable(int width, @ColorInt int color) {
        ShapeDrawable circleDrawable = new ShapeDrawable(new OvalShape());
        circleDrawable.setIntrinsicHeight(width);
        circleDrawable.setIntrinsicWidth(width);
        circleDrawable.getPaint().setColor(color);
        return circleDrawable;
    }

    /**
     * Pattern.quote makes patternText match literally, and matching ignores case. Each match
     * becomes a link whose URL is linkText, because the transform filter ignores the matched text.
     */
    public static void addLink(TextView textView, String patternText, String linkText) {
        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return linkText;
            }
        };

        Pattern pattern = Pattern.compile(Pattern.quote(patternText), Pattern.CASE_INSENSITIVE);
        Linkify.addLinks(textView, pattern, null, null, transformFilter);
    }

    /**
     * Example: a 4000x3000 image with 500x500 requested gives halves 2000x1500. The loop doubles
     * to 2 and then 4, and stops when 1500/8 = 187 drops below 500. The result is 4, which decodes
     * to 1000x750. An image already within both limits keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Passing 0 skips the icon, so only the pressed/released circle background is applied.
     */
    public static void configureImageButtonCircle(@NonNull Context context, @NonNull ImageButton imageButton) {
        configureImageButtonWithIconInCircle(context, imageButton, 0);
    }

    /**
     * Same as the ImageView variant but with getSelector, so the active tint and circle appear
     * while the button is pressed rather than checked or selected.
     */
    public static void configureImageButtonWithIconInCircle(@NonNull Context context, @NonNull ImageButton imageButton,
                                                            @DrawableRes int iconId) {
        if (iconId != 0) {
            Drawable inactiveIcon = ContextCompat.getDrawable(context, iconId);
            inactiveIcon = setDrawableActive(context, inactiveIcon, false);

            Drawable activeIcon = ContextCompat.getDrawable(context, iconId);
            activeIcon = setDrawableActive(context, activeIcon, true);
            imageButton.setImageDrawable(getSelector(activeIcon, inactiveIcon));
        }

        Drawable inactiveBackground = getCircleBackground(context, false);
        Drawable activeBackground = getCircleBackground(context, true);
        imageButton.setBackground(getSelector(activeBackground, inactiveBackground));
    }

    public static void configureImageTextButtonWithImage(@NonNull Context context, @NonNull ImageTextButton imageTextButton,
                                                         @DrawableRes int iconId,
                                                         @ColorInt int activeColor,
                                                         @ColorInt int inActiveColor) {
        // requireNonNull throws NullPointerException if the resource resolves to no drawable. Each
        // state gets its own mutated copy.
        Drawable activeIcon = ContextCompat.getDrawable(context, iconId);
        activeIcon = sourceInWithColor(Objects.requireNonNull(activeIcon), activeColor);

        Drawable inactiveIcon = ContextCompat.getDrawable(context, iconId);
        inactiveIcon = sourceInWithColor(Objects.requireNonNull(inactiveIcon), inActiveColor);
        imageTextButton.setIcon(getSelector(activeIcon, inactiveIcon));
    }

    /**
     * Sets the label and a color list that shows activeColor while pressed and inActiveColor in
     * every other state.
     */
    public static void configureImageTextButtonWithText(@NonNull ImageTextButton imageTextButton, @NonNull String text,
                                                         @ColorInt int activeColor,
                                                         @ColorInt int inActiveColor) {
        ColorStateList mTextColor = new ColorStateList(
                new int[][]
                        {
                                new int[]{  android.R.attr.state_pressed},
                                new int[]{}
                        },
                new int[]
                        {
                                activeColor,
                                inActiveColor
                        }
        );
        imageTextButton.setText(text);
        imageTextButton.setTextColor(mTextColor);
    }

    /**
     * Loads two separate resources and tints them white and the inactive color. These feed the
     * checked/selected selector used by the two-id overload.
     */
    private static void configureImageViewWithIcon(Context context, @NonNull ImageView imageView,
                                                   @DrawableRes int activeIconId,
                                                   @DrawableRes int inactiveIconId) {
        Drawable inactiveIcon = ContextCompat.getDrawable(context, inactiveIconId);
        inactiveIcon = setDrawableActive(context, inactiveIcon, false);

        Drawable activeIcon = ContextCompat.getDrawable(context, activeIconId);
        activeIcon = setDrawableActive(context, activeIcon, true);
        imageView.setImageDrawable(getCheckableSelectableSelector(activeIcon, inactiveIcon));
    }

    /**
     * A BitmapDrawable with a bitmap returns that bitmap directly. Any other drawable is rendered
     * into a new ARGB_8888 bitmap at its intrinsic size. setBounds changes the passed drawable's
     * bounds as a side effect.
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() != null) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        final int width = 1;
        final int height = 1;


        Bitmap bitmap = null;

        // Drawables without an intrinsic size, such as a ColorDrawable, report -1. They are drawn
        // into a 1x1 bitmap that holds a single sample.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Appends linkText to text and styles only the appended range. Example: "Read " plus "more"
     * gives spans over 5..9. Only style and color spans are added, so the result is not clickable.
     */
    public static SpannableString createTextFollowedByLinkText(@NonNull String text, @NonNull String linkText,
                                                               int linkTextColor, boolean isBold) {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(text);
        int linkTextSize = linkText.length();
        final int start = text.length();
        final int end = start + linkTextSize;
        contentBuilder.append(linkText);

        if (isBold) {
            // The INCLUSIVE_INCLUSIVE flags let text inserted at either edge of the range pick up
            // the style later.
            contentBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // -1 means no color. As an int it equals opaque white 0xFFFFFFFF, so that exact color is
        // never applied.
        if (linkTextColor != -1) {
            contentBuilder.setSpan(new ForegroundColorSpan(linkTextColor), start, end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return SpannableString.valueOf(contentBuilder);
    }

    public static Bitmap decodeSampledBitmap(String bitmapPath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the call only fills outWidth and outHeight; its return
        // value is ignored.
        BitmapFactory.decodeFile(bitmapPath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(bitmapPath, options);
    }

    /**
     * Resolves the theme's actionBarSize and converts it to pixels; for example, 56dp at density 3
     * gives 168. Returns 0 when the theme does not define the attribute.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }

        return actionBarHeight;
    }

    /**
     * An oval filled with backgroundColor and outlined with a stroke BADGE_ICON_STROKE_WIDTH
     * pixels wide.
     */
    public static Drawable getBadgeIconCircleBackground(@ColorInt int backgroundColor, @ColorInt int strokeColor) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.OVAL);
        shapeDrawable.setStroke(BADGE_ICON_STROKE_WIDTH, strokeColor);
        shapeDrawable.setColor(backgroundColor);
        return shapeDrawable;
    }

    /**
     * StateListDrawable uses the first matching entry, so checked takes precedence over selected.
     * The empty set matches any state and must stay last.
     */
    public static StateListDrawable getCheckableSelectableSelector(Drawable onDrawable, Drawable offDrawable) {
        StateListDrawable imageStateDrawable = new StateListDrawable();
        imageStateDrawable.addState(new int[]{android.R.attr.state_checked}, onDrawable);
        imageStateDrawable.addState(new int[]{android.R.attr.state_selected}, onDrawable);
        imageStateDrawable.addState(new int[]{}, offDrawable);
        return imageStateDrawable;
    }

    /**
     * Returns one of the library's two rounded background drawables, chosen by active.
     */
    public static Drawable getCircleBackground(Context context, boolean active) {
        return ContextCompat.getDrawable(context,
                                         active
                                         ? R.drawable.rounded_active_background
                                         : R.drawable.rounded_inactive_background);
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int id) throws Resources.NotFoundException {
        return ContextCompat.getColor(context, id);
    }

    @ColorInt
    public static int getColorFromAttributes(Context context, @AttrRes int id) {
        int[] attr = new int[] { id };
        TypedArray array = context.obtainStyledAttributes(new TypedValue().data, attr);
        int color = array.getColor(0, Color.BLUE);
        array.recycle();
        return color;
    }

    /**
     * Falls back to the library's extra_small dimension when the attribute is absent from the
     * activity's theme.
     */
    public static int getDimenFromAttributes(Activity activity, @AttrRes int id) {
        TypedArray typedArray = activity.obtainStyledAttributes(new int[] { id });
        int size = typedArray.getDimensionPixelSize(0,
                                                    activity.getResources().
                                                            getDimensionPixelSize(
                                                                    R.dimen.extra_small));
        typedArray.recycle();
        return size;
    }

    /**
     * Fills metrics for the default display. requireNonNull throws when the context provides no
     * window service.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) Objects.requireNonNull(context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Returns null when the attribute is not defined in the activity's theme.
     */
    public static Drawable getDrawableFromAttributes(Activity activity, @AttrRes int id) {
        TypedArray typedArray = activity.obtainStyledAttributes(new int[] { id });
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        return drawable;
    }

    /**
     * Returns 0 when the attribute is undefined, so callers cannot tell a missing attribute from a
     * zero size.
     */
    public static int getPixelSizeFromAttr(Context context, int attr) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[] { attr });
        int pixelSize = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        return pixelSize;
    }

    /**
     * The cast truncates: 10 dp at density 2.625 gives 26.25, which becomes 26.
     */
    public static int getPx(Context context, int dps) {
        Resources r = context.getResources();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
    }

    /**
     * Builds the rounded rectangle from relative moves, starting on the right edge below the
     * top-right corner. Each corner is a quadratic curve; width and height are the straight
     * segments between corners. Example: left 0, right 100, radiusX 10 gives a top edge of 80.
     */
    public static Path getRoundedRect(float left, float top, float right, float bottom,
                               float radiusX, float radiusY) {
        Path path = new Path();
        float width = right - left - radiusX * 2;
        float height = bottom - top - radiusY * 2;
        path.moveTo(right, top + radiusY);
        path.rQuadTo(0, -radiusY, -radiusX, -radiusY);
        path.rLineTo(-width, 0);
        path.rQuadTo(-radiusX, 0, -radiusX, radiusY);
        path.rLineTo(0, height);
        path.rQuadTo(0, radiusY, radiusX, radiusY);
        path.rLineTo(width, 0);
        path.rQuadTo(radiusX, 0, radiusX, -radiusY);
        path.rLineTo(0, -height);
        path.close();//Given close, last lineto can be removed.

        return path;
    }

    /**
     * Pressed shows pressed. Both the enabled entry and the empty fallback show release, so
     * disabled views also use the released drawable.
     */
    public static Drawable getSelector(Drawable pressed, Drawable release) {
        StateListDrawable imageStateDrawable = new StateListDrawable();
        imageStateDrawable.addState(new int[]{ android.R.attr.state_pressed }, pressed);
        imageStateDrawable.addState(new int[]{ android.R.attr.state_enabled }, release);
        imageStateDrawable.addState(new int[]{}, release);
        return imageStateDrawable;
    }

    /** Returns the status bar height, or 0 if the system does not define it. */
    public static int getStatusBarHeight(Context context) {
        int result = 0;

        // The platform dimension is looked up by name at runtime. getIdentifier returns 0 when it
        // does not exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Acts only when expandableView is expanded, and then collapses every other entry in the list.
     * The identity check lets the list include the view itself.
     */
    public static void handleSingleExpandOnly(ExpandableView expandableView, List<ExpandableView> expandableViews) {
        if (expandableView.isExpanded()) {
            for (ExpandableView other : expandableViews) {
                if (other != expandableView) {
                    other.collapseGroup();
                }
            }
        }
    }

    /**
     * True only on API 28 or later when the decor view reports root insets with a cutout.
     * getRootWindowInsets returns null before the view is attached, so an early call yields false.
     */
    public static boolean hasSupportNotch(@NonNull Activity activity) {
        boolean hasNotch = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    hasNotch = true;
                }
            }
        }

        return hasNotch;
    }

    public static Drawable multiplyWithColor(Drawable drawable, @ColorInt int color) {
        // mutate keeps the tint from spreading to other drawables that share this resource's
        // state.
        Drawable mutateDrawable = drawable.mutate();
        // A GradientDrawable gets its fill replaced by the color instead of being multiplied.
        // Other drawables keep their shading: white pixels become the color and black stays black.
        if (mutateDrawable instanceof GradientDrawable) {
            ((GradientDrawable)mutateDrawable).setColor(color);
        } else {
            mutateDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        }

        return mutateDrawable;
    }

    /**
     * The color attribute is resolved through getColorFromAttributes, so it falls back to blue if
     * missing.
     */
    public static Drawable multiplyWithColorAttribute(Activity activity, Drawable drawable, @AttrRes int attrColorId) {
        int color = ViewUtils.getColorFromAttributes(activity, attrColorId);
        return multiplyWithColor(drawable, color);
    }

    /**
     * Active drawables are tinted white and inactive ones the library's inactive icon color. A
     * null drawable is returned unchanged.
     */
    public static Drawable setDrawableActive(Context context, Drawable drawable, boolean active) {
        if (drawable != null) {
            @ColorInt int backgroundColor = ContextCompat.getColor(context,
                    active ? android.R.color.white
                            : R.color.inactive_icon_image_color);
            drawable = sourceInWithColor(drawable, backgroundColor);
        }
        return drawable;
    }

    /**
     * The selector shows pressedColor while pressed and normalColor otherwise, each on its own
     * copy of the icon.
     */
    public static Drawable setDrawableSelector(@NonNull Context context, @DrawableRes int iconId,
                                               @ColorInt int normalColor, @ColorInt int pressedColor) {
        Drawable pressedIcon = ContextCompat.getDrawable(context, iconId);
        pressedIcon = sourceInWithColor(Objects.requireNonNull(pressedIcon), pressedColor);

        Drawable normalIcon = ContextCompat.getDrawable(context, iconId);
        normalIcon = sourceInWithColor(Objects.requireNonNull(normalIcon), normalColor);
        return getSelector(pressedIcon, normalIcon);
    }

    /**
     * Disabled views are drawn at half opacity so the state is visible even without a disabled
     * style.
     */
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Single line with no suggestions and word capitalization. setFilters replaces any filters
     * already on the field with those built for maxNameSize.
     */
    public static void setVoiceControllableFilters(EditText editText, int maxNameSize) {
        editText.setLines(1);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                                      | InputType.TYPE_TEXT_VARIATION_FILTER);
        editText.setFilters(new EditTextHelper().getHomeKitNameFilters(maxNameSize));
    }

    /**
     * SRC_IN keeps the drawable's alpha and replaces every color with color, giving a one-color
     * silhouette. For example, a multicolor icon becomes solid red where it was opaque.
     */
    public static Drawable sourceInWithColor(Drawable drawable, @ColorInt int color) {
        Drawable mutateDrawable = drawable.mutate();
        mutateDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return mutateDrawable;
    }

    /**
     * SRC_OUT draws color only where the drawable is transparent, so the original shape becomes a
     * cut-out hole.
     */
    public static Drawable sourceOutWithColor(Drawable drawable, @ColorInt int color) {
        Drawable mutateDrawable = drawable.mutate();
        mutateDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_OUT));
        return mutateDrawable;
    }
}
