/*
 * The state panel: one text line per live state, a volume bar with its label and a Close button.
 * While it is shown as an overlay, a StateCollector keeps each view in step with its state.
 */
package com.brilevel.gametweak

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PanelController(private val context: Context, val states: PanelStates) {
    private val lines = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val volumeBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    val volumeLabel = TextView(context).apply { setTextColor(HudColors.text) }
    val view = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(HudColors.panel)
        addView(lines)
        addView(volumeBar)
        addView(volumeLabel)
        addView(Button(context).apply { text = "Close"; setOnClickListener { dismiss() } })
    }
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val textByLabel = mutableMapOf<String, TextView>()
    private var scope: CoroutineScope? = null

    // Shows "label: text" on the label's line, adding the line the first time.
    fun line(label: String, text: String) {
        textByLabel.getOrPut(label) {
            TextView(context).apply { setTextColor(HudColors.text) }.also { lines.addView(it) }
        }.text = "$label: $text"
    }

    fun show() {
        if (scope != null) return
        windowManager.addView(view, FloatingBoosterService.overlayParams(Gravity.CENTER))
        scope = MainScope().apply {
            for (code in 0..11) if (code != 7) launch { StateCollector(this@PanelController, code)(null) }
        }
    }

    fun dismiss() {
        scope?.cancel() ?: return
        scope = null
        windowManager.removeView(view)
    }
}
