// Bridge stand-in (stubs/bridge): the rules of the home screen's scene, programming and schedule jobs (issue 18: scenes,
// keypad and Pico programming, timeclock events, natural light, Smart Away, HVAC schedules, load shed), from the app's
// request and response models.
package standin.bridge

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import standin.bridge.Leap.Companion.CREATED
import standin.bridge.Leap.Companion.one

fun sceneRules(home: Home) = listOf<Rule>(
)
