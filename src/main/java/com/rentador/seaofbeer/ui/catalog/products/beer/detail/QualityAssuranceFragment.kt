/*
 * Shows the quality assurance page, which consists only of its layout. newInstance attaches an
 * empty arguments bundle, and the fragment reads no arguments or state.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.detail

import android.os.Bundle
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment

class QualityAssuranceFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_product_item_quality_assurance

    companion object {
        const val TAG = "QualityAssuranceFragment"

        fun newInstance(): QualityAssuranceFragment {
            val fragment = QualityAssuranceFragment()

            fragment.arguments = Bundle()

            return fragment
        }
    }
}
