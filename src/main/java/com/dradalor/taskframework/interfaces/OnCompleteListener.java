package com.dradalor.taskframework.interfaces;

import java.util.List;

/**
 * Callback of a {@link com.dradalor.taskframework.TaskComposer} once its chain is done.
 */
public interface OnCompleteListener {
    /**
     * @param results   results of the last stage, or its errors when it failed
     * @param hasErrors true when the chain failed
     */
    void onComplete(List<Object> results, boolean hasErrors);
}
