/*
 * Edits the time of a scheduled scene event that is shared through ApplicationCache under
 * "created_scene". A TimeEditorFragment from the layout holds the edited time. In edit mode, done
 * copies its event type, astronomic fields and fixed time into the cached event and sends an
 * update. In creation mode, next moves on to device selection; for Hydra projects it first creates
 * or updates the event on the backend. Back and done compare the edited time with the cached
 * event, so an unchanged time finishes without saving or asking.
 */
package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.EventDataModel;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.callables.EventCreateCallable;
import com.dradalor.mmw.business.callables.EventUpdateCallable;
import com.dradalor.mmw.business.callables.ProgrammingModelReadCallable;
import com.dradalor.mmw.datastore.dao.converter.AstronomicOffsetConverter;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.fragment.TimeEditorFragment;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper;
import com.dradalor.mmw.transformer.EventDataModelToEventTransformer;
import com.dradalor.mmw.view.TextLeftTextRightView;
import com.dradalor.model.enums.TimeEventTypeEnum;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.io.UserRole;
import com.dradalor.unifiedbackend.utility.L10n;

import java.util.Collections;

public class ScheduleSceneTimeActivity extends BaseConnectedActivity {
    /**
     * The event is read from ApplicationCache and read again in onResume, because later steps can
     * replace the cached entry, as the create path here does.
     */
    private Event mEvent = null;
    /**
     * This comes from the "is_in_edit_mode" extra and selects the save or next menu, the
     * cancel-style up indicator, and how back behaves.
     */
    private boolean mInEdit = false;

    private TimeEditorFragment mScheduleTimeTabFragment = null;

    public static Intent getIntent(@NonNull final Context context, final boolean isInEdit) {
        Intent intent = new Intent(context, ScheduleSceneTimeActivity.class);
        intent.putExtra("is_in_edit_mode", isInEdit);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.schedule_scene_time_activity);
        mActionBar.setTitle(R.string.lbl_title_time);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The caller must have stored an Event under "created_scene" before starting this
        // activity; the cast and every later use of mEvent rely on it.
        mEvent = ((Event) ApplicationCache.getInstance().get("created_scene"));

        TextLeftTextRightView titleView = findViewById(R.id.schedule_time_view);
        ScrollView scrollView = findViewById(R.id.scroll_view);

        // The fragment is declared in the layout, so it can be looked up right after
        // setContentView.
        mScheduleTimeTabFragment = (TimeEditorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_schedule_time_tab);
        titleView.setTitle(R.string.lbl_title_time);
        mScheduleTimeTabFragment.setTitleView(titleView);
        scrollView.smoothScrollTo(0, 0);

        mInEdit = getIntent().getBooleanExtra("is_in_edit_mode", false);

        mScheduleTimeTabFragment.updateFragment(mInEdit);

        if (mInEdit) {
            Drawable cancelDrawable = ContextCompat.getDrawable(this, R.drawable.ic_menu_cancel);
            mActionBar.setHomeAsUpIndicator(ViewUtils.multiplyWithColorAttribute(this, cancelDrawable, R.attr.colorPrimary));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mInEdit) {
            getMenuInflater().inflate(R.menu.next_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.save_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onDoneMenuItemClicked() {
        // The event is saved only when the time differs; an unchanged edit just finishes without
        // any backend call.
        if (isEventTimeChanged(mEvent, mScheduleTimeTabFragment.getEvent())) {
            save();
        } else {
            finish();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Only edit mode guards against losing changes; in creation mode, back follows the base
        // class.
        if (mInEdit) {
            if (isEventTimeChanged(mEvent, mScheduleTimeTabFragment.getEvent())) {
                DiscardChangesDialogFragment.newInstance((dialog, which) -> {
                    dialog.dismiss();
                }, (dialog, which) -> {
                    finish();
                }).show(getSupportFragmentManager(), null);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean onBackMenuItemClicked() {
        onBackPressed();
        return true;
    }

    @Override
    protected boolean onNextMenuItemClicked() {
        mScheduleTimeTabFragment.getEvent();

        // Hydra projects persist the event before device selection. An event that already has an
        // href is updated. Otherwise it is created, converted through EventDataModel, written back
        // to the cache, and a read of its programming model follows.
        if (ProductHelper.isHydra(Project.load())) {
            showProgressDialog(getString(R.string.progress_saving_changes));

            TaskComposer taskComposer = new TaskComposer();

            if (mEvent.getHref() != null) {
                taskComposer.followWith(false, new EventUpdateCallable(getApplicationContext(), mEvent));
            } else {
                taskComposer
                        .followWith(false, new EventCreateCallable(getApplicationContext(), mEvent))
                        .followWith(false, data -> {
                            // The created Event is expected at index 0 of the previous step's
                            // results.
                            Event event = (Event) data.get(0);

                            EventDataModel eventDataModel = new EventDataModel(event);
                            Event returnedEvent = new EventDataModelToEventTransformer().transform(eventDataModel);
                            // The cache entry is replaced so that later screens, and this one on
                            // resume, work with the backend's version of the event.
                            ApplicationCache.getInstance().put("created_scene", returnedEvent);

                            ProgrammingModelReadCallable programmingModelReadCallable = new ProgrammingModelReadCallable(getApplicationContext(), event.getProgrammingModel());
                            return Collections.singletonList(programmingModelReadCallable);
                        });
            }

            taskComposer.execute((taskResult, cancelled) -> {
                        hideProgressDialog();

                        // A cancelled chain stays on this screen and shows the homeowner text for
                        // CUSTOMER sessions and the pro text for any other role.
                        if (cancelled) {
                            showAlertDialog(
                                    SessionManager.getInstance().getSession().getSessionType() == UserRole.CUSTOMER ?
                                            L10n.INSTANCE.alertMessageScheduleCannotBeSetHomeowner() :
                                            L10n.INSTANCE.alertMessageScheduleCannotBeSetPro()
                            );
                        } else {
                            startActivity(HydraSelectDeviceForSceneActivity.getIntent(this, mInEdit));
                        }
                    },
                    TaskComposer.UI_THREAD_EXECUTOR);
        } else {
            // Other projects skip the backend call and hand the scheduled flag and scene type to
            // SelectDeviceForSceneActivity.
            Intent intent = new Intent(this, SelectDeviceForSceneActivity.class);
            intent.putExtra("is_scheduled", true);
            intent.putExtra("scene_type", ScenesAnalyticsHelper.SceneTypeEnum.Scheduled);
            startActivity(intent);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        mEvent = ((Event) ApplicationCache.getInstance().get("created_scene"));
        mScheduleTimeTabFragment.updateFragment(mInEdit);
    }

    /**
     * Only the time-related fields of the fragment's event are copied, so the cached event keeps
     * all its other fields. On success it finishes with RESULT_OK. On cancellation a timeout alert
     * is shown, and its button finishes without setting a result.
     */
    public void save() {
        Event updatedEvent = mScheduleTimeTabFragment.getEvent();

        mEvent.setEventType(updatedEvent.getEventType());
        mEvent.setAstronomicOffset(updatedEvent.getAstronomicOffset());
        mEvent.setAstronomicType(updatedEvent.getAstronomicType());
        mEvent.setFixedTimeOfDay(updatedEvent.getFixedTimeOfDay());

        showProgressDialog(getString(R.string.progress_saving_changes));

        new TaskComposer()
                .followWith(false, new EventUpdateCallable(getApplicationContext(), mEvent))
                .execute((taskResult, cancelled) -> {
                    hideProgressDialog();

                    if (cancelled) {
                        showAlertDialog(
                                (dialog, which) -> finish(),
                                getString(R.string.err_request_timeout)
                        );
                    } else {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Astronomic events are equal when the astronomic type matches and both offsets match after a
     * round trip through AstronomicOffsetConverter, which compares them in the converter's
     * database form. Other event types compare only hours and minutes. Example: two fixed-time
     * events at 7:30 give false, and changing the new minutes to 45 gives true.
     */
    private boolean isEventTimeChanged(Event oldEvent, Event newEvent) {
        boolean changed = false;

        // A different event type always counts as a changed time.
        TimeEventTypeEnum oldType = (TimeEventTypeEnum.valueOf(oldEvent.getEventType()));
        TimeEventTypeEnum newType = (TimeEventTypeEnum.valueOf(newEvent.getEventType()));
        if (oldType != newType) {
            return true;
        }

        if (newType == TimeEventTypeEnum.Astronomic) {
            AstronomicOffsetConverter converter = new AstronomicOffsetConverter();

            String oldOffset = converter.convertToDatabaseValue(converter.convertToEntityProperty(oldEvent.getAstronomicOffset()));
            String newOffset = converter.convertToDatabaseValue(converter.convertToEntityProperty(newEvent.getAstronomicOffset()));

            if (!CommonUtils.safeEquals(oldOffset, newOffset) ||
                    !CommonUtils.safeEquals(oldEvent.getAstronomicType(), newEvent.getAstronomicType())) {
                changed = true;
            }
        } else {
            if (!CommonUtils.safeEquals(oldEvent.getHours(), newEvent.getHours())
                    || !CommonUtils.safeEquals(oldEvent.getMinutes(), newEvent.getMinutes())) {
                changed = true;
            }
        }

        return changed;
    }
}
