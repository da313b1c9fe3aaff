package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.Nullable;

import com.dradalor.mmw.business.postprocessor.KmmLeapResponsePostProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of {@link KmmLeapResponsePostProcessor} used to perform cache cleaning based on the fetched response list.
 */
public abstract class ICacheCleaner<T> extends KmmLeapResponsePostProcessor<T> {

    /**
     * Accumulates across addData calls and is never cleared, so repeated postProcessing calls
     * clean against everything added so far.
     */
    private List<T> data = new ArrayList<>();

    /**
     * Deletes cached entries that are not contained in the given list.
     *
     * @param fetchedData the list of fetched data to keep.
     */
    public abstract void clean(List<T> fetchedData);

    @Deprecated
    @Override
    public void addData(@Nullable List<? extends T> data) {
        // Null batches are ignored. If nothing was added, clean receives an empty, non-null list
        // and every candidate is deleted.
        if (data != null) {
            this.data.addAll(data);
        }
    }

    @Deprecated
    @Override
    public void postProcessing() {
        clean(data);
    }
}
