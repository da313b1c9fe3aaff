/*
 * Hue fade engine that bounces the hue between 76 and 144.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

@AlphaFeatureExperimental
class GreenFadeEngine : HueBoundFadeColorEngine(76f, 144f)
