/*
 * Hue fade engine that bounces the hue between 0 and 25.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

@AlphaFeatureExperimental
class RedFadeEngine : HueBoundFadeColorEngine(0f, 25f)
