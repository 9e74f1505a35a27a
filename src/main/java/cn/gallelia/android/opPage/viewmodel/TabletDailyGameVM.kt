/*
 * Loads the daily game questions for category 0 or 1, preferring a disk cache under five minutes
 * old and otherwise fetching from the server. Each server question group is converted into a
 * QuestionGameComponent, and the result is cached with its save time. Loaded lists replace
 * mainComponents or secondaryComponents on the main thread, and a LiveData event is posted.
 * Failures and empty server data go to mError with the category. Callers then call pollComponent
 * repeatedly to get one component at a time as JSON, cycling through the list.
 */
package cn.gallelia.android.opPage.viewmodel

import android.annotation.SuppressLint
import android.util.Pair
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.gallelia.android.course3.model.bean.Lesson3Component
import cn.gallelia.android.course3.model.bean.QuestionGameComponent
import cn.gallelia.android.course3.model.bean.QuestionGameComponent.ChoiceQuestionAnswerContentsBean
import cn.gallelia.android.course3.model.bean.QuestionGameComponent.GameQuestionExam.QuestionBean
import cn.gallelia.android.course3.model.bean.QuestionGameComponent.GameTemplateBean
import cn.gallelia.android.course3.model.bean.QuestionGameComponent.KnowledgePointsBean
import cn.gallelia.android.feedback.api.FeedbackRepository
import cn.gallelia.android.model.bean.TodayGameQuestionBean
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.exception.RetryWhenNetworkException
import cn.gallelia.utils.FileUtils
import cn.gallelia.utils.SPUtils
import com.alibaba.fastjson.JSON
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import cn.dortatro.utils.log.Logger
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("CheckResult")
class TabletDailyGameVM : ViewModel(), LifecycleObserver {

    /**
     * Carries the category alongside the error, so observers can tell which load failed.
     */
    val mError: MutableLiveData<Pair<Int, Throwable>> = MutableLiveData()
    val mainComponents = mutableListOf<QuestionGameComponent>()
    val secondaryComponents = mutableListOf<QuestionGameComponent>()
    /**
     * Posts the category number, 0 or 1, after the matching list has been replaced.
     */
    val mainLoadedEvent = MutableLiveData<Int>()
    val secondaryLoadedEvent = MutableLiveData<Int>()

    /**
     * Shared by both categories, so polling one list also moves the position used for the other.
     */
    private var rotateIndex = 0

    /**
     * Produces one component per inner question list that has a template and at least one question
     * surviving the fill step; a null input gives an empty list.
     */
    private fun buildGameComponents(list: List<TodayGameQuestionBean>?): List<QuestionGameComponent> {
        val components = mutableListOf<QuestionGameComponent>()
        list?.forEach { beanAll ->
            val questionList = beanAll.questsion?.questions
            if (null != questionList) {
                for (questions in questionList) {
                    val template: GameTemplateBean? = beanAll.gameTemplate
                    if (null == template) continue
                    val exam = QuestionGameComponent()
                    val examList = mutableListOf<QuestionGameComponent.GameQuestionExam>()
                    questions.forEach { value ->
                        val gameQExam = QuestionGameComponent.GameQuestionExam()
                        var questionBean: QuestionGameComponent.GameQuestionExam.QuestionBean? = null
                        gameQExam.gameQuestionId = value.id
                        // Type 1 is filled as a choice question and type 2 as a grinding-ears
                        // question; any other type yields null and the question is dropped.
                        if (beanAll.questsion.questionType == 1) {
                            questionBean = fillChoiceQuestion(value, template)
                        } else if (beanAll.questsion.questionType == 2) {
                            questionBean = fillGrindingEarsQuestion(value, template)
                        }
                        if (null != questionBean) {
                            gameQExam.question = questionBean
                            gameQExam.gameTemplate = template
                            examList += gameQExam
                        }
                    }
                    if (examList.isNotEmpty()) {
                        exam.gameQuestionExam = examList
                        components.add(exam)
                    }
                }
            }
        }
        return components
    }

    /**
     * Keeps answers with both image and voice URLs and requires one of them to be correct. It then
     * resizes the answer list to fit the template range and fills a missing title or audio from
     * the correct answer.
     */
    @Suppress("SpellCheckingInspection")
    private fun fillChoiceQuestion(bean: QuestionBean, gameTemplate: GameTemplateBean): QuestionBean? {
        val rangeMin = gameTemplate.rangeMin
        val rangeMax = gameTemplate.rangeMax
        val answers = bean.answerContent.choiceQuestionAnswerContents
        val choiceQuestionContents = ArrayList<ChoiceQuestionAnswerContentsBean>()
        //如果图片或音频为空，则不添加此元素
        answers.forEach { value ->
            if (!value.knowledge.imgUrl.isNullOrEmpty() && !value.knowledge.voiceUrl.isNullOrEmpty()) {
                choiceQuestionContents.add(value)
            }
        }
        if (choiceQuestionContents.isEmpty()) return null

        val size = choiceQuestionContents.size
        var has = false
        var choiceContent = ChoiceQuestionAnswerContentsBean()
        // If several answers are marked true, the last one becomes choiceContent.
        choiceQuestionContents.forEach { value ->
            if (value.isTrue) {
                has = true
                choiceContent = value
            }
        }
        if (!has) return null
        //如果小于最小值，则循环补足元素
        if ((size < rangeMin)) {
            // Repeats kept answers in order: with rangeMin 4 and answers a, b, c, the list becomes
            // a, b, c, a.
            val fillList = ArrayList<ChoiceQuestionAnswerContentsBean>()
            fillList.addAll(choiceQuestionContents)
            for (i in 0 until rangeMin - size) {
                fillList.add(choiceQuestionContents[i % choiceQuestionContents.size])
            }
            bean.answerContent.choiceQuestionAnswerContents = fillList
        }
        else if (size > rangeMax) {
            // Keeps the correct answer first plus rangeMax - 1 others in order: with rangeMax 3
            // and correct c among a, b, c, d, e, the list becomes c, a, b.
            val fillList = ArrayList<ChoiceQuestionAnswerContentsBean>()
            fillList.add(choiceContent)
            val others = choiceQuestionContents.filter { it !== choiceContent }
            for (i in 0 until rangeMax - 1) {
                fillList.add(others[i % others.size])
            }
            bean.answerContent.choiceQuestionAnswerContents = fillList
        } else {
            bean.answerContent.choiceQuestionAnswerContents = choiceQuestionContents
        }
        // Both title and audio are replaced together when either is missing.
        if ((bean.questionContent.choiceQuestionContent.questionTitle.isNullOrEmpty() || bean.questionContent.choiceQuestionContent.questionAudioUrl.isNullOrEmpty())) {
            bean.questionContent.choiceQuestionContent.questionTitle = choiceContent.knowledge.english
            bean.questionContent.choiceQuestionContent.questionAudioUrl = choiceContent.knowledge.voiceUrl
        }
        return bean
    }

    private fun fillGrindingEarsQuestion(bean: QuestionBean, gameTemplate: GameTemplateBean): QuestionBean? {
        val num = bean.questionContent.grindingEarsQuestionContent.num
        val knowledge = bean.questionContent.grindingEarsQuestionContent.targetWords
        val knows = ArrayList<KnowledgePointsBean>()
        knowledge.forEach { value ->
            if (!value.imgUrl.isNullOrEmpty() && !value.voiceUrl.isNullOrEmpty()) knows.add(value)
        }

        if (!knows.isNotEmpty()) return null

        val knows2 = ArrayList<KnowledgePointsBean>()

        // Repeats valid words cyclically up to num: two words a, b with num 5 give a, b, a, b, a,
        // and num 0 or less gives an empty list.
        for (i in 0 until num) {
            knows2.add(knows[i % knows.size])
        }
        bean.questionContent.grindingEarsQuestionContent.targetWords = knows2

        return bean
    }

    /**
     * Category 0 reads mainComponents and any other value reads secondaryComponents. The index
     * wraps to 0 once past the end, and the chosen component is serialized to JSON for
     * Lesson3Component.
     */
    fun pollComponent(category: Int): Lesson3Component? {
        val gameComponents = if (category == 0) mainComponents else secondaryComponents
        if (gameComponents.isEmpty()) return null
        if (rotateIndex >= gameComponents.size) {
            rotateIndex = 0
        }
        val game = gameComponents[rotateIndex++]
        val data = Lesson3Component()
        data.component = JSON.toJSONString(game)
        return data
    }

    @SuppressLint("CheckResult")
    fun loadDailyGames(category: Int) {
        val gameCache = Observable.create(GameCacheSubscriber(category)).subscribeOn(Schedulers.io())
        val serverGame = FeedbackRepository.getInstance().getTodayGameQuestions(category).retryWhen(RetryWhenNetworkException())
                .flatMap { t: BaseResultEntity<*> ->
                    val componentsList = buildGameComponents(t.data as List<TodayGameQuestionBean>?)
                    if (componentsList.isNotEmpty()) {
                        // The file is saved before the time, so a failed write throws before the
                        // time is updated and the earlier time stays in place.
                        try {
                            val context = FrameworkApplication.context
                            FileUtils.saveFileAsSerializable(context, "today_game_history" + category, componentsList as Serializable)
                            val cacheTime = System.currentTimeMillis()
                            Logger.e("TabletMainVM", "缓存新数据时间：" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(cacheTime)))
                            SPUtils.putLong(FrameworkApplication.context, "gameCacheTime" + category, cacheTime)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // An empty result is still emitted after reporting the error, so the
                        // subscriber clears the matching list.
                        mError.postValue(Pair.create(category, Error("没有数据")))
                    }
                    Observable.just(componentsList)
                }
        // The server request is subscribed only after the cache source completes without emitting;
        // a cached list, even an empty one, is taken first.
        val concat = Observable.concat(gameCache, serverGame)
        // Takes the first list emitted, or an empty list if neither source emits.
        concat.first(ArrayList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Categories other than 0 and 1 change nothing and post no event.
                    when (category) {
                        0 -> {
                            mainComponents.clear()
                            mainComponents.addAll(it)
                            mainLoadedEvent.postValue(0)
                        }
                        1 -> {
                            secondaryComponents.clear()
                            secondaryComponents.addAll(it)
                            secondaryLoadedEvent.postValue(1)
                        }
                    }
                    Logger.e("TabletMainVM", "类别：$category,数据大小：${it.size}")
                }, Consumer {
                    // Errors from either source arrive here and are reported with the category.
                    mError.postValue(Pair.create(category, it))
                })
    }
}
