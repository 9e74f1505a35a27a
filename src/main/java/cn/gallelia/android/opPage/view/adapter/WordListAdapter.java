/*
 * Binds each word to its picture and shows a lock icon on words whose unlock type is not 0.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.model.bean.Word;
import cn.gallelia.image.ImageUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class WordListAdapter extends BaseQuickAdapter<Word, BwBaseViewHolder> {
    private int imageWidth;

    public WordListAdapter() {
        super(R.layout.bw_item_word_list);
        // The dimension is converted to pixels once and appended to each image URL as the
        // requested width.
        imageWidth = (int) BwApplication.getInstance().getResources().getDimension(R.dimen.bw_word_width);
    }

    @Override
    protected void convert(BwBaseViewHolder helper, Word item) {
        Glide.with(mContext)
                .load(ImageUtils2.appendImageParams(item.getImgUrl(), imageWidth))
                .apply(new RequestOptions().centerInside())
                .into((ImageView) helper.getView(R.id.bw_iv_word_list));
        // Unlock type 0 hides the lock icon; any other value shows it.
        helper.setVisible(R.id.iv_lock, item.getUnlockType() != 0);
    }
}
