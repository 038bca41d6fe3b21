/*
 * Runs a quantity stepper inside a view: the minus and plus buttons move the number in tvNumber by
 * stepNumber, clamped to minNumber..maxNumber, and processSum writes number times price into
 * tvSum. The text view is the only state, so each step re-reads and re-parses its text, which must
 * be a valid Double. The buttons never call processSum, so the sum changes only when the
 * implementer calls it.
 */
package com.rentador.seaofbeer.listeners

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.morepiva.R

import kotlin.math.floor
import kotlin.math.roundToInt

interface OnCartNumberListener {
    val maxNumber: Double
    val minNumber: Double
    val stepNumber: Double

    /**
     * Example: 3.0 is shown as 3, while 2.5 stays 2.5.
     */
    fun ifIntRound(number: Double) = if (number.isInteger()) number.roundToInt().toString() else number.toString()

    fun initCartNumberListener(view: View) {
        view.findViewById<ImageView>(R.id.ivMinusBackground).setOnClickListener { minus(view) }
        view.findViewById<ImageView>(R.id.ivPlusBackground).setOnClickListener { plus(view) }
    }

    fun minus(view: View) {
        val numberView = view.findViewById<TextView>(R.id.tvNumber)
        val number = numberView.text.toString().toDouble()

        if (number <= minNumber) {
            return
        }

        // Example: min 1, step 2, number 2 gives max(0, 1) = 1, so the last step lands exactly on
        // the minimum.
        numberView.text = ifIntRound(maxOf(number - stepNumber, minNumber))
    }

    fun plus(view: View) {
        val numberView = view.findViewById<TextView>(R.id.tvNumber)
        val number = numberView.text.toString().toDouble()

        if (number >= maxNumber) {
            return
        }

        numberView.text = ifIntRound(minOf(number + stepNumber, maxNumber))
    }

    fun processSum(view: View, price: Double) {
        val numberView = view.findViewById<TextView>(R.id.tvNumber)
        val sumView = view.findViewById<TextView>(R.id.tvSum)
        val number = numberView.text.toString().toDouble()
        val sum = number * price
        sumView.text = String.format("%.2f", sum)
    }

    private fun Double.isInteger(): Boolean = floor(this) == this && !this.isInfinite()
}
