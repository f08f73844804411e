/*
 * Shows a swipeable welcome carousel of five cards before login, with a login button and a link
 * for creating a new account. While the user scrolls, the background and the login button's text
 * color blend between the colors of neighboring cards, and pages away from the center are drawn
 * smaller. The login button opens ChooseLoginTypeActivity_, and the new-account button opens a URL
 * read from Firebase remote config. The cards array is filled in init before the adapter and
 * scroll listener are set up, because both of them read it.
 */
package com.melmeren.getresponse.activities.login

import android.animation.ArgbEvaluator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.melmeren.getresponse.R
import com.melmeren.getresponse.data.base.GA
import com.melmeren.getresponse.managers.FirebaseManager
import com.melmeren.getresponse.views.intro.IntroCardView
import com.melmeren.getresponse.views.intro.IntroCardView_
import com.novoda.viewpageradapter.ViewPagerAdapter
import me.relex.circleindicator.CircleIndicator

@GA("Welcome Screen")
open class IntroActivity : BaseLoginActivity() {

    /**
     * Filled by prepareCards during init; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cards: Array<IntroCard>

    /**
     * Must be assigned before onPostResume and before any new-account click, since both read it.
     */
    protected lateinit var firebaseManager: FirebaseManager

    override fun onPostResume() {
        super.onPostResume()
        // Runs on every resume, not only when the activity is first created.
        firebaseManager.fetchAndStoreConfig()
    }

    // Called by IntroActivity_ once the layout is set (the generated subclass is Java, so this
    // is public rather than internal, whose JVM name would be mangled).
    fun init(){
        // Must run first: the adapter, the page count and the color listener all index into cards.
        prepareCards()
        createAdapter()
        animateBackgroundChange()
        animateItemSize()
        findViewById<Button>(R.id.introLoginButton).setOnClickListener { loginButtonClick() }
        findViewById<TextView>(R.id.newAccountButton).setOnClickListener { newAccountButtonClick() }
    }

    private fun prepareCards(){
        cards = arrayOf(
                IntroCard(R.string.intro_title_1, R.string.intro_desc_1, R.drawable.ic_getresponse_logo, ContextCompat.getColor(this, R.color.intro_color_1)),
                IntroCard(R.string.intro_title_2, R.string.intro_desc_2, R.drawable.ic_menu_newsletters, ContextCompat.getColor(this, R.color.intro_color_2)),
                IntroCard(R.string.intro_title_3, R.string.intro_desc_3, R.drawable.ic_menu_landing_pages, ContextCompat.getColor(this, R.color.intro_color_3)),
                IntroCard(R.string.intro_title_4, R.string.intro_desc_4, R.drawable.ic_menu_webinars, ContextCompat.getColor(this, R.color.intro_color_4)),
                IntroCard(R.string.intro_title_5, R.string.intro_desc_5, R.drawable.ic_menu_automation, ContextCompat.getColor(this, R.color.intro_color_5))
        )
    }

    private fun animateItemSize(){
        // Pages shrink by a third of their distance from the center
        findViewById<ViewPager>(R.id.introViewPager).setPageTransformer(true) { page, position ->
            val s = 1.0f - Math.abs(position) / 3
            page.scaleX = s
            page.scaleY = s
        }
    }

    private fun animateBackgroundChange(){
        val argbEvaluator = ArgbEvaluator()
        findViewById<ViewPager>(R.id.introViewPager).addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener(){
            // Blends the colors of the current and next card while scrolling
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val currentColor = if (position < cards.size - 1 && position < cards.size - 1) {
                    // For example, position 1 with offset 0.5 gives the color halfway between card
                    // 2 and card 3.
                    argbEvaluator.evaluate(positionOffset, cards[position].colorId, cards[position + 1].colorId) as Int
                } else {
                    // On the last page there is no next card, so its own color is used as is.
                    cards[cards.size - 1].colorId
                }
                findViewById<LinearLayout>(R.id.introContainer).setBackgroundColor(currentColor)
                findViewById<Button>(R.id.introLoginButton).setTextColor(currentColor)
            }
        })
    }

    private fun loginButtonClick(){
        analyticsUtils.sendClickUi(screenName, "chooseLogIn")
        ChooseLoginTypeActivity_.intent(this).start()
    }

    private fun newAccountButtonClick() {
        analyticsUtils.sendClickUi(screenName, "chooseNewAccount")
        val intent = Intent(Intent.ACTION_VIEW)
        // The key comes from FirebaseManager.getCreateAccountLink(), and the URL is that key's
        // value in remote config.
        intent.data = Uri.parse(firebaseManager.remoteConfig.getString(FirebaseManager.getCreateAccountLink()))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If no app can open the URI, an error toast is shown instead of a crash.
            toastUtils.showError(R.string.unknown_error)
        }
    }

    private fun createAdapter(){
        val adapter = object : ViewPagerAdapter<IntroCardView>() {
            override fun getCount(): Int {
                return cards.size
            }

            override fun createView(container: ViewGroup, position: Int): IntroCardView {
                // Each page gets a new view; its content is set separately in bindView.
                return IntroCardView_.build(this@IntroActivity)
            }

            override fun bindView(view: IntroCardView, position: Int) {
                // The last argument is true only for the first card.
                view.init(cards[position].title, cards[position].description, cards[position].imageId,  position == 0)
            }
        }

        // Setting the limit to the card count keeps every page alive, so no page is rebuilt while
        // swiping.
        findViewById<ViewPager>(R.id.introViewPager).offscreenPageLimit = cards.size
        findViewById<ViewPager>(R.id.introViewPager).adapter = adapter
        // Called after the adapter is set, so the indicator can draw one dot per card.
        findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.introViewPager))
    }

    /**
     * colorId holds a color value already resolved by ContextCompat.getColor, not a resource id.
     */
    private data class IntroCard(val title: Int, val description: Int, val imageId: Int, val colorId: Int)
}
