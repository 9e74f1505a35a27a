/*
 * Builds Room rows for table MUSIC_RECORD from a BwSourceModel through newMusicRecord. The factory
 * stamps a random UUID and the current wall-clock time, turns the model's text course and lesson
 * ids into nullable Longs, and picks the target id from the short id or the source id. The getters
 * and setters give Room access to the private fields. Boxed column types let cv, course, lesson
 * and similar columns stay NULL when no value is known.
 */
package cn.gallelia.android.model.bean;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import cn.gallelia.framework.model.BwSourceModel;

import java.util.UUID;

/**
 * One local play of a song or lesson audio (table MUSIC_RECORD), kept until it is pushed as
 * listening progress. target_id is the played audio's short id.
 */
@Entity(tableName = "MUSIC_RECORD")
public class MusicRecord {

    /**
     * Room assigns this key on insert; a record built by newMusicRecord holds 0 here until then,
     * because the factory never sets it.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;
    /**
     * A random UUID string from the factory, separate from the local row key.
     */
    @ColumnInfo(name = "UUID")
    private String uuid;
    /**
     * Milliseconds since the epoch at the moment the factory ran.
     */
    @ColumnInfo(name = "TIMESTAMP")
    private Long timestamp;
    /**
     * newMusicRecord never sets this, so factory-built records leave the column NULL.
     */
    @ColumnInfo(name = "CV")
    private Integer cv;
    @ColumnInfo(name = "COURSEID")
    private Long courseId;
    @ColumnInfo(name = "LESSONID")
    private Long lessonId;
    @ColumnInfo(name = "LESSONCOMPONENTID")
    private Long lessonComponentId;
    /**
     * Filled from the model's source id. The factory also falls back to this same id for
     * target_id.
     */
    @ColumnInfo(name = "ALBUMID")
    private Long album_id;
    @ColumnInfo(name = "TARGETID")
    private String target_id;
    /**
     * Duration exactly as passed to the factory; per its doc, in seconds.
     */
    @ColumnInfo(name = "TIME")
    private Integer time;
    @ColumnInfo(name = "TYPE")
    private Integer type;

    /** A record of playing {@code model} for {@code duration} seconds, stamped now. */
    public static MusicRecord newMusicRecord(BwSourceModel model, int duration) {
        MusicRecord record = new MusicRecord();
        record.uuid = UUID.randomUUID().toString();
        record.timestamp = System.currentTimeMillis();
        // A blank or non-numeric course id becomes null instead of throwing. "12" becomes 12L.
        record.courseId = parseId(model.getCourseId());
        record.lessonId = parseId(model.getLessonId());
        record.lessonComponentId = model.getComponentId();
        // Worked cases for target_id below: empty shortId with sourceId 42 gives "42"; shortId
        // "abc" gives "abc" whatever the sourceId; empty shortId with sourceId 0 keeps the model's
        // null or empty shortId.
        record.album_id = model.getSourceId();
        // the song lists' songs (scene, bilingual, collected) carry no short id: their source id names them
        record.target_id = TextUtils.isEmpty(model.getShortId()) && model.getSourceId() != 0
                ? String.valueOf(model.getSourceId()) : model.getShortId();
        record.time = duration;
        // Copies the model's source type unchanged, so its values follow BwSourceModel's
        // numbering.
        record.type = model.getSourceType();
        return record;
    }

    /**
     * Null or empty text gives null. Text that Long.valueOf cannot parse, such as "12a" or a
     * number beyond the long range, also gives null. Anything else gives its value. A bad id
     * therefore never throws out of newMusicRecord.
     */
    private static Long parseId(String id) {
        try {
            return TextUtils.isEmpty(id) ? null : Long.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getCv() {
        return cv;
    }

    public void setCv(Integer cv) {
        this.cv = cv;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public Long getLessonComponentId() {
        return lessonComponentId;
    }

    public void setLessonComponentId(Long lessonComponentId) {
        this.lessonComponentId = lessonComponentId;
    }

    public Long getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(Long album_id) {
        this.album_id = album_id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
