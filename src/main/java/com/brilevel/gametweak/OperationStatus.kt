/*
 * How a booster operation ended.
 */
package com.brilevel.gametweak

enum class OperationStatus { SUCCESS, FAILED, UNSUPPORTED, UNCHANGED }
