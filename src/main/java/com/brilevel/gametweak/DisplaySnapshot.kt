/*
 * Holds physical display size and density, each with a nullable override value.
 */
package com.brilevel.gametweak

data class DisplaySnapshot(val physicalWidth: Int,val physicalHeight:Int,val overrideWidth: Int?,val overrideHeight:Int?,val physicalDensity:Int,val overrideDensity:Int?)
