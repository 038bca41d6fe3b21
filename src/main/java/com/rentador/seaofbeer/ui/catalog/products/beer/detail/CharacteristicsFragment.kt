/*
 * Shows a beer's characteristics from a PropertiesEntity passed in the arguments bundle.
 * newInstance stores the entity as a Serializable, and onViewCreated reads it back and hands it to
 * show, which reveals one group per filled field. Groups whose field is null or empty are never
 * touched, so they keep whatever visibility the layout gives them.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.PropertiesEntity

class CharacteristicsFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_product_item_characteristics

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing bundle, or a null entity (which newInstance allows), ends here and leaves
        // every group as laid out.
        val serializable = arguments?.getSerializable(ARG_PROPERTIES_ENTITY) ?: return

        if (serializable is PropertiesEntity) {
            show(serializable)
        }
    }

    /**
     * Requires the fragment's view to exist. Each non-empty field makes its Group visible and
     * fills its TextView; for example, a style of "IPA" with an empty country shows only the style
     * row.
     */
    private fun show(properties: PropertiesEntity) = view.run {
        if (!properties.country.isNullOrEmpty()) {
            this!!.findViewById<Group>(R.id.gCountry)!!.visibility = View.VISIBLE

            this!!.findViewById<TextView>(R.id.tvCountry)!!.text = properties.country
        }

        if (!properties.style.isNullOrEmpty()) {
            this!!.findViewById<Group>(R.id.gStyle)!!.visibility = View.VISIBLE

            this!!.findViewById<TextView>(R.id.tvStyle)!!.text = properties.style
        }

        if (!properties.color.isNullOrEmpty()) {
            this!!.findViewById<Group>(R.id.gColor)!!.visibility = View.VISIBLE

            this!!.findViewById<TextView>(R.id.tvColor)!!.text = properties.color
        }

        if (!properties.sort.isNullOrEmpty()) {
            this!!.findViewById<Group>(R.id.gSort)!!.visibility = View.VISIBLE

            this!!.findViewById<TextView>(R.id.tvSort)!!.text = properties.sort
        }
    }

    companion object {
        const val TAG = "CharacteristicsFragment"
        const val ARG_PROPERTIES_ENTITY = "ARG_PROPERTIES_ENTITY"

        fun newInstance(properties: PropertiesEntity?): CharacteristicsFragment {
            val fragment = CharacteristicsFragment()

            val bundle = Bundle()
            bundle.putSerializable(ARG_PROPERTIES_ENTITY, properties)

            fragment.arguments = bundle

            return fragment
        }
    }
}
