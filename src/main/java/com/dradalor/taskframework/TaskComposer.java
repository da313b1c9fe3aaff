package com.dradalor.taskframework;

import androidx.annotation.NonNull;

import bolts.AggregateException;
import bolts.Continuation;
import bolts.Task;

import com.dradalor.logginglib.LutLog;
import com.dradalor.taskframework.interfaces.Cancellable;
import com.dradalor.taskframework.interfaces.ContinuationInjection;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The main API of the framework.
 * <p/>
 * The TaskComposer accepts TimedCallable objects and chains them in
 * parallel and serially internally to execute the process.
 * <p/>
 * It also provides cancellation capabilities and supports callback on data
 * distribution. If data distribution is possible, it is better to use onComplete callback else the
 * single Cancellable API is provided for cancelling the process.
 *
 */
public class TaskComposer implements Cancellable {
    public static final Executor UI_THREAD_EXECUTOR = Task.UI_THREAD_EXECUTOR;
    public static final Executor BACKGROUND_EXECUTOR = Task.BACKGROUND_EXECUTOR;
    /**
     * One static thread shared by every composer, so tasks given this executor run one at a time
     * in submission order.
     */
    public static final Executor SINGLE_THREAD_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final String TAG = TaskComposer.class.getSimpleName();
    private List<Continuation> mSerialContinuations = null;
    private List<ExecutableTaskHolder> mTaskHolderList = null;
    private List<TaskComposer> mChildrenComposables = null;
    private Task mTask = null;
    private AtomicBoolean mCanceled = new AtomicBoolean();
    private AtomicBoolean mComplete = new AtomicBoolean();

    /**
     * The callable becomes the first stage, and its failure is not ignored.
     */
    public TaskComposer(TimedCallable task) {
        this();
        followWith(false, task);
    }

    /**
     * Execute without a callback on the background executor.
     */
    public void execute() {
        execute(null, BACKGROUND_EXECUTOR);
    }

    /**
     * Variadic method in case client wants to be on background thread.
     * @param ignoreFaultyTasks This decides whether to consider faulty tasks.
     * @param timedCallable variadic callables
     * @return (Builder) Task composer
     */
    public final TaskComposer followInParallel(boolean ignoreFaultyTasks, TimedCallable... timedCallable) {
        return followInParallel(ignoreFaultyTasks, null, timedCallable);
    }

    /**
     * The method in case client wants to be on background thread.
     * @param ignoreFaultyTasks This decides whether to consider faulty tasks.
     * @param timedCallable single callable
     * @return (Builder) Task composer
     */
    public final TaskComposer followWith(boolean ignoreFaultyTasks, TimedCallable timedCallable) {
        return followInParallel(ignoreFaultyTasks, null, new TimedCallable[]{timedCallable});
    }

    /**
     * The master engine for composing the serial tasks to be taken
     * after executing in parallel.
     * <p/>
     * A caller level callback is given.
     *
     * @param onCompleteListener Interface providing a callback on completion.
     * @param userThread {UI/Background}
     */
    public void execute(OnCompleteListener onCompleteListener, @NonNull Executor userThread) {
        // One execute per instance; a second call throws.
        if (mTask != null) {
            throw new IllegalStateException("Can't execute already executed composer");
        }

        synchronized (this) {
            LutLog.i(TAG, String.format(Locale.ENGLISH, "Execute Called with %d continuations", mSerialContinuations.size()));
            // Seeded with null, so the first stage sees no previous result and leaves its
            // callables' params as they are.
            mTask = Task.forResult(null);

            for (Continuation continuation : mSerialContinuations) {
                // onSuccessTask skips every later stage once one fails, so the first error goes
                // straight to the final continuation.
                mTask = mTask.onSuccessTask(continuation);
            }

            // Listener shapes: a List result is passed as is, another non-null result becomes a
            // one-element list, and null becomes an empty list. An AggregateException is flattened
            // into its inner throwables.
            mTask.continueWith(new Continuation() {
                @Override
                public Void then(Task task) throws Exception {
                    if (onCompleteListener != null) {
                        List resultList = Collections.emptyList();
                        if (!task.isFaulted()) {
                            Object result = task.getResult();
                            // Create the result list.
                            if (result != null) {
                                // Make a singleton if this is not a list.
                                resultList = result instanceof List ? (List) result : Collections.singletonList(result);
                            }
                        } else {
                            Exception e = task.getError();
                            LutLog.e(TAG, "Exception thrown while executing task", e);

                            if (e != null) {
                                // Make list of exception(s).
                                if (e instanceof AggregateException) {
                                    List<Throwable> innerExceptions = ((AggregateException) e).getInnerThrowables();
                                    resultList = new ArrayList<Throwable>(innerExceptions.size());
                                    for (Throwable inner : innerExceptions) {
                                        resultList.add(inner);
                                    }
                                } else {
                                    resultList = Collections.singletonList(e);
                                }
                            }
                        }
                        // Only set when a listener was given, so isComplete() stays false after
                        // execute() with no listener.
                        mComplete.set(true);
                        onCompleteListener.onComplete(resultList, task.isFaulted());
                    }

                    return null;
                }
            }, userThread);
        }
    }

    /**
     * Accept all tasks that should be executed in parallel.
     * @param ignoreFailure whether results are passed on even if every task fails.
     * @param params list of objects to override result param, (def: null)
     * @param timedCallables multiple callables to execute in parallel
     * @return Builder for chaining
     */
    public final TaskComposer followInParallel(boolean ignoreFailure, final List params, TimedCallable... timedCallables) {
        return followInParallel(ignoreFailure, params, null, Arrays.asList(timedCallables));
    }

    /**
     * Accepts a single callable with params.
     * @param ignoreFailure whether results are passed on even if the task fails.
     * @param params list of objects to override result param, (def: null)
     * @param timedCallable the callable to execute
     * @return {TaskComposer} for chaining
     */
    public final TaskComposer followWith(boolean ignoreFailure,final List params, TimedCallable timedCallable) {
        return followInParallel(ignoreFailure, params, timedCallable);
    }

    /**
     * Final method which implements the followInParallel by doing followWith() on each passed callable or composable.
     * Unless failures are ignored, the chain only fails when every one of the parallel tasks fails.
     * <br/>Either dynamic chaining of composables or callables can be done
     * in parallel with the same params across all of them.
     *
     * @param ignoreFailure whether results are passed on even if every task fails.
     * @param params list of objects
     * @param userThread {UI/Background}
     * @param callablesOrComposers can be of type TimedCallable or TaskComposer.
     * @return (Builder) Task composer for adding tasks in parallel.
     */
    @SuppressWarnings({"unchecked","rawtypes"})
    public final TaskComposer followInParallel(final boolean ignoreFailure, final List params, final Executor userThread, final List callablesOrComposers) {
        Continuation continuation = new Continuation() {
            @Override
            public Task then(@NonNull Task task) throws Exception {
                // Explicit params replace the previous stage's result for every member of this
                // stage.
                Object previousResult = params != null ? params : task.getResult();

                List<Task<Object>> tasks = new ArrayList<>();
                synchronized (TaskComposer.this) {
                    // After cancel() this stage starts nothing, and whenAllResult turns the empty
                    // list into a null result.
                    if (!mCanceled.get()) {
                        // Elements that are neither TimedCallable nor TaskComposer are skipped.
                        for (Object obj : callablesOrComposers) {
                            if (obj instanceof TimedCallable) {
                                ExecutableTaskHolder taskHolder = getTaskHolder(previousResult, (TimedCallable) obj);
                                taskHolder.execute(userThread);
                                tasks.add(taskHolder.getTask());
                                mTaskHolderList.add(taskHolder);
                            } else if (obj instanceof TaskComposer) {
                                TaskComposer composer = (TaskComposer) obj;
                                // The child's stages are replayed on this chain, seeded with
                                // previousResult. The child's own execute() and listener are never
                                // used.
                                tasks.add(getComposerTask(previousResult, composer));
                                // Kept so cancel() can reach holders the child starts under its
                                // own lock.
                                mChildrenComposables.add(composer);
                            }
                        }
                    }
                }

                return whenAllResult(ignoreFailure, tasks);
            }
        };
        mSerialContinuations.add(continuation);
        return this;
    }

    /**
     * Helper method to add a single composable to the master chain serially.
     * @param ignoreFailure do not add on failure.
     * @param taskComposable the composable to follow parallel
     * @return the Builder pattern
     */
    @SuppressWarnings("unchecked")
    public final TaskComposer followWith(boolean ignoreFailure, TaskComposer taskComposable) {
        return followInParallel(ignoreFailure, null, new TaskComposer[]{taskComposable});
    }

    /**
     * When there is a need of dynamically generating tasks depending on the previous task
     * output, this method provides a contract to implement the injection classes.
     * @param ignoreFailure do not add on failure.
     * @param injection the ContinuationInjection interface.
     * @return Task composer
     */
    public final TaskComposer followWith(boolean ignoreFailure, ContinuationInjection injection) {
        return followWith(ignoreFailure, injection, null);
    }

    /**
     * Variadic method which follows in parallel
     * @param ignoreFailure do not add on failure.
     * @param params previous task's result list
     * @param taskComposables composers to follow in parallel
     * @return {TaskComposer} the builder pattern
     */
    @SuppressWarnings("unchecked")
    public final TaskComposer followInParallel(boolean ignoreFailure, final List params, TaskComposer... taskComposables) {
        return followInParallel(ignoreFailure, params, null, Arrays.asList(taskComposables));
    }

    /**
     * Variadic method for following in parallel.
     * @param ignoreFailure do not add on failure.
     * @param taskComposables composers to follow in parallel
     * @return the Builder pattern
     */
    @SuppressWarnings("unchecked")
    public final TaskComposer followInParallel(boolean ignoreFailure, TaskComposer... taskComposables) {
        return followInParallel(ignoreFailure, null, taskComposables);
    }

    /**
     * Accepts a Continuation Injection and inserts a callable or chain in between the
     * previous and next task in the series.
     * @param ignoreFailure do not add on failure.
     * @param injection injection interface
     * @param userThread {UI/Background}
     * @return (Builder) Task composer
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final TaskComposer followWith(final boolean ignoreFailure, final ContinuationInjection injection, final Executor userThread) {
        Continuation continuation = new Continuation() {
            @Override
            public Task then(Task task) throws Exception {
                List<Task<Object>> delayedTasks = null;

                // Normalized like the listener result: null stays null, a List is passed as is,
                // and anything else becomes a one-element list.
                List resultList = task.getResult() != null ?
                        task.getResult() instanceof List ? (List) task.getResult() : Collections.singletonList(task.getResult())
                        : null;

                // If the injection returns null or an empty list, the stage completes with a null
                // result.
                List callablesOrComposers = injection.inject(resultList);

                if (callablesOrComposers != null && callablesOrComposers.size() > 0) {
                    delayedTasks = new ArrayList<>();
                    synchronized (TaskComposer.this) {
                        if (!mCanceled.get()) {
                            for (Object obj : callablesOrComposers) {
                                if (obj instanceof TimedCallable) {
                                    // Injected callables are started with a null result, so they
                                    // keep whatever params the injection set.
                                    ExecutableTaskHolder taskHolder = getTaskHolder(null, (TimedCallable) obj);
                                    taskHolder.execute(userThread);
                                    delayedTasks.add(taskHolder.getTask());
                                    mTaskHolderList.add(taskHolder);
                                } else if (obj instanceof TaskComposer) {
                                    TaskComposer composer = (TaskComposer) obj;
                                    delayedTasks.add(getComposerTask(null, composer));
                                    mChildrenComposables.add(composer);
                                }
                            }
                        }
                    }
                    return whenAllResult(ignoreFailure, delayedTasks);
                }

                return null;
            }
        };
        mSerialContinuations.add(continuation);
        return this;
    }

    private Task getComposerTask(Object result, TaskComposer taskComposer) {
        Task task = Task.forResult(result);
        for (Continuation c : taskComposer.mSerialContinuations) {
            // onSuccessTask makes a failing child stage fail the whole replayed chain.
            task = task.onSuccessTask(c);
        }

        return task;
    }

    public TaskComposer() {
        mSerialContinuations = new ArrayList<>();
        mTaskHolderList = new ArrayList<>();
        mChildrenComposables = new ArrayList<>();
    }

    /**
     * A null result leaves the callable's existing params untouched. A non-list result is wrapped
     * in a one-element list.
     */
    private synchronized ExecutableTaskHolder getTaskHolder(Object result, TimedCallable timedCallable) {
        if (result != null) {
            List resultList = result instanceof List ? (List) result : Collections.singletonList(result);
            timedCallable.setParams(resultList);
        }

        return new ExecutableTaskHolder(timedCallable);
    }

    @SuppressWarnings("unchecked")
    private static Task whenAllResult(final boolean ignoreFailures, @NonNull final List<? extends Task<Object>> tasks) {
        // An empty stage yields null, not an empty list.
        if (tasks.size() == 0) {
            return Task.forResult(null);
        }
        // whenAll waits for every task, failed ones included; continueWithTask then runs whatever
        // the outcome, so each task can be inspected.
        return Task.whenAll(tasks).continueWithTask(new Continuation<Void, Task<Object>>() {
            @Override
            public Task<Object> then(Task<Void> ignored) throws Exception {
                // Example: three tasks with the second failing, failures not ignored, gives [r1,
                // error2, r3]. If all three fail, the result is an AggregateException of three
                // errors. With ignoreFailures true, even all failures become a successful list of
                // errors.
                boolean passResults = ignoreFailures;
                if (!ignoreFailures) {
                    // Results are passed on as long as at least one task succeeded.
                    for (Task<Object> task : tasks) {
                        if (!task.isFaulted()) {
                            passResults = true;
                            break;
                        }
                    }
                }
                if (passResults) {
                    // Make a list of results, with errors in place of failed tasks.
                    List<Object> results = new ArrayList<>(tasks.size());
                    for (Task<Object> task : tasks) {
                        if (!task.isFaulted()) {
                            results.add(task.getResult());
                        } else {
                            results.add(task.getError());
                        }

                    }

                    // A single task's outcome is unwrapped, so the next stage sees the bare value
                    // rather than a one-element list.
                    if (results.size() == 1) {
                        return Task.forResult(results.get(0));
                    }

                    return Task.forResult(results);
                } else {
                    // All tasks failed, create a list of errors.
                    List<Throwable> errors = new ArrayList<>(tasks.size());
                    for (Task<Object> task : tasks) {
                        errors.add(task.getError());
                    }

                    if (errors.size() == 1) {
                        // A single failure is raised as its own exception, not wrapped in an
                        // AggregateException.
                        return Task.forError((Exception) errors.get(0));
                    } else {
                        return Task.forError(new AggregateException(errors));
                    }

                }
            }
        });
    }

    /**
     * Cancel the execution chain by cancelling every even the underlying composers and tasks.
     */
    @Override
    public void cancel() {
        synchronized (this) {
            // Set before cancelling so stages that have not started yet spawn nothing.
            mCanceled.set(true);
            LutLog.i(TAG, String.format(Locale.ENGLISH, "Going to cancel %d task holders and %d composable tasks.", mTaskHolderList.size(), mChildrenComposables.size()));

            // The lists are never cleared, so every holder ever started is cancelled. Finished
            // holders keep their outcome because their trySet calls ignore a second completion.
            for (ExecutableTaskHolder task : mTaskHolderList) {
                LutLog.i(TAG, "About to cancel task.");
                task.cancel();
            }

            for(TaskComposer composer: mChildrenComposables) {
                LutLog.i(TAG, "About to cancel composable task.");
                composer.cancel();
            }
        }
    }

    /**
     * True only once a listener passed to execute is about to be called.
     */
    public boolean isComplete() {
        return mComplete.get();
    }
}
