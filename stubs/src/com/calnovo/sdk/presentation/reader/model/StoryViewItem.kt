// Stand-in for the reader SDK's story items (BaseStoryViewItem, StoryViewItem): one page of the HTML reader.
package com.calnovo.sdk.presentation.reader.model

abstract class BaseStoryViewItem(val id: Int)

class StoryViewItem(id: Int, val title: String, val text: String) : BaseStoryViewItem(id)
