/*
 * Group view model that carries only a non-null section name, for section rows in the expandable
 * recycler adapter.
 */
package com.dradalor.mmw.adapter.viewmodel;

import androidx.annotation.NonNull;

import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;

public class AreaSectionViewModel extends BaseExpandableRecyclerAdapter.GroupViewModel {

    @NonNull
    private final String mSectionName;

    public AreaSectionViewModel(@NonNull String sectionName) {
        mSectionName = sectionName;
    }

    @NonNull
    public String getSectionName() {
        return mSectionName;
    }

}
