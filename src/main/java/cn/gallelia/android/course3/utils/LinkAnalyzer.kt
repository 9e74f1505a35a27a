/*
 * Sends link analysis requests to a LinkAnalyze provider found through ARouter's "/link/analyze"
 * route, behind one shared LinkAnalyzer. getInstance creates the shared object under a lock, and
 * the provider is looked up only when analyze first runs.
 */
package cn.gallelia.android.course3.utils

import android.content.Context
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.framework.provider.LinkAnalyze
import com.alibaba.android.arouter.launcher.ARouter

class LinkAnalyzer private constructor() {

    /**
     * The route is looked up once, on first access. The cast throws if the route yields null or
     * some other type.
     */
    private val mLinkAnalyze: LinkAnalyze by lazy {
        ARouter.getInstance().build("/link/analyze").navigation() as LinkAnalyze
    }

    fun analyze(cxt: Context, uri: String, type: LinkAnalysisType) {
        getLinkAnalyze().analyze(cxt, uri, type)
    }

    private fun getLinkAnalyze(): LinkAnalyze {
        return mLinkAnalyze
    }

    companion object {

        private var instance: LinkAnalyzer? = null

        /**
         * This has no lock of its own. It is called only from getInstance, inside synchronized.
         */
        private fun ensureInstance(): LinkAnalyzer {
            instance ?: run {
                instance = LinkAnalyzer()
            }
            return instance!!
        }

        @JvmStatic
        fun getInstance(): LinkAnalyzer {
            return synchronized(this) {
                ensureInstance()
            }
        }
    }
}
