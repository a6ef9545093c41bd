package com.calnovo.baseapplication.common.presentation.library.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView

/**
 * One option of the sort dialog; the chosen one is shown checked.
 */
class SortDialogRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatCheckedTextView(context, attrs) {

    /**
     * The checked mark is the only visual change.
     */
    fun setSelectedStatus(selected: Boolean) {
        isChecked = selected
    }
}
