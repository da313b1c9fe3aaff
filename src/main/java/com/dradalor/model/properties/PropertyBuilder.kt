package com.dradalor.model.properties

/**
 * Class used to simplify the creation of the various flavors of properties.
 */
object PropertyBuilder {
    /**
     * Each call constructs a new builder, so builders and their properties are never shared
     * between calls.
     */
    fun forAudio() = AudioPropertyBuilder()
    fun forLight() = LightPropertyBuilder()
    fun forShade() = ShadePropertyBuilder()
    fun forTemperature() = TemperaturePropertyBuilder()
}
