/*
 * Samples the controller with false, then true, then repeatedly while the scope stays active.
 * After every sample the current telemetry goes to the UI and is published.
 */
package com.brilevel.gametweak

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.telemetryLoop(controller: TelemetryController, service: FloatingBoosterService) {
    // A failed sample is swallowed, so the current telemetry value is still pushed.
    runCatching { controller.sample(false) }
    service.apply {
        val basic = controller.telemetry.value
        updateTelemetryUi(basic)
        publishRuntime(basic)
        runCatching { controller.sample(true) }
        val extended = controller.telemetry.value
        updateTelemetryUi(extended)
        publishRuntime(extended)
        while (isActive) {
            val visible = hubVisible()
            // Waits 5 seconds while the hub is visible, otherwise 90.
            delay(if (visible) 5_000L else 90_000L)
            runCatching { controller.sample(visible) }
            val cycle = controller.telemetry.value
            updateTelemetryUi(cycle)
            publishRuntime(cycle)
        }
    }
}
