// Stands in for Firebase ML's FirebaseTranslatorOptions (com.google.firebase.ml.naturallanguage.translate):
// the source and target language of a translator.
package com.google.firebase.ml.naturallanguage.translate

class FirebaseTranslatorOptions private constructor(val sourceLanguage: Int, val targetLanguage: Int) {

    class Builder {
        private var sourceLanguage = FirebaseTranslateLanguage.EN
        private var targetLanguage = FirebaseTranslateLanguage.EN

        fun setSourceLanguage(language: Int): Builder = apply { sourceLanguage = language }

        fun setTargetLanguage(language: Int): Builder = apply { targetLanguage = language }

        fun build(): FirebaseTranslatorOptions = FirebaseTranslatorOptions(sourceLanguage, targetLanguage)
    }
}
