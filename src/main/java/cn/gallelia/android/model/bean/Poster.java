/*
 * Describes one poster as an entry in a multi-type list: background size, image and preview URLs,
 * copy text, ordering, and the position and size of a QR code. As a BwBaseMultple it reports item
 * type 1 and span size 1 through fixed overrides, so every Poster takes one cell of type 1
 * whatever its field values.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

public class Poster extends BwBaseMultple {

    private int bgHeight;
    private int bgWidth;
    private String copyWriters;
    private long ct;
    /**
     * An int rather than a boolean; this class gives no meaning to its values.
     */
    private int hidden;
    private int id;
    private String img;
    private String name;
    /**
     * Stored only; this class does no sorting by it.
     */
    private int orderNum;
    private int posterType;
    private String previewPicUrl;
    private int promoterType;
    private int qrSize;
    private long ut;
    /**
     * xQrCoord, yQrCoord and qrSize are plain ints, and none is checked against bgWidth or
     * bgHeight.
     */
    private int xQrCoord;
    private int yQrCoord;

    public int getBgHeight() {
        return bgHeight;
    }

    public int getBgWidth() {
        return bgWidth;
    }

    public String getCopyWriters() {
        return copyWriters;
    }

    public long getCt() {
        return ct;
    }

    public int getHidden() {
        return hidden;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getPosterType() {
        return posterType;
    }

    public String getPreviewPicUrl() {
        return previewPicUrl;
    }

    public int getPromoterType() {
        return promoterType;
    }

    public int getQrSize() {
        return qrSize;
    }

    public long getUt() {
        return ut;
    }

    public int getXQrCoord() {
        return xQrCoord;
    }

    public int getYQrCoord() {
        return yQrCoord;
    }

    public void setBgHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }

    public void setBgWidth(int bgWidth) {
        this.bgWidth = bgWidth;
    }

    public void setCopyWriters(String copyWriters) {
        this.copyWriters = copyWriters;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPosterType(int posterType) {
        this.posterType = posterType;
    }

    public void setPreviewPicUrl(String previewPicUrl) {
        this.previewPicUrl = previewPicUrl;
    }

    public void setPromoterType(int promoterType) {
        this.promoterType = promoterType;
    }

    public void setQrSize(int qrSize) {
        this.qrSize = qrSize;
    }

    public void setUt(long ut) {
        this.ut = ut;
    }

    public void setXQrCoord(int xQrCoord) {
        this.xQrCoord = xQrCoord;
    }

    public void setYQrCoord(int yQrCoord) {
        this.yQrCoord = yQrCoord;
    }

    /**
     * Constant 1 regardless of posterType, so posters with different posterType values share one
     * view type in the list.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Each poster spans one cell.
     */
    @Override
    public int getSpanSize() {
        return 1;
    }
}
