/*
 * Shows a vertically scrolling list of expandable rows built from a
 * BaseCustomExpandableListAdapter. The view registers as an observer of the adapter, and every
 * notification, like every setAdapter call, rebuilds all rows from scratch in populateData: the
 * container is emptied and one ExpandableView is made per adapter position that has a group view,
 * a child view or both. Click and expand/collapse listeners are stored so rebuilt rows get them
 * again, and an optional empty view is swapped with the container when there is no data.
 */
package com.dradalor.uicomponents.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener;
import com.dradalor.uicomponents.listeners.OnViewExpandCollapseListener;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.adapter.BaseCustomExpandableListAdapter;

import java.util.Observable;
import java.util.Observer;

@Deprecated
public class CustomExpandableListView extends NestedScrollView implements Observer {

    /**
     * Holds the generated ExpandableView rows and nothing else; its visibility is switched against
     * the empty view.
     */
    private LinearLayout mContainer = null;
    private BaseCustomExpandableListAdapter mAdapter = null;
    private Drawable mDivider;

    private OnCustomGroupClickListener mGroupClickListener = null;
    private OnViewExpandCollapseListener mViewExpandCollapseListener = null;
    private View mEmptyView = null;

    public CustomExpandableListView(Context context) {
        this(context, null);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_expandable_list_view, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        mContainer = findViewById(R.id.exp_list_container);
        // The context is cast to Activity here, so this view can only be created with an Activity
        // context.
        mDivider = ViewUtils.getDrawableFromAttributes((Activity) getContext(), R.attr.viewDivider);
    }

    private void populateData() {
        mContainer.removeAllViews();

        if(mAdapter != null && mAdapter.getCount() > 0) {
            int count = mAdapter.getCount();
            // True whenever the adapter holds more than one item; with a single item the divider
            // shows only if that item has a group view. For example, count 1 with only a child
            // gives no divider and no indicator, while count 3 with a group and a child gives a
            // divider and an enabled indicator.
            boolean hasMulti = count > 1;
            boolean multi;
            boolean indicator;
            for(int i = 0; i < count; i++) {
                multi = mAdapter.hasGroup(i);
                indicator = mAdapter.hasChild(i);
                // Positions with neither a group nor a child produce no row, so a row's index in
                // the container can be lower than its adapter position.
                if(multi || indicator) {
                    ExpandableView expdView = new ExpandableView(getContext());
                    expdView.setPosition(i);
                    expdView.setDividerVisibility(hasMulti || multi);
                    expdView.setDivider(mDivider);
                    expdView.setIndicatorEnabled(multi && indicator);
                    if (multi) {
                        expdView.setGroupView(mAdapter.getGroupView(i, expdView, mAdapter.isExpanded(i)));
                    }
                    if (indicator) {
                        expdView.setChildView(mAdapter.getChildView(i, expdView));
                    }

                    // The starting state comes from the adapter, so each rebuild restores every
                    // row's expanded state as the adapter reports it.
                    if (mAdapter.isExpanded(i)) {
                        expdView.expandGroup();
                    } else {
                        expdView.collapseGroup();
                    }

                    if(mViewExpandCollapseListener != null) {
                        expdView.setOnExpandCollapseListener(mViewExpandCollapseListener);
                    }

                    if(mGroupClickListener != null) {
                        expdView.setOnGroupClickListener(mGroupClickListener);
                    }

                    mContainer.addView(expdView);
                }
            }

            // With data present the empty view is hidden and the container shown.
            showEmptyView(false);

        } else if(mEmptyView != null){
            showEmptyView(true);
        }
    }

    /**
     * position counts rows in the container, not adapter items, and must name an existing row.
     */
    public void expandGroup(int position) {
        ((ExpandableView) mContainer.getChildAt(position)).expandGroup();
    }

    public BaseCustomExpandableListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseCustomExpandableListAdapter adapter) {
        // Detach from the previous adapter first so its later notifications no longer rebuild this
        // view.
        if (null != mAdapter) {
            mAdapter.deleteObserver(this);
        }
        mAdapter = adapter;
        if (null != mAdapter) {
            mAdapter.addObserver(this);
        }
        // Rebuild at once; with a null adapter the container is cleared and the empty view shown
        // if one is set.
        populateData();
    }

    /**
     * Read only when rows are built, so existing rows keep their divider until the next rebuild.
     */
    public void setDivider(Drawable divider) {
        mDivider = divider;
    }

    public void setEmptyView(View view) {
        mEmptyView = view;
        // forcefully show view, since we could be setting the empty view after empty data
        if(mAdapter == null || mAdapter.getCount() == 0) {
            showEmptyView(true);
        }
    }

    /**
     * The listener is pushed onto existing rows and kept for rows built later; passing null only
     * clears the stored value, so existing rows keep the previous listener.
     */
    public void setOnGroupClickListener(OnCustomGroupClickListener groupClickListener) {
        mGroupClickListener = groupClickListener;
        if(mGroupClickListener != null) {
            for(int i = 0; i < mContainer.getChildCount(); i ++) {
                ExpandableView expdView = (ExpandableView) mContainer.getChildAt(i);
                expdView.setOnGroupClickListener(mGroupClickListener);
            }
        }
    }

    /**
     * Same pattern as the group click listener: applied to current rows and reapplied by each
     * rebuild.
     */
    public void setOnViewExpandCollapseListener(OnViewExpandCollapseListener expandCollapseListener) {
        mViewExpandCollapseListener = expandCollapseListener;
        if (mViewExpandCollapseListener != null) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                ExpandableView expdView = (ExpandableView) mContainer.getChildAt(i);
                expdView.setOnExpandCollapseListener(mViewExpandCollapseListener);
            }
        }
    }

    public void showEmptyView(boolean show) {
        if(show) {
            if(mEmptyView != null) {
                mEmptyView.setVisibility(VISIBLE);
            }

            mContainer.setVisibility(GONE);

        } else {
            if(mEmptyView != null) {
                mEmptyView.setVisibility(GONE);
            }

            mContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Any adapter notification, whatever arg it carries, triggers a full rebuild.
     */
    @Override
    public void update(Observable o, Object arg) {
        populateData();
    }
}
