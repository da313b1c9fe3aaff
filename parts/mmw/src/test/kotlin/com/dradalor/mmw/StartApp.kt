package com.dradalor.mmw

import java.io.File
import org.junit.Test

/**
 * The README's start command (not a test; surefire runs it only when named): starts the app on a fresh install from
 * the phone's launcher ([Phone]), then runs the user's steps from the setting `app.steps` (separated by ';', e.g.
 * `tap:Accept;tap:Continue;tap:Professional`). After the start and after each step it prints the screen it settled
 * on (the activity, its visible texts, what the phone saw happen) and writes a screenshot, target/start-app-N.png.
 */
class StartApp {
    @Test
    fun start() {
        val steps = System.getProperty("app.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        println("App log: ${Phone.log.absolutePath}")
        Phone.start().use { phone ->
            show(phone, 0, "start")
            steps.forEachIndexed { i, step ->
                phone.step(step)
                show(phone, i + 1, step)
            }
        }
    }

    private fun show(phone: Phone, n: Int, step: String) {
        val file = File("target/start-app-$n.png")
        println("Step $n: $step\n${phone.screen}")
        if (phone.running && phone.screen.name.isNotEmpty()) {
            phone.screenshot(file)
            println("  Screenshot: ${file.absolutePath}")
        }
    }
}
