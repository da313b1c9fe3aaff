/*
 * Builds a request for all button definitions, sends it through CommunicationManager's blocking
 * send, and then returns every Button read back from the local store with Button.loadAll(). It
 * takes no parameters, so setParams ignores whatever it is given.
 */
package com.dradalor.mmw.communication.syncFramework.syncCallables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ButtonRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

class ButtonDefinitionTimedCallable implements TimedCallable<List<Button>> {

    private Context mContext;

    ButtonDefinitionTimedCallable(Context context)
    {
        this.mContext = context;
    }

    @Override
    public List<Button> call() throws Exception
    {
        ButtonRequestCreator buttonRequestCreator = new ButtonRequestCreator();
        LeapRequestResponseModel leapRequestResponseModel = buttonRequestCreator.requestAllButtonDefinition();

        // The list is read from the store rather than taken from this call's return value, so the
        // load below must stay after this call returns.
        CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel);

        // Read resulted button definitions from database
        List<Button> buttons = Button.loadAll();

        return buttons;
    }

    @Override
    public void setParams(List args) {}

    @Override
    public int getTimeout() {return 20000;}
}
