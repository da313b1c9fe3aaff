/*
 * Configures the shared LEAP request creator for LED settings with its path, a name string and the
 * model's serializer.
 */
package com.dradalor.unifiedbackend.ledsettings.datasource.leap.requestcreator

import com.dradalor.kmmleap.base.requestcreator.BaseLeapRequestCreator
import com.dradalor.unifiedbackend.ledsettings.datasource.leap.model.LeapLedSettingsModel

class LedSettingsRequestCreator :
    BaseLeapRequestCreator<LeapLedSettingsModel>(
        "/ledsettings",
        "LEDSettings",
        LeapLedSettingsModel.serializer()
    )
