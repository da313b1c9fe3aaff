/* Stand-in (stubs/, see README) for laenger's vpbs (ViewPager bottom sheet), which Maven Central does not serve: written from the app's calls. */
package biz.laenger.android.vpbs;

import androidx.viewpager.widget.ViewPager;

/** Ties a ViewPager inside a ViewPagerBottomSheetBehavior's sheet to the sheet. */
public final class BottomSheetUtils {

    private BottomSheetUtils() {
    }

    /**
     * Lays the pager, and so the sheet that holds it, out again once a page change has settled, so
     * that the sheet's behavior takes the scrolling view of the new page.
     */
    public static void setupViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A jump without smooth scrolling moves the pager only after this call.
                viewPager.post(viewPager::requestLayout);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPager.requestLayout();
                }
            }
        });
    }
}
