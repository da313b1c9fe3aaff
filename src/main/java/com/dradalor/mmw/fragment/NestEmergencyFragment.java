/*
 * Runs the Nest Protect setup step, where the user decides whether the emergency scene is
 * programmed with devices. Both buttons share one click listener. Before anything runs, it checks
 * that at least one zone device exists and that another scene can be added. If both checks pass,
 * it builds the emergency action through NestTaskHelpers and runs it, then closes the screen on
 * success. Any failed check or error shows an alert whose OK also closes the screen.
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

import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.NestSetupActivity;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.helper.programminghelper.NestTaskHelpers;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.List;

/**
 * Nest Protect setup screen, in which the user chooses whether the emergency scene is programmed with devices
 */

public class NestEmergencyFragment extends BaseFragment
{

    private static final String LOGGER_TAG = NestEmergencyFragment.class.getSimpleName();
    final NestSetupActivity activity = (NestSetupActivity) getActivity();
    /**
     * Dismissing the alert also ends this setup screen, so every failure path still moves the user
     * on.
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
            // Only the last argument of the helper call changes with this choice. Declining still
            // sets up the emergency scene, just without programming devices.
            final boolean shouldProgramEmergencyAction;

            // Any view other than the enable button counts as declining.
            if (v.getId() != R.id.btn_enable)
            {
                LoggingManager.i(LOGGER_TAG, "Setting up emergency scene, but not programming.");
                progressMessage = getString(R.string.progress_saving_changes);
                shouldProgramEmergencyAction = false;
            }
            else
            {
                LoggingManager.i(LOGGER_TAG, "Setting up emergency scene with devices");
                progressMessage = getString(R.string.progress_message_nest_protect_create_scene);
                shouldProgramEmergencyAction = true;
            }

            //The emergency scene needs at least one zone device and room for another scene
            if(Device.loadAllZoneDevices().size() > 0)
            {
                // These checks run for both buttons, so even declining needs a zone device and
                // room for another scene. The progress dialog is shown only after both checks
                // pass.
                if (VirtualButton.canAddMoreScene(mAppContext, false))
                {
                    ((NestSetupActivity) getActivity()).showProgressDialog(progressMessage);

                    // Builds the emergency action setup with a fixed true and the user's choice as
                    // the last argument. Nothing runs until execute is called.
                    TaskComposer taskComposer = NestTaskHelpers.composeSetUpNestAction(getActivity().getApplicationContext(),  SystemActionName.Emergency, true, shouldProgramEmergencyAction);
                    // UI_THREAD_EXECUTOR delivers onComplete on the UI thread, where the dialog
                    // and navigation calls are made.
                    taskComposer.execute(new OnCompleteListener()
                    {
                        @Override
                        public void onComplete(List results, boolean hasError)
                        {
                            // Here the composer's hasError flag alone decides between the alert
                            // and closing the screen.
                            if(hasError)
                            {
                                getBaseActivity().showAlertDialog(NestEmergencyFragment.this.mOnSceneErrorClickListener,
                                    getString(R.string.err_request_timeout));
                            }
                            else
                            {
                                ((NestSetupActivity) getActivity()).terminateCurrentScreen();
                            }
                        }
                    }, TaskComposer.UI_THREAD_EXECUTOR);

                }
                else
                {
                    // This alert is shown when canAddMoreScene refuses, and it leaves without
                    // setting up the scene.
                    getBaseActivity().showAlertDialog(NestEmergencyFragment.this.mOnSceneErrorClickListener,
                        getString(R.string.err_too_many_scenes_emergency_scene_failed));
                }
            }
            else
            {
                // This alert is shown when no zone device exists, before the scene count is
                // checked.
                getBaseActivity().showAlertDialog(NestEmergencyFragment.this.mOnSceneErrorClickListener,
                    getString(R.string.alert_err_no_devices_for_emergency_scene_setup));
            }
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
        // The shared layout is filled with the Nest Protect icon and description, and both buttons
        // get one tinted drawable instance.
        imageView.setImageResource(R.drawable.nest_protect_icon);

        Button btnNo = (Button) rootView.findViewById(R.id.btn_no_thanks);
        Button btnYes = (Button) rootView.findViewById(R.id.btn_enable);
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.bordered_rounded_button);
        ViewUtils.multiplyWithColorAttribute(getActivity(), background, R.attr.inactiveIconColor);
        btnNo.setBackground(background);
        btnYes.setBackground(background);

        TextView tvDescription = (TextView) rootView.findViewById(R.id.tv_nest_scene_description);
        tvDescription.setText(R.string.lbl_nest_protect_safety_screen_info);

        btnNo.setOnClickListener(mUserSelectedChoiceClickListener);
        btnYes.setOnClickListener(mUserSelectedChoiceClickListener);

        return rootView;
    }
}
