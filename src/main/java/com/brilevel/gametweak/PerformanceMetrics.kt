/*
 * Immutable snapshot of refresh rate, thermal, memory and storage readings, with a hand-written
 * toString that lists every field in declaration order.
 */
package com.brilevel.gametweak

data class PerformanceMetrics(
    val currentHz: Int,
    val maxHz: Int,
    val thermalStatus: Int,
    val thermalHeadroom: Float?,
    val ramAvailableMb: Long,
    val ramTotalMb: Long,
    val storageFreeGb: Float,
    val storageTotalGb: Float
) {
    /**
     * String concatenation prints a null thermalHeadroom as the text null.
     */
    override fun toString(): String =
        "Metrics(currentHz=" + currentHz + ", maxHz=" + maxHz + ", thermalStatus=" + thermalStatus +
            ", thermalHeadroom=" + thermalHeadroom + ", ramAvailableMb=" + ramAvailableMb +
            ", ramTotalMb=" + ramTotalMb + ", storageFreeGb=" + storageFreeGb +
            ", storageTotalGb=" + storageTotalGb + ")"
}
