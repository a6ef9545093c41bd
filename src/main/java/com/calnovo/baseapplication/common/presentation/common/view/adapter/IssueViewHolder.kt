/*
 * A plain holder that keeps an issue row's view and adds no behaviour.
 */
package com.calnovo.baseapplication.common.presentation.common.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class IssueViewHolder(view: View) : RecyclerView.ViewHolder(view)
