/*
 * Bass-to-brightness engine with sensitivity 1, giving brightness in steps of one.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

@AlphaFeatureExperimental
class LowSensitivityBassToBrightnessEngine :
    BassToBrightnessEngine(sensitivity = 1)
