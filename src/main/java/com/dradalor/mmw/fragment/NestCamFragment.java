/*
 * Runs the Nest Cam setup step, where the user either just sets up the camera or also adds every
 * dimmer to the intruder action. Both buttons share one click listener, which shows a progress
 * dialog and chains two Bolts tasks: the detection-group setup first, then the dimmer programming
 * only if the user chose to enable it. Each step is a callback-based job wrapped in a
 * TaskCompletionSource so the steps can be chained. When the chain ends, a fault shows an alert
 * whose OK closes the screen, and success closes the screen directly.
 */
package com.dradalor.mmw.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.NestSetupActivity;
import com.dradalor.mmw.business.asynctask.NestCamDetectionGroupSetupAsyncTask;
import com.dradalor.mmw.business.callables.AffectedResourceCreateCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.datastore.dao.generated.AffectedResource;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.ResourceGroup;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Nest Cam setup screen, in which the user chooses whether all dimmers are added to the intruder action
 */

public class NestCamFragment extends BaseFragment
{

    private static final String LOGGER_TAG = NestCamFragment.class.getSimpleName();
    /**
     * Error dialog handler: dismissing it also ends this setup screen, so a failed setup moves the
     * user on instead of leaving them here.
     */
    private final DialogInterface.OnClickListener mOnSceneErrorClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
            ((NestSetupActivity) getActivity()).terminateCurrentScreen();
        }
    };

    /**
     * Listens for user clicks on the layout
     */
    private final View.OnClickListener mUserSelectedChoiceClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            String progressMessage;
            // Final because the onSuccessTask continuation below reads it after this method has
            // returned.
            final boolean shouldProgramResourceGroup;

            // Any view other than the enable button counts as declining, since both buttons share
            // this listener.
            if (v.getId() != R.id.btn_enable)
            {
                LoggingManager.i(LOGGER_TAG, "Setting up nest cam, but with no programming.");
                progressMessage = getString(R.string.progress_saving_changes);
                shouldProgramResourceGroup = false;
            }
            else
            {
                LoggingManager.i(LOGGER_TAG, "Setting up nest cam with all dimmers.");
                progressMessage = getString(R.string.progress_message_nest_cam_setting_up_message);
                shouldProgramResourceGroup = true;

            }
            ((NestSetupActivity) getActivity()).showProgressDialog(progressMessage);

            // onSuccessTask runs only when the setup task succeeded, so a setup timeout skips
            // programming and goes straight to continueWith with a faulted task.
            createSetupNestCamTask()
                .onSuccessTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        // When the user declined, no second task is returned and the chain moves
                        // on to the final continuation.
                        if(shouldProgramResourceGroup) {
                            return createProgramNestCamTask();
                        }
                        return null;
                    }
                })
                .continueWith(
                    new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception
                        {
                            // continueWith runs whether the chain succeeded or failed, and a fault
                            // from either the setup or the programming step lands here.
                            if (task.isFaulted())
                            {
                                getBaseActivity().showAlertDialog(NestCamFragment.this.mOnSceneErrorClickListener,
                                    getString(R.string.err_request_timeout));
                            }
                            else
                            {
                                NestSetupActivity activity = (NestSetupActivity) getActivity();
                                activity.terminateCurrentScreen();
                            }

                            return null;
                        }
                    }
                );
        }
    };

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    )
    {
        View rootView = inflater.inflate(R.layout.nest_setup_fragment, container, false);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.img_nest_scene);
        imageView.setImageResource(R.drawable.nest_cam_icon);

        Button btnNo = (Button) rootView.findViewById(R.id.btn_no_thanks);
        Button btnYes = (Button) rootView.findViewById(R.id.btn_enable);
        // One tinted drawable instance is shared by both buttons, so they always show the same
        // inactive-colour background.
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.bordered_rounded_button);
        ViewUtils.multiplyWithColorAttribute(getActivity(), background, R.attr.inactiveIconColor);
        btnNo.setBackground(background);
        btnYes.setBackground(background);

        TextView tvDescription = (TextView) rootView.findViewById(R.id.tv_nest_scene_description);
        tvDescription.setText(R.string.nest_cam_screen_description);

        // Both buttons get the same listener, which tells them apart by view id.
        btnNo.setOnClickListener(mUserSelectedChoiceClickListener);
        btnYes.setOnClickListener(mUserSelectedChoiceClickListener);

        return rootView;
    }

    /**
     * Turns the callback-based detection-group setup job into a Bolts Task that succeeds on
     * onPostExecute and fails on timeout.
     */
    private Task<Void> createSetupNestCamTask()
    {
        final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();

        NestCamDetectionGroupSetupAsyncTask task = new NestCamDetectionGroupSetupAsyncTask(mAppContext)
        {
            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                // trySetResult and trySetError let whichever of completion or timeout comes first
                // decide the result, and the later call is ignored instead of throwing.
                taskCompletionSource.trySetResult(null);
            }

            @Override
            protected void onTimeout(LeapTimeOutEnum timeOutEnum)
            {
                super.onTimeout(timeOutEnum);
                taskCompletionSource.trySetError(new Exception("Unable to set up nest detection groups due to timeout."));
            }
        };
        task.execute();
        // The timeout is started only after execute, so the timer covers the job that is already
        // running.
        task.startTimeOut();
        return taskCompletionSource.getTask();
    }

    /**
     * Adds each dimmer's zone to the resource group of the intruder action, which is found through
     * the first detection group's follows value. The task fails at once if any link in that chain
     * is missing.
     */
    private Task<Void> createProgramNestCamTask()
    {
        final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();

        NestService nestService = NestService.load();
        // Every check must pass before the detection group is dereferenced: a missing service, a
        // null or empty group list, or a null follows value goes to the immediate error below.
        if(nestService != null && nestService.getDetectionGroups() != null
            && nestService.getDetectionGroups().size() > 0
            && nestService.getDetectionGroups().get(0).getFollows() != null) {
            // The first detection group's follows value is the href of the intruder SystemAction,
            // and that action's resource group is what receives the dimmers.
            SystemAction intruderAction = SystemAction.load(NestService.load().getDetectionGroups().get(0).getFollows());
            ResourceGroup intruderResourceGroup = ResourceGroup.load(intruderAction.getResourceGroupHref());
            List<Device> dimmers = Device.loadAllDimmers();
            List<TimedCallable<?>> allAffectedResourceSetupCallables = new ArrayList<>();
            // Builds one AffectedResource per dimmer, with the dimmer's zone as the child and the
            // intruder group as the parent. For example, 3 dimmers give 3 create callables.
            for (Device dimmer : dimmers)
            {
                AffectedResource lightAffectedResource = new AffectedResource();
                lightAffectedResource.setChildHref(dimmer.getZoneHref());
                lightAffectedResource.setParentHref(intruderResourceGroup.getHref());

                AffectedResourceCreateCallable affectedResourceCreateCallable = new AffectedResourceCreateCallable(getActivity(), lightAffectedResource);
                allAffectedResourceSetupCallables.add(affectedResourceCreateCallable);
            }

            TaskComposer taskComposer = new TaskComposer();
            // All create callables run in parallel rather than one after another.
            taskComposer.followInParallel(false, null, null, allAffectedResourceSetupCallables);
            // UI_THREAD_EXECUTOR makes onComplete run on the UI thread.
            taskComposer.execute(new OnCompleteListener()
            {
                @Override
                public void onComplete(List results, boolean hasError)
                {
                    // The outcome comes from scanning the results for an Exception, not from
                    // hasError. If 2 of 3 creates succeed and 1 returns an Exception, the whole
                    // task fails.
                    boolean hasException = false;
                    Iterator iterator = results.iterator();
                    while (iterator.hasNext())
                    {
                        if(iterator.next() instanceof Exception)
                        {
                            hasException = true;
                            break;
                        }
                    }
                    if(hasException)
                    {
                        taskCompletionSource.trySetError(new Exception("Unable to add devices to intruder action resource group due to timeout."));
                    }
                    else
                    {
                        taskCompletionSource.trySetResult(null);
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR);
        }
        else
        {
            // The source is fresh here, so the plain setError cannot find it already completed.
            taskCompletionSource.setError(new Exception("Unable to program the nest cam resource group."));
        }
        return taskCompletionSource.getTask();
    }

}
