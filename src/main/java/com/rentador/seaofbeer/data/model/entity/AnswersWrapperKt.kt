/*
 * Builds the answers map that AnswersWrapper sends, keyed by question id.
 */
package com.rentador.seaofbeer.data.model.entity

fun List<Question>.toAnswers(): HashMap<String, Answer> {
    val result = HashMap<String, Answer>()
    for (question in this) {
        // If two questions share an id, the later one overwrites the earlier entry.
        result[question.id.toString()] = Answer(question.selectedIds, question.answer)
    }
    return result
}
