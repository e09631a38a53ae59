/*
 * Follows a log source: emits its lines from index `from` on, then each line as it is appended.
 */
package u

import com.brilevel.gametweak.LineSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun i_2(source: LineSource, from: Int): Flow<String> = flow {
    var next = from
    source.lines.collect { lines ->
        while (next < lines.size) emit(lines[next++])
    }
}
