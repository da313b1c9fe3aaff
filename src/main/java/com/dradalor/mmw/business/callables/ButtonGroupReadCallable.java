/*
 * Reads button group definitions through a blocking CommunicationManager call. setParams may
 * supply one ButtonGroup before call(). If it does, only that group's definition is requested by
 * its href; otherwise the request asks for all button groups.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.ButtonGroupRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ButtonGroupReadCallable implements TimedCallable<List<ButtonGroup>> {

    private Context mContext;
    /**
     * Stays null unless setParams received a ButtonGroup first, and null selects the read-all
     * request.
     */
    private ButtonGroup mButtonGroup = null;

    public ButtonGroupReadCallable(Context context) {
        mContext = context;
    }

    @Override
    public List<ButtonGroup> call() throws Exception {
        ButtonGroupRequestCreator buttonGroupRequestCreator = new ButtonGroupRequestCreator();
        LeapRequestResponseModel requestModel;

        // For example, a setParams call with an empty list leaves the field null, so this branch
        // falls through to requestAllButtonGroups(null).
        if (mButtonGroup != null)
            requestModel = buttonGroupRequestCreator.requestDefinition(mButtonGroup.getHref());
        else
            requestModel = buttonGroupRequestCreator.requestAllButtonGroups(null);

        return (List<ButtonGroup>) CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List arguments) {
        // An empty list, or a first element of another type, leaves any group set earlier
        // unchanged.
        if (!CommonUtils.isNullOrEmpty(arguments) && arguments.get(0) instanceof ButtonGroup) {
            mButtonGroup = (ButtonGroup) arguments.get(0);
        }
    }
}
