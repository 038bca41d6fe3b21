/*
 * Groups a survey's answers under the survey id. The answers map is keyed by the question id in
 * string form and is serialized as "quests".
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AnswersWrapper(
    @field:Expose @field:SerializedName("id") val surveyId: Int,
    @field:Expose @field:SerializedName("quests") val answers: HashMap<String, Answer> = HashMap()
) : Serializable {

    /**
     * Converts the questions once, at construction, so later edits to those questions do not reach
     * the map.
     */
    constructor(surveyId: Int, questions: List<Question>) : this(surveyId, questions.toAnswers())

}
