package cn.gallelia.share.channel;

import cn.gallelia.share.ShareResultCallback;
import cn.gallelia.share.bean.ShareEntity;

/**
 * One share to one channel. The result arrives through the callback given to share.
 */
public interface ShareAction {

    void share(ShareEntity entity, ShareResultCallback callback);

    /**
     * The pending share no longer reports a result.
     */
    void cancel();

    void release();
}
