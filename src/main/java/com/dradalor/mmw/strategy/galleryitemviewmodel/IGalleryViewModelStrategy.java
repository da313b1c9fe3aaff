/*
 * Contract for turning an area or a list of zones into gallery item view models, plus a display
 * name for a zone. GalleryItemViewModelStrategyFactory picks the implementation by project type.
 */
package com.dradalor.mmw.strategy.galleryitemviewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Zone;

import java.util.List;

public interface IGalleryViewModelStrategy {

    /**
     * Nullable in practice: the non-Hydra implementation returns null when an area has no devices.
     */
    List<GalleryItemViewModel> getGalleryItemViewModels(Context context, Area proxy);

    @NonNull
    List<GalleryItemViewModel> getGalleryItemViewModelsFromZones(@NonNull List<Zone> zones);

    @Nullable
    String getViewModelName(@NonNull Zone zone);

}
