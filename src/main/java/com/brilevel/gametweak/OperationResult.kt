/*
 * Outcome of one booster operation: its status and the message shown for it.
 */
package com.brilevel.gametweak

data class OperationResult(val status: OperationStatus, val message: String)
