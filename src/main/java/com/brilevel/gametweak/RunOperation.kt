/*
 * Runs an operation, turning anything it throws into a FAILED result carrying the error's message.
 */
package com.brilevel.gametweak

fun runOperation(operation: () -> OperationResult): OperationResult =
    try {
        operation()
    } catch (e: Exception) {
        OperationResult(OperationStatus.FAILED, e.message ?: e.toString())
    }
