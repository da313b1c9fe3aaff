/*
 * Holds the state for choosing items inside one leaf area. On its first call, getViewModels loads
 * the area's group view models, from the strategy's cache if present or else by running the
 * strategy's load task, and returns a filtered copy as LiveData. Alerts, load errors and failures
 * go out on separate LiveData. getViewModels must run before saveState or setViewModels, because
 * it creates the list LiveData they read. onItemClick checks that zone tweaking is supported and
 * then publishes the clicked model and a position as an event.
 */
package com.dradalor.mmw.presenter;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.TweakProgrammingHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.strategy.nestedareaviewmodel.IAreaScreenViewModelStrategy;
import com.dradalor.sharedutils.helper.ConsumableEvent;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Pair;

public class LeafAreaSelectorScreenViewModel extends AndroidViewModel implements LifecycleObserver {

    private static final String LOGGER_TAG = LeafAreaSelectorScreenViewModel.class.getSimpleName();

    private MutableLiveData<String> mAlertString;

    protected MutableLiveData<Pair<String, String>> mErrorLoadingAlert;

    /**
     * Null until the first getViewModels call, and that null is also the guard: later calls skip
     * loading and return the same LiveData.
     */
    protected MutableLiveData<List<GroupViewModel>> mViewModels;

    @NonNull
    private NestedAreaViewModel mNestedLeafAreaViewModel;

    /**
     * Executor for the load task's completion listener. It defaults to the UI thread so the
     * listener's setValue calls are allowed; tests swap it through injectExecutor.
     */
    protected Executor mExecutor = TaskComposer.UI_THREAD_EXECUTOR;

    protected MutableLiveData<String> mFailureString = new MutableLiveData<>();

    /**
     * The loaded list minus entries matched by the disabled list; this, not mViewModels, is what
     * getViewModels hands to observers.
     */
    protected MutableLiveData<List<GroupViewModel>> mFilteredViewModels;

    /**
     * Carries the clicked zone model with the position to act on. The position is null when the
     * model was already checked.
     */
    private MutableLiveData<ConsumableEvent<Pair<ZoneProgrammingModel, Integer>>> mZoneProgrammingModelAndPosition;

    @NonNull
    private IAreaScreenViewModelStrategy mIAreaScreenViewModelStrategy;

    public LeafAreaSelectorScreenViewModel(@NonNull Application application, @NonNull
            NestedAreaViewModel nestedLeafAreaViewModel, @NonNull IAreaScreenViewModelStrategy iAreaScreenViewModelStrategy) {
        super(application);
        mErrorLoadingAlert = new MutableLiveData<>();
        mNestedLeafAreaViewModel = nestedLeafAreaViewModel;
        mIAreaScreenViewModelStrategy = iAreaScreenViewModelStrategy;
        mAlertString = new MutableLiveData<>();
        mZoneProgrammingModelAndPosition = new MutableLiveData<>();
    }

    public LiveData<String> getAlertString() {
        return mAlertString;
    }

    public LiveData<Pair<String, String>> getErrorLoadingAlert() {
        return mErrorLoadingAlert;
    }

    public LiveData<String> getFailure() {
        return mFailureString;
    }

    @VisibleForTesting
    public OnCompleteListener getLeafAreaChildDataCompleteListener(@NonNull final Context context,
                                                                   @NonNull final MutableLiveData<List<GroupViewModel>> viewModels,
                                                                   @NonNull final MutableLiveData<Pair<String, String>> errorLoadingAlert,
                                                                   @NonNull final MutableLiveData<String> failureString,
                                                                   @NonNull final NestedAreaViewModel nestedLeafAreaViewModel,
                                                                   final List<String> disabledList) {

        // Three outcomes. On an error it logs and posts a title/message pair. If the strategy
        // finds nothing selectable in the area, it disables the area and posts a failure text.
        // Otherwise it publishes both the full and the filtered list.
        return (models, hasErrors) -> {
            if (hasErrors) {
                // On error the listener expects the result list to hold the Throwable as its first
                // element.
                LutLog.e(LOGGER_TAG, "Error loading models", (Throwable) models.get(0));
                errorLoadingAlert.setValue(new Pair<>(context.getString(R.string.title_failed_to_receive_data),
                        context.getString(R.string.message_app_on_latest_version)));
            } else if (!mIAreaScreenViewModelStrategy.hasSelectableItemsInLeafArea(nestedLeafAreaViewModel.getArea())) {
                // Reached when loading succeeded but the area has nothing selectable; the loaded
                // models are dropped, so neither list LiveData gets a value.
                nestedLeafAreaViewModel.setEnabled(false);
                // The nothing-to-select template is filled with the devices label through
                // String.format.
                failureString.setValue(String.format(context.getString(R.string.lbl_nothing_to_select),
                        context.getString(R.string.lbl_devices)));
            } else {
                // The cast through List<?> reuses the untyped result list as is; element types are
                // not checked here.
                viewModels.setValue((List<GroupViewModel>) (List<?>) models);
                List<GroupViewModel> filteredViewModels = (List<GroupViewModel>) TweakProgrammingHelper.filterZoneProgrammingViewModels(models, disabledList);
                // Writes the field rather than a parameter, so it relies on getViewModels having
                // already created mFilteredViewModels.
                mFilteredViewModels.setValue(filteredViewModels);
            }
        };
    }

    public void saveState() {
        // Caches whatever the unfiltered list holds now, which is null if loading hasn't finished.
        saveState(mViewModels.getValue());
    }

    @NonNull
    public LiveData<List<GroupViewModel>> getViewModels(@NonNull List<String> disabledList) {
        if (mViewModels == null) {
            mViewModels = new MutableLiveData<>();
            mFilteredViewModels = new MutableLiveData<>();

            // The cache is keyed by the area; a null result means nothing is cached and a load is
            // started.
            List<GroupViewModel> cachedViewModels = mIAreaScreenViewModelStrategy.getCachedViewModels(mNestedLeafAreaViewModel.getArea());

            if (cachedViewModels != null) {
                // The cached path sets both values at once, so observers get data without waiting
                // for a task.
                mViewModels.setValue(cachedViewModels);
                List<GroupViewModel> filteredViewModels = (List<GroupViewModel>) TweakProgrammingHelper.filterZoneProgrammingViewModels(cachedViewModels, disabledList);
                mFilteredViewModels.setValue(filteredViewModels);
            } else {
                // The listener is given the same LiveData instances this method just created, so
                // its results reach the returned mFilteredViewModels.
                mIAreaScreenViewModelStrategy.getNestedLeafAreaTask(getApplication(), mNestedLeafAreaViewModel)
                        .execute(getLeafAreaChildDataCompleteListener(getApplication(), mViewModels,
                                mErrorLoadingAlert, mFailureString, mNestedLeafAreaViewModel, disabledList), mExecutor);
            }
        }
        return mFilteredViewModels;
    }

    public void setViewModels(@NonNull List<GroupViewModel> groupViewModels) {
        // Only the unfiltered list is replaced; the filtered list observers hold is not recomputed
        // here.
        mViewModels.setValue(groupViewModels);
    }

    private void saveState(@Nullable List<GroupViewModel> viewModels) {
        // A null list is passed through as is, stored under this area's key.
        mIAreaScreenViewModelStrategy.putViewModelsInCache(mNestedLeafAreaViewModel.getArea(), viewModels);
    }

    @VisibleForTesting
    void injectExecutor(Executor executor) {
        mExecutor = executor;
    }

    public void updateCheckStateForViewModel(@NonNull GroupViewModel groupViewModel, boolean checked) {
        // Changes only the model's check state through the strategy; neither list LiveData is
        // re-emitted.
        mIAreaScreenViewModelStrategy.updateGroupViewModel(groupViewModel, checked);
    }

    public LiveData<ConsumableEvent<Pair<ZoneProgrammingModel, Integer>>> getZoneProgrammingModelAndPosition() {
        return mZoneProgrammingModelAndPosition;
    }

    public void onItemClick(ZoneProgrammingModel zoneProgrammingModel, Context context, int actualPosition) {
        Integer finalPosition = null;
        // The model's item is cast to Zone, and its control type is mapped to the enum for the
        // support check.
        ZoneControlTypeEnum controlTypeEnum = ZoneControlTypeEnum.safeValueOf(((Zone) zoneProgrammingModel.getZoneViewModel().getItem()).getControlType());
        // Support is judged from the control type and the features of the system cached in
        // SharedIOManager.
        if (!ZoneHelper.isZoneTweakingSupported(controlTypeEnum, SharedIOManager.Companion.getInstance().getCachedSystem().features)) {
            mAlertString.setValue(context.getString(R.string.alert_message_coming_soon));
        } else {
            // For example, clicking an unchecked model at position 3 checks it and emits 3;
            // clicking an already checked one emits a null position and leaves it checked.
            if (!zoneProgrammingModel.getPresetAssignment().isChecked()) {
                finalPosition = actualPosition;
                updateCheckStateForViewModel(zoneProgrammingModel, true);
            }
            // postValue lets this run off the main thread; LiveData delivers the value to
            // observers on the main thread.
            mZoneProgrammingModelAndPosition.postValue(new ConsumableEvent<>(new Pair<>(zoneProgrammingModel, finalPosition)));
        }
    }

}
