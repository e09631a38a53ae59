/*
 * Starts collecting one of the controller's state flows, chosen by the code given at construction,
 * and sends each emitted value to a handler object built for that flow. collectLatest cancels a
 * still-running handler when a newer value arrives. Code 8 reuses this class with code 7 as its
 * per-value handler, which writes the volume into the bar and the label.
 */
package com.brilevel.gametweak

import kotlinx.coroutines.flow.collectLatest

/**
 * Suspending block selected by [stateType]: most variants collect one of the
 * controller's state flows with a matching handler; variant 7 shows a volume
 * value on the controller's progress bar and label.
 */
class StateCollector(
	val controller: PanelController,
	val stateType: Int
) : suspend (Any?) -> Unit
{
	override suspend fun invoke(value: Any?)
	{
		when (stateType)
		{
			0 -> controller.states.modeState.collectLatest(ControllerFlowAction(controller, null, 1))
			1 -> controller.states.statusState.collectLatest(ControllerValueAction(controller, null, 0))
			2 -> controller.states.profileState.collectLatest(ControllerFlowAction(controller, null, 0))
			3 -> controller.states.levelState.collectLatest(ControllerValueAction(controller, null, 1))
			4 -> controller.states.activeState.collectLatest(ControllerUpdateAction(controller, null, 3))
			5 -> controller.states.configState.collectLatest(ControllerFlowAction(controller, null, 2))
			6 -> controller.states.infoState.collectLatest(ControllerValueAction(controller, null, 2))
			7 ->
			{
				// Only code 7 reads the value, and it must be a Number or this cast throws. A null
				// bar or label is simply left untouched.
				val volume = (value as Number).toInt()
				controller.volumeBar?.progress = volume
				controller.volumeLabel?.text = "VOL: $volume%"
			}

			8 -> controller.states.volume.collectLatest(StateCollector(controller, 7))
			9 -> controller.states.toggleState.collectLatest(ControllerStateAction(controller, null, 0))
			10 -> controller.states.optionState.collectLatest(ControllerStateAction(controller, null, 1))
			else -> controller.states.displayState.collectLatest(ControllerValueAction(controller, null, 3))
		}
	}
}
