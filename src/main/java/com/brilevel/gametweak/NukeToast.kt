/*
 * Plain toasts that say which kind of outcome they report.
 */
package com.brilevel.gametweak

import android.content.Context
import android.widget.Toast

object NukeToast {
    /**
     * Each public method adds its kind as a prefix: success(context, "Saved") shows "Success:
     * Saved". long picks LENGTH_LONG, and the default is LENGTH_SHORT.
     */
    fun success(context: Context, message: String, long: Boolean = false) = show(context, "Success: $message", long)

    fun unsupported(context: Context, message: String, long: Boolean = false) = show(context, "Unsupported: $message", long)

    fun error(context: Context, message: String, long: Boolean = false) = show(context, "Error: $message", long)

    /**
     * Toast.makeText needs a thread with a Looper, so callers have to be on such a thread, such as
     * the main one.
     */
    private fun show(context: Context, text: String, long: Boolean) =
        Toast.makeText(context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}
