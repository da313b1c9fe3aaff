/*
 * Pages a fixed number of tabs, each a DeviceListForSceneFragment that receives its own
 * section-to-items map from the data list and its tab index as the "tab_tag" argument. The data
 * list must hold at least as many entries as the tab count before the pager asks for a page.
 */
package com.dradalor.mmw.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel;
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel;
import com.dradalor.mmw.fragment.DeviceListForSceneFragment;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeviceListForScenePagerAdapter extends FragmentPagerAdapter {
    private int mTabCount;
    private List<Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>> mData =
            null;

    public DeviceListForScenePagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        mTabCount = tabCount;
        // Starts with an empty list, so the data is never null even before the caller sets it.
        setData(null);
    }

    @Override
    public int getCount() {
        return mTabCount;
    }

    @Override
    public Fragment getItem(int position) {
        DeviceListForSceneFragment tabFragment = new DeviceListForSceneFragment();
        tabFragment.setData(mData.get(position));

        Bundle args = new Bundle();
        args.putInt("tab_tag", position);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    public void setData(List<Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>> data) {
        if (data == null) {
            mData = Collections.emptyList();
        } else {
            mData = data;
        }
    }
}
