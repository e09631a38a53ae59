/*
 * Bundles nullable refresh-rate, power, game and data-saver settings as one value.
 */
package com.brilevel.gametweak

data class SessionSnapshot(val peakRefresh:String?,val minRefresh:String?,val lowPower:String?,val gameDefaultFrameGuard:String?,val gameMode:String?,val gameOverlayConfig:String?,val dataSaver:Boolean?)
