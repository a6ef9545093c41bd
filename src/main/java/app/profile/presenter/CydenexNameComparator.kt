/*
 * Orders cydenex entries by ascending name using compareValues.
 */
package app.profile.presenter

import app.toc.model.Cydenex

class CydenexNameComparator : Comparator<Cydenex> {

    override fun compare(o1: Cydenex, o2: Cydenex): Int = compareValues(o1.name, o2.name)
}
