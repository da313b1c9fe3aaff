/*
 * Shows a RecyclerView of homes from a HomeListContract presenter and reports selection, loading
 * and list updates to an OnHomeSelectionListener. The constructor stores the presenter, fills the
 * list from the presenter's cached homes and then calls start(this), so the presenter starts
 * before any listener can be set. Tapping a row sends the IConnectable held in that row's view tag
 * to the presenter, which reports back through notifyHomeSelection. showHomes asks the presenter
 * to fetch, and results come back through updateList or showError.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.HomeListAdapter;
import com.dradalor.mmw.interfaces.OnHomeSelectionListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.HomeListContract;
import com.dradalor.mmw.presenter.HomeListPresenter;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.uicomponents.adaptors.decorations.CustomDividerItemDecoration;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.List;

public class HomeListView extends LinearLayout implements HomeListContract.View {
    private HomeListContract.Presenter mPresenter;
    private HomeListAdapter mSystemAdapter;
    private OnHomeSelectionListener mListener;

    private View mErrorTipView;
    private View mPlaceNameView;
    private TextView mPlaceName;

    public HomeListView(Context context) {
        // With no presenter given, a new HomeListPresenter is created for this view.
        this(context, new HomeListPresenter());
    }

    public HomeListView(Context context, HomeListContract.Presenter presenter) {
        this(context, null, 0, presenter);
    }

    public HomeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, HomeListContract.Presenter presenter) {
        super(context, attrs, defStyleAttr);
        // Assigned before initView because initView reads the cached homes from it.
        mPresenter = presenter;
        initView(context);
        mPresenter.start(this);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_list_view, this, true);
        final RecyclerView recyclerView = findViewById(R.id.home_recycler_view);
        mErrorTipView = findViewById(R.id.error_tip_view);
        mPlaceNameView = findViewById(R.id.place_name_view);
        mPlaceName = findViewById(R.id.tv_place_name);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(context, linearLayoutManager.getOrientation()));
        mSystemAdapter = new HomeListAdapter(mPresenter.getCachedHomes());
        recyclerView.setAdapter(mSystemAdapter);
        mSystemAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's tag must be an IConnectable; any other tag type throws
                // ClassCastException here.
                mPresenter.onHomeSelected((IConnectable) view.getTag());
            }
        });
    }

    @Override
    public void hideError() {
        mErrorTipView.setVisibility(GONE);
    }

    @Override
    public void hideLoadingState() {
        // Null-checked, so calls made before setOnHomeSelectionListener, including any during
        // start in the constructor, are dropped.
        if (mListener != null) {
            mListener.hideHomeSelectionLoadingState();
        }
    }

    @Override
    public void notifyHomeSelection(IConnectable connectable) {
        if (mListener != null) {
            mListener.onHomeSelected(connectable);
        }
    }

    public void setOnHomeSelectionListener(OnHomeSelectionListener listener) {
        mListener = listener;
    }

    @Override
    public void setPlaceName(String placeName) {
        // Once shown, the place name row stays visible; nothing in this view hides it again.
        mPlaceNameView.setVisibility(View.VISIBLE);
        mPlaceName.setText(placeName);
    }

    @Override
    public void showError() {
        mErrorTipView.setVisibility(VISIBLE);
        // The listener is called directly here, so setOnHomeSelectionListener must be called
        // before the presenter reports an error.
        mListener.onHomeListUpdate(true);
    }

    public void showHomes() {
        mPresenter.fetchHomes();
    }

    @Override
    public void showLoadingState(@StringRes Integer message) {
        if (mListener != null) {
            mListener.showHomeSelectionLoadingState(message);
        }
    }

    @Override
    public void updateList(List<CommonCheckableViewModel<IConnectable>> systemViewModels) {
        // Changed means only a different count, read before setData replaces the data: swapping 3
        // homes for 3 others reports false, while going from 3 to 4 reports true. A listener must
        // also be set before this runs.
        boolean listChanged = mSystemAdapter.getData().size() != systemViewModels.size();
        mSystemAdapter.setData(systemViewModels);
        mListener.onHomeListUpdate(listChanged);
    }
}
