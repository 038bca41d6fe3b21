/*
 * Supplies a default click handler that fills an empty phone field with the country code and moves
 * the cursor after it.
 */
package com.rentador.seaofbeer.ui

import android.widget.EditText

interface IAddPhoneRegion {
    fun onAddPhoneClick(etNumber: EditText) {
        if (etNumber.text.isEmpty()) {
            // prefill the country code
            etNumber.setText("380")
            etNumber.setSelection(etNumber.length())
        }
    }
}
