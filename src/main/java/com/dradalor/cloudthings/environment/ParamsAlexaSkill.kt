/*
 * Holds one path value for the Alexa skill environment settings.
 */
package com.dradalor.cloudthings.environment

data class ParamsAlexaSkill(val path: String)
