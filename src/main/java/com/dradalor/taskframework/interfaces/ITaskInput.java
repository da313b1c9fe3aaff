package com.dradalor.taskframework.interfaces;

import java.util.List;

/**
 * A {@link ContinuationInjection} that takes the previous stage's results as a typed input.
 *
 * @param <I> type of the previous stage's results
 * @param <O> list of the callables or composers to run next
 */
public interface ITaskInput<I, O extends List> extends ContinuationInjection {
    O getTasks(I input);

    @Override
    @SuppressWarnings("unchecked")
    default List inject(List results) {
        return getTasks((I) results);
    }
}
