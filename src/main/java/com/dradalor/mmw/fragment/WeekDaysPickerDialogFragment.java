/*
 * Shows a dialog for picking weekdays for a schedule. The caller presets the chosen days with
 * setWeekDaysList before the dialog is built, and onCreateDialog hands that list to the list view.
 * Pressing Save reads the current selection back, stores it, and passes it to the inherited
 * mScheduledListener through onDaysSet. Cancel only dismisses the dialog. When the view is
 * destroyed, both references are cleared, so getWeekDaysList returns null after that point.
 */
package com.dradalor.mmw.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.WeekDaysEnum;
import com.dradalor.mmw.view.WeekDaysListView;

import java.util.List;

public class WeekDaysPickerDialogFragment extends ScheduleEventBaseDialogFragment {

    private WeekDaysListView mDaysListView = null;
    private List<WeekDaysEnum> mWeekDaysList = null;

    public List<WeekDaysEnum> getWeekDaysList() {
        return mWeekDaysList;
    }

    /**
     * The list reaches the view only in onCreateDialog, so it must be set before the dialog is
     * created; calling this later does not change the shown selection.
     */
    public void setWeekDaysList(List<WeekDaysEnum> weekDaysList) {
        this.mWeekDaysList = weekDaysList;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.header_schedule_scene_days);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // No parent is passed because the AlertDialog supplies the container once the view is
        // handed to builder.setView.
        View dialogView = inflater.inflate(R.layout.week_days_picker_fragment, null);

        mDaysListView = (WeekDaysListView) dialogView.findViewById(R.id.lv_weekdays);
        mDaysListView.setExpanded(false);
        mDaysListView.setSelectedDays(mWeekDaysList);

        builder.setView(dialogView);

        builder.setPositiveButton(R.string.btn_title_save, mOnSaveClickListener);
        // With a null listener, Cancel dismisses the dialog without notifying mScheduledListener,
        // and the stored list keeps its previous value.
        builder.setNegativeButton(R.string.btn_title_cancel, null);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping both references means a save callback can no longer reach the list view, and
        // getWeekDaysList returns null from here on.
        this.mDaysListView = null;
        this.mWeekDaysList = null;
    }

    private final DialogInterface.OnClickListener mOnSaveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // The stored list is replaced by the view's current selection before the listener
            // runs, so getWeekDaysList returns the same days the listener receives.
            mWeekDaysList = mDaysListView.getSelectedDays();
            mScheduledListener.onDaysSet(mWeekDaysList);
        }
    };

}
