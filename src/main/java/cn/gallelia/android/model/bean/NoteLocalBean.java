/*
 * Room entity for the NOTES table that stores a note in flat form: the nested user info, note
 * details and topic of a NoteBean become separate columns, and the attachment list is kept as one
 * JSON text column. createNoteLocalBean builds a row from a NoteBean before it is saved.
 * localNoteBeanToNoteBean rebuilds a NoteBean from a loaded row, using parseData to turn the JSON
 * text back into attachment objects. Most numeric and boolean getters turn a null field into 0 or
 * false, so a round trip can replace missing values with those defaults. String getters and
 * getSubTypeTopping return the stored value as is.
 */
package cn.gallelia.android.model.bean;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import cn.gallelia.utils.CollectionUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @:desc: 笔记扁平化对象
 */
@Entity(tableName = "NOTES")
public class NoteLocalBean {
    /**
     * 以笔记详情ID作为id
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;

    /*****************    以下为用户相关字段     *******************/
    //用户id
    @ColumnInfo(name = "USERINFOID")
    private Long userInfoId;
    /**
     * 用户名称
     **/
    @ColumnInfo(name = "USERINFONAME")
    private String userInfoName;
    /**
     * 用户头像
     **/
    @ColumnInfo(name = "USERINFOPHOTO")
    private String userInfoPhoto;
    /**
     * 用户简介
     **/
    @ColumnInfo(name = "USERINFOSUMMARY")
    private String userInfoSummary;
    /**
     * 用户笔记状态
     **/
    @ColumnInfo(name = "USEINFONOTESTATUS")
    private Integer useInfoNoteStatus;
    /**
     * 是否是官方账号
     **/
    @ColumnInfo(name = "USERINFOISOFFICIAL")
    private Boolean userInfoisOfficial;

    /****************    用户字段结束      ********************/

    /*******************  以下为笔记相关字段 ************************/
    /**
     * 笔记id
     **/
    @ColumnInfo(name = "NOTEID")
    private Long noteId;
    /**
     * 笔记附件
     **/
    @ColumnInfo(name = "NOTEATTACHMENTS")
    private String noteAttachments;
    /**
     * 笔记审核状态
     **/
    @ColumnInfo(name = "NOTEAUDITSTATUS")
    private Integer noteAuditStatus;
    /**
     * 笔记所在城市
     **/
    @ColumnInfo(name = "NOTECITY")
    private String noteCity;
    /**
     * 笔记内容
     **/
    @ColumnInfo(name = "NOTECONTENT")
    private String noteContent;
    /**
     * 笔记所在国家
     **/
    @ColumnInfo(name = "NOTECOUNTRY")
    private String noteCountry;
    /**
     * 笔记创建时间
     **/
    @ColumnInfo(name = "NOTECREATETIME")
    private Long noteCreateTime;
    /**
     * 笔记是否展示
     **/
    @ColumnInfo(name = "NOTEDISPLAY")
    private Boolean noteDisplay;
    /**
     * 笔记纬度
     **/
    @ColumnInfo(name = "NOTELATITUDE")
    private Double noteLatitude;
    /**
     * 笔记经度
     **/
    @ColumnInfo(name = "NOTELONGITUDE")
    private Double noteLongitude;
    /**
     * 笔记话题ID
     **/
    @ColumnInfo(name = "NOTETOPICID")
    private Integer noteTopicId;
    /**
     * 笔记话题图标
     **/
    @ColumnInfo(name = "NOTETOPICICON")
    private String noteTopicIcon;
    /**
     * 笔记话题类型
     **/
    @ColumnInfo(name = "NOTETOPICTYPE")
    private Integer noteTopicType;
    /**
     * 笔记话题名称
     **/
    @ColumnInfo(name = "NOTETOPICNAME")
    private String noteTopicName;
    /**
     * 笔记举报
     **/
    @ColumnInfo(name = "NOTEOVERREPORTED")
    private Boolean noteOverReported;
    /**
     * 笔记推荐
     **/
    @ColumnInfo(name = "NOTERECOMMEND")
    private Integer noteRecommend;
    /**
     * 笔记类型
     **/
    @ColumnInfo(name = "NOTETYPE")
    private Integer noteType;
    /**
     * 笔记用户Id
     **/
    @ColumnInfo(name = "NOTEUSERID")
    private Long noteUserId;
    /**
     * 直播链接
     **/
    @ColumnInfo(name = "NOTEVIDEOLIVEURL")
    private String noteVideoLiveUrl;
    /**
     * 直播回放链接
     **/
    @ColumnInfo(name = "NOTEVIDEOREPLAYURL")
    private String noteVideoReplayUrl;
    /**
     * 笔记直播开始时间
     **/
    @ColumnInfo(name = "NOTELIVESTARTTIME")
    private Long noteLiveStartTime;
    /**
     * 笔记直播结束时间
     **/
    @ColumnInfo(name = "NOTELIVEENDTIME")
    private Long noteLiveEndTime;
    /**
     * 图片跳转链接
     **/
    @ColumnInfo(name = "IMGJUMPLINKURL")
    private String imgJumpLinkUrl;
    /**
     * 是否置顶，true: 置顶
     **/
    @ColumnInfo(name = "TOPPING")
    private Boolean topping;
    /**
     * 置顶开始时间
     **/
    @ColumnInfo(name = "TOPPINGSTARTTIME")
    private Long toppingStartTime;
    /**
     * 置顶结束时间
     **/
    @ColumnInfo(name = "TOPPINGENDTIME")
    private Long toppingEndTime;
    /**
     * 是否话题置顶
     */
    @ColumnInfo(name = "SUBTYPETOPPING")
    private Boolean subTypeTopping;

    /**
     * 评论数量
     */
    @ColumnInfo(name = "NOTETOTALCOMMENTS")
    private Integer noteTotalComments;
    /**
     * 点赞数量
     */
    @ColumnInfo(name = "NOTETOTALLIKES")
    private Integer noteTotalLikes;
    /**
     * 是否点赞,true：点赞
     */
    @ColumnInfo(name = "NOTELIKED")
    private Boolean noteLiked;


    /**
     * @param noteBean 笔记NoteBean
     * @return NoteLocalBean 笔记扁平化bean
     * @desc 将NoteBean对象转化成 扁平化的NoteLocalBean对象
     */
    public static NoteLocalBean createNoteLocalBean(NoteBean noteBean) {
        // noteBean must not be null, because it is dereferenced at once. The new bean starts with
        // every field null, so any value not copied below stays null and is later read through the
        // defaulting getters as 0 or false.
        NoteLocalBean noteLocalBean = new NoteLocalBean();
        NoteBean.UserInfo userInfo = noteBean.getUserInfo();
        NoteBean.NoteDetails noteDetails = noteBean.getNote();
        //用户信息
        if (userInfo != null) {
            // User columns are filled only when user info is present. Without user info they stay
            // null, and localNoteBeanToNoteBean later rebuilds a UserInfo with id 0, note status 0
            // and official false.
            noteLocalBean.setUserInfoId(userInfo.getId());
            noteLocalBean.setUserInfoName(userInfo.getName());
            noteLocalBean.setUserInfoPhoto(userInfo.getPhoto());
            noteLocalBean.setUserInfoSummary(userInfo.getSummary());
            noteLocalBean.setUseInfoNoteStatus(userInfo.getUserNoteStatus());
            noteLocalBean.setUserInfoisOfficial(userInfo.getIsOfficial());
        }

        //笔记信息
        if (noteDetails != null) {
            // The details id is written both to noteId and to the primary key, so one note maps to
            // one row. When details are missing, neither is set and getId reports 0.
            noteLocalBean.setNoteId(noteDetails.getId());
            //以noteId作为表的id
            noteLocalBean.setId(noteDetails.getId());

            //笔记图片、视频等
            if (!CollectionUtil.collectionIsEmpty(noteDetails.getAttachments())) {
                // Gson writes the attachment list as JSON array text, so two attachments become
                // "[{...},{...}]", which parseData later reads back element by element. When the
                // utility reports the list empty, the column stays null and the rebuilt note gets
                // null attachments rather than an empty list.
                noteLocalBean.setNoteAttachments(new Gson().toJson(noteDetails.getAttachments()));
            }
            // The remaining scalar fields are copied one to one, so a null from the details stays
            // null in the bean until a getter defaults it.
            noteLocalBean.setNoteAuditStatus(noteDetails.getAuditStatus());
            noteLocalBean.setNoteCity(noteDetails.getCity());
            noteLocalBean.setNoteContent(noteDetails.getContent());
            noteLocalBean.setNoteCountry(noteDetails.getCountry());
            noteLocalBean.setNoteCreateTime(noteDetails.getCreateTime());
            noteLocalBean.setNoteDisplay(noteDetails.getDisplay());
            noteLocalBean.setNoteLatitude(noteDetails.getLatitude());
            noteLocalBean.setNoteLongitude(noteDetails.getLongitude());
            // Topic columns are copied only when the note has a sub type. Otherwise they stay null
            // and are read back as topic id 0 and type 0, with a null name and icon.
            NoteTopic noteSubType = noteDetails.getNoteSubType();
            if (noteSubType != null) {
                noteLocalBean.setNoteTopicId(noteSubType.getId());
                noteLocalBean.setNoteTopicType(noteSubType.getType());
                noteLocalBean.setNoteTopicIcon(noteSubType.getAppIcon());
                noteLocalBean.setNoteTopicName(noteSubType.getName());
            }
            noteLocalBean.setNoteOverReported(noteDetails.getOverReported());
            noteLocalBean.setNoteRecommend(noteDetails.getRecommend());
            noteLocalBean.setNoteType(noteDetails.getType());
            noteLocalBean.setNoteUserId(noteDetails.getUserId());
            noteLocalBean.setNoteVideoLiveUrl(noteDetails.getVideoLiveUrl());
            noteLocalBean.setNoteVideoReplayUrl(noteDetails.getVideoReplayUrl());
            noteLocalBean.setNoteLiveStartTime(noteDetails.getLiveStartTime());
            noteLocalBean.setNoteLiveEndTime(noteDetails.getLiveEndTime());
            noteLocalBean.setImgJumpLinkUrl(noteDetails.getImgJumpLinkUrl());

            // The two topping flags come from isTopping and isSubTypeTopping, and the topping
            // start and end times are copied unchanged.
            noteLocalBean.setTopping(noteDetails.isTopping());
            noteLocalBean.setToppingStartTime(noteDetails.getToppingStartTime());
            noteLocalBean.setToppingEndTime(noteDetails.getToppingEndTime());
            noteLocalBean.setSubTypeTopping(noteDetails.isSubTypeTopping());

            // Totals and the liked flag are read from the outer NoteBean, not from the details.
            // They are still copied only inside this block, so a NoteBean without details loses
            // them, and they read back as 0 and false.
            noteLocalBean.setNoteTotalComments(noteBean.getTotalComments());
            noteLocalBean.setNoteTotalLikes(noteBean.getTotalLikes());
            noteLocalBean.setNoteLiked(noteBean.getLiked());
        }
        return noteLocalBean;
    }


    /**
     * @param noteLocalBean 扁平化的NoteLocalBean对象
     * @return NoteBean
     * @desc 将扁平化的NoteLocalBean对象转化为NoteBean对象
     */
    public static NoteBean localNoteBeanToNoteBean(NoteLocalBean noteLocalBean) {
        // A null row yields null. Any other row yields a NoteBean whose user info, details and
        // topic objects are all non-null, even if the row was built from a NoteBean that lacked
        // them.
        if (noteLocalBean == null) {
            return null;
        }
        NoteBean noteBean = new NoteBean();
        NoteBean.UserInfo userInfo = new NoteBean.UserInfo();
        userInfo.setId(noteLocalBean.getUserInfoId());
        userInfo.setName(noteLocalBean.getUserInfoName());
        userInfo.setPhoto(noteLocalBean.getUserInfoPhoto());
        userInfo.setSummary(noteLocalBean.getUserInfoSummary());
        userInfo.setUserNoteStatus(noteLocalBean.getUseInfoNoteStatus());
        userInfo.setIsOfficial(noteLocalBean.getUserInfoisOfficial());
        noteBean.setUserInfo(userInfo);

        NoteBean.NoteDetails noteDetails = new NoteBean.NoteDetails();
        // The details id comes from the noteId column, not from the primary key;
        // createNoteLocalBean sets both to the same value. Attachments are then rebuilt from the
        // stored JSON text, and they are null when that text is null or empty.
        noteDetails.setId(noteLocalBean.getNoteId());

        //处理笔记附件数据
        noteDetails.setAttachments(parseData(NoteBean.NoteDetails.Attachment.class, noteLocalBean.getNoteAttachments()));

        noteDetails.setAuditStatus(noteLocalBean.getNoteAuditStatus());
        noteDetails.setCity(noteLocalBean.getNoteCity());
        noteDetails.setContent(noteLocalBean.getNoteContent());
        noteDetails.setCountry(noteLocalBean.getNoteCountry());
        noteDetails.setCreateTime(noteLocalBean.getNoteCreateTime());
        noteDetails.setDisplay(noteLocalBean.getNoteDisplay());
        noteDetails.setLatitude(noteLocalBean.getNoteLatitude());
        noteDetails.setLongitude(noteLocalBean.getNoteLongitude());

        noteDetails.setTopping(noteLocalBean.getTopping());
        noteDetails.setToppingStartTime(noteLocalBean.getToppingStartTime());
        noteDetails.setToppingEndTime(noteLocalBean.getToppingEndTime());
        // Unlike topping, getSubTypeTopping has no null default, so a missing value passes through
        // here as null.
        noteDetails.setSubTypeTopping(noteLocalBean.getSubTypeTopping());

        // A topic object is always attached, so a note that had no topic cannot be told apart by a
        // null check. Such a note gets a topic whose id and type read 0.
        NoteTopic noteSubType = new NoteTopic();
        noteSubType.setId(noteLocalBean.getNoteTopicId());
        noteSubType.setName(noteLocalBean.getNoteTopicName());
        noteSubType.setType(noteLocalBean.getNoteTopicType());
        noteSubType.setAppIcon(noteLocalBean.getNoteTopicIcon());
        noteDetails.setNoteSubType(noteSubType);

        noteDetails.setOverReported(noteLocalBean.getNoteOverReported());
        noteDetails.setRecommend(noteLocalBean.getNoteRecommend());
        noteDetails.setType(noteLocalBean.getNoteType());
        noteDetails.setUserId(noteLocalBean.getNoteUserId());
        noteDetails.setVideoLiveUrl(noteLocalBean.getNoteVideoLiveUrl());
        noteDetails.setVideoReplayUrl(noteLocalBean.getNoteVideoReplayUrl());
        noteDetails.setLiveStartTime(noteLocalBean.getNoteLiveStartTime());
        noteDetails.setLiveEndTime(noteLocalBean.getNoteLiveEndTime());
        noteDetails.setImgJumpLinkUrl(noteLocalBean.getImgJumpLinkUrl());

        noteBean.setNote(noteDetails);
        // Counts and the liked flag go back onto the outer NoteBean, mirroring where
        // createNoteLocalBean read them.
        noteBean.setTotalComments(noteLocalBean.getNoteTotalComments());
        noteBean.setTotalLikes(noteLocalBean.getNoteTotalLikes());
        noteBean.setLiked(noteLocalBean.getNoteLiked());
        return noteBean;
    }


    /**
     * @desc: 将json数组串解析成List<T>
     */
    private static <T> List<T> parseData(Class<T> clazz, String json) {
        // Null or empty text returns null instead of an empty list, so callers must handle a null
        // attachment list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<T> list = new ArrayList<>();
        try {
            // The text is first split with org.json, and each element is then turned back into
            // text and handed to Gson for the requested class, so every element must be a JSON
            // object.
            JSONArray jsonArray = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and calling
                // toString on that null throws, which the catch below handles.
                list.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), clazz));
            }
        } catch (Exception e) {
            // Any parse failure is only logged, and the list built so far is returned. For
            // "[{...},5]" the result holds just the first element, and for text that is not a JSON
            // array the list is empty.
            e.printStackTrace();
        }
        return list;
    }


    public Long getUserInfoId() {
        // The ternary widens the int 0 to a long, so a null id reads as 0L. The other numeric and
        // boolean getters use the same pattern to map null to 0 or false.
        return userInfoId == null ? 0 : userInfoId;
    }

    public void setUserInfoId(Long userInfoId) {
        this.userInfoId = userInfoId;
    }

    public String getUserInfoName() {
        return userInfoName;
    }

    public void setUserInfoName(String userInfoName) {
        this.userInfoName = userInfoName;
    }

    public String getUserInfoPhoto() {
        return userInfoPhoto;
    }

    public void setUserInfoPhoto(String userInfoPhoto) {
        this.userInfoPhoto = userInfoPhoto;
    }

    public String getUserInfoSummary() {
        return userInfoSummary;
    }

    public void setUserInfoSummary(String userInfoSummary) {
        this.userInfoSummary = userInfoSummary;
    }

    public Integer getUseInfoNoteStatus() {
        return useInfoNoteStatus == null ? 0 : useInfoNoteStatus;
    }

    public void setUseInfoNoteStatus(Integer useInfoNoteStatus) {
        this.useInfoNoteStatus = useInfoNoteStatus;
    }

    public Boolean getUserInfoisOfficial() {
        // Boolean getters default to false, so a stored false and a missing value read the same.
        return userInfoisOfficial == null ? false : userInfoisOfficial;
    }

    public void setUserInfoisOfficial(Boolean userInfoisOfficial) {
        this.userInfoisOfficial = userInfoisOfficial;
    }

    public Long getNoteId() {
        return noteId == null ? 0 : noteId;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public String getNoteAttachments() {
        // Returns the raw JSON array text written by createNoteLocalBean, or null when there were
        // no attachments. parseData turns it back into objects.
        return noteAttachments;
    }

    public void setNoteAttachments(String noteAttachments) {
        this.noteAttachments = noteAttachments;
    }

    public Integer getNoteAuditStatus() {
        return noteAuditStatus == null ? 0 : noteAuditStatus;
    }

    public void setNoteAuditStatus(Integer noteAuditStatus) {
        this.noteAuditStatus = noteAuditStatus;
    }

    public String getNoteCity() {
        return noteCity;
    }

    public void setNoteCity(String noteCity) {
        this.noteCity = noteCity;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getNoteCountry() {
        return noteCountry;
    }

    public void setNoteCountry(String noteCountry) {
        this.noteCountry = noteCountry;
    }

    public Long getNoteCreateTime() {
        return noteCreateTime == null ? 0 : noteCreateTime;
    }

    public void setNoteCreateTime(Long noteCreateTime) {
        this.noteCreateTime = noteCreateTime;
    }

    public Boolean getNoteDisplay() {
        return noteDisplay == null ? false : noteDisplay;
    }

    public void setNoteDisplay(Boolean noteDisplay) {
        this.noteDisplay = noteDisplay;
    }

    public Double getNoteLatitude() {
        // For Double fields the 0 becomes 0.0, so a note without coordinates reads as latitude 0.0
        // and longitude 0.0, the same as a stored zero.
        return noteLatitude == null ? 0 : noteLatitude;
    }

    public void setNoteLatitude(Double noteLatitude) {
        this.noteLatitude = noteLatitude;
    }

    public Double getNoteLongitude() {
        return noteLongitude == null ? 0 : noteLongitude;
    }

    public void setNoteLongitude(Double noteLongitude) {
        this.noteLongitude = noteLongitude;
    }

    public Integer getNoteTopicId() {
        return noteTopicId == null ? 0 : noteTopicId;
    }

    public void setNoteTopicId(Integer noteTopicId) {
        this.noteTopicId = noteTopicId;
    }

    public String getNoteTopicIcon() {
        return noteTopicIcon;
    }

    public void setNoteTopicIcon(String noteTopicIcon) {
        this.noteTopicIcon = noteTopicIcon;
    }

    public Integer getNoteTopicType() {
        return noteTopicType == null ? 0 : noteTopicType;
    }

    public void setNoteTopicType(Integer noteTopicType) {
        this.noteTopicType = noteTopicType;
    }

    public String getNoteTopicName() {
        return noteTopicName;
    }

    public void setNoteTopicName(String noteTopicName) {
        this.noteTopicName = noteTopicName;
    }

    public Boolean getNoteOverReported() {
        return noteOverReported == null ? false : noteOverReported;
    }

    public void setNoteOverReported(Boolean noteOverReported) {
        this.noteOverReported = noteOverReported;
    }

    public Integer getNoteRecommend() {
        return noteRecommend == null ? 0 : noteRecommend;
    }

    public void setNoteRecommend(Integer noteRecommend) {
        this.noteRecommend = noteRecommend;
    }

    public Integer getNoteType() {
        return noteType == null ? 0 : noteType;
    }

    public void setNoteType(Integer noteType) {
        this.noteType = noteType;
    }

    public Long getNoteUserId() {
        return noteUserId == null ? 0 : noteUserId;
    }

    public void setNoteUserId(Long noteUserId) {
        this.noteUserId = noteUserId;
    }

    public String getNoteVideoLiveUrl() {
        return noteVideoLiveUrl;
    }

    public void setNoteVideoLiveUrl(String noteVideoLiveUrl) {
        this.noteVideoLiveUrl = noteVideoLiveUrl;
    }

    public String getNoteVideoReplayUrl() {
        return noteVideoReplayUrl;
    }

    public void setNoteVideoReplayUrl(String noteVideoReplayUrl) {
        this.noteVideoReplayUrl = noteVideoReplayUrl;
    }

    public Long getNoteLiveStartTime() {
        return noteLiveStartTime == null ? 0 : noteLiveStartTime;
    }

    public void setNoteLiveStartTime(Long noteLiveStartTime) {
        this.noteLiveStartTime = noteLiveStartTime;
    }

    public Long getNoteLiveEndTime() {
        return noteLiveEndTime == null ? 0 : noteLiveEndTime;
    }

    public void setNoteLiveEndTime(Long noteLiveEndTime) {
        this.noteLiveEndTime = noteLiveEndTime;
    }

    public String getImgJumpLinkUrl() {
        return imgJumpLinkUrl;
    }

    public void setImgJumpLinkUrl(String imgJumpLinkUrl) {
        this.imgJumpLinkUrl = imgJumpLinkUrl;
    }

    public Boolean getTopping() {
        return topping == null ? false : topping;
    }

    public void setTopping(Boolean topping) {
        this.topping = topping;
    }

    public Long getToppingStartTime() {
        return toppingStartTime == null ? 0 : toppingStartTime;
    }

    public void setToppingStartTime(Long toppingStartTime) {
        this.toppingStartTime = toppingStartTime;
    }

    public Long getToppingEndTime() {
        return toppingEndTime == null ? 0 : toppingEndTime;
    }

    public void setToppingEndTime(Long toppingEndTime) {
        this.toppingEndTime = toppingEndTime;
    }

    public Boolean getSubTypeTopping() {
        // Returns the raw field, so it may be null, unlike getTopping, which defaults to false.
        return subTypeTopping;
    }

    public void setSubTypeTopping(Boolean subTypeTopping) {
        this.subTypeTopping = subTypeTopping;
    }

    public Long getId() {
        // Room reads private fields through their getters, so a bean whose id was never set is
        // stored under key 0 rather than NULL.
        return id == null ? 0 : id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNoteTotalComments() {
        return noteTotalComments == null ? 0 : noteTotalComments;
    }

    public void setNoteTotalComments(Integer noteTotalComments) {
        this.noteTotalComments = noteTotalComments;
    }

    public Integer getNoteTotalLikes() {
        return noteTotalLikes == null ? 0 : noteTotalLikes;
    }

    public void setNoteTotalLikes(Integer noteTotalLikes) {
        this.noteTotalLikes = noteTotalLikes;
    }

    public Boolean getNoteLiked() {
        return noteLiked == null ? false : noteLiked;
    }

    public void setNoteLiked(Boolean noteLiked) {
        this.noteLiked = noteLiked;
    }
}
