/*
 * How a booster operation ended. FloatingBoosterSuspendAction reads it by ordinal, so the order
 * matters.
 */
package com.brilevel.gametweak

enum class OperationStatus { SUCCESS, FAILED, UNSUPPORTED, UNCHANGED }
