/*
 * Hue fade engine that bounces the hue between 289 and 342.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

@AlphaFeatureExperimental
class PinkFadeEngine : HueBoundFadeColorEngine(289f, 342f)
