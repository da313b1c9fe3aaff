/*
 * Wraps a ScrollView child and shows or hides top and bottom fade views that come from an inflated
 * layer, depending on whether that ScrollView can still scroll up or down. A one-shot global
 * layout pass finds each ScrollView child, sets the starting fade state from its content bottom,
 * height and scroll offset, and registers a scroll listener that calls the three public fade
 * callbacks. Listeners are kept in a list so they can be re-added and removed as the view is
 * attached to and detached from its window.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.uicomponents.R;

/**
 * Handles showing top and bottom gradients when wrapped view is scrolled.
 *
 * <p> To use the view, place this view as the parent of the scroll view
 * for example:
 * <pre>
 * &lt;com.dradalor.uicomponents.views.ScrollGradient
 *     android:layout_width="match_parent"
 *     android:layout_height="0dp"
 *     app:layout_constraintStart_toStartOf="parent"
 *     app:layout_constraintTop_toTopOf="parent"
 *     app:layout_constraintBottom_toBottomOf="parent"
 *     app:layout_constraintEnd_toEndOf="parent"&gt;
 *     &lt;ScrollView
 *         android:layout_width="match_parent"
 *         android:layout_height="match_parent"&gt;
 *          something ....
 *         &lt;/LinearLayout&gt;
 *     &lt;/ScrollView&gt;
 * &lt;/com.dradalor.uicomponents.views.ScrollGradient&gt;
 * </pre>
 *
 */

public class ScrollGradient extends FrameLayout {

    /**
     * Fade views from scroll_gradient_view; they stay null until initView runs, and every callback
     * below dereferences them.
     */
    private View mGradientTop = null;
    private View mGradientBottom = null;
    /**
     * Each listener created during the first layout pass, kept so the attach and detach hooks can
     * add and remove the same instances.
     */
    private final List<ViewTreeObserver.OnScrollChangedListener> mScrollListeners = new ArrayList<>();

    public ScrollGradient(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollGradient(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the gradient layer as a child first, so the ScrollView declared in XML is added
     * next to it. The child search is deferred until layout, when the XML children exist and have
     * real sizes.
     */
    private void initView() {
        inflate(getContext(), R.layout.scroll_gradient_view, this);
        final View gradientLayer = findViewById(R.id.gradient_layer);
        mGradientTop = findViewById(R.id.gradient_top);
        mGradientBottom = findViewById(R.id.gradient_bottom);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself at once, so the search and listener registration run only on the
                // first layout pass and no listener is added twice.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (getChildAt(i) instanceof ScrollView) {
                        final ScrollView scrollView = (ScrollView) getChildAt(i);
                        // Reads the ScrollView's first child as its content, so a ScrollView with
                        // no child fails here.
                        final View viewContainer = scrollView.getChildAt(0);

                        // Content still hidden below the viewport, in pixels. For example, a
                        // content bottom of 1200, a height of 800 and scrollY 400 give 0, and the
                        // bottom fade is hidden.
                        int diff = (viewContainer.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                        if (diff <= 0) {
                            mGradientBottom.setVisibility(GONE);
                        }

                        if (scrollView.getScrollY() == 0) {
                            mGradientTop.setVisibility(View.GONE);
                        }

                        // For each scroll, an exact zero gap means the bottom, scrollY 0 means the
                        // top, and anything else shows both fades. With a bottom of 1200, a height
                        // of 800 and scrollY 100, the gap is 300, so both fades are shown.
                        ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                int diff = (viewContainer.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                                if (diff == 0) {
                                    onScrolledToBottom();
                                } else if (scrollView.getScrollY() == 0) {
                                    onScrolledToTop();
                                } else {
                                    ScrollGradient.this.onScrollChanged();
                                }
                            }
                        };
                        // Stored before registering, so onAttachedToWindow and
                        // onDetachedFromWindow can reach the same instance.
                        mScrollListeners.add(scrollListener);
                        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                    }
                }
                // Raises the fade layer above the ScrollView, which was added after it, so the
                // fades draw on top of the content.
                gradientLayer.bringToFront();
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers the stored listeners on this view's own tree observer after each attach;
        // the list is empty until the first layout pass has run.
        for (ViewTreeObserver.OnScrollChangedListener listener : mScrollListeners) {
            getViewTreeObserver().addOnScrollChangedListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the same stored instances on detach, before the superclass detaches.
        for (ViewTreeObserver.OnScrollChangedListener listener : mScrollListeners) {
            getViewTreeObserver().removeOnScrollChangedListener(listener);
        }
        super.onDetachedFromWindow();
    }

    // Internally called without any vertical scroll limits when scrolling is happening
    public void onScrollChanged() {
        // Both fades are visible while the content can scroll in both directions.
        mGradientBottom.setVisibility(View.VISIBLE);
        mGradientTop.setVisibility(View.VISIBLE);
    }

    // Internally called when scrolled to the end.
    public void onScrolledToBottom() {
        mGradientBottom.setVisibility(View.GONE);
    }

    /**
     * Hides only the top fade; the bottom fade keeps whatever state it had.
     */
    public void onScrolledToTop() {
        mGradientTop.setVisibility(View.GONE);
    }
}
