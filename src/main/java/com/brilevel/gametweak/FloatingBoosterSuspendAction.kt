/*
 * Runs a deferred booster task chosen by kind. Kind 1 syncs game defaults on the IO dispatcher,
 * then restores the overlay pieces and reports the outcome. Kind 0 samples FPS and shows the
 * summary. Any other kind passes the payload and extra on to other routines. The payload's type
 * depends on kind, so a caller passing the wrong type makes the cast fail.
 */
package com.brilevel.gametweak

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class FloatingBoosterSuspendAction(
    private val kind: Int,
    private val payload: Any,
    private val extra: Any? = null
) {
    suspend operator fun invoke() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            1 -> {
                val service = payload as FloatingBoosterService
                val outcome = withContext(Dispatchers.IO) { runOperation(operation = { service.syncGameDefaults() }) }
                // A 180 ms pause runs after the IO sync and before the edge, hub and crosshair
                // refresh.
                delay(180)
                service.ensureEdge()
                service.ensureHubVisible()
                service.syncCrosshairOverlay()
                // SUCCESS and UNCHANGED report success, UNSUPPORTED reports an unsupported result, all others an error.
                when (outcome.status) {
                    OperationStatus.SUCCESS, OperationStatus.UNCHANGED -> NukeToast.success(service.applicationContext, outcome.message, true)
                    OperationStatus.UNSUPPORTED -> NukeToast.unsupported(service.applicationContext, outcome.message, true)
                    else -> NukeToast.error(service.applicationContext, outcome.message, true)
                }
            }

            0 -> {
                val service = payload as FloatingBoosterService
                val engine = service.engine
                // A missing engine shows a notice and returns without sampling.
                if (engine == null) {
                    service.toastOutcome("FPS sampler is not ready")
                    return
                }
                engine.sampleFps(5_000L)
                service.toastOutcome(engine.state.value.summary)
            }

            else -> {
                val action = payload as Function3<Any?, Any?, Any?, Any?>
                val line = extra as LineSource
                followLines(line, 0).collect(lineCollector(action, line))
            }
        }
    }
}
