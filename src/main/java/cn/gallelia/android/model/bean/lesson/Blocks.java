/*
 * Models one block of a lesson as a Serializable bean: the block's own metadata, its ordered
 * elements, per-section configuration, a brief summary of its learning content and a list of
 * review elements. Nested classes carry each part: BlockBean holds the metadata, Conf holds one
 * ConfElement of id lists per learning section plus review, BriefBlockContent holds the brief
 * details and ReviewBlockContent holds the review elements. The beans hold no logic. LessonModel
 * reads the BlockBean type, display, name and description and the element entity types to reorder,
 * filter and title blocks. It also builds extra Blocks in code that carry only a BlockBean and one
 * element.
 */
package cn.gallelia.android.model.bean.lesson;

import cn.gallelia.android.model.bean.lesson.blocks.BriefOutLineDetail;
import cn.gallelia.android.model.bean.lesson.blocks.BriefVideoDetail;
import cn.gallelia.android.model.bean.lesson.blocks.BriefWordsSentenceDetail;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.bean.lesson.blocks.IdEntity;

import java.io.Serializable;
import java.util.List;

public class Blocks implements Serializable {

    /**
     * Metadata read by LessonModel: display 0 gets the block removed, type -4 hides it from the
     * title list, and name becomes the title.
     */
    private BlockBean block;
    private BriefBlockContent briefBlockContent;
    /**
     * Structured per-section configuration, separate from the String conf inside BlockBean;
     * nothing here derives one from the other.
     */
    private Conf conf;
    /**
     * Ordered content of the block. LessonModel treats an element whose entity type is 2 as audio,
     * and each block it builds in code holds exactly one element.
     */
    private List<Element> elements;
    /**
     * Stays null for the blocks that LessonModel builds in code.
     */
    private ReviewBlockContent reviewBlockContent;

    public BlockBean getBlock() {
        return block;
    }

    public BriefBlockContent getBriefBlockContent() {
        return briefBlockContent;
    }

    public Conf getConf() {
        return conf;
    }

    public List<Element> getElements() {
        return elements;
    }

    public ReviewBlockContent getReviewBlockContent() {
        return reviewBlockContent;
    }

    /**
     * Unlike the content setters, setBlock and setElements return void, so they cannot be chained.
     */
    public void setBlock(BlockBean block) {
        this.block = block;
    }

    public Blocks setBriefBlockContent(BriefBlockContent briefBlockContent) {
        this.briefBlockContent = briefBlockContent;
        return this;
    }

    public Blocks setConf(Conf conf) {
        this.conf = conf;
        return this;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public Blocks setReviewBlockContent(ReviewBlockContent reviewBlockContent) {
        this.reviewBlockContent = reviewBlockContent;
        return this;
    }

    /**
     * Id lists for one learning section. Element ids and lead elements are plain Long lists, learn
     * ids use IdEntity objects, and any of them may be null when absent.
     */
    public static class ConfElement implements Serializable {

        private List<Long> elementIds;
        private List<Long> leadElements;
        private List<IdEntity> learnIds;

        public List<Long> getElementIds() {
            return elementIds;
        }

        public List<Long> getLeadElements() {
            return leadElements;
        }

        public List<IdEntity> getLearnIds() {
            return learnIds;
        }

        public ConfElement setElementIds(List<Long> elementIds) {
            this.elementIds = elementIds;
            return this;
        }

        public ConfElement setLeadElements(List<Long> leadElements) {
            this.leadElements = leadElements;
            return this;
        }

        public ConfElement setLearnIds(List<IdEntity> learnIds) {
            this.learnIds = learnIds;
            return this;
        }
    }

    /**
     * Block metadata. LessonModel uses types -1, -4 and 1 for the blocks it adds in code, and
     * since those blocks never set display, it stays at its default of 0.
     */
    public static class BlockBean implements Serializable {

        /**
         * Configuration kept as a raw String, unlike the parsed Conf on the enclosing Blocks.
         */
        private String conf;
        private long ct;
        private int del;
        private String description;
        /**
         * A value of 0 makes LessonModel.removeInvalidateBlocks drop the block, so a block built
         * without setting this is removed if that method runs after the block is added.
         */
        private int display;
        private int groupPostion;
        private int id;
        private int lessonId;
        private String name;
        /**
         * Block kind; getBlockTitles leaves out any block whose type is -4.
         */
        private int type;
        private long ut;
        private int ver;

        public String getConf() {
            return conf;
        }

        public long getCt() {
            return ct;
        }

        public int getDel() {
            return del;
        }

        public String getDescription() {
            return description;
        }

        public int getDisplay() {
            return display;
        }

        public int getGroupPostion() {
            return groupPostion;
        }

        public int getId() {
            return id;
        }

        public int getLessonId() {
            return lessonId;
        }

        public String getName() {
            return name;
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

        public void setConf(String conf) {
            this.conf = conf;
        }

        public void setCt(long ct) {
            this.ct = ct;
        }

        public void setDel(int del) {
            this.del = del;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        public void setGroupPostion(int groupPostion) {
            this.groupPostion = groupPostion;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLessonId(int lessonId) {
            this.lessonId = lessonId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUt(long ut) {
            this.ut = ut;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }
    }

    /**
     * Brief details per learning section. The word and sentence slots share the
     * BriefWordsSentenceDetail type, so only the field tells them apart.
     */
    public static class BriefBlockContent implements Serializable {

        private BriefOutLineDetail learnOutLineDetail;
        private BriefWordsSentenceDetail learnSentenceDetail;
        private BriefVideoDetail learnVideoDetail;
        private BriefWordsSentenceDetail learnWordDetail;

        public BriefOutLineDetail getLearnOutLineDetail() {
            return learnOutLineDetail;
        }

        public BriefWordsSentenceDetail getLearnSentenceDetail() {
            return learnSentenceDetail;
        }

        public BriefVideoDetail getLearnVideoDetail() {
            return learnVideoDetail;
        }

        public BriefWordsSentenceDetail getLearnWordDetail() {
            return learnWordDetail;
        }

        public BriefBlockContent setLearnOutLineDetail(BriefOutLineDetail learnOutLineDetail) {
            this.learnOutLineDetail = learnOutLineDetail;
            return this;
        }

        public BriefBlockContent setLearnSentenceDetail(BriefWordsSentenceDetail learnSentenceDetail) {
            this.learnSentenceDetail = learnSentenceDetail;
            return this;
        }

        public BriefBlockContent setLearnVideoDetail(BriefVideoDetail learnVideoDetail) {
            this.learnVideoDetail = learnVideoDetail;
            return this;
        }

        public BriefBlockContent setLearnWordDetail(BriefWordsSentenceDetail learnWordDetail) {
            this.learnWordDetail = learnWordDetail;
            return this;
        }
    }

    /**
     * One ConfElement per learning section (outline, sentence, video, word) plus one for review;
     * any slot may be null.
     */
    public static class Conf implements Serializable {

        private ConfElement learnOutLine;
        private ConfElement learnSentence;
        private ConfElement learnVideo;
        private ConfElement learnWord;
        private ConfElement reviewConf;

        public ConfElement getLearnOutLine() {
            return learnOutLine;
        }

        public ConfElement getLearnSentence() {
            return learnSentence;
        }

        public ConfElement getLearnVideo() {
            return learnVideo;
        }

        public ConfElement getLearnWord() {
            return learnWord;
        }

        public ConfElement getReviewConf() {
            return reviewConf;
        }

        public Conf setLearnOutLine(ConfElement learnOutLine) {
            this.learnOutLine = learnOutLine;
            return this;
        }

        public Conf setLearnSentence(ConfElement learnSentence) {
            this.learnSentence = learnSentence;
            return this;
        }

        public Conf setLearnVideo(ConfElement learnVideo) {
            this.learnVideo = learnVideo;
            return this;
        }

        public Conf setLearnWord(ConfElement learnWord) {
            this.learnWord = learnWord;
            return this;
        }

        public Conf setReviewConf(ConfElement reviewConf) {
            this.reviewConf = reviewConf;
            return this;
        }
    }

    /**
     * Declared without static, so each instance belongs to an enclosing Blocks and must be created
     * through one, and serializing it also writes that enclosing Blocks.
     */
    public class ReviewBlockContent implements Serializable {
        private List<Element> entityList;

        public List<Element> getEntityList() {
            return entityList;
        }

        public ReviewBlockContent setEntityList(List<Element> entityList) {
            this.entityList = entityList;
            return this;
        }
    }
}
