/*
 * Immutable value grouping overlay state, active package, language, refresh rates, last FPS, phase
 * and message.
 */
package com.brilevel.gametweak

data class Snapshot(
    val overlayRunning:Boolean,
    val activePackage:String?,
    val language:String,
    val crosshairEnabled:Boolean,
    val currentHz:Int,
    val maxHz:Int,
    val lastFps:Float?,
    val phase:String,
    val message: String
)
