/*
 * Declares the quiz screen's view operations on top of BaseMvpView: showing questions or a quiz,
 * and success or not-answered alerts.
 */
package com.rentador.seaofbeer.ui.profile.quizz

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.Question
import com.rentador.seaofbeer.data.model.entity.Quiz

interface QuizFragmentView : BaseMvpView {
    fun show(list: List<Question>)

    fun showSuccessAlert()

    fun showNotAnsweredAlert()

    fun showNotAnsweredQuestions()

    fun showQuiz(quiz: Quiz)
}
