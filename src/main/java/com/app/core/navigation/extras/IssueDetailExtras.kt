/*
 * putInto copies each pair into the intent as an extra, choosing the putExtra overload by the
 * value's runtime type. Null values and values of any other type are skipped without error, and
 * the same intent is returned for chaining.
 */
package com.app.core.navigation.extras

import android.content.Intent
import android.os.Parcelable

/**
 * The extras an issue profile is opened with, by name.
 */
class IssueDetailExtras(vararg val extras: Pair<String, Any?>) {

    fun putInto(intent: Intent): Intent = intent.apply {
        this@IssueDetailExtras.extras.forEach { (key, value) ->
            when (value) {
                is Parcelable -> putExtra(key, value)
                is String -> putExtra(key, value)
                is Int -> putExtra(key, value)
                is Boolean -> putExtra(key, value)
            }
        }
    }
}
