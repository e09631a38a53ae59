/*
 * Carries every setting chosen for one power mode, keeping requested and resolved refresh rates
 * apart alongside animation scales, shell commands and a summary label.
 */
package com.brilevel.gametweak

data class ModeExecutionPlan(
    val mode: PowerMode,
    val desiredRefreshHz: Int,
    val resolvedRefreshHz: Int,
    val fixedPerfMode: Boolean,
    val powerModeCode: Int,
    val adaptivePowerSaver: Boolean,
    val windowAnimScale: Float,
    val transitionAnimScale: Float,
    val animatorScale: Float,
    val gameModeValue: Int,
    val shellCommands: List<String>,
    val summaryLabel: String
)
