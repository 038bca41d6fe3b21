/*
 * Screen that lists quiz questions through QuizAdapter and reacts to QuizFragmentPresenter through
 * the QuizFragmentView callbacks. The presenter pushes the quiz, used for the save button label,
 * and its questions. An empty list swaps the scrolling body for an empty-state panel. Save sends
 * the adapter's items, which already hold the user's choices, to the presenter. The presenter then
 * shows alerts or turns on validation markers.
 */
package com.rentador.seaofbeer.ui.profile.quizz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.Question
import com.rentador.seaofbeer.data.model.entity.Quiz

class QuizFragment : BaseFragment(), QuizFragmentView {
    companion object {
        const val TAG = "QuizFragment"

        /**
         * The argument bundle is empty.
         */
        fun newInstance() = QuizFragment().apply { arguments = Bundle().apply {
        } }
    }

    @InjectPresenter
    lateinit var presenter: QuizFragmentPresenter

    /**
     * Created with an empty list on first use, before any questions arrive.
     */
    val adapter by lazy { QuizAdapter(ArrayList()) }

    override val layoutId = R.layout.fragment_quiz

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()

        // Only this button is looked up with a safe call, so the layout may lack it.
        view.findViewById<Button>(R.id.bGotoCatalog)?.setOnClickListener { gotoCatalog() }
        view.findViewById<RecyclerView>(R.id.rvQuizzes).adapter = adapter
        view.findViewById<Button>(R.id.bSave).setOnClickListener {
            presenter.saveAnswers(adapter.items)
        }
    }

    // Presenter events
    override fun showQuiz(quiz: Quiz) {
        // get_points is formatted with quiz.bonuses, the points offered for the quiz.
        view!!.findViewById<Button>(R.id.bSave).text = getString(R.string.get_points, quiz.bonuses)
    }
    override fun show(list: List<Question>) {
        // For an empty list the adapter keeps its previous items.
        if (catchEmpty(list)) return

        adapter.items = list
    }

    /**
     * Returns true and shows the empty panel when the list is empty. Otherwise it shows the body
     * and returns false.
     */
    private fun catchEmpty(list: List<Any?>): Boolean {
        if (list.isEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.clEmptyBody).visibility = View.VISIBLE
            view!!.findViewById<NestedScrollView>(R.id.nsvBody).visibility = View.GONE

            return true
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.clEmptyBody).visibility = View.GONE
            view!!.findViewById<NestedScrollView>(R.id.nsvBody).visibility = View.VISIBLE

            return false
        }
    }
    override fun showNotAnsweredAlert() = alert(getString(R.string.alert_give_answers_to_all_questions))
    override fun showSuccessAlert() = alert(getString(R.string.alert_thank_you_for_participating_in_the_survey))
    override fun showNotAnsweredQuestions() {
        // The flag alone changes nothing on screen. The full rebind makes each card show or hide
        // its markers.
        adapter.isNeedValidate = true
        adapter.notifyDataSetChanged()
    }

    // Android lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The screen is logged before the base class inflates the layout.
        App.logScreen(activity, "quiz")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The cart badge is refreshed on every resume, not only when the screen is created.
        presenter.processCartBadge()
    }
}
