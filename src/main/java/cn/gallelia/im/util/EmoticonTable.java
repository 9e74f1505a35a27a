package cn.gallelia.im.util;

/**
 * The text of each emoticon, by its index (the index also names its picture, emoticon/N.gif).
 * A face element carries this text as its data, so summaries show it in place of the picture.
 */
public class EmoticonTable {

    public static final String[] emoticons = {
            "[微笑]", "[大笑]", "[害羞]", "[可爱]", "[调皮]", "[惊讶]", "[难过]", "[大哭]", "[生气]", "[疑问]",
            "[睡觉]", "[再见]", "[鼓掌]", "[点赞]", "[加油]", "[爱心]", "[花]", "[星星]", "[礼物]", "[OK]"
    };
}
