/*
 * Null-safe View extensions that set visibility and ignore a null receiver. The boolean variants
 * hide by default, and the collection variants apply the single-view form to each element, as
 * QuizAdapter does for its markers and text field.
 */
@file:JvmName("QuizAdapterKt")

package com.rentador.seaofbeer.ui.profile.quizz

import android.view.View

fun View?.setVisible() {
    this?.visibility = View.VISIBLE
}

fun View?.setGone() {
    this?.visibility = View.GONE
}

fun View?.setInvisible() {
    this?.visibility = View.INVISIBLE
}

/**
 * Calling this with no argument sets the view to GONE.
 */
fun View?.setVisibleOrGone(isVisible: Boolean = false) {
    this?.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View?.setVisibleOrInvisible(isVisible: Boolean = false) {
    this?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

fun Collection<View>.setVisibleOrGone(isVisible: Boolean = false) {
    this.forEach { it.setVisibleOrGone(isVisible) }
}

fun Collection<View>.setVisibleOrInvisible(isVisible: Boolean = false) {
    this.forEach { it.setVisibleOrInvisible(isVisible) }
}
