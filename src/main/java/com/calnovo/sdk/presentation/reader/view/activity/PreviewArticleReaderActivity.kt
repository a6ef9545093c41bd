/*
 * Shows a paywall preview of one article in a ViewPager, with an unlock banner and a button that
 * hands control to the host app. The article's PreviewArticleInformation is read from the intent
 * extras and passed into the Dagger component that injects the presenter. The presenter then calls
 * back loadStories to fill the pager. Theme callbacks from the base reader recolor the banner
 * parts that the base class does not style. previewArticleInformation must be set before
 * setupComponent, showUnlockMessage, sharing or tracking touch it, or the lateinit access throws.
 */
package com.calnovo.sdk.presentation.reader.view.activity

import app.analytics.AnalyticsEventTracker
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.calnovo.common.presentation.view.CalnovoToolbar
import com.calnovo.sdk.R
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import com.calnovo.sdk.presentation.dagger.ApplicationComponentSingleton
import com.calnovo.sdk.presentation.dagger.component.DaggerPreviewArticleReaderComponent
import com.calnovo.sdk.presentation.dagger.module.PreviewArticleReaderModule
import com.calnovo.sdk.presentation.reader.model.BaseStoryViewItem
import com.calnovo.sdk.presentation.reader.model.ShareArticleData
import com.calnovo.sdk.presentation.reader.model.StoryViewItem
import com.calnovo.sdk.presentation.reader.view.BaseHtmlReaderContract
import com.calnovo.sdk.presentation.reader.view.PreviewArticleContract
import com.calnovo.sdk.presentation.reader.view.adapter.HtmlReaderFragmentPagerAdapter
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode
import com.calnovo.sdk.presentation.reader.view.custom.ReaderBottomBar
import com.calnovo.sdk.presentation.reader.view.custom.TextToolsDialogFragment
import com.calnovo.sdk.utils.TintUtils
import javax.inject.Inject

/**
 * Preview Article Reader Activity.
 */
class PreviewArticleReaderActivity :
        BaseHtmlReaderActivity(),
        ReaderBottomBar.BottomBarListeners {

    private var showMenuShare: Boolean = false
    /**
     * Assigned only in getExtras, and only when the intent carries the preview extra; every later
     * use depends on that having happened.
     */
    private lateinit var previewArticleInformation: PreviewArticleInformation

    /**
     * Injected by setupComponent, so it cannot be called before onCreate reaches that step.
     */
    @Inject lateinit var presenter: PreviewArticleContract.Presenter

    /**
     * Recolors the toolbar title, the preview text, the scroll spacer background and the lock icon
     * for the dark theme; the safe calls skip any view the layout lacks.
     */
    private fun changeToDarkTheme() {
        toolbar?.findViewById<TextView>(R.id.toolbar_title)?.setTextColor(
                ContextCompat.getColor(this, R.color.zsdk_article_preview_unlock_text_dark_mode)
        )
        findViewById<TextView>(R.id.preview_access_text)?.setTextColor(
                ContextCompat.getColor(this, R.color.zsdk_article_preview_unlock_text_dark_mode)
        )
        findViewById<View>(R.id.space_to_scroll)?.setBackgroundColor(
                ContextCompat.getColor(this, R.color.zsdk_dark_mode_bkg)
        )
        // The lock icon takes the same color as the text so the banner stays consistent.
        tintIcon(R.color.zsdk_article_preview_unlock_text_dark_mode)
    }

    private fun changeToGreyTheme() {
        toolbar?.findViewById<TextView>(R.id.toolbar_title)?.setTextColor(
                ContextCompat.getColor(this, R.color.zsdk_article_preview_unlock_text_grey_mode)
        )
        findViewById<TextView>(R.id.preview_access_text)?.setTextColor(
                ContextCompat.getColor(this, R.color.zsdk_article_preview_unlock_text_grey_mode)
        )
        findViewById<View>(R.id.space_to_scroll)?.setBackgroundColor(
                ContextCompat.getColor(this, R.color.zsdk_grey_mode_bkg)
        )
        tintIcon(R.color.zsdk_article_preview_unlock_text_grey_mode)
    }

    /**
     * Unlike the other themes, the spacer background uses the platform white rather than an SDK
     * color.
     */
    private fun changeToLightTheme() {
        toolbar?.findViewById<TextView>(R.id.toolbar_title)?.setTextColor(
                ContextCompat.getColor(this, R.color.zsdk_article_preview_unlock_text_light_mode)
        )
        findViewById<TextView>(R.id.preview_access_text)?.setTextColor(
                ContextCompat.getColor(this, R.color.zsdk_article_preview_unlock_text_light_mode)
        )
        findViewById<View>(R.id.space_to_scroll)?.setBackgroundColor(
                ContextCompat.getColor(this, android.R.color.white)
        )
        tintIcon(R.color.zsdk_article_preview_unlock_text_light_mode)
    }

    private fun changeToSepiaTheme() {
        toolbar?.findViewById<TextView>(R.id.toolbar_title)?.setTextColor(
                ContextCompat.getColor(this, R.color.zsdk_article_preview_unlock_text_sepia_mode)
        )
        findViewById<TextView>(R.id.preview_access_text)?.setTextColor(
                ContextCompat.getColor(this, R.color.zsdk_article_preview_unlock_text_sepia_mode)
        )
        findViewById<View>(R.id.space_to_scroll)?.setBackgroundColor(
                ContextCompat.getColor(this, R.color.zsdk_sepia_mode_bkg)
        )
        tintIcon(R.color.zsdk_article_preview_unlock_text_sepia_mode)
    }

    /**
     * A null intent or missing extras leaves the field unset rather than failing here; the failure
     * surfaces later on first access.
     */
    override fun getExtras(intent: Intent?) {
        intent?.apply {
            extras?.run {
                if (intent.hasExtra("EXTRA_PREVIEW_ARTICLE_INFORMATION")) {
                    // The !! throws if the key is present but holds null, and the cast throws if
                    // the Parcelable is some other type.
                    previewArticleInformation = (getParcelable<Parcelable>("EXTRA_PREVIEW_ARTICLE_INFORMATION")!!
                            as PreviewArticleInformation)
                }
            }
        }
    }

    override fun getMainPresenter(): BaseHtmlReaderContract.Presenter {
        return presenter
    }

    override fun getShowMenuShare(): Boolean {
        // Share is offered only when the host app has registered a share listener in the SDK
        // preferences.
        return CalnovoPro.sdk().preferences.shareActionListener != null
    }

    override fun getSource(): String {
        return getString(R.string.zsdk_an_value_source_paywall)
    }

    override fun getStory(): StoryViewItem? {
        // Returns null until loadStories has installed the pager adapter, or if the adapter is of
        // another type; otherwise it returns the story on the visible page.
        return (viewPager.adapter as? HtmlReaderFragmentPagerAdapter)?.getStory(viewPager.currentItem)
    }

    /**
     * Inflates the preview layout and binds the view fields the base reader works with; the layout
     * must contain these ids.
     */
    override fun getViews() {
        setContentView(R.layout.zsdk_activity_html_reader_preview)
        coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        viewPager = findViewById<ViewPager>(R.id.viewpager)
        toolbar = findViewById<CalnovoToolbar>(R.id.toolbar)
        bottomBar = findViewById<ReaderBottomBar>(R.id.bottom_bar)
    }

    override fun loadStories(stories: ArrayList<BaseStoryViewItem>) {
        // Each call installs a new adapter, which replaces any pages shown before.
        viewPager.adapter = HtmlReaderFragmentPagerAdapter(supportFragmentManager, stories)
    }

    private fun loadContent() {
        presenter.loadStories()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super has handled back navigation and stores -1 as the brightness value
        // through the presenter.
        presenter.saveScreenBrightnessValue(-1)
    }

    override fun onClickMenuShare() {
        // Builds the share payload only from the preview information passed in, so sharing works
        // without the loaded story.
        val shareData =
                ShareArticleData(
                        previewArticleInformation.title,
                        previewArticleInformation.issueName,
                        previewArticleInformation.publicationName,
                        previewArticleInformation.publicationId,
                        previewArticleInformation.issueId,
                        previewArticleInformation.id,
                        previewArticleInformation.image
                )
        // Without a registered listener the click does nothing.
        CalnovoPro.sdk().preferences.shareActionListener?.onShareArticleClick(this, shareData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: the component must inject the presenter before loading, the banner
        // needs the preview information, and tracking runs last once the screen is set up.
        super.onCreate(savedInstanceState)
        setupComponent()
        setupToolbar()
        setUpBottomBar()
        loadContent()
        showUnlockMessage()
        trackEventPaywall()
    }

    override fun onDarkThemeSelected() {
        super.onDarkThemeSelected()
        changeToDarkTheme()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skips closing the article on rotation or other configuration changes, so the recreated
        // activity continues the same session.
        if (!isChangingConfigurations) {
            presenter.closeArticle()
        }
    }

    override fun onGreyThemeSelected() {
        super.onGreyThemeSelected()
        changeToGreyTheme()
    }

    override fun onLightThemeSelected() {
        super.onLightThemeSelected()
        changeToLightTheme()
    }

    override fun onReaderModeChanged(oldMode: ReadMode, newMode: ReadMode) {
       // not available
    }

    override fun onBookmarkClicked() {
        // not available
    }

    override fun onSepiaThemeSelected() {
        super.onSepiaThemeSelected()
        changeToSepiaTheme()
    }

    override fun onTableOfContentsClicked() {
        // not available
    }

    override fun onTextToolsClicked() {
        presenter.onTextToolsClicked()
    }

    override fun setShowMenuShare(showMenuShare: Boolean) {
        this.showMenuShare = showMenuShare
    }

    override fun setupComponent() {
        DaggerPreviewArticleReaderComponent.builder()
                .applicationComponent(ApplicationComponentSingleton.applicationComponent)
                .previewArticleReaderModule(PreviewArticleReaderModule(this, previewArticleInformation))
                .build()
                .inject(this)
    }

    /**
     * Shows the bars before opening the dialog so they stay visible behind it.
     */
    override fun showTextTools() {
        showBars()

        // The mode is fixed to TEXT because mode switching is not available in the preview; theme,
        // font size and brightness come from the base reader's current state.
        textToolsDialog = TextToolsDialogFragment.newInstance(
                readerTheme,
                readerFontSize,
                ReadMode.TEXT,
                currentBrightness,
                isTTSEnabled = CalnovoPro.sdk().preferences.isTTSEnabled
        )
        // This activity receives the dialog's callbacks, which in turn trigger the theme handlers
        // above.
        textToolsDialog?.setTextToolsDialogListener(this@PreviewArticleReaderActivity)
        textToolsDialog?.show(supportFragmentManager, TextToolsDialogFragment.TAG)
    }

    override fun trackOnTextToolsClicked() {
        // All ids are sent as strings under keys read from resources, and the reading mode is
        // always TEXT.
        val params = hashMapOf<String, String>().apply {
            put(getString(R.string.zsdk_an_param_article_id), previewArticleInformation.id.toString())
            put(getString(R.string.zsdk_an_param_issue_id), previewArticleInformation.issueId.toString())
            put(getString(R.string.zsdk_an_param_publication_id), previewArticleInformation.publicationId.toString())
            put(getString(R.string.zsdk_an_param_reading_mode), ReadMode.TEXT.toString())
        }
        AnalyticsEventTracker.trackEvent(getString(R.string.zsdk_an_click_text_tools), params)
    }

    private fun setUpBottomBar() {
        // Only text tools are enabled; bookmarks, table of contents and mode changes have empty
        // handlers.
        bottomBar.setElements(isTextToolsEnabled = true)
        bottomBar.setElementsListeners(this)
    }

    private fun showUnlockMessage() {
        // Makes the banner visible and fills its text with the publication and issue names via the
        // format string.
        findViewById<View>(R.id.article_preview_unlock).visibility = View.VISIBLE
        with(findViewById<TextView>(R.id.preview_access_text)) {
            text = this@PreviewArticleReaderActivity.getString(
                    R.string.article_preview_text,
                    previewArticleInformation.publicationName,
                    previewArticleInformation.issueName
            )
        }
        with(findViewById<TextView>(R.id.preview_access_text)) {
            visibility = View.VISIBLE
        }
        with(findViewById<Button>(R.id.unlock_full_access_button)) {
            // The listener is called only if registered, but finish() runs either way, so the
            // preview always closes once the button is tapped.
            setOnClickListener {
                CalnovoPro.sdk()
                        .preferences
                        .paywallConversionButtonListener
                        ?.onPaywallConversionButtonClicked(
                                this@PreviewArticleReaderActivity,
                                previewArticleInformation
                        )
                finish()
            }
        }
    }

    private fun tintIcon(color: Int) {
        // Tints the lock drawable with the theme color; if TintUtils returns null, the icon keeps
        // its current image.
        val drawable: Drawable? = TintUtils().tintIcon(this, R.drawable.ic_lockicon, color)
        if (drawable != null) {
            findViewById<ImageView>(R.id.access_icon)?.setImageDrawable(drawable)
        }
    }

    private fun trackEventPaywall() {
        // Reports the paywall view to the presenter using the same preview information passed in
        // through the intent.
        presenter.trackEventPaywall(previewArticleInformation)
    }
}
