// Stands in for Firebase ML's FirebaseTranslator (com.google.firebase.ml.naturallanguage.translate):
// a plain stand-in with no translation model. The model "download" succeeds at once with nothing to
// fetch; a translation between two different languages fails, so callers keep the original text.
package com.google.firebase.ml.naturallanguage.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseTranslator internal constructor(private val options: FirebaseTranslatorOptions) {

    fun downloadModelIfNeeded(): Task<Void> = Tasks.forResult(null)

    fun translate(text: String): Task<String> =
        if (options.sourceLanguage == options.targetLanguage) Tasks.forResult(text)
        else Tasks.forException(UnsupportedOperationException("No translation model in this build"))
}
