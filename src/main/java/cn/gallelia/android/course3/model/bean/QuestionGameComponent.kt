package cn.gallelia.android.course3.model.bean

import java.io.Serializable

/**
 * A daily game round: the exams built from one list of questions, handed to the game as JSON.
 */
class QuestionGameComponent : Serializable {
    var gameQuestionExam: List<GameQuestionExam>? = null

    class GameQuestionExam : Serializable {
        var gameQuestionId: Long = 0
        var question: QuestionBean? = null
        var gameTemplate: GameTemplateBean? = null

        class QuestionBean : Serializable {
            var id: Long = 0
            var answerContent: AnswerContent = AnswerContent()
            var questionContent: QuestionContent = QuestionContent()
        }
    }

    class AnswerContent : Serializable {
        var choiceQuestionAnswerContents: List<ChoiceQuestionAnswerContentsBean> = ArrayList()
    }

    class QuestionContent : Serializable {
        var choiceQuestionContent: ChoiceQuestionContent = ChoiceQuestionContent()
        var grindingEarsQuestionContent: GrindingEarsQuestionContent = GrindingEarsQuestionContent()
    }

    class ChoiceQuestionContent : Serializable {
        var questionTitle: String? = null
        var questionAudioUrl: String? = null
    }

    class GrindingEarsQuestionContent : Serializable {
        var num: Int = 0
        var targetWords: List<KnowledgePointsBean> = ArrayList()
    }

    /** The bounds of the number of choices a round shows. */
    class GameTemplateBean : Serializable {
        var rangeMin: Int = 0
        var rangeMax: Int = 0
    }

    class ChoiceQuestionAnswerContentsBean : Serializable {
        var knowledge: KnowledgePointsBean = KnowledgePointsBean()
        var isTrue: Boolean = false
    }

    class KnowledgePointsBean : Serializable {
        var imgUrl: String? = null
        var voiceUrl: String? = null
        var english: String? = null
    }
}
