package cn.gallelia.android.config;

/**
 * Parts of page URLs that a web page must not stay on: an order page whose URL contains one of them
 * closes its screen when the page hands over a link. The product's list is not in this tree, so it
 * is empty.
 */
public final class BlockedLinks {
    public static final String[] LINKS = {};

    private BlockedLinks() {
    }
}
