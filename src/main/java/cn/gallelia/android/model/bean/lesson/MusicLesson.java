/*
 * Holds one deserialized music lesson (home page, explain page, videos, scenes) and turns its
 * parsed vocabulary into timed lyric data for playback. convertExpressions must run first: it
 * walks the four expression categories and fills wordsExpressionMap, keyed by a numeric category
 * code plus the entity id. convertDyLyric then reads the first subtitle line of a ScenesAudio and
 * looks up each timed word in that map. It builds a DyLyric of DyWords carrying text, phonogram,
 * image, voice short id and position counters, and stores it back on the audio. The nested classes
 * are Serializable beans that only carry fields through getters and setters.
 */
package cn.gallelia.android.model.bean.lesson;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.bean.lesson.blocks.IdEntity;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.view.lyric.DyLyric;
import cn.gallelia.view.lyric.Expression;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable so that the lesson and every nested bean it reaches can be serialized as one object
 * graph; every nested type below implements Serializable as well.
 */
public class MusicLesson implements Serializable {

    /**
     * Only stored and returned here; nothing in this class reads these entries.
     */
    private List<IdEntity> expressions;

    private HomePage homePage;
    private HomePageImage homePageImage;
    private HomePageAudio homePageAudio;

    /**
     * 说明页Page
     */
    private HomePage explainPage;
    /**
     * Typed as HomePageAudio, the same bean used for the home audio and the song video, so all
     * three share one set of fields.
     */
    private HomePageAudio explainVideo;

    private HomePageAudio songVideo;
    /**
     * Only stored and returned here; convertExpressions takes its model as an argument and does
     * not read this field.
     */
    private ExpressionsModel expressionsModel;

    private List<MusicScenes> scenes;
    /**
     * Lookup table from "type_id" keys to display expressions. convertModel writes it and
     * getExpression reads it; a later put with the same key replaces the earlier entry.
     */
    private Map<String, Expression> wordsExpressionMap = new HashMap<>();

    /**
     * Copies each usable model into an Expression and stores it under the given category code.
     * Null models are skipped. Text fields come from the entity and the four audio and mouth-shape
     * short ids come from the parsed material config; any config item that is absent leaves its
     * short id unset.
     */
    private void convertModel(int type, List<ExpressionsModel.Model> modelList) {
        for (ExpressionsModel.Model model : modelList) {
            if (model == null) {
                continue;
            }
            ExpressionsEntity entity = model.getEntity();
            ExpressionsParsed parsed = model.getParsed();
            // Both halves are required; a model with an entity but no parsed part adds no entry,
            // so getExpression later returns null for it and convertDyLyric treats that word as
            // not in a card.
            if (entity != null && parsed != null) {
                Expression expression = new Expression();
                expression.setChinese(entity.getChinese());
                expression.setEnglish(entity.getEnglish());
                expression.setImgUrl(entity.getImgUrl());
                expression.setPhonogram(entity.getPhonogram());

                ExpressionsParsed.MaterialConfig materialConfig = parsed.getMaterialConfig();
                // Without a material config the expression is still stored, carrying its text and
                // image but no short ids.
                if (materialConfig != null) {
                    ExpressionsParsed.MaterialConfig.Config voiceIdItem = materialConfig.getVoiceIdItem();
                    if (voiceIdItem != null) {
                        expression.setVoiceShortId(voiceIdItem.getShortId());
                    }

                    ExpressionsParsed.MaterialConfig.Config voiceSlowlyIdItem = materialConfig.getVoiceSlowlyIdItem();
                    if (voiceSlowlyIdItem != null) {
                        expression.setVoiceSlowlyShortId(voiceSlowlyIdItem.getShortId());
                    }

                    ExpressionsParsed.MaterialConfig.Config mouthShapeIdItem = materialConfig.getMouthShapeIdItem();
                    if (mouthShapeIdItem != null) {
                        expression.setMouthShapeShortId(mouthShapeIdItem.getShortId());
                    }

                    ExpressionsParsed.MaterialConfig.Config mouthShapeSlowlyIdItem = materialConfig.getMouthShapeSlowlyIdItem();
                    if (mouthShapeSlowlyIdItem != null) {
                        expression.setMouthShapeSlowlyShortId(mouthShapeSlowlyIdItem.getShortId());
                    }

                }
                // The key combines category and id, so the same id under two categories stays
                // separate: type 1 id 42 gives "1_42" and type 2 id 42 gives "2_42". A repeated id
                // within one category overwrites the earlier expression.
                wordsExpressionMap.put(getExpressionKey(type, entity.getId()), expression);
            }
        }
    }

    /**
     * Builds the map key by plain concatenation, for example type 3 and id 1005 give "3_1005".
     * Both the writer (convertModel) and the reader (getExpression) go through this method, so the
     * two always agree on the format.
     */
    private String getExpressionKey(int type, long id) {
        return type + "_" + id;
    }

    /**
     * Builds the lyric for one scene audio from its first subtitle line. It depends on
     * convertExpressions having filled the map beforehand; otherwise every lookup misses and every
     * word comes out with inCard false. A null audio, or a null or empty word list, returns early
     * and leaves any existing dyLyric on the audio untouched.
     */
    public void convertDyLyric(MusicLesson.ScenesAudio audio) {
        if (audio == null) {
            return;
        }
        List<MusicLesson.ScenesWords> wordsList = audio.getWordsList();
        if (!CollectionUtil.collectionIsEmpty(wordsList)) {
            DyLyric dyLyric = new DyLyric();
            List<DyLyric.DyWords> dyWordsList = new ArrayList<>();
            // position counts every non-null word in order; positionInCard counts only words
            // matched to a card expression. Both start at zero.
            int position = 0;
            int positionInCard = 0;
            for (MusicLesson.ScenesWords wrds : wordsList) {
                // Null entries are skipped before either counter moves, so they take no position.
                if (wrds == null) {
                    continue;
                }
                long targetId = wrds.getTargetId();
                int type = wrds.getType();
                Expression expression = getExpression(type, targetId);
                // A word belongs to a card only if both its target id and its type are nonzero
                // and, as checked next, its lookup also succeeds.
                boolean inCard = (targetId != 0 && type != 0);
                if (expression == null) {
                    // An empty Expression replaces the missing one so that the getters below need
                    // no null checks; the word is still emitted, just not as a card word.
                    expression = new Expression();
                    inCard = false;
                }
                String english = expression.getEnglish();
                String phonogram = expression.getPhonogram();
                String chinese = expression.getChinese();
                String imgUrl = expression.getImgUrl();

                String voiceShortId = expression.getVoiceShortId();
                long start = wrds.getStart();
                long end = wrds.getEnd();
                // Duration is end minus start, for example start 1200 and end 3500 give 2300.
                long duration = end - start;
                // When end is zero or negative, or not after start, duration is set to
                // Long.MAX_VALUE instead of a zero or negative span.
                if (end <= 0 || duration <= 0) {
                    duration = Long.MAX_VALUE;
                }

                // The subtitle's own English text goes into the DyWords constructor, while
                // setEnglish below uses the expression's English text; for an unmatched word the
                // latter comes from the blank Expression.
                String originEnglish = wrds.getEnglish();

                DyLyric.DyWords dyWords = new DyLyric.DyWords(targetId, type, start, duration, originEnglish);
                dyWords.setEnglish(english);

                // 美式音标换行显示
                String trimmed = phonogram == null ? "" : phonogram.trim();
                // The trimmed phonogram is split before its first "美". For example "英 [a] 美 [b]"
                // becomes "英 [a] " plus a newline plus "美 [b]".
                int index = trimmed.indexOf("美");
                if (index > 0) {
                    phonogram = trimmed.substring(0, index) + "\n" + trimmed.substring(index, trimmed.length());
                } else if (index == 0) {
                    phonogram = trimmed;
                }
                dyWords.setPhonogram(phonogram);
                dyWords.setChinese(chinese);
                dyWords.setImgUrl(imgUrl);
                dyWords.setVoiceShortId(voiceShortId);
                dyWords.setInCard(inCard);
                // Counters are read before they are incremented, so values are zero-based. With
                // words A (matched), B (unmatched), C (matched), positions are 0, 1, 2 and
                // positionInCard values are 0, 1, 1: an unmatched word shares the index that the
                // next matched word will get.
                dyWords.setPosition(position);
                dyWords.setPositionInCard(positionInCard);

                dyWordsList.add(dyWords);
                position++;
                if (inCard) {
                    positionInCard++;
                }
            }
            // A new DyLyric and list are built on each call, so calling again replaces the audio's
            // previous lyric instead of appending to it.
            dyLyric.setWordsList(dyWordsList);
            audio.setDyLyric(dyLyric);
        }
    }

    /**
     * One timed word in a scene subtitle. Its type and targetId together form the expression
     * lookup key, and a zero in either marks the word as outside any card. Times are longs, unlike
     * the int-typed WordsBean used by HomePageAudio.
     */
    public static class ScenesWords implements Serializable {
        private long end;
        private String english;
        private long start;
        private long targetId;
        private int type;


        public long getEnd() {
            return end;
        }

        public String getEnglish() {
            return english;
        }

        public long getStart() {
            return start;
        }

        public long getTargetId() {
            return targetId;
        }

        public int getType() {
            return type;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public void setTargetId(long targetId) {
            this.targetId = targetId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Maps the four categories to fixed codes: words 1, phrases 2, sentences 3, sentence patterns
     * 4. These codes must match ScenesWords.type for lookups to hit. A null or empty category is
     * skipped. The map is never cleared here, so a second call adds to it and overwrites matching
     * keys.
     */
    public void convertExpressions(ExpressionsModel expressionsModell) {
        if (expressionsModell == null) {
            return;
        }
        List<ExpressionsModel.Model> wordsParsed = expressionsModell.getWordsParsed();
        if (!CollectionUtil.collectionIsEmpty(wordsParsed)) {
            convertModel(1, wordsParsed);
        }
        List<ExpressionsModel.Model> phrasesParsed = expressionsModell.getPhrasesParsed();
        if (!CollectionUtil.collectionIsEmpty(phrasesParsed)) {
            convertModel(2, phrasesParsed);
        }
        List<ExpressionsModel.Model> sentencesParsed = expressionsModell.getSentencesParsed();
        if (!CollectionUtil.collectionIsEmpty(sentencesParsed)) {
            convertModel(3, sentencesParsed);
        }
        List<ExpressionsModel.Model> sentencePatternsParsed = expressionsModell.getSentencePatternsParsed();
        if (!CollectionUtil.collectionIsEmpty(sentencePatternsParsed)) {
            convertModel(4, sentencePatternsParsed);
        }
    }

    public HomePage getExplainPage() {
        return explainPage;
    }

    public HomePageAudio getExplainVideo() {
        return explainVideo;
    }

    /**
     * Returns null when no expression was stored under this category and id, including when
     * convertExpressions has not run.
     */
    @Nullable
    public Expression getExpression(int type, long targetId) {
        return wordsExpressionMap.get(getExpressionKey(type, targetId));
    }

    public List<IdEntity> getExpressions() {
        return expressions;
    }

    public ExpressionsModel getExpressionsModel() {
        return expressionsModel;
    }

    public HomePage getHomePage() {
        return homePage;
    }

    public HomePageAudio getHomePageAudio() {
        return homePageAudio;
    }

    public HomePageImage getHomePageImage() {
        return homePageImage;
    }

    public List<MusicScenes> getScenes() {
        return scenes;
    }

    public HomePageAudio getSongVideo() {
        return songVideo;
    }

    public void setExplainPage(HomePage explainPage) {
        this.explainPage = explainPage;
    }

    /**
     * Returns this so calls can be chained, unlike most setters in this class.
     */
    public MusicLesson setExplainVideo(HomePageAudio explainVideo) {
        this.explainVideo = explainVideo;
        return this;
    }

    /**
     * Returns this for chaining.
     */
    public MusicLesson setExpressions(List<IdEntity> expressions) {
        this.expressions = expressions;
        return this;
    }

    public void setExpressionsModel(ExpressionsModel expressionsModel) {
        this.expressionsModel = expressionsModel;
    }

    public void setHomePage(HomePage homePage) {
        this.homePage = homePage;
    }

    public void setHomePageAudio(HomePageAudio homePageAudio) {
        this.homePageAudio = homePageAudio;
    }

    public void setHomePageImage(HomePageImage homePageImage) {
        this.homePageImage = homePageImage;
    }

    public void setScenes(List<MusicScenes> scenes) {
        this.scenes = scenes;
    }

    /**
     * Returns this for chaining.
     */
    public MusicLesson setSongVideo(HomePageAudio songVideo) {
        this.songVideo = songVideo;
        return this;
    }

    /**
     * Raw expression record. convertModel reads only chinese, english, imgUrl, phonogram and id
     * from it; the voice and mouth-shape short ids come from the parsed config, not from the
     * numeric ids held here.
     */
    public static class ExpressionsEntity implements Serializable {
        private String chinese;
        private int customDetailType;
        private String english;
        private long id;
        private long mouthShapeId;
        private long mouthShapeSlowlyId;
        private String phonogram;
        private long voiceId;
        private String voiceImg;
        private long voiceSlowlyId;
        private String imgUrl;

        public String getChinese() {
            return chinese;
        }

        public int getCustomDetailType() {
            return customDetailType;
        }

        public String getEnglish() {
            return english;
        }

        public long getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public long getMouthShapeId() {
            return mouthShapeId;
        }

        public long getMouthShapeSlowlyId() {
            return mouthShapeSlowlyId;
        }

        public String getPhonogram() {
            return phonogram;
        }

        public long getVoiceId() {
            return voiceId;
        }

        public String getVoiceImg() {
            return voiceImg;
        }

        public long getVoiceSlowlyId() {
            return voiceSlowlyId;
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
        }

        /**
         * Returns this for chaining, unlike the other setters of this bean.
         */
        public ExpressionsEntity setCustomDetailType(int customDetailType) {
            this.customDetailType = customDetailType;
            return this;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setMouthShapeId(long mouthShapeId) {
            this.mouthShapeId = mouthShapeId;
        }

        public void setMouthShapeSlowlyId(long mouthShapeSlowlyId) {
            this.mouthShapeSlowlyId = mouthShapeSlowlyId;
        }

        public void setPhonogram(String phonogram) {
            this.phonogram = phonogram;
        }

        public void setVoiceId(long voiceId) {
            this.voiceId = voiceId;
        }

        public void setVoiceImg(String voiceImg) {
            this.voiceImg = voiceImg;
        }

        public void setVoiceSlowlyId(long voiceSlowlyId) {
            this.voiceSlowlyId = voiceSlowlyId;
        }
    }

    /**
     * Parsed expressions grouped by category; each list is converted under its own category code
     * by convertExpressions.
     */
    public static class ExpressionsModel implements Serializable {
        private List<Model> phrasesParsed;
        private List<Model> sentencePatternsParsed;
        private List<Model> sentencesParsed;
        private List<Model> wordsParsed;

        public List<Model> getPhrasesParsed() {
            return phrasesParsed;
        }

        public List<Model> getSentencePatternsParsed() {
            return sentencePatternsParsed;
        }

        public List<Model> getSentencesParsed() {
            return sentencesParsed;
        }

        public List<Model> getWordsParsed() {
            return wordsParsed;
        }

        public void setPhrasesParsed(List<Model> phrasesParsed) {
            this.phrasesParsed = phrasesParsed;
        }

        public void setSentencePatternsParsed(List<Model> sentencePatternsParsed) {
            this.sentencePatternsParsed = sentencePatternsParsed;
        }

        public void setSentencesParsed(List<Model> sentencesParsed) {
            this.sentencesParsed = sentencesParsed;
        }

        public void setWordsParsed(List<Model> wordsParsed) {
            this.wordsParsed = wordsParsed;
        }

        /**
         * Pairs a raw entity with its parsed material; convertModel uses a model only when both
         * are present.
         */
        public static class Model implements Serializable {
            private ExpressionsEntity entity;
            private ExpressionsParsed parsed;

            public ExpressionsEntity getEntity() {
                return entity;
            }

            public ExpressionsParsed getParsed() {
                return parsed;
            }

            public void setEntity(ExpressionsEntity entity) {
                this.entity = entity;
            }

            public void setParsed(ExpressionsParsed parsed) {
                this.parsed = parsed;
            }

        }
    }

    /**
     * Parsed material attached to an expression; convertModel reads only its material config.
     */
    public static class ExpressionsParsed implements Serializable {
        private MaterialConfig materialConfig;

        public MaterialConfig getMaterialConfig() {
            return materialConfig;
        }

        public void setMaterialConfig(MaterialConfig materialConfig) {
            this.materialConfig = materialConfig;
        }

        /**
         * Four media items of one expression; convertModel copies only the shortId of each item
         * that is non-null.
         */
        public static class MaterialConfig implements Serializable {
            private Config mouthShapeIdItem;
            private Config mouthShapeSlowlyIdItem;
            private Config voiceIdItem;
            private Config voiceSlowlyIdItem;


            public Config getMouthShapeIdItem() {
                return mouthShapeIdItem;
            }

            public Config getMouthShapeSlowlyIdItem() {
                return mouthShapeSlowlyIdItem;
            }

            public Config getVoiceIdItem() {
                return voiceIdItem;
            }

            public Config getVoiceSlowlyIdItem() {
                return voiceSlowlyIdItem;
            }

            public void setMouthShapeIdItem(Config mouthShapeIdItem) {
                this.mouthShapeIdItem = mouthShapeIdItem;
            }

            public void setMouthShapeSlowlyIdItem(Config mouthShapeSlowlyIdItem) {
                this.mouthShapeSlowlyIdItem = mouthShapeSlowlyIdItem;
            }

            public void setVoiceIdItem(Config voiceIdItem) {
                this.voiceIdItem = voiceIdItem;
            }

            public void setVoiceSlowlyIdItem(Config voiceSlowlyIdItem) {
                this.voiceSlowlyIdItem = voiceSlowlyIdItem;
            }

            /**
             * One media item; within this class only shortId is read, the duration, material id
             * and name are just carried.
             */
            public static class Config implements Serializable{
                private float duration;
                private long materialId;
                private String name;
                private String shortId;

                public float getDuration() {
                    return duration;
                }

                public long getMaterialId() {
                    return materialId;
                }

                public String getName() {
                    return name;
                }

                public String getShortId() {
                    return shortId;
                }

                public void setDuration(float duration) {
                    this.duration = duration;
                }

                public void setMaterialId(long materialId) {
                    this.materialId = materialId;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setShortId(String shortId) {
                    this.shortId = shortId;
                }
            }
        }
    }

    /**
     * Audio of one scene. dyLyric stays null until convertDyLyric is called with this audio and
     * finds at least one word.
     */
    public static class ScenesAudio implements Serializable {

        private float duration;
        private DyLyric dyLyric;
        private long id;
        private String name;
        private String shortId;
        private float speedFactor;
        private SubTitle subTitle;

        public float getDuration() {
            return duration;
        }

        public DyLyric getDyLyric() {
            return dyLyric;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getShortId() {
            return shortId;
        }

        public float getSpeedFactor() {
            return speedFactor;
        }

        public SubTitle getSubTitle() {
            return subTitle;
        }

        /**
         * Returns the words of the first subtitle line only; any later lines are ignored. The
         * result is null when there is no subtitle, the line list is null or empty, or the first
         * line is null; it can also be the line's own null word list.
         */
        @Nullable
        public List<ScenesWords> getWordsList() {
            SubTitle subTitle = getSubTitle();
            if (subTitle != null) {
                List<SubTitle.Lines> lines = subTitle.getLines();
                if (!CollectionUtil.collectionIsEmpty(lines)) {
                    SubTitle.Lines line = lines.get(0);
                    if (line != null) {
                        return line.getWords();
                    }
                }
            }
            return null;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        /**
         * convertDyLyric always passes a freshly built DyLyric here.
         */
        public void setDyLyric(@NonNull DyLyric dyLyric) {
            this.dyLyric = dyLyric;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortId(String shortId) {
            this.shortId = shortId;
        }

        public void setSpeedFactor(float speedFactor) {
            this.speedFactor = speedFactor;
        }

        public void setSubTitle(SubTitle subTitle) {
            this.subTitle = subTitle;
        }

        /**
         * Subtitle of a scene audio, made of lines of timed ScenesWords.
         */
        public static class SubTitle implements Serializable {
            private List<Lines> lines;

            public List<Lines> getLines() {
                return lines;
            }

            public void setLines(List<Lines> lines) {
                this.lines = lines;
            }

            /**
             * One subtitle line; only the first line of a subtitle is read by getWordsList.
             */
            public static class Lines implements Serializable {
                private List<ScenesWords> words;

                public List<ScenesWords> getWords() {
                    return words;
                }

                public void setWords(List<ScenesWords> words) {
                    this.words = words;
                }
            }
        }
    }

    /**
     * Background image of a scene: its URL and pixel size.
     */
    public static class ScenesBg implements Serializable {

        private int height;
        private String url;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * One lesson scene: its audio with subtitles, its background image, and its name and bilingual
     * text.
     */
    public static class MusicScenes implements Serializable {
        private ScenesAudio audio;
        private ScenesBg bgImage;
        private String chinese;
        private String english;
        private long id;
        private String name;

        public ScenesAudio getAudio() {
            return audio;
        }

        public ScenesBg getBgImage() {
            return bgImage;
        }

        public String getChinese() {
            return chinese;
        }

        public String getEnglish() {
            return english;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAudio(ScenesAudio audio) {
            this.audio = audio;
        }

        public void setBgImage(ScenesBg bgImage) {
            this.bgImage = bgImage;
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Page content of a block plus its elements; used for both the home page and the explain page.
     */
    public static class HomePage implements Serializable {
        private Blocks.BlockBean block;
        private List<Element> elements;

        public Blocks.BlockBean getBlock() {
            return block;
        }

        public List<Element> getElements() {
            return elements;
        }

        public void setBlock(Blocks.BlockBean block) {
            this.block = block;
        }

        public void setElements(List<Element> elements) {
            this.elements = elements;
        }
    }

    /**
     * Media bean shared by the home audio, the explain video and the song video. Its subtitle uses
     * the int-typed WordsBean, which is a separate type from ScenesWords, so convertDyLyric cannot
     * take this bean.
     */
    public static class HomePageAudio implements Serializable {
        private double duration;
        private int id;
        private String name;
        private String posterImgUrl;
        private String shortId;
        private float speedFactor;
        private SubTitleBean subTitle;

        public double getDuration() {
            return duration;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPosterImgUrl() {
            return posterImgUrl;
        }

        public String getShortId() {
            return shortId;
        }

        public float getSpeedFactor() {
            return speedFactor;
        }

        public SubTitleBean getSubTitle() {
            return subTitle;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public HomePageAudio setPosterImgUrl(String posterImgUrl) {
            this.posterImgUrl = posterImgUrl;
            return this;
        }

        public void setShortId(String shortId) {
            this.shortId = shortId;
        }

        public void setSpeedFactor(float speedFactor) {
            this.speedFactor = speedFactor;
        }

        public void setSubTitle(SubTitleBean subTitle) {
            this.subTitle = subTitle;
        }

        /**
         * Subtitle for HomePageAudio, made of lines of WordsBean; nothing in this class converts
         * it into a lyric.
         */
        public static class SubTitleBean implements Serializable {
            private List<LinesBean> lines;

            public List<LinesBean> getLines() {
                return lines;
            }

            public void setLines(List<LinesBean> lines) {
                this.lines = lines;
            }

            public static class LinesBean implements Serializable {
                private List<WordsBean> words;

                public List<WordsBean> getWords() {
                    return words;
                }

                public void setWords(List<WordsBean> words) {
                    this.words = words;
                }

                /**
                 * Same fields as ScenesWords but held as ints rather than longs, so a start, end
                 * or target id beyond the int range does not fit here.
                 */
                public static class WordsBean implements Serializable {

                    private int end;
                    private String english;
                    private int start;
                    private int targetId;
                    private int type;

                    public int getEnd() {
                        return end;
                    }

                    public String getEnglish() {
                        return english;
                    }

                    public int getStart() {
                        return start;
                    }

                    public int getTargetId() {
                        return targetId;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setEnd(int end) {
                        this.end = end;
                    }

                    public void setEnglish(String english) {
                        this.english = english;
                    }

                    public void setStart(int start) {
                        this.start = start;
                    }

                    public void setTargetId(int targetId) {
                        this.targetId = targetId;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }
                }
            }
        }

    }

    /**
     * Image shown on the home page, with its id, URL and pixel size.
     */
    public static class HomePageImage implements Serializable {
        private int height;
        private int id;
        private String url;
        private int width;

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
