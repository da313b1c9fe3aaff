package com.dradalor.mmw.strategy.zonehelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.Zone;

import java.util.List;
import java.util.Set;

/**
 * Finds the hrefs of areas referenced by the given zones that are not available locally.
 */
public interface IZoneHelperStrategy {

    /**
     * Both implementations return a non-null set, empty for null or empty input.
     */
    @NonNull
    Set<String> getUnavailableAreaHref(@Nullable List<Zone> zones);
}
