/*
 * Sends the project request with a blocking call, ignores what the send returns, and then returns
 * Project.load(). The result is therefore whatever is loaded locally after the send completes, not
 * the response object itself.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.mmw.business.request.creator.keypad.ProjectRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ProjectDefinitionTimedCallable implements TimedCallable<Project> {

    private Context mContext;

    public ProjectDefinitionTimedCallable(Context context) {
        mContext = context;
    }

    @Override
    public Project call() throws Exception {
        ProjectRequestCreator projectRequestCreator = new ProjectRequestCreator();
        CommunicationManager.getInstance().sendCommandBlocking(mContext, projectRequestCreator.getRequest(null));

        return Project.load();
    }

    @Override
    public void setParams(List parameters) {}

    @Override
    public int getTimeout() {
        return 20000;
    }

}
