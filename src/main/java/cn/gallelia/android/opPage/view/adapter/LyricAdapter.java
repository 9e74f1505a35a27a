/*
 * Shows lyric lines in a list that alternates between two row layouts by position parity. Every
 * row, whichever layout it uses, gets its text in the same tv_music_lrc view.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import cn.gallelia.android.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LyricAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LyricAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null or empty line is bound as an empty string, so a recycled row never keeps the
        // previous line's text.
        helper.setText(R.id.tv_music_lrc, TextUtils.isEmpty(item) ? "" : item);
    }


    @Override
    public int getItemViewType(int position) {
        // Positions 0, 2, 4 get type 0 and positions 1, 3 get type 1, which onCreateDefViewHolder
        // maps to the two layouts.
        return position % 2 == 0 ? 0 : 1;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType == 0 ? R.layout.bw_item_song_eng : R.layout.bw_item_song_zh);
    }
}
