/*
 * Models one question as an EntityBean record plus a ParsedBean body. Nested static classes form a
 * tree: ParsedBean owns a QuestionAnswerBean, a QuestionMessagesBean holding MessageBean entries,
 * a list of QuestionOptionListBean, and MultiMediaConfig values that are reused for audio and
 * video at several levels. Setters mix two styles, returning void or returning this, so only the
 * second kind can be chained. Every class is Serializable, so the whole tree serializes together
 * as long as the lists it holds are serializable.
 */
package cn.gallelia.android.model.bean.lesson.blocks;

import java.io.Serializable;
import java.util.List;

public class QuestionElement implements Serializable {
    private EntityBean entity;
    private ParsedBean parsed;

    public EntityBean getEntity() {
        return entity;
    }

    public ParsedBean getParsed() {
        return parsed;
    }

    /**
     * Returns void, unlike the chaining setters of the other block classes, so it cannot start a
     * call chain.
     */
    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public void setParsed(ParsedBean parsed) {
        this.parsed = parsed;
    }

    /**
     * The parsed body of a question. Every field is null or zero until it is set, and all six
     * setters return void, so a ParsedBean is filled by separate statements.
     */
    public static class ParsedBean implements Serializable {
        private MultiMediaConfig audioConfig;
        private QuestionAnswerBean questionAnswer;
        private QuestionMessagesBean questionMessages;
        /**
         * null and an empty list are distinct states here. A caller iterating over the options
         * must handle null.
         */
        private List<QuestionOptionListBean> questionOptionList;
        /**
         * An int, unlike the long ids in EntityBean, so it holds at most 2,147,483,647.
         */
        private int templateInstanceId;
        private MultiMediaConfig videoConfg;

        public MultiMediaConfig getAudioConfig() {
            return audioConfig;
        }

        public QuestionAnswerBean getQuestionAnswer() {
            return questionAnswer;
        }

        public QuestionMessagesBean getQuestionMessages() {
            return questionMessages;
        }

        public List<QuestionOptionListBean> getQuestionOptionList() {
            return questionOptionList;
        }

        public int getTemplateInstanceId() {
            return templateInstanceId;
        }

        public MultiMediaConfig getVideoConfg() {
            return videoConfg;
        }

        public void setAudioConfig(MultiMediaConfig audioConfig) {
            this.audioConfig = audioConfig;
        }

        public void setQuestionAnswer(QuestionAnswerBean questionAnswer) {
            this.questionAnswer = questionAnswer;
        }

        public void setQuestionMessages(QuestionMessagesBean questionMessages) {
            this.questionMessages = questionMessages;
        }

        public void setQuestionOptionList(List<QuestionOptionListBean> questionOptionList) {
            this.questionOptionList = questionOptionList;
        }

        public void setTemplateInstanceId(int templateInstanceId) {
            this.templateInstanceId = templateInstanceId;
        }

        public void setVideoConfg(MultiMediaConfig videoConfg) {
            this.videoConfg = videoConfg;
        }

        /**
         * One entry of questionOptionList. Only setEntryId, setFlagImgResId, setFlagImgUrl and
         * setRight return this, while setAudioConfig, setImageUrl and setVideoConfig return void.
         * A chain must therefore end at the first void setter.
         */
        public static class QuestionOptionListBean implements Serializable {
            private MultiMediaConfig audioConfig;
            private int entryId;
            /**
             * An int resource id and a String URL for the flag image are kept side by side.
             * Neither is derived from the other, and both can be set at once.
             */
            private int flagImgResId;
            private String flagImgUrl;
            private String imageUrl;
            /**
             * A plain boolean that defaults to false, so an option that was never flagged reads
             * false from isRight().
             */
            private boolean isRight;
            private MultiMediaConfig videoConfig;

            public MultiMediaConfig getAudioConfig() {
                return audioConfig;
            }

            public int getEntryId() {
                return entryId;
            }

            public int getFlagImgResId() {
                return flagImgResId;
            }

            public String getFlagImgUrl() {
                return flagImgUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public MultiMediaConfig getVideoConfig() {
                return videoConfig;
            }

            public boolean isRight() {
                return isRight;
            }

            public void setAudioConfig(MultiMediaConfig audioConfig) {
                this.audioConfig = audioConfig;
            }

            public QuestionOptionListBean setEntryId(int entryId) {
                this.entryId = entryId;
                return this;
            }

            public QuestionOptionListBean setFlagImgResId(int flagImgResId) {
                this.flagImgResId = flagImgResId;
                return this;
            }

            public QuestionOptionListBean setFlagImgUrl(String flagImgUrl) {
                this.flagImgUrl = flagImgUrl;
                return this;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            /**
             * Writes the field isRight. The parameter is named right, so no this qualifier is
             * needed.
             */
            public QuestionOptionListBean setRight(boolean right) {
                isRight = right;
                return this;
            }

            public void setVideoConfig(MultiMediaConfig videoConfig) {
                this.videoConfig = videoConfig;
            }
        }

        /**
         * Holds one successMessage and a list of errorMessage entries, all of type MessageBean.
         * The list can be null, empty or any length, and nothing here chooses which entry applies.
         */
        public static class QuestionMessagesBean implements Serializable {
            private List<MessageBean> errorMessage;
            private MessageBean successMessage;

            public List<MessageBean> getErrorMessage() {
                return errorMessage;
            }

            public MessageBean getSuccessMessage() {
                return successMessage;
            }

            /**
             * Returns void, while setSuccessMessage returns this. A chain can include
             * setSuccessMessage but must stop before this call.
             */
            public void setErrorMessage(List<MessageBean> errorMessage) {
                this.errorMessage = errorMessage;
            }

            public QuestionMessagesBean setSuccessMessage(MessageBean successMessage) {
                this.successMessage = successMessage;
                return this;
            }

            /**
             * A message described only by media: an optional audio config, an optional video
             * config and an image URL, each null until set. All three setters return this, so they
             * chain.
             */
            public static class MessageBean implements Serializable {
                private MultiMediaConfig audioConfig;
                private String imageUrl;
                private MultiMediaConfig videoConfig;

                public MultiMediaConfig getAudioConfig() {
                    return audioConfig;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public MultiMediaConfig getVideoConfig() {
                    return videoConfig;
                }

                public MessageBean setAudioConfig(MultiMediaConfig audioConfig) {
                    this.audioConfig = audioConfig;
                    return this;
                }

                public MessageBean setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                    return this;
                }

                public MessageBean setVideoConfig(MultiMediaConfig videoConfig) {
                    this.videoConfig = videoConfig;
                    return this;
                }
            }
        }

        /**
         * Holds a single int radioAnswer. An unset answer reads as 0, so an unset answer cannot be
         * told apart from a stored 0.
         */
        public static class QuestionAnswerBean implements Serializable {
            private int radioAnswer;

            public int getRadioAnswer() {
                return radioAnswer;
            }

            public void setRadioAnswer(int radioAnswer) {
                this.radioAnswer = radioAnswer;
            }
        }

        /**
         * The media reference used for question, option and message audio and video: a long
         * materialId, a String shortId and a double duration. Only setShortId returns this. For
         * example, new MultiMediaConfig().setShortId(s) cannot be followed by .setDuration(d) in
         * the same chain.
         */
        public static class MultiMediaConfig implements Serializable {
            private double duration;
            private long materialId;
            private String shortId;

            public double getDuration() {
                return duration;
            }

            public long getMaterialId() {
                return materialId;
            }

            public String getShortId() {
                return shortId;
            }

            public void setDuration(double duration) {
                this.duration = duration;
            }

            public void setMaterialId(long materialId) {
                this.materialId = materialId;
            }

            public MultiMediaConfig setShortId(String shortId) {
                this.shortId = shortId;
                return this;
            }
        }
    }

    /**
     * A flat record with long ct, ut, id and examinationId, int del, stat, type and ver, and a
     * String title. Unset primitives report zero. Setters are split between chaining
     * (examinationId, id, stat, ut) and void (ct, del, title, type, ver).
     */
    public static class EntityBean implements Serializable {
        private long ct;
        private int del;
        private long examinationId;
        /**
         * Like examinationId, a long with no null state. 0 is what an EntityBean that was never
         * given an id reports.
         */
        private long id;
        private int stat;
        private String title;
        private int type;
        private long ut;
        private int ver;

        public long getCt() {
            return ct;
        }

        public int getDel() {
            return del;
        }

        public long getExaminationId() {
            return examinationId;
        }

        public long getId() {
            return id;
        }

        public int getStat() {
            return stat;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public long getUt() {
            return ut;
        }

        public int getVer() {
            return ver;
        }

        public void setCt(long ct) {
            this.ct = ct;
        }

        public void setDel(int del) {
            this.del = del;
        }

        public EntityBean setExaminationId(long examinationId) {
            this.examinationId = examinationId;
            return this;
        }

        public EntityBean setId(long id) {
            this.id = id;
            return this;
        }

        public EntityBean setStat(int stat) {
            this.stat = stat;
            return this;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public EntityBean setUt(long ut) {
            this.ut = ut;
            return this;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }
    }
}
