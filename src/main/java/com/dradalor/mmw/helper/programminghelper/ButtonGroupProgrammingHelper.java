/*
 * Builds one parallel step that updates a list of button groups, with one update callable per
 * group, each given its own group as its single parameter.
 */
package com.dradalor.mmw.helper.programminghelper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.business.callables.ButtonGroupUpdateCallable;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.Collections;
import java.util.List;

public class ButtonGroupProgrammingHelper {

    private ButtonGroupProgrammingHelper() {

    }

    public static TaskComposer getUpdateButtonGroupsTask(@NonNull final Context context, @NonNull final List<ButtonGroup> buttonGroupList) {

        // The array is sized to the list, so an empty list gives a parallel step with no tasks.
        TimedCallable<ButtonGroup>[] updateButtonCallables = new TimedCallable[buttonGroupList.size()];

        for (int i = 0; i < buttonGroupList.size(); i++) {
            // A separate callable per group keeps each group's parameter list apart.
            final TimedCallable<ButtonGroup> buttonGroupTimedCallable = new ButtonGroupUpdateCallable(context);
            buttonGroupTimedCallable.setParams(Collections.singletonList(buttonGroupList.get(i)));
            updateButtonCallables[i] = buttonGroupTimedCallable;
        }
        TaskComposer taskComposer = new TaskComposer().followInParallel(false, updateButtonCallables);
        return taskComposer;
    }
}
