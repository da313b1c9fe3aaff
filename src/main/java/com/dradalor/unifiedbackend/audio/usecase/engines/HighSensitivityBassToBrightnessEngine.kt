/*
 * Bass-to-brightness engine with sensitivity 4, so brightness moves in steps of four.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

@AlphaFeatureExperimental
class HighSensitivityBassToBrightnessEngine :
    BassToBrightnessEngine(sensitivity = 4)
