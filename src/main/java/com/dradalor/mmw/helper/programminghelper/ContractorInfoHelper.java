/*
 * Builds tasks that create, update or read the project's contractor contacts. The create-or-update
 * task looks for the first contact stored on the local project. If one exists, it copies the form
 * fields onto it and sends an update; otherwise it sends the passed object for creation. Both
 * paths set the role to the default before the callable gets its parameter. The read task issues
 * one parallel read per contact href.
 */
package com.dradalor.mmw.helper.programminghelper;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dradalor.mmw.business.callables.ContractorInfoCreateCallable;
import com.dradalor.mmw.business.callables.ContractorInfoReadCallable;
import com.dradalor.mmw.business.callables.ContractorInfoUpdateCallable;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContractorInfoHelper {

    /**
     * Role written onto every contractor that the create-or-update task sends, replacing any role
     * the input had.
     */
    private static final String DEFAULT_ROLE = "Installer";

    private ContractorInfoHelper() {

    }

    public static TaskComposer getContractorCreateOrUpdateTask(Context context, ContractorInfo contractorInfo) {
        ContractorInfo existingContractorInfo = getExistingContractorInfo();
        TimedCallable<ContractorInfo> callable;
        if (existingContractorInfo == null) {
            callable = new ContractorInfoCreateCallable(context);
        } else {
            callable = new ContractorInfoUpdateCallable(context);
            // Only these five fields are copied, and the stored record keeps all its other fields.
            // The update is then sent with the stored object rather than the input.
            existingContractorInfo.setCompanyName(contractorInfo.getCompanyName());
            existingContractorInfo.setCompanyEmail(contractorInfo.getCompanyEmail());
            existingContractorInfo.setCompanyPhone(contractorInfo.getCompanyPhone());
            existingContractorInfo.setInstallerName(contractorInfo.getInstallerName());
            existingContractorInfo.setDradalorAccountNumber(contractorInfo.getDradalorAccountNumber());
            contractorInfo = existingContractorInfo;
        }
        contractorInfo.setRole(DEFAULT_ROLE);
        callable.setParams(Collections.singletonList(contractorInfo));

        return new TaskComposer(callable);
    }

    /**
     * One read per contact href, all run in parallel. With no project or no contacts, the parallel
     * step gets an empty list.
     */
    public static TaskComposer getContractorInfoReadTask(Context context) {
        List taskList = new ArrayList<>();
        Project project = Project.load();
        if (project != null && !CommonUtils.isNullOrEmpty(project.getContacts())) {
            for (ContractorInfo contractorInfo : project.getContacts()) {
                TimedCallable<ContractorInfo> timedCallable = new ContractorInfoReadCallable(context);
                timedCallable.setParams(Collections.singletonList(contractorInfo.getHref()));
                taskList.add(timedCallable);
            }
        }
        return new TaskComposer().followInParallel(false, null, null, taskList);
    }

    @Nullable
    public static ContractorInfo getExistingContractorInfo() {
        Project project = Project.load();
        if (project != null) {
            // Contacts are reset before reading, so getContacts loads the list again instead of
            // reusing what the loaded project already held.
            project.resetContacts();
            List<ContractorInfo> contractorInfoList = project.getContacts();
            if (!CommonUtils.isNullOrEmpty(contractorInfoList)) {
                // Only the first contact counts as the existing one; any others are ignored here.
                return contractorInfoList.get(0);
            }
        }
        return null;
    }
}
