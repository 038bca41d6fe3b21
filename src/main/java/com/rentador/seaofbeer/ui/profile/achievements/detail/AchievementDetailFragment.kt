/*
 * Shows the detail screen for one achievement, created through newInstance, which stores the
 * achievement in the fragment arguments. When the view state asks for processArgs, the fragment
 * reads that argument back and passes it to the presenter's load, which returns it through
 * showAchievement.
 */
package com.rentador.seaofbeer.ui.profile.achievements.detail

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.Achievement

@Deprecated("")
class AchievementDetailFragment : BaseFragment(), AchievementDetailFragmentView {

    companion object {

        const val TAG = "MyOrderFragment"

        const val ARG_ACHIEVEMENT = "ARG_ACHIEVEMENT"
        /**
         * Stores the Achievement as a Serializable under ARG_ACHIEVEMENT, the key processArgs
         * reads back.
         */
        fun newInstance(achievement: Achievement): AchievementDetailFragment {
            val fragment = AchievementDetailFragment()

            val args = Bundle()
            args.putSerializable(ARG_ACHIEVEMENT, achievement)
            fragment.arguments = args

            return fragment
        }

    }

    override val layoutId: Int = R.layout.fragment_feed_detail


    override fun showAchievement(achievement: Achievement) {
    }

    @InjectPresenter
    lateinit var presenter: AchievementDetailFragmentPresenter

    /**
     * arguments!! throws if the fragment was created without arguments, and the cast fails if the
     * stored value is not an Achievement.
     */
    override fun processArgs() {
        presenter.load(arguments!!.getSerializable(ARG_ACHIEVEMENT) as Achievement)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDarkStatusBar()
    }

}
