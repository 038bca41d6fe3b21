/*
 * Shows a list of Question objects as quiz cards. Each card has a title, the checkboxes found in
 * llChoises and an optional free-text field. Clicks and text edits go to updateAnswer, which
 * copies the view state back into the same Question objects held in items, so callers read the
 * answers straight from items. Setting isNeedValidate and then rebinding shows the "needs answer"
 * markers on questions whose isAnswered is false.
 */
package com.rentador.seaofbeer.ui.profile.quizz

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.Question

/**
 * Адаптер опросника
 */
class QuizAdapter(
    items: List<Question>
) : RecyclerView.Adapter<QuizAdapter.ViewHolder>() {

    /**
     * Список вопросов
     */
    var items: List<Question> = items
        set(value) {
            // Replacing the list rebinds every card, so the new questions are shown at once.
            field = value
            notifyDataSetChanged()
        }

    /**
     * Нужно ли проверить заполненность полей
     */
    var isNeedValidate: Boolean = false

    inner class ViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        val tvQuestion: TextView = view.findViewById(R.id.tvQuestion)
        val cbItem1: CheckBox = view.findViewById(R.id.cbItem1)
        val cbItem2: CheckBox = view.findViewById(R.id.cbItem2)
        val cbItem3: CheckBox = view.findViewById(R.id.cbItem3)
        val cbItem4: CheckBox = view.findViewById(R.id.cbItem4)
        val cbItem5: CheckBox = view.findViewById(R.id.cbItem5)
        val llChoises: LinearLayout = view.findViewById(R.id.llChoises)
        val tvNeedAnswer: TextView = view.findViewById(R.id.tvNeedAnswer)
        val ivNeedAnswer: ImageView = view.findViewById(R.id.ivNeedAnswer)
        val ivNeedAnswerLine: ImageView = view.findViewById(R.id.ivNeedAnswerLine)
        val etCustom: EditText = view.findViewById(R.id.etCustom)
        val tvHintCustom: TextView = view.findViewById(R.id.tvHintCustom)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.cv_quiz, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val question = items[position]
        // The holder is kept out of the recycled pool, so reuse does not tie the position captured
        // in its listeners to another question.
        holder.setIsRecyclable(false)


        // The markers are changed only while validating. Otherwise they keep the visibility from
        // the layout or from an earlier bind.
        if (isNeedValidate) {
            holder.run {
                listOf(tvNeedAnswer, ivNeedAnswer, ivNeedAnswerLine).setVisibleOrGone(!question.isAnswered)
            }
        }

        holder.tvQuestion.text = question.title

        // The range includes childCount. getChildAt returns null there, and null fails the
        // CheckBox check. The child index is also the choice index: with three choices, children 3
        // and 4 are unchecked and hidden if they are checkboxes.
        for (index in 0..holder.llChoises.childCount) {
            val child = holder.llChoises.getChildAt(index)

            if (child is CheckBox) {
                question.choises?.getOrNull(index)?.let {
                    child.setVisible()

                    child.text = it.title
                    child.isChecked = it.isSelected
                    // A click re-reads every checkbox of the card, not only the one clicked.
                    child.setOnClickListener { updateAnswer(holder, position) }
                } ?: run {
                    // The box is unchecked before it is hidden, so updateAnswer reads false from
                    // it.
                    child.isChecked = false
                    child.setGone()
                }
            }
        }

        if (question.isTextFieldEnabled) {
            listOf(holder.etCustom, holder.tvHintCustom).setVisibleOrGone(true)
            holder.etCustom.setText(question.answer)

            holder.etCustom.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Any text change also syncs the checkbox states of this question.
                    updateAnswer(holder, position)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        } else {
            // The field is cleared as well as hidden, so it shows no text left over from another
            // question.
            holder.etCustom.text.clear()
            listOf(holder.etCustom, holder.tvHintCustom).setVisibleOrGone(false)
        }
    }
    /**
     * Writes the checkbox states into the choices at the same index, and the text into answer when
     * the field is enabled. The position is the one captured at bind time.
     */
    private fun updateAnswer(holder: ViewHolder, position: Int) {
        val question = items[position]

        for (index in 0..holder.llChoises.childCount) {
            val child = holder.llChoises.getChildAt(index)

            if (child is CheckBox) {
                question.choises?.getOrNull(index)?.isSelected = child.isChecked
            }
        }

        if (question.isTextFieldEnabled) {
            question.answer = holder.etCustom.text.toString()
        }
    }

    override fun getItemCount() = items.size
}
