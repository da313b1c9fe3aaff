/*
 * Hue fade engine that bounces the hue across 0 to 360.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

@AlphaFeatureExperimental
class RainbowFadeEngine : HueBoundFadeColorEngine(0f, 360f)
