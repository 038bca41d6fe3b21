// Stands in for RatingDialog (com.codemybrainsout.ratingdialog), whose served build extends the old
// support library's dialog: a rate-the-app dialog that comes up on every n-th session (each show()
// call is one) until the user rates or picks the negative button. A high rating opens the app's
// store page; a low one asks for feedback text, handed to the form listener.
package com.codemybrainsout.ratingdialog

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar

class RatingDialog private constructor(private val builder: Builder) : AlertDialog(builder.context) {

    companion object {
        private const val PREFS = "RatingDialog"
        private const val KEY_SESSIONS = "sessions"
        private const val KEY_NEVER = "never"
        // Ratings from this many stars go to the store page; lower ones to the feedback form.
        private const val STORE_THRESHOLD = 4f
    }

    fun interface RatingDialogFormListener {
        fun onFormSubmitted(feedback: String)
    }

    class Builder(internal val context: Context) {
        internal var session = 1
        internal var title: String? = null
        internal var positiveText: String? = null
        internal var negativeText: String? = null
        internal var formListener: RatingDialogFormListener? = null

        fun session(session: Int): Builder = apply { this.session = session }

        fun title(title: String): Builder = apply { this.title = title }

        fun positiveButtonText(text: String): Builder = apply { positiveText = text }

        fun negativeButtonText(text: String): Builder = apply { negativeText = text }

        fun onRatingBarFormSumbit(listener: RatingDialogFormListener): Builder = apply { formListener = listener }

        fun build(): RatingDialog = RatingDialog(this)
    }

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    init {
        val dp = { value: Int ->
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
        }
        val feedback = EditText(context).apply { visibility = View.GONE; minLines = 2 }
        val submit = Button(context).apply {
            visibility = View.GONE
            setText(android.R.string.ok)
            setOnClickListener {
                builder.formListener?.onFormSubmitted(feedback.text.toString())
                neverAgain()
                dismiss()
            }
        }
        val ratingBar = RatingBar(context).apply {
            numStars = 5
            stepSize = 1f
            setOnRatingBarChangeListener { _, rating, fromUser ->
                if (!fromUser) return@setOnRatingBarChangeListener
                if (rating >= STORE_THRESHOLD) {
                    openStorePage()
                    neverAgain()
                    dismiss()
                } else {
                    feedback.visibility = View.VISIBLE
                    submit.visibility = View.VISIBLE
                }
            }
        }
        setView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24), dp(16), dp(24), 0)
            addView(ratingBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(feedback)
            addView(submit)
        })
        setTitle(builder.title)
        // The positive button only closes the dialog; it comes back after another round of sessions.
        setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText ?: context.getString(android.R.string.cancel)) { _, _ -> }
        builder.negativeText?.let { text -> setButton(DialogInterface.BUTTON_NEGATIVE, text) { _, _ -> neverAgain() } }
    }

    /** Counts a session and shows the dialog when this is the n-th one since it last came up. */
    override fun show() {
        if (prefs.getBoolean(KEY_NEVER, false)) return
        val sessions = prefs.getInt(KEY_SESSIONS, 0) + 1
        if (sessions < builder.session) {
            prefs.edit().putInt(KEY_SESSIONS, sessions).apply()
            return
        }
        prefs.edit().putInt(KEY_SESSIONS, 0).apply()
        super.show()
    }

    private fun neverAgain() {
        prefs.edit().putBoolean(KEY_NEVER, true).apply()
    }

    private fun openStorePage() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No store app on this device: nothing to open.
        }
    }
}
