/*
 * Hue fade engine that bounces the hue between 181 and 247.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

@AlphaFeatureExperimental
class BlueFadeEngine : HueBoundFadeColorEngine(181.0f, 247.0f)
