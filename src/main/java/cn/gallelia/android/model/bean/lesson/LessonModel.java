/*
 * Holds one lesson's detail data and reshapes its block list for display. addLessonDetailExtraData
 * edits the blocks list in place, adding code-built blocks for review, one-key play, preview and
 * pronunciation; each gets a single element whose entity type marks its kind. containsAudioElement
 * and getAudioElements scan elements for entity type 2, which they treat as audio.
 * removeInvalidateBlocks filters the same list by display, and getBlockTitles turns it into
 * titles. Call removeInvalidateBlocks before addLessonDetailExtraData, because the added blocks
 * leave display at 0 and would otherwise be removed.
 */
package cn.gallelia.android.model.bean.lesson;

import android.text.TextUtils;

import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.utils.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;

public class LessonModel implements Serializable {

    /**
     * 课程信息
     */
    private LessonBean lesson;

    /**
     * 课程Block及其顺序
     */
    private List<Blocks> blocks;
    /**
     * 全部BriefBlockContent
     */
    private List<Blocks> briefBlocks;
    /**
     * 配置
     */
    private ConfigurationBean configuration;
    /**
     * 课程重点-知识图下方信息
     */
    private EpressionsMeta expressionsMeta;

    private MusicLesson musicLesson;

    /**
     * Adds the extra blocks to the blocks list in place, first creating and storing an empty list
     * if it is null. For a non-review lesson with audio, a preview short id and sound ids, [A, B]
     * becomes [K, A, B] after one-key, [P, K, A, B] after preview and [P, K, A, B, S] after
     * pronunciation. A review lesson with brief blocks gives at most [P, A, B, R], since one-key
     * is skipped. Requires lesson to be set, and calling it twice adds the blocks twice.
     */
    public void addLessonDetailExtraData() {

        List<Blocks> list = getBlocks();
        if (list == null) {
            list = new ArrayList<>();
            setBlocks(list);
        }
        //如果是复习课程，添加复习课程的block
        if (isReviewLesson() && !CollectionUtil.collectionIsEmpty(getBriefBlocks())) {
            // The review block goes at the end. Its description comes from the first brief block
            // only when that block and its metadata exist and the text is non-empty; otherwise it
            // stays null.
            Blocks reviewBlock = new Blocks();
            Blocks.BlockBean reviewBlockConf = new Blocks.BlockBean();
            reviewBlockConf.setName("复习课");
            if (getBriefBlocks().get(0) != null && getBriefBlocks().get(0).getBlock() != null) {
                String description = getBriefBlocks().get(0).getBlock().getDescription();
                if (!TextUtils.isEmpty(description)) {
                    reviewBlockConf.setDescription(description);
                }
            }
            reviewBlockConf.setType(1);
            //封装element
            Element reviewElement = new Element();
            Element.EntityBean reviewElementEntity = new Element.EntityBean();
            Element.ParsedBean reviewElementParsedBean = new Element.ParsedBean();
            // Entity type 9 marks the review element; its parsed bean is left empty.
            reviewElementEntity.setType(9);
            reviewElement.setParsed(reviewElementParsedBean);
            reviewElement.setEntity(reviewElementEntity);
            List<Element> elements = new ArrayList<>();
            elements.add(reviewElement);
            reviewBlock.setElements(elements);
            reviewBlock.setBlock(reviewBlockConf);
            list.add(reviewBlock);
        }
        //添加一键点播
        addOneKeyAudio(list);
        //添加预习课
        LessonBean.TeacherConfigBean teacherConfigBean = getLesson().getParsed();
        if (teacherConfigBean != null) {
            // The preview block is added only when a short id is present. It goes to index 0, so
            // it ends up ahead of the one-key block.
            if (!TextUtils.isEmpty(teacherConfigBean.getShortId())) {
                Blocks preClassBlock = new Blocks();
                Blocks.BlockBean preClassBlockConf = new Blocks.BlockBean();
                preClassBlockConf.setName("预习课");
                preClassBlockConf.setType(-1);
                //封装element
                Element preVideoElement = new Element();
                Element.EntityBean preEntity = new Element.EntityBean();
                Element.ParsedBean preParsedBean = new Element.ParsedBean();
                // Entity type 8, with the short id, poster url and duration copied from the
                // lesson's parsed teacher config.
                preEntity.setType(8);
                preParsedBean.setShortId(teacherConfigBean.getShortId());
                preParsedBean.setUrl(teacherConfigBean.getPosterImgUrl());
                preParsedBean.setDuration(teacherConfigBean.getDuration());
                preVideoElement.setParsed(preParsedBean);
                preVideoElement.setEntity(preEntity);
                List<Element> elements2 = new ArrayList<>();
                elements2.add(preVideoElement);
                preClassBlock.setElements(elements2);
                preClassBlock.setBlock(preClassBlockConf);
                list.add(0, preClassBlock);
            }
        }
        //后面添加发音课
        ConfigurationBean configurationBean = getConfiguration();
        // Without configuration no pronunciation block is possible, so the method ends here and
        // the blocks already added stay.
        if (configurationBean == null) {
            return;
        }
        // Requiring entity type 0 excludes review lessons (type 2), so review and pronunciation
        // blocks never both appear; the lesson's entity must be non-null here.
        boolean showAudioLesson = configurationBean.getCourseType() == 1
                && getLesson().getEntity().getType() == 0
                && configurationBean.getCourseSubType() != 2;
        int soundLessonId = configurationBean.getSoundLessonId();
        int soundCourseId = configurationBean.getSoundCourseId();
        if (showAudioLesson && soundLessonId > 0 && soundCourseId > 0) {
            //说明需要显示这个block
            Blocks speakBlock = new Blocks();
            Blocks.BlockBean speakBlockBlockBean = new Blocks.BlockBean();
            speakBlockBlockBean.setType(1);
            speakBlockBlockBean.setName("发音课");
            speakBlockBlockBean.setDescription("课程重点发音讲解");
            Element speakElement = new Element();
            Element.EntityBean speakElementEntity = new Element.EntityBean();
            Element.ParsedBean speakElementParesdBean = new Element.ParsedBean();
            // Entity type 7 carries the sound course and lesson ids for the pronunciation block.
            speakElementEntity.setType(7);
            speakElementParesdBean.setCourseId(soundCourseId);
            speakElementParesdBean.setLessonId(soundLessonId);
            speakElement.setParsed(speakElementParesdBean);
            speakElement.setEntity(speakElementEntity);
            List<Element> speakElements = new ArrayList<>();
            speakElements.add(speakElement);
            speakBlock.setElements(speakElements);
            speakBlock.setBlock(speakBlockBlockBean);
            list.add(speakBlock);
        }

    }

    /**
     * 获取列表中所有的音频数据
     */
    @NotNull
    public List<Element> getAudioElements(List<Blocks> blocks) {
        // Works on the given list, not the field, and always returns a new list, empty for a null
        // or empty input. Audio elements come out in block order, then element order, and null
        // blocks and elements are skipped.
        List<Element> audioElements = new ArrayList<>();
        if (CollectionUtil.collectionIsEmpty(blocks)) {
            return audioElements;
        }
        //遍历所有的element寻找所有audio
        ListIterator<Blocks> blocksListIterator = blocks.listIterator();
        while (blocksListIterator.hasNext()) {
            Blocks currentBlock = blocksListIterator.next();
            if (currentBlock != null && !CollectionUtil.collectionIsEmpty(currentBlock.getElements())) {
                ListIterator<Element> elementListIterator = currentBlock.getElements().listIterator();
                while (elementListIterator.hasNext()) {
                    Element element = elementListIterator.next();
                    if (element != null && element.getEntity() != null
                            && element.getEntity().getType() == 2) {
                        audioElements.add(element);
                    }
                }
            }
        }
        return audioElements;
    }

    /**
     * 添加一键点播
     */
    private void addOneKeyAudio(List<Blocks> list) {
        // Puts the one-key block at index 0 only for a non-review lesson with non-empty brief
        // blocks and at least one audio element in blocks. Its type is -4, so it gets no title.
        if (isReviewLesson()) {
            return;
        }
        if (CollectionUtil.collectionIsEmpty(getBriefBlocks())) {
            return;
        }
        boolean shouldShowOneKey = containsAudioElement();
        if (shouldShowOneKey) {
            Blocks oneKeyBlock = new Blocks();
            Blocks.BlockBean oneKeyBlockConf = new Blocks.BlockBean();
            oneKeyBlockConf.setName("一键播放");
            oneKeyBlockConf.setType(-4);
            //添加上elements
            Element oneKeyElement = new Element();
            Element.EntityBean oneKeyElementEntity = new Element.EntityBean();
            Element.ParsedBean parsedBean = new Element.ParsedBean();
            // Entity type 10 marks the one-key element; its parsed bean stays empty.
            oneKeyElementEntity.setType(10);
            oneKeyElement.setParsed(parsedBean);
            oneKeyElement.setEntity(oneKeyElementEntity);
            List<Element> elements3 = new ArrayList<>();
            elements3.add(oneKeyElement);
            oneKeyBlock.setElements(elements3);
            oneKeyBlock.setBlock(oneKeyBlockConf);
            list.add(0, oneKeyBlock);
        }

    }

    /**
     * 判断当前的详情中是否包含audio列表
     */
    private boolean containsAudioElement() {
        // Scans the blocks field, not the list passed to addOneKeyAudio. They are the same object
        // there, because addLessonDetailExtraData stores any new list before calling. Returns on
        // the first element of entity type 2.
        boolean contains = false;
        if (CollectionUtil.collectionIsEmpty(blocks)) {
            return contains;
        }
        ListIterator<Blocks> blocksListIterator = blocks.listIterator();
        while (blocksListIterator.hasNext()) {
            Blocks currentBlock = blocksListIterator.next();
            if (currentBlock != null && !CollectionUtil.collectionIsEmpty(currentBlock.getElements())) {
                ListIterator<Element> elementListIterator = currentBlock.getElements().listIterator();
                while (elementListIterator.hasNext()) {
                    Element element = elementListIterator.next();
                    if (element != null && element.getEntity() != null
                            && element.getEntity().getType() == 2) {
                        contains = true;
                        return contains;
                    }
                }
            }
        }

        return contains;
    }

    public List<String> getBlockTitles() {
        return getBlockTitles(blocks);
    }

    public List<Blocks> getBlocks() {
        return blocks;
    }

    public List<Blocks> getBriefBlocks() {
        return briefBlocks;
    }

    public ConfigurationBean getConfiguration() {
        return configuration;
    }

    public EpressionsMeta getExpressionsMeta() {
        return expressionsMeta;
    }

    public LessonBean getLesson() {
        return lesson;
    }

    public MusicLesson getMusicLesson() {
        return musicLesson;
    }

    /**
     * 当前是否是复习课程
     */
    public boolean isReviewLesson() {
        // A missing lesson or entity counts as not a review lesson.
        return getLesson() != null && getLesson().getEntity() != null
                && getLesson().getEntity().getType() == 2;
    }

    /**
     * 获取课程标题
     */
    public static List<String> getBlockTitles(List<Blocks> blocks) {
        // Builds titles from non-null blocks that have metadata and a non-empty name, skipping
        // type -4. For [preview, one-key, A] it returns two titles, so titles do not line up index
        // for index with blocks once a one-key block is present.
        List<String> blockTitles = new ArrayList<>();
        if (blocks == null) return blockTitles;
        for (int i = 0; i < blocks.size(); i++) {

            Blocks oBlock = blocks.get(i);
            if (oBlock == null) continue;
            Blocks.BlockBean block = oBlock.getBlock();
            if (block == null) continue;
            if (blocks.get(i).getBlock().getType() == -4) continue;
            String title = block.getName();
            if (!TextUtils.isEmpty(title)) {
                blockTitles.add(title);
            }
        }
        return blockTitles;
    }

    public boolean isShowCheckIn() {
        return showCheckIn;
    }

    /**
     * Defaults to false until setShowCheckIn is called.
     */
    private boolean showCheckIn;


    /**
     * 移除一些不正确的blocks,比如display=0. 返回是否移除有发生.
     */
    public boolean removeInvalidateBlocks() {
        // Removes blocks whose display is 0 through the iterator, so the list must support
        // removal; blocks with no metadata are kept. Example: displays [1, 0, 1] leave two blocks
        // and return true.
        boolean removed = false;
        List<Blocks> blocks = getBlocks();
        if (CollectionUtil.collectionIsEmpty(blocks)) {
            return removed;
        }
        ListIterator<Blocks> blocksListIterator = blocks.listIterator();
        while (blocksListIterator.hasNext()) {
            Blocks currentBlock = blocksListIterator.next();
            if (currentBlock.getBlock() != null) {
                if (currentBlock.getBlock().getDisplay() == 0) {
                    blocksListIterator.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /**
     * All setters except setMusicLesson and setShowCheckIn return this for chaining. Lists are
     * stored by reference, so later edits by addLessonDetailExtraData show up in the caller's
     * list.
     */
    public LessonModel setBlocks(List<Blocks> blocks) {
        this.blocks = blocks;
        return this;
    }

    public LessonModel setBriefBlocks(List<Blocks> briefBlocks) {
        this.briefBlocks = briefBlocks;
        return this;
    }

    public LessonModel setConfiguration(ConfigurationBean configuration) {
        this.configuration = configuration;
        return this;
    }

    public LessonModel setExpressionsMeta(EpressionsMeta expressionsMeta) {
        this.expressionsMeta = expressionsMeta;
        return this;
    }

    public LessonModel setLesson(LessonBean lesson) {
        this.lesson = lesson;
        return this;
    }

    public void setMusicLesson(MusicLesson musicLesson) {
        this.musicLesson = musicLesson;
    }

    public void setShowCheckIn(boolean showCheckIn) {
        this.showCheckIn = showCheckIn;
    }
}
