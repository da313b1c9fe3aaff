/*
 * Shows the scene's devices as a sectioned list of checkable, expandable rows. The owner hands in
 * the map of sections to rows through setData, and onCreateView passes it to the adapter as it
 * builds it, so setData has to be called before the view is created. Checking a row resets its
 * scene device holder and opens it for editing. The live-edit state of the scene programming view
 * model, which is shared at activity scope, is pushed into the adapter.
 */
package com.dradalor.mmw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.CheckableExpandableSectionedDeviceRecyclerViewAdapter;
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel;
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList;
import com.dradalor.mmw.presenter.LiveEditData;
import com.dradalor.mmw.presenter.SceneProgrammingViewModel;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;
import java.util.Map;

public class DeviceListForSceneFragment extends Fragment
{

    /**
     * Maps each section header model to the checkable device rows under it. It stays null until
     * setData is called, and a null or empty map makes onCreateView hide the list.
     */
    private Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> mData = null;
    private CheckableExpandableSectionedDeviceRecyclerViewAdapter mDeviceAdapter = null;

    /**
     * Keeps a row's checked, expanded and editable flags in step: checking opens the row for
     * editing, and unchecking collapses it and locks its holder.
     */
    private OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder> getItemCheckedChangeListener()
    {
        return (itemViewModel, viewHolder, isChecked) ->
        {
            ConfigureDependentViewModel itemData = itemViewModel.getData();

            // The reset happens only on check, and before the flags change, so a newly chosen
            // device starts from a fresh holder. Unchecking leaves the holder as it is.
            if (isChecked)
            {
                mDeviceAdapter.resetSceneDeviceHolderAndView(itemViewModel, viewHolder);
            }

            itemViewModel.setChecked(isChecked);
            itemData.setExpanded(isChecked);
            itemData.getSceneDeviceHolder().setEditable(isChecked);

            // Observers of the row model re-render it only after all three flags have been set.
            itemViewModel.notifyObservers(itemViewModel);
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.common_recycler_with_header_layout, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(getActivity(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);

        // Scoped to the activity, so this fragment shares one instance with anything else in that
        // activity that asks for it.
        SceneProgrammingViewModel sceneProgrammingViewModel = new ViewModelProvider(getActivity()).get(SceneProgrammingViewModel.class);

        // The adapter gets the mData reference held at this moment, so a later setData only
        // replaces the field and does not reach this adapter.
        mDeviceAdapter = new CheckableExpandableSectionedDeviceRecyclerViewAdapter(this.mData, getItemCheckedChangeListener(), SceneProgrammingHelper.allowFadeProgramming(getActivity().getApplicationContext(), Project.load()), false);
        recyclerView.setAdapter(mDeviceAdapter);
        // Bound to this fragment's view lifecycle, so it updates the adapter while the view lives.
        sceneProgrammingViewModel.getLiveEditData().observe(getViewLifecycleOwner(), (LiveEditData liveEditData) -> mDeviceAdapter.setLiveEditEnabledAndNotify(liveEditData.getState()));

        if (!CommonUtils.isNullOrEmpty(mData))
        {
            recyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the list's space in the layout while there is no
            // data.
            recyclerView.setVisibility(View.INVISIBLE);
        }

        // With nested scrolling off, an enclosing scrolling parent moves the list as part of its
        // own scroll.
        recyclerView.setNestedScrollingEnabled(false);

        View emptyView = rootView.findViewById(android.R.id.empty);
        mDeviceAdapter.setEmptyView(emptyView);

        return rootView;
    }

    /**
     * Must run before onCreateView, since a later call only replaces the field.
     */
    public void setData(Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> data)
    {
        this.mData = data;
    }
}
