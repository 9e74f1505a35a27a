/*
 * Caches one LinkAnalyzer, fetched lazily on the first getAnalyzer2 call.
 */
package cn.gallelia.android

import cn.gallelia.android.course3.utils.LinkAnalyzer

object LinkHelper {
    private val analyzer: LinkAnalyzer by lazy { LinkAnalyzer.Companion.getInstance() }

    fun getAnalyzer2(): LinkAnalyzer = analyzer
}
