package cn.gallelia.im.model;

import java.util.List;

public class CustomMessageBean {

    public static final String TEXT_MESSAGE = "TIMTextElem";
    public static final String VIDEO_MESSAGE = "TIMCustomVideoElem";
    public static final String IMAGE_MESSAGE = "TIMImageElem";
    public static final String LINK_MESSAGE = "TIMCustomLinkElem";
    public static final String AUDIO_MESSAGE = "TIMCustomAudioElem";
    public static final String FACE_MESSAGE = "TIMFaceElem";
    public static final String STUDY_NOTICE_MESSAGE = "TIMCustomStudyNoticeElem";
    public static final String STUDY_RANK_MESSAGE = "TIMCustomStudyRankElem";

    private long EndTime;
    private int TopStat;
    private long StartTime;
    private List<MsgBodyBean> MsgBody;

    public long getEndTime() {
        return EndTime;
    }

    public int getTopStat() {
        return TopStat;
    }

    public long getStartTime() {
        return StartTime;
    }

    public List<MsgBodyBean> getMsgBody() {
        return MsgBody;
    }

    public void setEndTime(long EndTime) {
        this.EndTime = EndTime;
    }

    public void setTopStat(int TopStat) {
        this.TopStat = TopStat;
    }

    public void setStartTime(long StartTime) {
        this.StartTime = StartTime;
    }

    public void setMsgBody(List<MsgBodyBean> MsgBody) {
        this.MsgBody = MsgBody;
    }

    public static class MsgBodyBean {

        private MsgContentBean MsgContent;
        private String MsgType;


        public MsgContentBean getMsgContent() {
            return MsgContent;
        }

        public String getMsgType() {
            return MsgType;
        }

        public void setMsgContent(MsgContentBean MsgContent) {
            this.MsgContent = MsgContent;
        }

        public void setMsgType(String MsgType) {
            this.MsgType = MsgType;
        }

        public static class MsgContentBean {

            private long Index;
            private String ShortId;
            private long MaterialId;
            private String UUID;
            private String Text;
            private String Name;
            private String Title;
            private String SubTitle;
            private String LinkUrl;
            private String PosterUrl;
            private String Data;
            private short Duration;
            private String Content;
            private int ImageFormat;
            private List<ImageInfoBean> ImageInfoArray;
            private String nickName;
            private String identifier;
            private String text;
            private int startTime;
            private int endTime;

            private String reportUrl;
            private String rankNum;
            private int isTop;

            public String getNickName() {
                return nickName;
            }

            public String getIdentifier() {
                return identifier;
            }

            public int getStartTime() {
                return startTime;
            }

            public int getEndTime() {
                return endTime;
            }

            public String getReportUrl() {
                return reportUrl;
            }

            public String getRankNum() {
                return rankNum;
            }

            public int getIsTop() {
                return isTop;
            }

            public void setIdentifier(String identifier) {
                this.identifier = identifier;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setStartTime(int startTime) {
                this.startTime = startTime;
            }

            public void setReportUrl(String reportUrl) {
                this.reportUrl = reportUrl;
            }

            public void setRankNum(String rankNum) {
                this.rankNum = rankNum;
            }

            public void setIsTop(int isTop) {
                this.isTop = isTop;
            }

            public void setEndTime(int endTime) {
                this.endTime = endTime;
            }

            public long getIndex() {
                return Index;
            }

            public String getShortId() {
                return ShortId;
            }

            public long getMaterialId() {
                return MaterialId;
            }

            public String getUUID() {
                return UUID;
            }

            public String getText() {
                return Text;
            }

            public String getName() {
                return Name;
            }

            public String getTitle() {
                return Title;
            }

            public String getSubTitle() {
                return SubTitle;
            }

            public String getLinkUrl() {
                return LinkUrl;
            }

            public String getPosterUrl() {
                return PosterUrl;
            }

            public String getData() {
                return Data;
            }

            public short getDuration() {
                return Duration;
            }

            public String getContent() {
                return Content;
            }

            public int getImageFormat() {
                return ImageFormat;
            }

            public List<ImageInfoBean> getImageInfoArray() {
                return ImageInfoArray;
            }

            public void setIndex(long Index) {
                this.Index = Index;
            }

            public void setShortId(String ShortId) {
                this.ShortId = ShortId;
            }

            public void setMaterialId(long MaterialId) {
                this.MaterialId = MaterialId;
            }

            public void setUUID(String UUID) {
                this.UUID = UUID;
            }

            public void setText(String Text) {
                this.Text = Text;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setSubTitle(String SubTitle) {
                this.SubTitle = SubTitle;
            }

            public void setLinkUrl(String LinkUrl) {
                this.LinkUrl = LinkUrl;
            }

            public void setPosterUrl(String PosterUrl) {
                this.PosterUrl = PosterUrl;
            }

            public void setData(String Data) {
                this.Data = Data;
            }

            public void setDuration(short Duration) {
                this.Duration = Duration;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public void setImageFormat(int ImageFormat) {
                this.ImageFormat = ImageFormat;
            }

            public void setImageInfoArray(List<ImageInfoBean> ImageInfoArray) {
                this.ImageInfoArray = ImageInfoArray;
            }

            public static final class ImageInfoBean {

                private int Type;
                private int Size;
                private int Width;
                private String Url;
                private int Height;
                private long MaterialId;


                public int getType() {
                    return Type;
                }

                public int getSize() {
                    return Size;
                }

                public int getWidth() {
                    return Width;
                }

                public String getUrl() {
                    return Url;
                }

                public int getHeight() {
                    return Height;
                }

                public long getMaterialId() {
                    return MaterialId;
                }


                public void setType(int Type) {
                    this.Type = Type;
                }

                public void setSize(int Size) {
                    this.Size = Size;
                }

                public void setWidth(int Width) {
                    this.Width = Width;
                }

                public void setUrl(String Url) {
                    this.Url = Url;
                }

                public void setHeight(int Height) {
                    this.Height = Height;
                }

                public void setMaterialId(long MaterialId) {
                    this.MaterialId = MaterialId;
                }

                public void setMaterialId(int MaterialId) {
                    this.MaterialId = MaterialId;
                }
            }
        }
    }
}
