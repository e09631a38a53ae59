/*
 * Follows a log source: emits its lines from index `from` on, then each line as it is appended.
 */
package com.brilevel.gametweak

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun followLines(source: LineSource, from: Int): Flow<String> = flow {
    var next = from
    source.lines.collect { lines ->
        while (next < lines.size) emit(lines[next++])
    }
}
