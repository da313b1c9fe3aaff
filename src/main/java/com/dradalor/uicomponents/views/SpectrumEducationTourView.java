/*
 * Shows a feature tour as a ViewPager of pages, fed by FeatureTourAdapter, with a TabLayout used
 * as the page indicator. The feature list is owned here and shared with the adapter, so
 * setFeatures swaps its contents in place and then notifies the adapter. Page changes go through
 * onPageSelected to onOptionSelected. Reaching the last page and advancing past it calls the
 * registered TourCompletionListener.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.adaptors.FeatureTourAdapter;
import com.dradalor.uicomponents.viewmodels.FeatureInfoViewModel;

import java.util.ArrayList;
import java.util.List;

public class SpectrumEducationTourView extends ConstraintLayout implements ViewPager.OnPageChangeListener {

    /**
     * Page index that reset returns the pager to.
     */
    private static final int DEFAULT_SELECTED_FEATURE_POSITION = 0;
    private static final int CHEVRON_TRANSITION_DURATION = 200;
    private static final int NUMBER_OF_DETAILS = 3;

    /**
     * The same list instance is handed to the adapter below, so it must be changed in place, never
     * replaced.
     */
    private final List<FeatureInfoViewModel> mFeatures = new ArrayList<>(NUMBER_OF_DETAILS);
    private final FeatureTourAdapter mFeatureAdapter = new FeatureTourAdapter(mFeatures);
    private String mTitleDone;
    private String mTitleNext;
    private TourCompletionListener mTourCompletionListener;
    private ViewPager mViewPagerTour;

    public SpectrumEducationTourView(Context context) {
        this(context, null);
    }

    public SpectrumEducationTourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumEducationTourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates the tour layout into this view, then wires the pager's listener, adapter and tab
     * indicator in that order before selecting page 0.
     */
    private void init(@NonNull Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_spectrum_educational_tour, this, true);
        mViewPagerTour = findViewById(R.id.view_pager_tour);
        final TabLayout tabLayout = findViewById(R.id.tab_layout);

        mViewPagerTour.addOnPageChangeListener(this);
        mViewPagerTour.setAdapter(mFeatureAdapter);
        // The second argument lets the tabs follow later changes to the adapter, so dots appear
        // after setFeatures notifies it.
        tabLayout.setupWithViewPager(mViewPagerTour, true);
        mViewPagerTour.setCurrentItem(0);
    }

    private void onCompleted() {
        if (mTourCompletionListener != null) {
            mTourCompletionListener.onEducationalTourCompleted();
        }
    }

    private void onOptionSelected(int position) {
        if (isLastPage(position)) {

        } else {

        }
    }

    /**
     * Index 2 is the third page, matching NUMBER_OF_DETAILS of 3. It is fixed and does not follow
     * the actual list size.
     */
    private boolean isLastPage(int position) {
        return position == 2;
    }

    /**
     * Moves one page forward, or, on index 2, calls the completion listener instead of advancing.
     */
    private void showNextPage(@NonNull ViewPager viewPager) {
        if (!isLastPage(viewPager.getCurrentItem())) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            onCompleted();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        onOptionSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Jumps back to the first page and also runs the page-selection logic directly for it.
     */
    public void reset() {
        mViewPagerTour.setCurrentItem(DEFAULT_SELECTED_FEATURE_POSITION);
        onOptionSelected(DEFAULT_SELECTED_FEATURE_POSITION);
    }

    /**
     * Copies the caller's items into the shared list. The caller's list is not kept, so later
     * changes to it have no effect until this is called again.
     */
    public void setFeatures(@NonNull @Size(NUMBER_OF_DETAILS) List<FeatureInfoViewModel> features) {
        mFeatures.clear();
        mFeatures.addAll(features);
        mFeatureAdapter.notifyDataSetChanged();
    }

    /**
     * Passed to the adapter, which handles link clicks inside its pages.
     */
    public void setOnFeatureLinkItemClickListener(final AdapterView.OnItemClickListener itemClickListener) {
        mFeatureAdapter.setOnItemLinkClickListener(itemClickListener);
    }

    /**
     * Replaces any earlier listener; onCompleted skips the call while it is still null.
     */
    public void setTourCompletionListener(@NonNull TourCompletionListener tourCompletionListener) {
        mTourCompletionListener = tourCompletionListener;
    }

    public interface TourCompletionListener {
        void onEducationalTourCompleted();
    }
}
