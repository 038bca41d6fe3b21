/*
 * Supplies the three tabs of the beer detail pager: description, characteristics and quality
 * assurance fragments, each built from the given product. Page count and titles come from the
 * constructor.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.ui.catalog.products.beer.detail.CharacteristicsFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.detail.DetailFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.detail.QualityAssuranceFragment

class DetailAdapter(
    fragmentManager: FragmentManager,
    private val count: Int,
    private val product: ProductEntity?,
    private val tabTitles: Array<String>
): FragmentStatePagerAdapter(fragmentManager) {
    /**
     * Position 0 gets DetailFragment with the description and position 1 gets
     * CharacteristicsFragment with the properties. Every other position gets
     * QualityAssuranceFragment, and a null product passes null to the first two.
     */
    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> DetailFragment.newInstance(
                product?.description
            )
            1 -> CharacteristicsFragment.newInstance(
                product?.properties
            )
            else -> QualityAssuranceFragment.newInstance()
        }
    }

    override fun getCount(): Int = count

    override fun getPageTitle(position: Int): CharSequence? {
        // Indexes tabTitles directly, so count must not exceed tabTitles.size or a title lookup
        // throws ArrayIndexOutOfBoundsException.
        return tabTitles[position]
    }
}
