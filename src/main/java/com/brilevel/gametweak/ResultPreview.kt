/*
 * Short text previewing what an operation would change.
 */
package com.brilevel.gametweak

data class ResultPreview(val summary: String)
