/*
 * Maps a ShadeLimitEnum to the ILimitSetStrategy that sends its commands. Each returned strategy
 * gets a new RequestHandler together with the caller's context and zone.
 */
package com.dradalor.mmw.common.strategy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.enums.ShadeLimitEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Zone;

/**
 * Store which provides corresponding ILimitSetStrategy implementation
 * for given ShadeLimitEnum.
 */

public class StrategyStore {
    private static final String TAG = "StrategyStore";


    public static ILimitSetStrategy getLimitSetStrategy(@NonNull Context context,
                                                        @NonNull Zone zone,
                                                        @NonNull ShadeLimitEnum shadeLimit) {

        // A fresh handler is created on every call, so strategies obtained by separate calls share
        // no handler.
        RequestHandler requestHandler = new RequestHandler();

        switch (shadeLimit) {
            case UPPER_LIMIT:
                return new OpenLimitStrategy(context, zone, requestHandler);

            case LOWER_LIMIT:
                return new ClosedLimitStrategy(context, zone, requestHandler);

            case HORIZONTAL_REFERENCE:
                // The stored control type is compared as a string with the enum constant's name. A
                // zone whose getControlType returns "ShadeWithTiltWhenClosed" gets
                // HsbHorizontalReferenceStrategy; any other value, including null, falls through
                // to HorizontalReferenceStrategy.
                if (ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name().equals(zone.getControlType())) {
                    return new HsbHorizontalReferenceStrategy(context, zone, requestHandler);
                }
                return new HorizontalReferenceStrategy(context, zone, requestHandler);

            // View position reuses the tilt horizontal-reference strategy, so it saves and tests
            // through the same requests regardless of control type.
            case VIEW_POSITION:
                return new HorizontalReferenceStrategy(context, zone, requestHandler);

            case CLOSED_LIMIT:
                return new ClosedLimitForTiltStrategy(context , zone, requestHandler);

            default:
                // Any constant without a case here fails at run time with an unchecked exception
                // whose message names the limit.
                throw new RuntimeException(TAG + ": There is no strategy for " + shadeLimit);
        }
    }
}
