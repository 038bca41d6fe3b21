// Stands in for Firebase ML's FirebaseTranslateLanguage (com.google.firebase.ml.naturallanguage.translate):
// the language codes that translator options name.
package com.google.firebase.ml.naturallanguage.translate

object FirebaseTranslateLanguage {
    const val EN = 11
    const val RU = 44
}
