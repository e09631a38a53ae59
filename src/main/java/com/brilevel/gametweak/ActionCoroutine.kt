/*
 * Refreshes the target once, turning any thrown error into a failed Result; other kinds fail on a
 * null target.
 */
package com.brilevel.gametweak

// For kinds 0 and 1 a missing target gives a successful null result.
suspend fun actionCoroutine(kind: Int, target: TelemetryController?): Result<Unit?> = runCatching{
    when(kind){
        0,1-> if (target == null) null else { target.refresh(); Unit }
        else-> { target!!.refresh(); Unit }
    }
}
