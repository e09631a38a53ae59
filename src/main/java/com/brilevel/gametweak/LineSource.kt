/*
 * The service's log: lines are appended and kept, and readers follow them as a list that grows.
 */
package com.brilevel.gametweak

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class LineSource {
    private val _lines = MutableStateFlow<List<String>>(emptyList())
    val lines: StateFlow<List<String>> = _lines

    fun append(line: String) = _lines.update { it + line }
}
