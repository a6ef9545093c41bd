/*
 * Builds an auth prompt label whose action words work as a tappable link. Subclasses set the three
 * resource id fields and then call customize. customize inflates the layout into this view and
 * writes the text "prompt action". It then makes the action part a link that first tracks the
 * event with paramSourceScreen and then runs the stored AuthLabelAction.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.custom

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.drawable.presentation.extensions.setupLinks
import com.audiencemedia.app286.R

abstract class AuthLabelView constructor(
        context: Context,
        protected val paramSourceScreen: String
) : LinearLayout(context) {
    abstract val viewType: Int
    
    /**
     * These default to the sign-up strings and layout; subclasses must reassign them before
     * calling customize, which reads them.
     */
    protected var labelTitleResId = R.string.sign_up_title
    protected var labelActionResId = R.string.sign_up_button
    protected var labelLayoutResId = R.layout.view_auth_label
    private var authLabelAction: AuthLabelAction? = null
    
    abstract fun initializeInjector()
    
    /**
     * Looks up the same action string that customize appended, so the link is found inside the
     * title text; a null action leaves the link doing nothing.
     */
    private fun createLink(authLabelAction: AuthLabelAction?) {
        val authActionLink = getContext().getString(labelActionResId)
        findViewById<TextView?>(R.id.auth_label_title)?.setupLinks(authActionLink) {
            authLabelAction?.trackEvent(paramSourceScreen)
            authLabelAction?.onAuthActionLabelClicked()
        }
    }
    
    protected open fun customize(context: Context, authLabelAction: AuthLabelAction?) {
        this.authLabelAction = authLabelAction
        
        // With attachToRoot true, inflate returns this view itself, so the RecyclerView layout
        // params (full width, wrapped height) apply to the label as a list item.
        LayoutInflater
                .from(context)
                .inflate(labelLayoutResId, this, true)
                .layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        )
        
        val authPromptLabel = context.getString(labelTitleResId)
        val authActionLabel = context.getString(labelActionResId)
        findViewById<TextView?>(R.id.auth_label_title)?.text = "$authPromptLabel $authActionLabel"
        createLink(authLabelAction)
    }
}
