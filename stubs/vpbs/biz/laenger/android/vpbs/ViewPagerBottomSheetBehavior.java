/* Stand-in (stubs/, see README) for laenger's vpbs (ViewPager bottom sheet), which Maven Central does not serve: written from the app's calls. */
package biz.laenger.android.vpbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Material's BottomSheetBehavior for a sheet that holds a ViewPager. The plain behavior drags the
 * sheet along with the first nested-scrolling view it finds in the sheet on each layout, which in a
 * pager is a view of whatever page comes first among its children. This one takes the scrolling
 * view of the page on screen instead: while the sheet is laid out, the nested scrolling of the
 * views in the pager's other pages is turned off, so the search passes over them. BottomSheetUtils
 * lays the sheet out again when the page changes.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public ViewPagerBottomSheetBehavior() {
        super();
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        List<View> offPageScrollers = new ArrayList<>();
        collectOffPageScrollers(child, false, offPageScrollers);
        for (View view : offPageScrollers) {
            ViewCompat.setNestedScrollingEnabled(view, false);
        }
        try {
            return super.onLayoutChild(parent, child, layoutDirection);
        } finally {
            for (View view : offPageScrollers) {
                ViewCompat.setNestedScrollingEnabled(view, true);
            }
        }
    }

    /** Adds the visible nested-scrolling views under view that lie in a pager page not on screen. */
    private static void collectOffPageScrollers(View view, boolean offPage, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            if (!offPage) {
                return;
            }
            out.add(view);
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        View currentPage = view instanceof ViewPager ? currentPage((ViewPager) view) : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            boolean childOffPage = offPage || (currentPage != null && child != currentPage && !isDecor(child));
            collectOffPageScrollers(child, childOffPage, out);
        }
    }

    /** The page whose span holds the pager's horizontal centre, or null before the pages are laid out. */
    private static View currentPage(ViewPager pager) {
        int centre = pager.getScrollX() + pager.getWidth() / 2;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (!isDecor(page) && page.getLeft() <= centre && centre < page.getRight()) {
                return page;
            }
        }
        return null;
    }

    private static boolean isDecor(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof ViewPager.LayoutParams && ((ViewPager.LayoutParams) params).isDecor;
    }
}
