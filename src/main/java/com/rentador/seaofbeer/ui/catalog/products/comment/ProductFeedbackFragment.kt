/*
 * Shows a product's comments and a form for adding one, driven by ProductFeedbackFragmentPresenter
 * through the view callbacks. The product id travels in the arguments bundle from newInstance, and
 * processCommentsAndLoad hands it back to presenter.load when the presenter asks. Loaded comments
 * arrive in show, which switches between the list and an empty placeholder. The send button checks
 * text and rating before calling presenter.onSent.
 */
package com.rentador.seaofbeer.ui.catalog.products.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.base.FeedbackAdapter
import com.rentador.seaofbeer.data.model.entity.CommentEntity
import com.willy.ratingbar.ScaleRatingBar

class ProductFeedbackFragment : BaseFragment(), ProductFeedbackFragmentView {
    companion object {
        const val TAG = "ProductFeedbackFragment"
        private const val ARG_PRODUCT_ID = "ARG_PRODUCT_ID"

        /**
         * Use this instead of the constructor so the id is stored in arguments, where productIdArg
         * reads it.
         */
        fun newInstance(productId: String): ProductFeedbackFragment {
            val fragment = ProductFeedbackFragment()
            val bundle = Bundle()
            bundle.putString(ARG_PRODUCT_ID, productId)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: ProductFeedbackFragmentPresenter

    override val layoutId = R.layout.fragment_product_feedback
    /**
     * Read on first use and then cached; throws if the fragment was created without arguments,
     * because arguments is null then.
     */
    private val productIdArg by lazy { arguments!!.getSerializable(ARG_PRODUCT_ID) as String }

    val adapter: FeedbackAdapter by lazy { FeedbackAdapter(arrayListOf()) }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.bSent).setOnClickListener { onSent() }
        requireView().findViewById<ScaleRatingBar>(R.id.srbFeedback)
            .setOnRatingChangeListener { _, rating -> requireView().findViewById<ScaleRatingBar>(R.id.srbFeedback).rating = rating }
        requireView().findViewById<RecyclerView>(R.id.rvFeedback).adapter = adapter
    }

    override fun show(comments: List<CommentEntity>) {
        // On an empty list the adapter is left untouched, so any earlier items stay in it while
        // the list is hidden.
        if (catchEmpty(comments)) return

        adapter.setItems(comments)
    }

    /**
     * Returns true for an empty list after swapping visibility: zero comments hides rvFeedback and
     * shows vNewProductFeedback, and one or more does the reverse.
     */
    private fun catchEmpty(list: List<*>): Boolean {
        val isEmpty = list.isEmpty()
        if (isEmpty) {
            requireView().findViewById<RecyclerView>(R.id.rvFeedback).visibility = View.GONE
            requireView().findViewById<View>(R.id.vNewProductFeedback).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.vNewProductFeedback).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvFeedback).visibility = View.VISIBLE
        }
        return isEmpty
    }

    override fun processCommentsAndLoad() {
        presenter.load(productIdArg)
    }

    private fun onSent() {
        val text = requireView().findViewById<EditText>(R.id.etAppeal).text.toString()
        // Only the empty string is rejected; text made of spaces passes this check.
        if (text.isEmpty()) {
            toast(R.string.review_text_not_set)
            return
        }
        val rating = requireView().findViewById<ScaleRatingBar>(R.id.srbFeedback).rating
        // A rating of exactly 0.0 counts as no rating chosen.
        if (rating == 0.0f) {
            toast(R.string.toast_rate_not_set)
            return
        }
        presenter.onSent(text, rating.toDouble())
    }

    override fun alertFeedbackResponse() {
        val alertDialog = AlertDialog.Builder(requireContext(), R.style.CustomDialog)
            .setView(R.layout.alert_feedback_response)
            .setCancelable(false)
            .create()
        // The button lookup comes after show because the dialog's views do not exist before then;
        // the safe call skips the listener if bContinue is not found.
        alertDialog.show()

        alertDialog.findViewById<Button>(R.id.bContinue)?.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    override fun clearInputs() {
        requireView().findViewById<EditText>(R.id.etAppeal).text.clear()
        requireView().findViewById<ScaleRatingBar>(R.id.srbFeedback).setRating(5.0f)
    }

    override fun onResume() {
        super.onResume()
        presenter.processCartBadge()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logScreen(activity, "product_feedback")
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
