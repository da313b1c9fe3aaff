/*
 * Describes two thermostat service types, each with a name string resource, a drawable and a flag
 * for whether restriction info is shown.
 */
package com.dradalor.mmw.common.enums;

import com.dradalor.mmw.R;

public enum HoneywellServiceTypeEnum {

    HONEYWELL_LYRIC_THERMOSTAT(R.string.device_category_honeywell_lyric_thermostat,false, R.drawable.honeywell_lyric),
    HONEYWELL_THERMOSTAT(R.string.device_category_honeywell_tcc_thermostat,true, R.drawable.honeywell_total_comfort);


    /**
     * The flag sits between the two resource ids in argument order; only the second constant sets
     * it true.
     */
    HoneywellServiceTypeEnum(int serviceNameId, boolean restrictionInfoVisibility, int drawableResId) {
        serviceName = serviceNameId;
        this.drawableResId = drawableResId;
        this.restrictionInfoVisibility = restrictionInfoVisibility;
    }

    final int serviceName;
    final int drawableResId;

    public int getDrawableResource() {
        return drawableResId;
    }

    public boolean getRestrictionInfoVisibility() {
        return restrictionInfoVisibility;
    }

    final boolean restrictionInfoVisibility;

    /**
     * Returns the service name string resource id, not the drawable.
     */
    public int getValue() {
        return serviceName;
    }

}
