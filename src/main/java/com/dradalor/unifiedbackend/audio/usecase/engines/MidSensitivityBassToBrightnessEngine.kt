/*
 * Bass-to-brightness engine with sensitivity 2, so brightness moves in steps of two.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

@AlphaFeatureExperimental
class MidSensitivityBassToBrightnessEngine :
    BassToBrightnessEngine(sensitivity = 2)
