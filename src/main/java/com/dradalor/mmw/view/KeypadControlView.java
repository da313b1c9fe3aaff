package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradalor.mmw.R;

/**
 * Custom view holding a ViewPager with a dot tab indicator.
 */
public class KeypadControlView extends FrameLayout {

    private TabLayout mTablayout;
    private ViewPager mViewPager;

    public KeypadControlView(@NonNull Context context) {
        this(context, null);
    }

    public KeypadControlView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // The layout is inflated into this view, so it must contain view_pager and tab_layout_dot.
        // Otherwise the getters return null.
        View.inflate(context, R.layout.paged_view_layout, this);
        mViewPager = findViewById(R.id.view_pager);
        mTablayout = findViewById(R.id.tab_layout_dot);

    }

    /**
     * Accessor method: to get reference of Tablayout of ViewPager
     *
     * @return mTabLayout
     */
    public TabLayout getTablayout() {
        // Callers use this together with getViewPager to link the dot indicator to the pager.
        return mTablayout;
    }
    /**
     * Method to get reference viewPager
     *
     * @return mViewPager
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }
}
