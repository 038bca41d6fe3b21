/*
 * Covers the profile hub's secondary screens against the stub server, built on the ProfileTestBase
 * helpers: news paging and a news item's buy button, the quiz's save and missing-answer paths, and
 * the current order screen. It also covers order history paging, repeating an order into the cart,
 * and purchase history with a rating. Each test opens the profile first, navigates by clicks, and
 * waits on adapter counts or view visibility. Server state is then read back through blocking
 * dataManager calls, apart from the UI.
 */
package com.rentador.seaofbeer.ui.profile

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.AnswersWrapper
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.catalog.products.promo.PromoFragment
import com.rentador.seaofbeer.ui.profile.feeds.FeedsFragment
import com.rentador.seaofbeer.ui.profile.feeds.detail.FeedDetailFragment
import com.rentador.seaofbeer.ui.profile.order.MyOrderFragment
import com.rentador.seaofbeer.ui.profile.purchases.OrderHistoryFragment
import com.rentador.seaofbeer.ui.profile.purchases.PurchaseHistoryFragment
import com.rentador.seaofbeer.ui.profile.quizz.QuizFragment
import com.willy.ratingbar.ScaleRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** News, quiz, the current order, order history and purchase history, opened from the profile hub. */
class ProfileHistoryTest : ProfileTestBase() {

    /**
     * Waits until the holder at position is bound, then returns its item view; a position that is
     * not laid out stays null, so callers scroll to it first.
     */
    private fun RecyclerView.row(position: Int): View {
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun newsPageToTheirEndAndDetailBuysThePromo() {
        openProfile()
        click(R.id.clFeeds)
        shown<FeedsFragment>()
        val feeds = find<RecyclerView>(R.id.rvFeeds)
        // Kyiv has 11 feeds: page 1 holds 10, page 2 one, and the empty page 3 ends the list.
        waitUntil { feeds.adapter!!.itemCount == 11 }
        // Scrolling to the last row asks for the next page, and idle gives any request time to
        // land; the count must stay at 11.
        feeds.scrollToPosition(10)
        idle()
        assertEquals(11, feeds.adapter!!.itemCount)
        // The empty-list placeholder stays GONE while rows exist.
        assertEquals(View.GONE, find<View>(R.id.iFeedsEmpty).visibility)

        // Scrolls back so that row 0 is laid out before it is clicked.
        feeds.scrollToPosition(0)
        feeds.row(0).performClick()
        shown<FeedDetailFragment>()
        assertEquals("Знижка 20% на IPA та стаут", find<TextView>(R.id.tvHeader).text)
        click(R.id.bBuy)
        shown<PromoFragment>()
        val products = find<RecyclerView>(R.id.rvProducts)
        // The promo screen opened by the buy button must list three products.
        waitUntil { products.adapter?.itemCount == 3 }
    }

    /**
     * Waits for three questions, so rows 0 to 2 used by the quiz tests exist.
     */
    private fun openQuiz(): RecyclerView {
        openProfile()
        click(R.id.clQuiz)
        shown<QuizFragment>()
        val questions = find<RecyclerView>(R.id.rvQuizzes)
        waitUntil { questions.adapter!!.itemCount == 3 }
        return questions
    }

    @Test
    fun quizAnsweredCreditsItsBonuses() {
        val questions = openQuiz()
        // The button text is get_points formatted with 50.
        assertEquals(main.getString(R.string.get_points, 50), find<Button>(R.id.bSave).text)
        // Row 0 gets one choice, row 1 gets two (items 1 and 3), and row 2 gets free text, so
        // every question has an answer.
        questions.row(0).findViewById<View>(R.id.cbItem2).performClick()
        questions.row(1).findViewById<View>(R.id.cbItem1).performClick()
        questions.row(1).findViewById<View>(R.id.cbItem3).performClick()
        questions.row(2).findViewById<EditText>(R.id.etCustom).setText("Більше стаутів")
        click(R.id.bSave)

        val thanks = dialogWith(R.id.bContinue)
        assertEquals(main.getString(R.string.alert_thank_you_for_participating_in_the_survey),
            thanks.findViewById<TextView>(com.morepiva.R.id.tvMessage).text)
        // Reloaded: the answered quiz is offered no more.
        waitUntil { find<View>(R.id.clEmptyBody).visibility == View.VISIBLE }
        // The expected balance is 12550 + 50 * 100 = 17550, read fresh from the server through
        // fetchUser rather than from the cached user.
        assertEquals(12550 + 50 * 100, dataManager.fetchUser().blockingGet().body()!!.activeBalance)
    }

    @Test
    fun quizFlagsAnUnansweredQuestion() {
        val questions = openQuiz()
        // Only rows 0 and 2 are answered, leaving row 1 empty, so only row 1 may show
        // tvNeedAnswer.
        questions.row(0).findViewById<View>(R.id.cbItem1).performClick()
        questions.row(2).findViewById<View>(R.id.cbItem2).performClick()
        click(R.id.bSave)

        val alert = dialogWith(R.id.bContinue)
        assertEquals(main.getString(R.string.alert_give_answers_to_all_questions),
            alert.findViewById<TextView>(com.morepiva.R.id.tvMessage).text)
        waitUntil { questions.row(1).findViewById<View>(R.id.tvNeedAnswer).visibility == View.VISIBLE }
        assertEquals(View.GONE, questions.row(0).findViewById<View>(R.id.tvNeedAnswer).visibility)
        assertEquals(View.GONE, questions.row(2).findViewById<View>(R.id.tvNeedAnswer).visibility)
        // The server still offers quizzes, unlike after a successful save, so nothing was
        // submitted.
        assertTrue(dataManager.getQuizzes().blockingGet().body()!!.isNotEmpty())
    }

    @Test
    fun currentOrderShowsItsStatusOrNone() {
        openProfile()
        click(R.id.clMyOrder)
        shown<MyOrderFragment>()
        // With no order yet, the no-order layout shows; back returns to the hub for the second
        // visit.
        waitUntil { find<View>(R.id.clNoOrder).visibility == View.VISIBLE }
        main.onBackPressed()

        // After an order is placed, the same screen shows the waiting layout, and its message
        // starts with that order's id.
        val orderId = placeOrder()
        click(R.id.clMyOrder)
        shown<MyOrderFragment>()
        waitUntil { find<View>(R.id.clWaitingOrder).visibility == View.VISIBLE }
        assertTrue(find<TextView>(R.id.tvMessage).text.startsWith("Заказ №$orderId"))
    }

    /**
     * Reaches order history through purchase history's button, so the hub must be current when
     * this is called.
     */
    private fun openOrderHistory(): RecyclerView {
        click(R.id.clPurchasesHistory)
        shown<PurchaseHistoryFragment>()
        click(R.id.bOrderHistory)
        shown<OrderHistoryFragment>()
        return find(R.id.rvItems)
    }

    @Test
    fun orderHistoryPagesToItsEnd() {
        openProfile()
        // Ten orders fill the first page of 10 rows; scrolling to row 9 loads the next page, which
        // brings the count to 12.
        repeat(10) { placeOrder() }
        val orders = openOrderHistory()
        waitUntil { orders.adapter!!.itemCount == 10 }
        orders.scrollToPosition(9)
        waitUntil { orders.adapter!!.itemCount == 12 }
        // At the last row, idling must add nothing, so the short second page ended the list.
        orders.scrollToPosition(11)
        idle()
        assertEquals(12, orders.adapter!!.itemCount)
    }

    @Test
    fun repeatOrderPutsItsProductsBackInTheCart() {
        openProfile()
        val orders = openOrderHistory()
        val order = orders.row(0)
        // The cart toggle expands the order's items, so that visibleTexts can see the delivery
        // line and the product names.
        order.findViewById<View>(R.id.tvCartVisibility).performClick()
        assertTrue(visibleTexts(order).containsAll(listOf("Доставка", "Dnipro Pils", "Тараня в'ялена")))
        order.findViewById<View>(R.id.tvRepeatOrder).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.toast_item_successfully_added_to_cart) }
        // Maps each cart product id to its quantity; associate keeps the last entry for a repeated
        // id, so duplicate lines would collapse here.
        assertEquals(mapOf("1002" to 10.0, "2006" to 3.0, "4004" to 1.0),
            dataManager.cart.items.associate { it.productId to it.number })
    }

    @Test
    fun purchaseHistoryEndsAtAShortPageAndRatesAPurchase() {
        openProfile()
        click(R.id.clPurchasesHistory)
        shown<PurchaseHistoryFragment>()
        val purchases = find<RecyclerView>(R.id.rvItems)
        // Five rows load, which is fewer than the 50 that a full page would need.
        waitUntil { purchases.adapter!!.itemCount == 5 }

        // Fewer than 50 rows ended the list: a transaction the server adds now is not fetched as a next page.
        val survey = dataManager.getQuestionsByFirstQuizz(1).blockingGet().body()!!
        // Selects the first choice of every question and saves the answers straight through
        // dataManager, outside the UI.
        survey.questions.forEach { it.choises!!.first().isSelected = true }
        dataManager.saveAnswers(AnswersWrapper(survey.surveyId, survey.questions)).blockingGet()
        // Scrolling to the last row and idling must not fetch the new transaction: the count stays
        // at 5.
        purchases.scrollToPosition(4)
        idle()
        assertEquals(5, purchases.adapter!!.itemCount)

        purchases.scrollToPosition(0)
        val stars = purchases.row(0).findViewById<ScaleRatingBar>(R.id.srbRateComment)
        stars.rating = 4f
        // The listener is called by hand with fromUser = true, the value a touch would pass, since
        // setting rating alone is not treated as a user change here.
        stars.onRatingBarChangeListener.onRatingChanged(stars, 4f, true)
        purchases.row(0).findViewById<View>(R.id.btnRate).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.toast_review_saved) }
        // Page 0 of the server's purchase history must show rate 4 on transaction 9005.
        assertEquals(4, dataManager.getPurchaseHistoryList(0).blockingGet().body()!!.first { it.transactionId == 9005 }.rate)
        // After the save, the row's stars turn indicator-only, so the purchase cannot be rated
        // again.
        waitUntil { purchases.row(0).findViewById<ScaleRatingBar>(R.id.srbRateComment).isIndicator }
    }
}
