/*
 * Default dialog flow for an age check, which implementers get by mixing in the interface.
 * alertAdult shows a non-cancelable question. Yes closes it and calls onAdult; no closes it and
 * opens the forbidden dialog. That dialog's back button calls onBackForbidden, which by default
 * reopens the question, so the user loops until answering yes.
 */
package com.rentador.seaofbeer.ui.profile

import android.content.Context
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import com.rentador.seaofbeer.R

interface IMaturityDialogs {

    fun alertAdult(context: Context) {
        val alertAdultBuilder = AlertDialog.Builder(context, R.style.CustomDialog)
        val alertAdult = alertAdultBuilder.setView(R.layout.alert_adult).setCancelable(false).create()
        // show() comes first because AlertDialog inflates its content only then; before it,
        // findViewById would return null.
        alertAdult.show()
        val bYes = alertAdult.findViewById<Button>(R.id.bYes)
        bYes?.setOnClickListener {
            alertAdult.dismiss()
            onAdult()
        }
        val bNo = alertAdult.findViewById<Button>(R.id.bNo)
        bNo?.setOnClickListener {
            alertAdult.dismiss()
            alertForbidden(context)
        }
    }

    fun onAdult() {}

    fun alertForbidden(context: Context) {
        val alertForbiddenBuilder = AlertDialog.Builder(context, R.style.CustomDialog)
        val alertForbidden = alertForbiddenBuilder.setView(R.layout.alert_forbidden).setCancelable(false).create()
        alertForbidden.show()
        val bBack = alertForbidden.findViewById<Button>(R.id.bBack)
        bBack?.setOnClickListener {
            alertForbidden.dismiss()
            onBackForbidden(context)
        }
    }

    fun onBackForbidden(context: Context) {
        // Going back from the forbidden dialog asks the age question again
        alertAdult(context)
    }
}
