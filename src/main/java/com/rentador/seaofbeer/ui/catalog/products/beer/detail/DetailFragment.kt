/*
 * Shows a product's description text. newInstance puts it in the arguments under ARG_DESCRIPTION,
 * and onViewCreated writes it into tvDetail.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment

class DetailFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_product_item_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null description, which newInstance accepts, is stored as null and returns here,
        // leaving tvDetail with its layout text.
        val description = arguments?.getString(ARG_DESCRIPTION) ?: return

        showDescription(description)
    }

    private fun showDescription(description: String) {
        // Must run only after the view exists, because the non-null assertions throw otherwise.
        view.run {
            this!!.findViewById<TextView>(R.id.tvDetail)!!.text = description
        }
    }

    companion object {
        const val TAG = "DetailFragment"

        const val ARG_DESCRIPTION = "ARG_DESCRIPTION"

        fun newInstance(description: String?): DetailFragment {
            val fragment = DetailFragment()

            val bundle = Bundle()
            bundle.putString(ARG_DESCRIPTION, description)
            fragment.arguments = bundle

            return fragment
        }
    }
}
