package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.HrefCommandModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.UUIDCommandModel;
import com.dradalor.leaplib.leapmodel.UUIDModel;

import java.io.IOException;

/**
 * Builds LookupResource commands that resolve between numeric UUIDs and hrefs. Both methods
 * collect their varargs into one command model and post it as "Command" to the subnet's command
 * processor.
 */
public class LookupRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getHrefForUUIDCreateRequest(String subnetHref, Integer... values) throws IOException {
        // Each value becomes its own UUID entry, added in argument order, so the request asks for
        // all of them at once.
        UUIDCommandModel uuidCommandModel = new UUIDCommandModel();
        uuidCommandModel.setCommandType(CommandTypeEnum.LookupResource);
        // With no arguments the command is sent with no UUIDs; passing a null array throws
        // NullPointerException in this loop.
        for(Integer value : values) {
            UUIDModel uuidModel = new UUIDModel();
            uuidModel.setValue(value);
            uuidCommandModel.addUUID(uuidModel);
        }
        // Posted to subnetHref + "/commandprocessor" as a CreateRequest.
        return getBaseCreateRequest(subnetHref + "/commandprocessor", "Command", uuidCommandModel);
    }

    /**
     * The reverse lookup: each href is wrapped in its own href model, in argument order, in the
     * same kind of LookupResource command.
     */
    public static LeapRequestResponseModel getUUIDForHrefCreateRequest(String subnetHref, String ... hrefs) throws IOException {
        HrefCommandModel hrefCommandModel = new HrefCommandModel();
        hrefCommandModel.setCommandType(CommandTypeEnum.LookupResource);
        for(String href : hrefs) {
            LeapHrefModel hrefModel = new LeapHrefModel();
            hrefModel.setHref(href);
            hrefCommandModel.addHref(hrefModel);
        }
        // Goes to the same command processor URL as the UUID lookup; only the command body
        // differs.
        return getBaseCreateRequest(subnetHref + "/commandprocessor", "Command", hrefCommandModel);
    }

}
