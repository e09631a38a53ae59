/*
 * Reacts to taps on the log terminal's buttons. Each button gets its own instance, and the action
 * code decides what happens: copy or clear the log, close the panel and launch a shortcut, paste
 * into the input, or turn tail-following on or off.
 */
package com.brilevel.gametweak

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

class TerminalClickListener(
    private val terminal: LogTerminalPanel,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            1 -> {
                val clipboard = terminal.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("Nuke Terminal Logs", terminal.logBuffer.toString()))
                NukeToast.success(terminal.context, "Terminal logs copied to clipboard!")
            }
            2 -> {
                // The views and the buffer are both emptied before render, so the redraw starts
                // from an empty log.
                terminal.logContainer?.removeAllViews()
                terminal.logBuffer.clear()
                terminal.render()
            }
            3 -> {
                terminal.closePanel()
                FloatingBoosterService.shortcutGame("terminal")
            }
            4 -> terminal.setFollowTail(true)
            0 -> {
                val clipboard = terminal.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val pasted = clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.trim()
                // Missing or blank clipboard text leaves the input unchanged; otherwise the cursor
                // is moved to the end of the pasted text.
                if (!pasted.isNullOrBlank()) {
                    terminal.inputField?.setText(pasted)
                    terminal.inputField?.setSelection(pasted.length)
                }
            }
            else -> terminal.setFollowTail(false)
        }
    }
}
