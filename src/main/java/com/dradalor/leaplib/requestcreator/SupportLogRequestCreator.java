/*
 * Builds "Command" create requests posted to "/system/commandprocessor", both carrying the
 * GenerateLogPackage command type. One variant attaches optional package parameters, the other
 * attaches a session holding a token. Each call builds a fresh LeapSupportLogCommandModel, so
 * nothing is shared between requests.
 */
package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.supportlogs.LeapGenerateLogPackageSessionModel;
import com.dradalor.leaplib.leapmodel.supportlogs.LeapLogPackageParametersModel;
import com.dradalor.leaplib.leapmodel.supportlogs.LeapSupportLogCommandModel;

public class SupportLogRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getCreateRequest(Boolean includeProcessorFiles) throws Exception {

        LeapSupportLogCommandModel supportLogCommandModel = new LeapSupportLogCommandModel();
        supportLogCommandModel.setCommandType(CommandTypeEnum.GenerateLogPackage);

        // A null flag leaves GenerateLogPackageParameters unset on the command rather than
        // defaulting it to false; a non-null value, true or false, is set explicitly.
        if (includeProcessorFiles != null) {
            LeapLogPackageParametersModel logPackageParametersModel = new LeapLogPackageParametersModel();
            logPackageParametersModel.setIncludeProcessorFiles(includeProcessorFiles);
            supportLogCommandModel.setGenerateLogPackageParameters(logPackageParametersModel);
        }

        // Any exception from building the request propagates, because the method declares the
        // broad Exception type.
        return getBaseCreateRequest("/system/commandprocessor", "Command", supportLogCommandModel);
    }

    public static LeapRequestResponseModel getCreateSessionRequest(String sessionToken) throws Exception {

        LeapSupportLogCommandModel supportLogCommandModel = new LeapSupportLogCommandModel();
        supportLogCommandModel.setCommandType(CommandTypeEnum.GenerateLogPackage);

        LeapGenerateLogPackageSessionModel logPackageSessionModel = new LeapGenerateLogPackageSessionModel();
        // The token is set as given, and a null token is not rejected here.
        logPackageSessionModel.setToken(sessionToken);
        supportLogCommandModel.setGenerateLogPackageSession(logPackageSessionModel);

        return getBaseCreateRequest("/system/commandprocessor", "Command", supportLogCommandModel);
    }

}
