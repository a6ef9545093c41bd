// Stand-in for the reader SDK's HTML reader pager adapter: one page per story, its title and text in the
// reader's theme and font size.
package com.calnovo.sdk.presentation.reader.view.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calnovo.sdk.presentation.reader.model.BaseStoryViewItem
import com.calnovo.sdk.presentation.reader.model.StoryViewItem
import com.calnovo.sdk.presentation.reader.view.activity.BaseHtmlReaderActivity

class HtmlReaderFragmentPagerAdapter(fm: FragmentManager, private val stories: ArrayList<BaseStoryViewItem>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = stories.size

    override fun getItem(position: Int): Fragment = StoryPageFragment().apply {
        arguments = getStory(position)?.let { bundleOf("title" to it.title, "text" to it.text) }
    }

    fun getStory(position: Int) = stories.getOrNull(position) as? StoryViewItem
}

class StoryPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = "${arguments?.getString("title").orEmpty()}\n\n${arguments?.getString("text").orEmpty()}"
            (activity as? BaseHtmlReaderActivity)?.let { setTextColor(it.readerTheme.text); textSize = it.readerFontSize.toFloat() }
        }
}
