// Stands in for Firebase ML's FirebaseNaturalLanguage (com.google.firebase.ml.naturallanguage),
// which no registry serves: hands out translators. There is no translation engine here.
package com.google.firebase.ml.naturallanguage

import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions

class FirebaseNaturalLanguage private constructor() {

    companion object {
        private val instance = FirebaseNaturalLanguage()

        @JvmStatic
        fun getInstance(): FirebaseNaturalLanguage = instance
    }

    fun getTranslator(options: FirebaseTranslatorOptions): FirebaseTranslator = FirebaseTranslator(options)
}
