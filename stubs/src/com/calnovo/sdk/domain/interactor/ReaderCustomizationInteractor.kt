// Stand-in for the reader SDK's customisation interactor (com.calnovo.sdk): the reader gestures
// and tools the help screen explains, by the reading modes the app offers.
package com.calnovo.sdk.domain.interactor

class ReaderCustomizationInteractor(private val readingModes: Array<String>) {

    enum class HowToNavigateOption { TAP_ON, SWIPE, PDF_MODE, TEXT_MODE, TEXT_TOOLS, BOOKMARK, CONTENT_OVERVIEW }

    fun getHowToNavigateOptions(): List<HowToNavigateOption> {
        val pdf = readingModes.any { it.equals("pdf", ignoreCase = true) }
        val text = readingModes.any { it.equals("html", ignoreCase = true) }
        return HowToNavigateOption.values().filter {
            when (it) {
                HowToNavigateOption.PDF_MODE -> pdf
                HowToNavigateOption.TEXT_MODE, HowToNavigateOption.TEXT_TOOLS -> text
                else -> true
            }
        }
    }
}
