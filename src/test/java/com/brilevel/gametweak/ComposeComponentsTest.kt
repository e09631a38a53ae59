/*
 * Checks the overlay's Compose pieces one at a time: the column measure policy, action pill, icon,
 * pin semantics, drag handler and press tracker. UI cases render under runComposeUiTest and read
 * back positions, semantics text, pixels or state. The drag case calls the handler straight
 * against an OverlayState without composing anything.
 */
package com.brilevel.gametweak

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.*
import androidx.compose.ui.input.pointer.*
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.test.*
import androidx.compose.ui.unit.*
import org.junit.Assert.*
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ComposeComponentsTest {
    private val pin = OverlayItem("1", "a", "Jump", OverlayMode.TAP, emptyList(), false, 0.5f, 0.5f, 0.5f, 0.5f)

    @Test
    fun gridPlacesCellsRowByRowFiveApart() = runComposeUiTest {
        setContent {
            // Density 1 makes one dp one pixel, so the pixel arguments and the dp assertions share
            // a scale.
            CompositionLocalProvider(LocalDensity provides Density(1f)) {
                Layout({ repeat(7) { Box(Modifier.testTag("c$it")) } }, Modifier.width(300.dp), ColumnsMeasurePolicy(3, 100f, 1f, 20.dp))
            }
        }
        // Filling three columns row by row puts index 4 in row 1, column 1 (4 / 3 = 1, 4 % 3 = 1).
        onNodeWithTag("c4").assertLeftPositionInRootIsEqualTo(101.dp).assertTopPositionInRootIsEqualTo(25.dp)
    }

    @Test
    fun pillShowsTitleAndOnlyAGivenSubtitle() = runComposeUiTest {
        setContent {
            Box { with(ActionPillContent("60 FPS", Color.Red.value.toLong(), headerIcon, "Boost")) { Content() } }
            Box { with(ActionPillContent(null, Color.Red.value.toLong(), headerIcon, "Plain")) { Content() } }
        }
        val texts = onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        // The expected order means a title comes before its subtitle, and a null subtitle emits no
        // text node.
        assertEquals(listOf("Boost", "60 FPS", "Plain"), texts.map { it.config[SemanticsProperties.Text].joinToString() })
    }

    @Test
    fun iconIsDrawnInTheGivenColour() = runComposeUiTest {
        // IconContent yields a composable function value, called directly with the BoxScope, the
        // current composer and a zero change mask.
        setContent { Box(Modifier.testTag("icon")) { IconContent(Color.Red.value.toLong())(this, currentComposer, 0) } }
        val pixels = onNodeWithTag("icon").captureToImage().toPixelMap()
        assertEquals(Color.Red, pixels[pixels.width / 2, pixels.height / 2])
    }

    @Test
    fun pinTogglesItsKeyAndDescribesItsButton() = runComposeUiTest {
        val other = pin.copy(key = "b", linkedKeys = listOf("c"))
        // Called on an item, the semantics value toggles key a in linkedKeys: it is appended after
        // c when absent and removed on the next call.
        val linked = PinButtonSemantics(pin, 0)(other) as OverlayItem
        assertEquals(listOf("c", "a"), linked.linkedKeys)
        assertEquals(listOf("c"), (PinButtonSemantics(pin, 0)(linked) as OverlayItem).linkedKeys)
        setContent { Box(Modifier.size(10.dp).semantics { PinButtonSemantics(pin, 3)(this) }) }
        onNodeWithContentDescription("Pin Jump, Mode: Tap").assert(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
    }

    @Test
    fun dragMovesOnlyAnUnlockedItemOfADraggableState() {
        val state = OverlayState(listOf(pin, pin.copy(id = "2", locked = true)))
        fun drag(item: OverlayItem, branch: Int, by: Offset) =
            PointerDragHandler(state, 1000, 1000, item, branch)(PointerInputChange(PointerId(0), 0, Offset.Zero, true, 0, Offset.Zero, false, false), by)
        drag(pin, 0, Offset(30f, -600f))
        drag(pin, 1, Offset(-30f, 0f))
        drag(state.items[1], 0, Offset(30f, 0f))
        // Traced: +30 of 1000 gives 0.5 + 0.03 = 0.53; -600 would give -0.1 but stays at 0.02;
        // branch 1 moves only the alt pair, to 0.47; the locked item stays put.
        assertEquals(listOf(0.53f, 0.02f, 0.47f, 0.5f), state.items[0].let { listOf(it.fracX, it.fracY, it.altFracX, it.altFracY) })
        assertEquals(pin.copy(id = "2", locked = true), state.items[1])
        // With editing off, the same drag leaves fracX at 0.53.
        state.editing = false
        drag(pin, 0, Offset(30f, 0f))
        assertEquals(0.53f, state.items[0].fracX)
    }

    @Test
    fun pressTrackerIsPressedFromDownUntilUp() = runComposeUiTest {
        val pressed = mutableStateOf(false)
        setContent { Box(Modifier.size(50.dp).testTag("t").pointerInput(Unit) { awaitEachGesture { TapPressTracker(pressed) } }) }
        onNodeWithTag("t").performTouchInput { down(center) }
        waitForIdle()
        assertTrue(pressed.value)
        onNodeWithTag("t").performTouchInput { up() }
        waitForIdle()
        assertFalse(pressed.value)
    }
}
