// Stand-in for Firebase ML Natural Language's FirebaseNaturalLanguage (not served by Maven Central):
// only the type, which the app hands to the reader SDK stand-in (that ignores it).
package com.google.firebase.ml.naturallanguage

/**
 * Each getInstance call here makes a new object, unlike Firebase, which returns one shared
 * instance.
 */
class FirebaseNaturalLanguage private constructor() {
    companion object {
        @JvmStatic
        fun getInstance() = FirebaseNaturalLanguage()
    }
}
