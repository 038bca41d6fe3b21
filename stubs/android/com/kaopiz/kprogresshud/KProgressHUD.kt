// Stands in for KProgressHUD (com.kaopiz.kprogresshud): a small dialog with a spinner and an
// optional label, shown over the current screen while work is in progress.
package com.kaopiz.kprogresshud

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Builds its dialog on the first show and then reuses it, so in this stub a label or cancellable
 * flag set after that first show has no effect, unlike KProgressHUD, whose setLabel also updates a
 * dialog already on screen.
 */
class KProgressHUD private constructor(private val context: Context) {

    enum class Style { SPIN_INDETERMINATE }

    companion object {
        @JvmStatic
        fun create(context: Context): KProgressHUD = KProgressHUD(context)
    }

    private var cancellable = false
    private var label: String? = null
    private var dialog: Dialog? = null

    fun setCancellable(cancellable: Boolean): KProgressHUD = apply { this.cancellable = cancellable }

    // The one style there is: an indeterminate spinner.
    @Suppress("UNUSED_PARAMETER")
    fun setStyle(style: Style): KProgressHUD = this

    fun setLabel(label: String?): KProgressHUD = apply { this.label = label }

    fun show(): KProgressHUD {
        val dialog = dialog ?: buildDialog().also { dialog = it }
        if (!dialog.isShowing) dialog.show()
        return this
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    private fun buildDialog(): Dialog {
        val dp = { value: Int ->
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(dp(24), dp(20), dp(24), dp(20))
            background = GradientDrawable().apply {
                setColor(Color.argb(0xCC, 0x20, 0x20, 0x20))
                cornerRadius = dp(10).toFloat()
            }
            addView(ProgressBar(context).apply { isIndeterminate = true })
            val text = label
            if (!text.isNullOrEmpty()) {
                addView(TextView(context).apply {
                    this.text = text
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    setPadding(0, dp(12), 0, 0)
                })
            }
        }
        return Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(content)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(cancellable)
            setCanceledOnTouchOutside(false)
        }
    }
}
