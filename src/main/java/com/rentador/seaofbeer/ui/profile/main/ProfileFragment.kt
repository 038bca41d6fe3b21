/*
 * Shows the signed-in user's profile screen and sends taps on to other profile screens.
 * onCreateView logs the screen visit, then lets the base class build the view. onViewCreated
 * attaches click listeners to that view; each listener either swaps a new fragment into
 * flContainer through Navigator or asks the presenter to log out. On every onResume the presenter
 * is asked to load the profile and process the cart badge. It answers through its view state by
 * calling show(), which fills the name and avatar views.
 */
package com.rentador.seaofbeer.ui.profile.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.ui.profile.achievements.AchievementsFragment
import com.rentador.seaofbeer.ui.profile.edit.ProfileEditFragment
import com.rentador.seaofbeer.ui.profile.feeds.FeedsFragment
import com.rentador.seaofbeer.ui.profile.order.MyOrderFragment
import com.rentador.seaofbeer.ui.profile.quizz.QuizFragment
import com.rentador.seaofbeer.ui.profile.settings.SettingsFragment
import com.rentador.seaofbeer.utils.Navigator

class ProfileFragment : BaseFragment(), ProfileFragmentView {

    override val layoutId: Int = R.layout.fragment_profile

    /**
     * Moxy sets this field through ProfileFragment$$PresentersBinder.bind; because it is lateinit,
     * reading it before binding throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: ProfileFragmentPresenter

    companion object {

        const val TAG = "ProfileFragment"

        fun newInstance(): ProfileFragment {
            return ProfileFragment().apply {
                // An empty Bundle is attached so that arguments is non-null; no code here reads
                // any key from it.
                arguments = Bundle()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inside onViewCreated, requireView() returns the view that was just created, so it cannot
        // throw here.
        with(requireView()) {
            // The icon and the text label share one action, so a tap on either opens the editor.
            findViewById<ImageButton>(R.id.ibEdit).setOnClickListener { gotoEditProfile() }
            findViewById<TextView>(R.id.tvEdit).setOnClickListener { gotoEditProfile() }

            findViewById<ConstraintLayout>(R.id.clSettings).setOnClickListener { gotoSettings() }
            findViewById<ConstraintLayout>(R.id.clFeeds).setOnClickListener { gotoFeeds() }
            findViewById<ConstraintLayout>(R.id.clQuiz).setOnClickListener { gotoQuiz() }
            findViewById<ConstraintLayout>(R.id.clAchivements).setOnClickListener { gotoAchievements() }
            findViewById<ConstraintLayout>(R.id.clMyOrder).setOnClickListener { gotoMyOrder() }
            findViewById<ConstraintLayout>(R.id.clPurchasesHistory).setOnClickListener { gotoPurchaseHistory() }

            // The bonus-card icon and its label are paired the same way, as two tap targets for
            // one action.
            findViewById<ImageButton>(R.id.ibBonusCard).setOnClickListener { gotoBonusCard() }
            findViewById<TextView>(R.id.tvBonusCard).setOnClickListener { gotoBonusCard() }

            // The presenter's logout() runs the fragment's logout() and then clears the data.
            findViewById<Button>(R.id.bLogout).setOnClickListener {
                presenter.logout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs each time the view is created, so coming back to this fragment after a replace
        // logs the screen again.
        App.logScreen(activity, "profile")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Each goto helper builds a fresh fragment and replaces the contents of flContainer, tagging
     * it with the class name; activity!! throws if a click arrives while the fragment is detached.
     */
    private fun gotoSettings() = Navigator.replaceFragment(activity!!, R.id.flContainer, SettingsFragment.newInstance(), "SettingsFragment")

    private fun gotoFeeds() = Navigator.replaceFragment(activity!!, R.id.flContainer, FeedsFragment.newInstance(), "FeedsFragment")

    private fun gotoQuiz() = Navigator.replaceFragment(activity!!, R.id.flContainer, QuizFragment.newInstance(), "QuizFragment")

    private fun gotoEditProfile() = Navigator.replaceFragment(activity!!, R.id.flContainer, ProfileEditFragment.newInstance(), "ProfileEditFragment")

    private fun gotoAchievements() = Navigator.replaceFragment(activity!!, R.id.flContainer, AchievementsFragment.newInstance(), "AchievementsFragment")

    private fun gotoMyOrder() = Navigator.replaceFragment(activity!!, R.id.flContainer, MyOrderFragment.newInstance(), "MyOrderFragment")

    override fun show(userEntity: UserEntity) {
        // The full name goes into the TextView whose id is ivName, and the avatar is then loaded
        // from the same entity.
        requireView().findViewById<TextView>(R.id.ivName).text = userEntity.fullName
        showAvatar(userEntity.avatar, userEntity.sex)
    }

    override fun showAvatar(url: String?, sex: String?) {
        // Glide ties the request to this fragment's lifecycle, so the load stops with the
        // fragment; a null url leaves the placeholder showing.
        Glide.with(this)
                .load(url)
                .apply(RequestOptions().placeholder(R.drawable.ic_avatar_male)) // loading placeholder
                .into(requireView().findViewById<ImageView>(R.id.ivAvatar))
    }

    override fun onResume() {
        super.onResume()

        // The profile reloads on every resume, so returning from the edit screen shows fresh data
        // once the presenter's delayed load finishes.
        presenter.loadProfile()
        presenter.processCartBadge()
    }
}
