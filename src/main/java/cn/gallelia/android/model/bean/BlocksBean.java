/*
 * Describes one section of an operation page: a numeric type, titles, a link, extra key/value
 * settings in ext and the OpBean items the section lists; it holds no logic of its own.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A block (section) of an operation page: its type decides how the discovery list shows it.
 */
public class BlocksBean implements Serializable {
    private int type;
    private String title;
    private String subTitle;
    private String link;
    /**
     * An array, not a map, so a caller looking up a key must scan it; duplicate keys are kept and
     * nothing here picks between them.
     */
    private Ext[] ext;
    private List<OpBean> items;

    /**
     * A single key/value pair of the block's extra settings, both as plain strings.
     */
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

    public String getSubTitle() {
        return subTitle;
    }

    public String getLink() {
        return link;
    }

    public Ext[] getExt() {
        return ext;
    }

    public List<OpBean> getItems() {
        return items;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setExt(Ext[] ext) {
        this.ext = ext;
    }

    public void setItems(List<OpBean> items) {
        this.items = items;
    }
}
