/*
 * Serializable model tree for a daily question game: a list of exams, each pairing a question with
 * a game template. A question carries its answer choices, each a knowledge point flagged true or
 * false. It also carries its content, which holds a choice part (title and audio) and a
 * grinding-ears part (a number and target words). Most nested objects default to empty instances
 * or empty lists.
 */
package cn.gallelia.android.course3.model.bean

import java.io.Serializable

/**
 * A daily game: the question exams built from one question group of TodayGameQuestionBean.
 */
class QuestionGameComponent : Serializable {
    var gameQuestionExam: List<GameQuestionExam> = emptyList()

    class GameQuestionExam : Serializable {
        var gameQuestionId: Long = 0
        // Nullable, unlike the nested content objects, so readers must check it before going
        // further down.
        var question: QuestionBean? = null
        var gameTemplate: GameTemplateBean? = null

        class QuestionBean : Serializable {
            var id: Long = 0
            var answerContent = AnswerContent()
            var questionContent = QuestionContent()

            class AnswerContent : Serializable {
                // Each entry is one choice and isTrue marks the right ones; nothing here limits
                // how many are flagged.
                var choiceQuestionAnswerContents: List<ChoiceQuestionAnswerContentsBean> = emptyList()
            }

            class QuestionContent : Serializable {
                var choiceQuestionContent = ChoiceQuestionContent()
                var grindingEarsQuestionContent = GrindingEarsQuestionContent()
            }

            class ChoiceQuestionContent : Serializable {
                var questionTitle: String? = null
                var questionAudioUrl: String? = null
            }

            class GrindingEarsQuestionContent : Serializable {
                var num: Int = 0
                var targetWords: List<KnowledgePointsBean> = emptyList()
            }
        }
    }

    /**
     * How many answer choices a game shows.
     */
    class GameTemplateBean : Serializable {
        /**
         * Both bounds default to 0, and nothing here checks that rangeMin is at most rangeMax.
         */
        var rangeMin: Int = 0
        var rangeMax: Int = 0
    }

    class ChoiceQuestionAnswerContentsBean : Serializable {
        var knowledge = KnowledgePointsBean()
        var isTrue: Boolean = false
    }

    class KnowledgePointsBean : Serializable {
        var imgUrl: String? = null
        var voiceUrl: String? = null
        var english: String? = null
    }
}
