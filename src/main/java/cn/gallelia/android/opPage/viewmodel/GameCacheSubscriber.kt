/*
 * Reads a per-category list of game components cached on disk and emits it only while the stored
 * cache time is less than five minutes old, then always completes. It serves as the first source
 * in a concat, so completing without emitting lets the next source run.
 */
package cn.gallelia.android.opPage.viewmodel

import cn.gallelia.android.course3.model.bean.QuestionGameComponent
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.utils.FileUtils
import cn.gallelia.utils.SPUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import cn.dortatro.utils.log.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class GameCacheSubscriber(private val category: Int) : ObservableOnSubscribe<List<QuestionGameComponent>> {
    override fun subscribe(it: ObservableEmitter<List<QuestionGameComponent>>) {
        val cacheTime = System.currentTimeMillis()
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(cacheTime))
        // 缓存在5分钟内有效
        if (cacheTime - SPUtils.getLong(FrameworkApplication.context, "gameCacheTime$category", cacheTime) < 5 * 60000) {
            // With no stored time the default equals now, so the age is 0 and the file is still
            // read.
            val serverGameHistory = FileUtils.readFileAsSerializable(FrameworkApplication.context!!, "today_game_history$category")
            val componentList = mutableListOf<QuestionGameComponent>()
            if (serverGameHistory is ArrayList<*>) {
                for (any in serverGameHistory) {
                    if (any is QuestionGameComponent) {
                        componentList.add(any)
                    }
                }
                Logger.e("TabletMainVM", "获得缓存时间：$date")
                it.onNext(componentList)
            }
        }
        it.onComplete()
    }
}
