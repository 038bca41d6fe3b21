/*
 * Pairs a survey id and its questions, read from JSON, with a Quiz that is attached later.
 * withQuiz sets quiz and returns the same object, so the call can be chained. quiz stays null
 * until withQuiz is called.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class SurveyWrapper(@Expose
                    @SerializedName("id")
                    val surveyId: Int,
                    @Expose
                    @SerializedName("questions")
                    val questions: MutableList<Question> = ArrayList()) : Serializable {
    var quiz: Quiz? = null

    fun withQuiz(quiz: Quiz?): SurveyWrapper {
        this.quiz = quiz
        return this
    }
}
