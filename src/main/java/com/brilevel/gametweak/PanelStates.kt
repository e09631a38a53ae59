/*
 * The eleven live values the panel shows; the service writes them, the panel collects them.
 */
package com.brilevel.gametweak

import kotlinx.coroutines.flow.MutableStateFlow

class PanelStates {
    val modeState = MutableStateFlow(PowerMode.BALANCED)
    val statusState = MutableStateFlow("starting")
    val profileState = MutableStateFlow<String?>(null)
    val levelState = MutableStateFlow(0)
    val activeState = MutableStateFlow(false)
    val configState = MutableStateFlow<String?>(null)
    val infoState = MutableStateFlow("")
    val volume = MutableStateFlow(0)
    val toggleState = MutableStateFlow(false)
    val optionState = MutableStateFlow(false)
    val displayState = MutableStateFlow("")
}
