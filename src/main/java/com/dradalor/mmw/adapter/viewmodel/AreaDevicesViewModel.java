package com.dradalor.mmw.adapter.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.common.helper.AreaViewModelTransformer;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;

import java.util.List;

/**
 * The view model wrapper around an {@link Area}.
 */
public class AreaDevicesViewModel extends BaseExpandableRecyclerAdapter.GroupViewModel<AreaDevicesViewModel> {
    private String mName;


    @NonNull
    private Area mArea;

    @VisibleForTesting
    public AreaDevicesViewModel(final String name, @NonNull final Area area) {
        mName = name;
        mArea = area;
    }

    /**
     * Create a leaf view model.
     *
     * @param name        The name of the view model. This name may be different than the actual Area's
     *                    name.
     * @param area        The {@link Area} directly associated with this model. This is mainly used
     *                    to keep track of the expansion state.
     * @param deviceInfos The list of devices associated with this leaf view model.
     * @param transformer The transformer to transform the instantiated view model before setting the
     *                    devices.
     * @param <T>         The type of the view model.
     * @return The view model instance.
     */
    @NonNull
    public static <T extends AreaDevicesViewModel> T createLeafViewModel(
            final String name,
            @NonNull final Area area,
            final List<GalleryItemViewModel> deviceInfos,
            @NonNull final AreaViewModelTransformer<T> transformer
    ) {
        // The transformer gets a fresh model with no devices, children or expansion. These are set
        // on the returned instance, so a wrapping subclass receives them directly.
        final T areaViewModel = transformer.transform(new AreaDevicesViewModel(name, area));
        areaViewModel.setDevices(deviceInfos);
        // Set up expansion states
        areaViewModel.setExpanded(Boolean.TRUE.equals(area.getIsExpanded()));

        return areaViewModel;
    }

    /**
     * Create a non-leaf view model.
     *
     * @param name        The name of the view model. This name may be different than the actual Area's
     *                    name.
     * @param area        The {@link Area} directly associated with this model. This is mainly used
     *                    to keep track of the expansion state.
     * @param children    The child view models to add for this non-leaf view model.
     * @param transformer The transformer to transform the instantiated view model before setting the
     *                    children.
     * @param <T>         The type of the view model.
     * @return The view model instance.
     */
    @NonNull
    public static <T extends AreaDevicesViewModel> T createNonLeafViewModel(
            final String name,
            @NonNull final Area area,
            final List<T> children,
            @NonNull final AreaViewModelTransformer<T> transformer
    ) {
        final T areaViewModel = transformer.transform(new AreaDevicesViewModel(name, area));
        // Children are set even when null or empty. Parent links are made only when there are
        // children.
        areaViewModel.setChildren((List<AreaDevicesViewModel>) children);
        if (!CommonUtils.isNullOrEmpty(children)) {
            for (T model : children) {
                model.setParentModel(areaViewModel);
            }
        }
        // Set up expansion states
        areaViewModel.setExpanded(Boolean.TRUE.equals(area.getIsExpanded()));

        return areaViewModel;
    }

    /**
     * Collapses every descendant, not this model itself. Each change may write the area back.
     */
    public void collapseAllChildren() {
        if (getChildren() == null) {
            return;
        }

        for (final AreaDevicesViewModel model : getChildren()) {
            model.setExpanded(false);
            model.collapseAllChildren();
        }
    }

    /**
     * Expands down a chain of single-child areas, e.g. A→B→C expands B and C but not A. It stops
     * at the first node with zero or several children.
     */
    public void expandLinearAreasWithSingleChild() {
        final List<AreaDevicesViewModel> children = getChildren();
        if (!CommonUtils.isNullOrEmpty(children) && children.size() == 1) {
            AreaDevicesViewModel child = children.get(0);
            child.setExpanded(true);
            child.expandLinearAreasWithSingleChild();
        }
    }

    @NonNull
    public Area getArea() {
        return mArea;
    }

    public List<GalleryItemViewModel> getDevices() {
        return mDevices;
    }

    public String getName() {
        return mName;
    }

    public boolean isLeaf() {
        return mArea.getIsLeaf();
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setArea(@NonNull final Area area) {
        mArea = area;
    }

    public void setDevices(final List<GalleryItemViewModel> devices) {
        mDevices = devices;
    }

    /**
     * The flag is written to the area and saved only when it differs from the stored value. This
     * avoids a save on every repeated call.
     */
    @Override
    public void setExpanded(final boolean expanded) {
        super.setExpanded(expanded);

        if (!CommonUtils.safeEquals(mArea.getIsExpanded(), expanded)) {
            mArea.setIsExpanded(expanded);
            mArea.update();
        }
    }

    /**
     * Observers are told, so bound views can show or hide loading.
     */
    public void setLoading(final boolean loading) {
        mIsLoading = loading;
        setChanged();
        notifyObservers();
    }

    public void setName(final String name) {
        mName = name;
    }


    private List<GalleryItemViewModel> mDevices;

    private boolean mIsLoading = false;
    @Nullable
    private AreaDevicesViewModel mParentModel;


    @Nullable
    public AreaDevicesViewModel getParentModel() {
        return mParentModel;
    }

    public void setParentModel(@Nullable AreaDevicesViewModel parentModel) {
        mParentModel = parentModel;
    }
}
