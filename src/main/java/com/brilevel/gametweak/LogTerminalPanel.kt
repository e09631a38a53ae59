/*
 * The log terminal overlay: the service's log as text lines, its buttons and an input for engine
 * commands. While attached it tails the log; following keeps the newest line in view.
 */
package com.brilevel.gametweak

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LogTerminalPanel(context: Context) : LinearLayout(context) {
    private val service = context as FloatingBoosterService
    val logBuffer = StringBuilder()
    var logContainer: LinearLayout? = LinearLayout(context).apply { orientation = VERTICAL }
    var inputField: EditText? = EditText(context).apply {
        setSingleLine()
        setTextColor(HudColors.text)
        hint = "boost|game|hud|overlay on|off"
        setOnEditorActionListener { field, _, event ->
            // Enter reaches the listener on key down and again on key up; the command runs once.
            if (event?.action != KeyEvent.ACTION_DOWN) {
                runCommand(field.text.toString())
                field.text = ""
            }
            true
        }
    }
    private val scroll = ScrollView(context).apply { addView(logContainer) }
    private var followTail = true
    private var scope: CoroutineScope? = null
    private val appendLine: suspend (Any?, Any?) -> Any? = { _, line ->
        logBuffer.append(line).append('\n')
        render()
    }

    init {
        orientation = VERTICAL
        setBackgroundColor(HudColors.panel)
        addView(LinearLayout(context).apply {
            listOf("Paste", "Copy", "Clear", "Game", "Follow", "Unfollow").forEachIndexed { code, word ->
                addView(Button(context).apply {
                    text = word
                    setOnClickListener(TerminalClickListener(this@LogTerminalPanel, code))
                })
            }
        })
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 600))
        addView(inputField)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scope = MainScope().apply { launch { FloatingBoosterSuspendAction(2, appendLine, service.log)() } }
    }

    override fun onDetachedFromWindow() {
        scope?.cancel()
        scope = null
        super.onDetachedFromWindow()
    }

    // Adds a text line for each buffered log line that has none yet.
    fun render() {
        val container = logContainer ?: return
        val lines = logBuffer.lines().dropLast(1)
        for (i in container.childCount until lines.size) {
            container.addView(TextView(context).apply {
                text = lines[i]
                setTextColor(HudColors.text)
            })
        }
        if (followTail) scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
    }

    fun closePanel() {
        if (isAttachedToWindow) (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(this)
    }

    fun setFollowTail(follow: Boolean) {
        followTail = follow
        if (follow) render()
    }

    // Runs "<boost|game|hud|overlay> <on|off>" on the engine and logs it; anything else is logged
    // as unknown.
    private fun runCommand(command: String) {
        val words = command.trim().lowercase().split(Regex("\\s+"))
        val code = listOf("boost", "game", "hud", "overlay").indexOf(words[0])
        val engine = service.engine
        if (words.size != 2 || code < 0 || words[1] !in listOf("on", "off") || engine == null) {
            service.log.append("Unknown command: $command")
            return
        }
        scope?.launch {
            TerminalSuspendLambda(words[1] == "on", code)(engine)
            service.log.append("Set ${words[0]} ${words[1]}")
        }
    }
}
