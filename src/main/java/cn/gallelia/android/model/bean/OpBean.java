/*
 * An item of an operation page block, usable as a row of a multi-type list. Fields from the data
 * (title, image, link, ext pairs and the rest) sit beside four transient fields: item type, column
 * name, statistic title and index within the block. The list builder fills those four per block.
 * Because they are transient, Java serialization drops them, and a deserialized copy reads 0 or
 * null there. Extra display settings are looked up by key in the ext array.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;

/**
 * An operation item (banner, entry, tile) of an operation page block. The list item type is the
 * type of the block it came from (see OpList.getPropertyData); columnName is that block's title.
 */
public class OpBean extends BwBaseMultple implements Serializable {
    /**
     * Key looked up in ext for the tile shadow colour.
     */
    private static final String KEY_SHADOW_COLOR = "shadowColor";
    private static final String KEY_PAGE_INDICATOR_COLOR = "pageIndicatorColor";

    private int type;
    private String title;
    private String subTitle;
    private String name;
    private String content;
    private String imgURL;
    private String link;
    private String tag;
    private int version;
    /**
     * Free-form key/value pairs. The array may be null, and a key may repeat; extValue then uses
     * the first entry with a non-null value.
     */
    private Ext[] ext;
    /**
     * Returned by getItemType as the list row type. It reads 0 until a setter fills it.
     */
    private transient int itemType;
    private transient String columnName;
    private transient String statisticTitle;
    /**
     * Position of the item within its block.
     */
    private transient int index;

    public static class Ext implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTag() {
        return tag;
    }

    public int getVersion() {
        return version;
    }

    public Ext[] getExt() {
        return ext;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getStatisticTitle() {
        return statisticTitle;
    }

    public void setStatisticTitle(String statisticTitle) {
        this.statisticTitle = statisticTitle;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getSpanSize() {
        // One span per item.
        return 1;
    }

    /** The shadow colour of the tile image, "" when the item has none. */
    public String parseShadowColor() {
        return extValue(KEY_SHADOW_COLOR);
    }

    /** The colour of the selected page indicator of a carousel, "" when the item has none. */
    public String parsePageIndicatorColor() {
        return extValue(KEY_PAGE_INDICATOR_COLOR);
    }

    /**
     * Walks ext in order and returns the value of the first entry whose key matches and whose
     * value is non-null. A null ext, no match, or only null values give "". For ext [{shadowColor,
     * null}, {shadowColor, "x"}], parseShadowColor returns "x".
     */
    private String extValue(String key) {
        if (ext != null) {
            for (Ext e : ext) {
                // Calls equals on the key argument, so an entry with a null key is skipped instead
                // of throwing.
                if (key.equals(e.getKey()) && e.getValue() != null) {
                    return e.getValue();
                }
            }
        }
        return "";
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setExt(Ext[] ext) {
        this.ext = ext;
    }
}
