// Stand-in for the reader SDK's HTML reader base screen: reads the extras and views its subclass names,
// sets up the toolbar with back and (when offered) share, applies the four reading themes and the font size
// to the pages, and keeps the screen brightness.
package com.calnovo.sdk.presentation.reader.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.calnovo.common.presentation.view.CalnovoToolbar
import com.calnovo.sdk.R
import com.calnovo.sdk.presentation.reader.model.StoryViewItem
import com.calnovo.sdk.presentation.reader.view.BaseHtmlReaderContract
import com.calnovo.sdk.presentation.reader.view.custom.ReaderBottomBar
import com.calnovo.sdk.presentation.reader.view.custom.ReaderTheme
import com.calnovo.sdk.presentation.reader.view.custom.TextToolsDialogFragment

abstract class BaseHtmlReaderActivity : AppCompatActivity(), BaseHtmlReaderContract.View, TextToolsDialogFragment.TextToolsDialogListener {

    protected var coordinatorLayout: CoordinatorLayout? = null
    protected lateinit var viewPager: ViewPager
    protected var toolbar: CalnovoToolbar? = null
    protected lateinit var bottomBar: ReaderBottomBar
    protected var textToolsDialog: TextToolsDialogFragment? = null
    var readerTheme = ReaderTheme.LIGHT
        private set
    var readerFontSize = 16
        private set
    protected val currentBrightness get() = getSharedPreferences(READER_PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_BRIGHTNESS, -1)

    abstract fun getExtras(intent: Intent?)
    abstract fun getViews()
    abstract fun getMainPresenter(): BaseHtmlReaderContract.Presenter
    abstract fun getShowMenuShare(): Boolean
    abstract fun setShowMenuShare(showMenuShare: Boolean)
    abstract fun getSource(): String
    abstract fun getStory(): StoryViewItem?
    abstract fun setupComponent()
    abstract fun onClickMenuShare()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getExtras(intent)
        getViews()
    }

    protected fun setupToolbar() {
        toolbar?.setupWithActivity(this)?.setBackArrowEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (getShowMenuShare()) menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, R.string.zsdk_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_share) return super.onOptionsItemSelected(item)
        onClickMenuShare()
        return true
    }

    protected fun showBars() {
        toolbar?.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE
    }

    override fun onDarkThemeSelected() = applyTheme(ReaderTheme.DARK)
    override fun onGreyThemeSelected() = applyTheme(ReaderTheme.GREY)
    override fun onLightThemeSelected() = applyTheme(ReaderTheme.LIGHT)
    override fun onSepiaThemeSelected() = applyTheme(ReaderTheme.SEPIA)

    override fun onFontSizeChanged(fontSize: Int) {
        readerFontSize = fontSize
        pages().forEach { it.textSize = fontSize.toFloat() }
    }

    private fun applyTheme(theme: ReaderTheme) {
        readerTheme = theme
        viewPager.setBackgroundColor(theme.background)
        pages().forEach { it.setTextColor(theme.text) }
    }

    private fun pages() = (0 until viewPager.childCount).mapNotNull { viewPager.getChildAt(it) as? TextView }

    companion object {
        const val READER_PREFERENCES = "calnovo_reader"
        const val KEY_BRIGHTNESS = "screen_brightness"
    }
}
