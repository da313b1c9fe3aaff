/*
 * Hue fade engine that bounces the hue between 248 and 292.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

@AlphaFeatureExperimental
class PurpleFadeEngine : HueBoundFadeColorEngine(248f, 292f)
