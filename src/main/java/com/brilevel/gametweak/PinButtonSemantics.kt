/*
 * Acts as one function object whose behaviour is fixed by mode at construction. Mode 0 maps an
 * OverlayItem to a copy with this pin's key toggled in linkedKeys. Any other mode sets a Compose
 * semantics receiver's content description naming the pin, and its Button role. A value of the
 * wrong type for the mode throws ClassCastException.
 */
package com.brilevel.gametweak

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

class PinButtonSemantics(
    private val pin: OverlayItem,
    private val mode: Int
) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        return when (mode) {
            0 -> {
                // Toggles this pin's key in the given item's linked keys.
                val spec = value as OverlayItem
                val keys = spec.linkedKeys.toMutableList()
                // remove drops only the first match, so ["a","a"] with pin key "a" becomes ["a"].
                if (keys.contains(pin.key)) keys.remove(pin.key) else keys.add(pin.key)
                // The passed item is left unchanged; callers must use the returned copy.
                spec.copy(linkedKeys = keys)
            }
            1 -> {
                val semantics = value as SemanticsPropertyReceiver
                semantics.contentDescription = "Pin ${pin.label}"
                semantics.role = Role.Button
            }
            2 -> {
                val semantics = value as SemanticsPropertyReceiver
                semantics.contentDescription = "Pin ${pin.label} Destination Target"
                semantics.role = Role.Button
            }
            else -> {
                val semantics = value as SemanticsPropertyReceiver
                semantics.contentDescription = "Pin ${pin.label}, Mode: ${pin.mode.displayName()}"
                semantics.role = Role.Button
            }
        }
    }
}
