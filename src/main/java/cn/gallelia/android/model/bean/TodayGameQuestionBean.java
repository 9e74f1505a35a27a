/*
 * Serializable holder of one question set and a game template type taken from
 * QuestionGameComponent.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.android.course3.model.bean.QuestionGameComponent;

import java.io.Serializable;
import java.util.List;

public class TodayGameQuestionBean implements Serializable {
    private MyQuestion questsion;
    private QuestionGameComponent.GameTemplateBean gameTemplate;

    public QuestionGameComponent.GameTemplateBean getGameTemplate() {
        return gameTemplate;
    }

    public MyQuestion getQuestsion() {
        return questsion;
    }

    public void setGameTemplate(QuestionGameComponent.GameTemplateBean gameTemplate) {
        this.gameTemplate = gameTemplate;
    }

    public void setQuestsion(MyQuestion questsion) {
        this.questsion = questsion;
    }

    /**
     * An inner, non-static class, so each MyQuestion holds a reference to an enclosing
     * TodayGameQuestionBean and can only be created through one, as outer.new MyQuestion().
     */
    public class MyQuestion implements Serializable {
        private int questionType;
        /**
         * Questions are grouped as a list of lists of QuestionBean. Nothing here checks that the
         * outer list or any inner group is non-empty.
         */
        private List<List<QuestionGameComponent.GameQuestionExam.QuestionBean>> questions;

        public int getQuestionType() {
            return questionType;
        }

        public List<List<QuestionGameComponent.GameQuestionExam.QuestionBean>> getQuestions() {
            return questions;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public void setQuestions(List<List<QuestionGameComponent.GameQuestionExam.QuestionBean>> questions) {
            this.questions = questions;
        }
    }

}
