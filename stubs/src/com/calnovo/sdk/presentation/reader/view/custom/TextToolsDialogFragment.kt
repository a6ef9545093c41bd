// Stand-in for the reader SDK's text tools dialog: the four reading themes and the font size, reported
// to the reader screen's listener; and the reader's themes (ReaderTheme) with their page colours.
package com.calnovo.sdk.presentation.reader.view.custom

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

enum class ReaderTheme(val background: Int, val text: Int) {
    DARK(Color.BLACK, Color.LTGRAY), GREY(Color.DKGRAY, Color.WHITE), LIGHT(Color.WHITE, Color.BLACK), SEPIA(0xFFF4ECD8.toInt(), 0xFF5B4636.toInt())
}

class TextToolsDialogFragment : DialogFragment() {

    interface TextToolsDialogListener {
        fun onDarkThemeSelected()
        fun onGreyThemeSelected()
        fun onLightThemeSelected()
        fun onSepiaThemeSelected()
        fun onReaderModeChanged(oldMode: ReadMode, newMode: ReadMode)
        fun onFontSizeChanged(fontSize: Int)
    }

    private var listener: TextToolsDialogListener? = null

    fun setTextToolsDialogListener(listener: TextToolsDialogListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var fontSize = requireArguments().getInt(ARG_FONT_SIZE)
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        fun add(label: String, action: () -> Unit) = layout.addView(Button(requireContext()).apply { text = label; setOnClickListener { action() } })
        add("Dark") { listener?.onDarkThemeSelected() }
        add("Grey") { listener?.onGreyThemeSelected() }
        add("Light") { listener?.onLightThemeSelected() }
        add("Sepia") { listener?.onSepiaThemeSelected() }
        add("A-") { fontSize -= 2; listener?.onFontSizeChanged(fontSize) }
        add("A+") { fontSize += 2; listener?.onFontSizeChanged(fontSize) }
        return AlertDialog.Builder(requireContext()).setView(layout).create()
    }

    companion object {
        const val TAG = "TextToolsDialogFragment"
        private const val ARG_FONT_SIZE = "font_size"

        /** The theme, mode, brightness and TTS flag are what the reader has; this stand-in offers themes and size. */
        fun newInstance(theme: ReaderTheme, fontSize: Int, readMode: ReadMode, brightness: Int, isTTSEnabled: Boolean) =
            TextToolsDialogFragment().apply { arguments = bundleOf(ARG_FONT_SIZE to fontSize) }
    }
}
