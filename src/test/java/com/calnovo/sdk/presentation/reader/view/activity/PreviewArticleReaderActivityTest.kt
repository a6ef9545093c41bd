/*
 * Opens an article as an explore share through CalnovoIssueManager, then builds the preview reader
 * from the intent that call started. The test checks the first page's text and the preview banner,
 * then switches the theme to sepia through the text tools dialog. A second reader instance then
 * checks that unlock opens the issue profile and finishes the reader.
 */
package com.calnovo.sdk.presentation.reader.view.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.calnovo.data.repository.BackendRule
import app.domain.repository.sharing.SharingOrigin
import app.modules.base.core.presentation.issue.model.IssueView
import app.reader.calnovo.CalnovoIssueManager
import app.sharing.links.SharingOriginStore
import com.calnovo.sdk.R
import com.calnovo.sdk.presentation.reader.view.custom.ReaderTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PreviewArticleReaderActivityTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun anExploreArticleOpensInThePreviewWithItsStoryThemesAndUnlock() {
        val app = backend.application
        val issueManager = CalnovoIssueManager(app, SharingOriginStore(app.getSharedPreferences("sharing_origin", Context.MODE_PRIVATE)))
        // openArticle only records a start on the application; the intent is taken from there and
        // launched by hand.
        runBlocking { issueManager.openArticle(100, 1000, SharingOrigin.EXPLORE) }
        val intent = shadowOf(app).nextStartedActivity
        val preview = Robolectric.buildActivity(PreviewArticleReaderActivity::class.java, intent).setup().get()
        val pager = preview.findViewById<ViewPager>(R.id.viewpager)
        // Polls up to 100 times, 50 ms apart, until the pager has a page; once it does, the
        // remaining rounds do nothing.
        repeat(100) { if (pager.childCount == 0) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        val page = pager.getChildAt(0) as TextView
        assertEquals("Votes counted\n\nThe results are in", page.text.toString())
        assertEquals("You are reading a preview from Daily Planet, May 2026", preview.findViewById<TextView>(R.id.preview_access_text).text)

        button(preview.findViewById(R.id.bottom_bar), "Text tools").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The Sepia button lives in the dialog that the text tools opened, so the search starts
        // from that dialog's window.
        button(ShadowDialog.getLatestDialog().window!!.decorView, "Sepia").performClick()
        assertEquals(ReaderTheme.SEPIA.text, page.currentTextColor)
        assertEquals(preview.getColor(R.color.zsdk_sepia_mode_bkg), (preview.findViewById<View>(R.id.space_to_scroll).background as ColorDrawable).color)


        // A second instance built from the same intent is used for the unlock check, which must
        // also finish it.
        val again = Robolectric.buildActivity(PreviewArticleReaderActivity::class.java, intent).setup().get()
        again.findViewById<Button>(R.id.unlock_full_access_button).performClick()
        val profile = shadowOf(app).nextStartedActivity
        assertEquals("com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity", profile.component!!.className)
        assertEquals(100, profile.getParcelableExtra<IssueView>("EXTRA_ISSUE_VIEW")!!.issueId)
        assertTrue(again.isFinishing)
    }

    /**
     * Depth-first search for a Button with this label. runCatching drops the AssertionError that a
     * subtree without a match throws, so the first match in child order wins and only the root
     * call fails when none is found.
     */
    private fun button(root: View, label: String): Button =
        if (root is Button && root.text == label) root
        else (0 until ((root as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { runCatching { button((root as ViewGroup).getChildAt(it), label) }.getOrNull() }
            ?: throw AssertionError("no $label")
}
