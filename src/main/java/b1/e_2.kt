/*
 * Builds the collector that hands each log line to a suspending action as (source, line). The
 * completion and code arguments are part of the call's form and carry nothing here.
 */
package b1

import com.brilevel.gametweak.LineSource
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
fun e_2(action: Function3<Any?, Any?, Any?, Any?>, source: LineSource, completion: Continuation<*>?, code: Int): FlowCollector<String> {
    val handler = action as suspend (Any?, Any?) -> Any?
    return FlowCollector { line -> handler(source, line) }
}
