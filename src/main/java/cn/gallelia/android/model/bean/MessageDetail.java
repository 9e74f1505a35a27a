/*
 * Message list item whose view type comes from its own type field, so each instance chooses its
 * layout; span size is always 1.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

public class MessageDetail extends BwBaseMultple {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }
    public MessageDetail setContent(String content) {
        this.content = content;
        return this;
    }

    public MessageDetail setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
