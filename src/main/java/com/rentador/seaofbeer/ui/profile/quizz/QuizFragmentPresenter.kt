/*
 * Loads the first available quiz with its questions into the view and sends the user's answers
 * back. load clears the list, checks the connection, fetches the quiz list, takes its first quiz,
 * fetches that quiz's questions and attaches the quiz to the result, then shows both on the main
 * thread. After each request, refreshTokenIfNeed inspects the outcome and, for token errors,
 * refreshes the token and re-runs the request. saveAnswers sends the surveyId stored by the last
 * successful load, so it stays 0 until a load has succeeded.
 */
package com.rentador.seaofbeer.ui.profile.quizz

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.base.authError
import com.rentador.seaofbeer.data.model.entity.AnswersWrapper
import com.rentador.seaofbeer.data.model.entity.Question
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

@InjectViewState
class QuizFragmentPresenter : BasePresenter<QuizFragmentView>() {

    private var surveyId: Int = 0

    override fun load() {
        super.load()
        // The list is emptied before the connection check, so a disconnected screen shows no stale
        // questions.
        viewState.show(ArrayList())
        if (catchDisconnected())
            return

        viewState.startLoading()
        dataManager.getQuizzes()
                .doOnEvent { response, throwable ->
                    refreshTokenIfNeed(response, throwable, true)
                    { load() }
                }
                .filter { it.isSuccessful }
                .filter { it.body()?.isNotEmpty() == true }
                .map { it.body()!! }
                .flatMapSingle {
                    // Only the first quiz is used; the filter above has already dropped empty
                    // lists.
                    val quiz = it.firstOrNull()
                            ?: return@flatMapSingle null
                    return@flatMapSingle dataManager.getQuestionsByFirstQuizz(quiz.id)
                            .map {
                                // The quiz is attached to the body, but the whole response is
                                // passed on so the auth check and isSuccessful filter below still
                                // see it.
                                it.body()?.withQuiz(quiz)
                                return@map it
                            }
                }
                .filter { it.body()?.quiz != null }
                .doOnEvent { response, throwable ->
                    refreshTokenIfNeed(response, throwable, true)
                    { load() }
                }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.stopLoading()
                    // Kept for saveAnswers, which sends it with the answers.
                    surveyId = it.surveyId
                    it.quiz?.let { viewState.showQuiz(it) }
                    viewState.show(it.questions)
                }, {
                    viewState.stopLoading()
                    Timber.e(it)
                }).let(::add)
    }

    /**
     * Runs inside doOnEvent, so it is called on the io thread; switchToMain moves the view calls
     * to the main thread.
     */
    override fun <T> refreshTokenIfNeed(response: Response<T>?, throwable: Throwable?, isInitLoading: Boolean, onSuccess: () -> Unit) {
        throwable?.let { Timber.e(it) }
        if (response?.isSuccessful == true)
            return

        switchToMain {
            if (isInitLoading)
                viewState.stopLoading()
            val authError = response?.authError ?: return@switchToMain
            // Token problems trigger a refresh and retry, other errors are only shown
            when (authError.alias) {
                null -> Unit
                "token_not_found", "token_expired", "refresh_token_not_found" -> {
                    toast(authError.description)
                    onRefreshToken(onSuccess)
                }
                else -> toast(authError.description)
            }
        }
    }

    fun saveAnswers(questions: List<Question>) {
        if (catchNotAnswered(questions))
            return

        // A retry re-runs the whole save, including the unanswered check, with the same questions.
        val reply = { saveAnswers(questions) }
        dataManager.saveAnswers(AnswersWrapper(surveyId, questions))
                .doOnEvent { response, throwable -> refreshTokenIfNeed(response, throwable, true, reply) }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showSuccessAlert()
                    // Reloads so the view shows what the server returns after the save.
                    load()
                }, {
                    viewState.stopLoading()
                    Timber.e(it)
                }).let(::add)
    }

    /**
     * Returns true and shows both alerts if any question is unanswered; an empty list returns
     * false.
     */
    private fun catchNotAnswered(questions: List<Question>): Boolean {
        questions.firstOrNull { !it.isAnswered }?.let {
            viewState.showNotAnsweredAlert()
            viewState.showNotAnsweredQuestions()
            return true
        }
        return false
    }

}
