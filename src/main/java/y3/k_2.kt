/*
 * Collects a flow of log lines with the given collector.
 */
package y3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object k_2 {
    suspend fun G(flow: Flow<String>, collector: FlowCollector<String>) = flow.collect(collector)
}
