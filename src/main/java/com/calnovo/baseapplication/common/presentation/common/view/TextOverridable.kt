/*
 * Replaces view texts by key: textViewRefs maps each key to a view id under the given root.
 * overrideTexts resolves each requested key to a view and applies its string resource. Keys
 * missing from textViewRefs, and ids with no matching view, are skipped without error.
 */
package com.calnovo.baseapplication.common.presentation.common.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.interactor.validation.TextViewKey
import app.drawable.ui.extensions.gone
import app.drawable.ui.extensions.visible
import com.google.android.material.textfield.TextInputLayout

interface TextOverridable {
    val textViewRefs: Map<TextViewKey, Int>

    fun overrideTexts(
            viewToOverride: View,
            textsToOverride: Map<TextViewKey, Int>
    ) {
        textsToOverride.entries.forEach { (textName, stringResId) ->
            textViewRefs[textName]
                    ?.let { viewToOverride.findViewById<View>(it) }
                    ?.apply {
                        val text = viewToOverride.context.getString(stringResId)
                        // An empty string hides the view. Otherwise the view is shown and the text
                        // goes to the hint for a TextInputLayout or to setText for a TextView or
                        // Button. Any other view type is only made visible.
                        if (text.isEmpty()) {
                            gone()
                        } else {
                            visible()
                            when (this) {
                                is TextInputLayout -> hint = text
                                is TextView -> setText(text)
                                is Button -> setText(text)
                            }
                        }
                    }
        }
    }
}
