// Stand-in for androidx.multidex:multidex (MultiDexApplication), which no registry here serves.
// On API 21 and later the real class only calls MultiDex.install, a no-op there, so a plain
// Application base does the same work.
package androidx.multidex

import android.app.Application

open class MultiDexApplication : Application()
