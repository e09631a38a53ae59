/*
 * Builds the collector that hands each log line to a suspending action as (source, line).
 */
package com.brilevel.gametweak

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
fun lineCollector(action: Function3<Any?, Any?, Any?, Any?>, source: LineSource): FlowCollector<String> {
    val handler = action as suspend (Any?, Any?) -> Any?
    return FlowCollector { line -> handler(source, line) }
}
