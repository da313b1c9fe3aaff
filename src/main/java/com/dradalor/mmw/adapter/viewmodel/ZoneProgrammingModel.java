/*
 * Wraps a zone's gallery item view model together with a checkable preset assignment. This lets a
 * zone appear as a group in an expandable recycler adapter, with its assignment checked or
 * unchecked there. The checked state and the underlying assignment are read and written straight
 * through the wrapped checkable model, so this class keeps no copy of them. The editable flag is
 * final and fixed at construction.
 */
package com.dradalor.mmw.adapter.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.interfaces.ICheckablePresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.Objects;

/**
 * Provides zone preset assignment info as a group of a {@link BaseExpandableRecyclerAdapter}.
 * Implements the {@link ICheckablePresetAssignment} interface to get and set the preset assignment's checked state.
 */
public class ZoneProgrammingModel extends BaseExpandableRecyclerAdapter.GroupViewModel implements ICheckablePresetAssignment {

    public ZoneProgrammingModel(@NonNull GalleryItemViewModel galleryItemViewModel,
                                @NonNull CommonCheckableViewModel<IPresetAssignment> presetAssignment, boolean editable) {
        mGalleryItemViewModel = galleryItemViewModel;
        mPresetAssignment = presetAssignment;
        mEditable = editable;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only the items wrapped by the two gallery item view models and ignores
        // the preset assignment and the editable flag. Two models for the same zone with different
        // assignments are therefore equal.
        if (!(obj instanceof ZoneProgrammingModel)) {
            return false;
        }
        final ZoneProgrammingModel that = (ZoneProgrammingModel)obj;
        return Objects.equals(getZoneViewModel().getItem(), that.getZoneViewModel().getItem());
    }

    public @NonNull CommonCheckableViewModel<IPresetAssignment> getPresetAssignment() {
        return mPresetAssignment;
    }

    @Override
    public boolean getPresetAssignmentChecked() {
        return mPresetAssignment.isChecked();
    }

    @Override
    public @Nullable IPresetAssignment getUnderlyingPresetAssignment() {
        return mPresetAssignment.getData();
    }

    public @NonNull GalleryItemViewModel getZoneViewModel() {
        return mGalleryItemViewModel;
    }

    @Override
    public int hashCode() {
        // A null item falls back to the superclass hash code; otherwise the item's own hash is
        // used, so models whose non-null items are equal get equal hashes.
        final Object item = getZoneViewModel().getItem();
        return item == null ? super.hashCode() : item.hashCode();
    }

    /** Returns whether this model is editable. */
    public boolean isEditable() {
        return mEditable;
    }

    @Override
    public void setPresetAssignmentChecked(boolean checked) {
        mPresetAssignment.setChecked(checked);
    }

    private final @NonNull GalleryItemViewModel mGalleryItemViewModel;
    private final @NonNull CommonCheckableViewModel<IPresetAssignment> mPresetAssignment;
    private final boolean mEditable;
}
