/*
 * Runs the Nest home/away assist setup step. With either button it sets up the Arrive and Leave
 * system actions one after the other, and the user's choice decides whether they are set up with
 * the Nest service following them. When the choice is yes, a third step removes any stored
 * geofence. All steps run through one sequential TaskComposer on the UI-thread executor. Success
 * closes the screen, and an error shows an alert whose OK also closes it.
 */
package com.dradalor.mmw.fragment;

import android.content.Context;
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

import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.NestSetupActivity;
import com.dradalor.mmw.business.callables.GeofenceRemoveCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.geofencing.GoogleGeofencingProvider;
import com.dradalor.mmw.helper.programminghelper.NestTaskHelpers;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.ContinuationInjection;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.Collections;
import java.util.List;

/**
 * Nest home/away assist setup screen, in which the user chooses whether the Nest service follows the arrive and leave actions
 */

public class NestHomeAssistFragment extends BaseFragment
{

    private static final String LOGGER_TAG = NestHomeAssistFragment.class.getSimpleName();
    final NestSetupActivity activity = (NestSetupActivity) getActivity();
    /**
     * Dismissing the error alert also ends this setup screen.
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
     * Both buttons share this listener. The choice only changes the follow flag given to the
     * helpers and whether the geofence is removed, never whether Arrive and Leave are set up.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            final boolean shouldHaveNestServiceFollowActions;
            // Any view other than the enable button counts as declining.
            if(v.getId() != R.id.btn_enable)
            {
                shouldHaveNestServiceFollowActions = false;
                LoggingManager.i(LOGGER_TAG, "Setting up system actions, but not updating nest service to follow.");
            }
            else
            {
                shouldHaveNestServiceFollowActions = true;
                LoggingManager.i(LOGGER_TAG, "Setting up home away assist.");
            }

            // The same saving message is shown for both choices.
            String progressMessage = getString(R.string.progress_saving_changes);
            ((NestSetupActivity) getActivity()).showProgressDialog(progressMessage);

            final Context context = getActivity().getApplicationContext();
            // The composer runs its steps in order: the Arrive action, then the Leave action, then
            // the optional geofence removal.
            TaskComposer taskComposer = new TaskComposer();
            // The choice is passed in the position where the emergency screen passes a fixed true,
            // and false goes last. So, unlike the emergency screen, no devices are programmed
            // here.
            taskComposer.followWith(false, NestTaskHelpers.composeSetUpNestAction(context, SystemActionName.Arrive, shouldHaveNestServiceFollowActions, false))
                .followWith(false,  new ContinuationInjection()
                {
                    @Override
                    public List inject(List results)
                    {
                        // The Leave composer is built inside inject, which receives the previous
                        // step's results, and it is returned as the single item of the next step.
                        return Collections.singletonList(NestTaskHelpers.composeSetUpNestAction(context, SystemActionName.Leave, shouldHaveNestServiceFollowActions, false));
                    }
                });
            taskComposer.followWith(false, new ContinuationInjection<TimedCallable<Void>>()
            {
                @Override
                public List<TimedCallable<Void>> inject(List results)
                {
                    // Stays null when the user declined or no geofence is stored, so this step
                    // supplies no callable.
                    List<TimedCallable<Void>> timedCallableList = null;
                    if(shouldHaveNestServiceFollowActions)
                    {
                        //If there is a geofence, remove it.
                        if(LutGeofence.load() != null)
                        {
                            // The stored geofence is removed through a Google geofencing provider
                            // made from the current activity.
                            timedCallableList = Collections.singletonList(new GeofenceRemoveCallable(LutGeofence.load(), new GoogleGeofencingProvider(getActivity())));
                        }
                    }
                    return timedCallableList;
                }
            }).execute(new OnCompleteListener()
            {
                @Override
                public void onComplete(List results, boolean hasError)
                {
                    // UI_THREAD_EXECUTOR runs this on the UI thread. The composer's hasError flag
                    // covers all three steps.
                    if(hasError)
                    {
                        getBaseActivity().showAlertDialog(NestHomeAssistFragment.this.mOnSceneErrorClickListener,
                            getString(R.string.err_request_timeout));
                    }
                    else
                    {
                        ((NestSetupActivity) getActivity()).terminateCurrentScreen();
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR);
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
        // The shared layout is filled with the home/away icon and description, and one tinted
        // drawable instance backs both buttons.
        imageView.setImageResource(R.drawable.nest_icon_homeaway);

        Button btnNo = (Button) rootView.findViewById(R.id.btn_no_thanks);
        Button btnYes = (Button) rootView.findViewById(R.id.btn_enable);
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.bordered_rounded_button);
        ViewUtils.multiplyWithColorAttribute(getActivity(), background, R.attr.inactiveIconColor);
        btnNo.setBackground(background);
        btnYes.setBackground(background);

        TextView tvDescription = (TextView) rootView.findViewById(R.id.tv_nest_scene_description);
        tvDescription.setText(R.string.home_away_assist_setup_info);

        btnNo.setOnClickListener(mOnClickListener);
        btnYes.setOnClickListener(mOnClickListener);

        return rootView;
    }

}
