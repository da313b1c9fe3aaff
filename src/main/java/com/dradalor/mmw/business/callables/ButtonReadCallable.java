/*
 * Reads button definitions with a blocking CommunicationManager call and chooses the scope from
 * what setParams received. A ButtonGroup narrows the read to that group's buttons. A Button gives
 * a plain read of its own href. With neither, all button definitions are requested, and the reply
 * list is cast to Buttons.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.leaplib.requestcreator.ButtonRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ButtonReadCallable implements TimedCallable<List<Button>> {

    private final Context mContext;
    private ButtonGroup mButtonGroup = null;
    private Button mButton = null;

    public ButtonReadCallable(final Context context) {
        mContext = context;
    }

    @Override public List<Button> call() throws Exception {
        LeapRequestResponseModel requestModel;
        // The group is checked first, so if separate setParams calls set both fields, the group
        // read is used instead of the single-button read.
        if (mButtonGroup != null)
            requestModel = ButtonRequestCreator.requestButtonsInButtonGroup(mButtonGroup.getHref());
        else if (mButton != null)
            requestModel = BaseRequestCreator.getBaseReadRequest(mButton.getHref());
        else
            requestModel = ButtonRequestCreator.requestAllButtonDefinition();
        return (List<Button>) CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel);
    }

    @Override public int getTimeout() {
        return 30000;
    }

    @Override public void setParams(final List arguments) {
        // Only the first element is looked at; an empty list, or an element that is neither a
        // ButtonGroup nor a Button, leaves both fields as they were.
        if (!CommonUtils.isNullOrEmpty(arguments))
            if (arguments.get(0) instanceof ButtonGroup)
                mButtonGroup = (ButtonGroup) arguments.get(0);
            else if (arguments.get(0) instanceof Button)
                mButton = (Button) arguments.get(0);
    }
}
