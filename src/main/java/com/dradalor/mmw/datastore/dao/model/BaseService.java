/*
 * Resolves a service href to its concrete service object and routes deletes to that type. load
 * tries each known service kind in a fixed order and returns the first whose href matches: Nest by
 * href, then the single stored Sonos, auto-programming, Alexa, Google Home and Ring services.
 * deleteService relies on load and then casts by getType. loadAll collects only the Nest and Sonos
 * services.
 */
package com.dradalor.mmw.datastore.dao.model;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.generated.AutomaticProgrammingService;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.RingService;
import com.dradalor.mmw.datastore.dao.generated.RingServiceDao;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.datastore.dao.generated.VoiceAssistantService;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public abstract class BaseService extends BaseDO implements IService
{

    private static final String LOGGER_TAG = "BaseService";

    public static void deleteService(@NonNull String href)
    {
        // When load returns null, nothing is deleted; load has already logged the miss.
        BaseService baseService = BaseService.load(href);
        if (baseService != null)
        {
            // Each cast assumes getType agrees with the class that load returned. Alexa and
            // GoogleHome both map to VoiceAssistantService, so they share one delete call.
            switch (baseService.getType())
            {
                case Nest:
                    ((NestService)baseService).delete();
                    break;
                case Sonos:
                    ((SonosService)baseService).delete();
                    break;
                case AutoProgrammer:
                    ((AutomaticProgrammingService)baseService).delete();
                    break;
                case Alexa:
                case GoogleHome:
                    ((VoiceAssistantService)baseService).delete();
                    break;
                case Ring:
                    ((RingService)baseService).delete();
                    break;
                // Any other type is logged and left in the store.
                default:
                    LutLog.e(LOGGER_TAG, CommonUtils.concat("Unable to delete Unknown service with href ", baseService.getHref()));
                    break;
            }
        }

    }

    /**
     * @param href href of the service to load
     *
     * @return BaseService      The service defined by the service href (Nest, Sonos, Auto Programmer, Alexa, GoogleHome, Ring)
     * null                if unable to determine the service type
     */
    @Nullable
    public static BaseService load(@NonNull String href)
    {
        // Only Nest is looked up by href directly. Every other kind is loaded as a single instance
        // and its href compared. If two kinds ever shared an href, the one checked earlier would
        // be returned.
        NestService nestService = NestService.load(href);
        if (nestService != null)
        {
            return nestService;
        }
        else
        {
            SonosService sonosService = SonosService.load();
            // href.equals is called on the non-null argument, so a stored service whose href is
            // null simply fails to match.
            if (sonosService != null && href.equals(sonosService.getHref()))
            {
                return sonosService;
            }
            else
            {
                AutomaticProgrammingService autoProgrammingService = AutomaticProgrammingService.load();
                if (autoProgrammingService != null && href.equals(autoProgrammingService.getHref()))
                {
                    return autoProgrammingService;
                }
                else
                {
                    VoiceAssistantService alexaService = VoiceAssistantService.loadAlexaService();
                    if (alexaService != null && href.equals(alexaService.getHref()))
                    {
                        return alexaService;
                    }
                    else
                    {
                        VoiceAssistantService googleHomeService = VoiceAssistantService.loadGoogleHomeService();
                        if (googleHomeService != null && href.equals(googleHomeService.getHref()))
                        {
                            return googleHomeService;
                        }
                        else
                        {
                            // Ring service
                            RingServiceDao ringServiceDao = Objects.requireNonNull(DaoHelperHolder.getInstance().getSession()).getRingServiceDao();
                            // Ring has no static loader here, so its DAO is taken from the current
                            // session. requireNonNull throws NullPointerException when no session
                            // is open, so at this step load throws rather than returning null.
                            RingService ringService = new RingServiceDBDataSource(ringServiceDao).getRingService();
                            if (ringService != null && href.equals(ringService.getHref()))
                            {
                                return ringService;
                            }
                        }
                    }
                }
            }
        }

        // Reached when every probe misses, including a Ring service whose href differs.
        LutLog.e(LOGGER_TAG, CommonUtils.concat("Unable to load base service for provided href: ", href));
        return null;
    }

    public static List<BaseService> loadAll()
    {
        List<BaseService> baseServices = new ArrayList<>();

        // A missing service is skipped, so the returned list holds zero, one or two entries.
        if (NestService.load() != null)
        {
            baseServices.add(NestService.load());
        }

        if (SonosService.load() != null)
        {
            baseServices.add(SonosService.load());
        }

        return baseServices;
    }

}
