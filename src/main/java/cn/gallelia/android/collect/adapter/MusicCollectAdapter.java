/*
 * Lists collected songs and lets the user choose how many times each should be queued with add and
 * subtract buttons on each row. Chosen counts live in a SparseIntArray keyed by adapter position:
 * binding reads it to restore a recycled row's count and subtract button, and each click updates
 * it and passes the whole map to the listener. getSelectedResources expands the map into a flat
 * array of ResourceModel, one entry per counted play. Because counts are keyed by position rather
 * than by item, they only stay meaningful while the list order stays the same.
 */
package cn.gallelia.android.collect.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.collect.view.MusicCollectActicity;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.utils.DurationFormatter;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ViewUtils;
import cn.fendavo.player.audio.ResourceModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.dortatro.common.utils.imgloader.ImageRequester;

import java.util.ArrayList;
import java.util.List;

public class MusicCollectAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> implements View.OnClickListener {
    /**
     * Item of the row bound last; each bind overwrites it.
     */
    private CollectResourceModel currentModel;
    private OnCountChangeListener countListener;
    // used for reuse views
    private SparseIntArray selectedCounts;

    /**
     * Image size of 60dp converted to pixels once, at construction.
     */
    private int imageSize;

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {
        bindMusicItem(helper, item);
    }

    /**
     * Called after every add or subtract click with the clicked position and the adapter's own
     * count map, so later clicks change the map the listener was handed.
     */
    public interface OnCountChangeListener {
        void onCountChanged(int position, SparseIntArray countResources);
    }

    public MusicCollectAdapter(OnCountChangeListener l) {
        super(null);
        addItemType(2, R.layout.bw_item_song);
        selectedCounts = new SparseIntArray();
        countListener = l;
        imageSize = PhoneUtils.dip2px(BwApplication.appContext, 60);
    }

    protected void bindMusicItem(BwBaseViewHolder helper, BwBaseMultple item) {
        currentModel = (CollectResourceModel) item;
        helper.setText(R.id.bw_tv_song, currentModel.getParsed().getChName());
        helper.setText(R.id.bw_tv_duration, DurationFormatter.formatDuration(currentModel.getParsed().getDuration()));

        int pos = helper.getAdapterPosition();

        View add = helper.getView(R.id.bw_iv_song_add);
        View sub = helper.getView(R.id.bw_iv_song_sub);
        View countInfo = helper.getView(R.id.bw_tv_song_repeat);
        // SparseIntArray.get returns 0 for a position with no entry, so untouched rows show an
        // empty count and a hidden subtract button.
        final int num = selectedCounts.get(pos);

        if (num <= 0) {
            hideView(sub);
        } else {
            showView(sub);
        }
        // The adapter context is cast to MusicCollectActicity, so this adapter only works inside
        // that activity; zero is passed for both drawable arguments.
        ImageRequester.displayImage(
                ((MusicCollectActicity) mContext),
                (ImageView) helper.getView(R.id.iv_music_image),
                currentModel.getParsed().getImage(),
                imageSize,
                0,
                0
        );
        setCountText((TextView) countInfo, num);

        // Tags are set on every bind because recycled views move between positions; the shared
        // onClick reads them to know which row was tapped.
        add.setTag(pos);
        sub.setTag(pos);

        add.setOnClickListener(this);
        sub.setOnClickListener(this);
    }

    /**
     * Only empties the map; it does not notify the adapter, so rows already on screen keep showing
     * their old counts until they are bound again.
     */
    public void clearSelection() {
        selectedCounts.clear();
    }

    @Override
    public void onClick(View v) {
        int pos = ((int) v.getTag());
        final int numold = selectedCounts.get(pos);
        int num = numold;
        // Any other view id leaves the count unchanged, though the map and views are still
        // rewritten below.
        switch (v.getId()) {
            case R.id.bw_iv_song_add:
                num += 1;
                break;

            case R.id.bw_iv_song_sub:
                num -= 1;
                break;
        }

        TextView countInfo = null;
        View sub = null;
        // The subtract button and count label are found as children 1 and 2 of the clicked
        // button's parent, so the row layout must keep that child order; with no parent both stay
        // null and the helpers skip them.
        ViewParent parent = v.getParent();
        if (parent != null) {
            ViewGroup vg = (ViewGroup) parent;
            sub = vg.getChildAt(1);
            countInfo = (TextView) vg.getChildAt(2);
        }

        // Counts of zero or less are removed, so the map only ever holds positive counts; for
        // example a count of 1 followed by subtract gives 0, the entry is deleted, the subtract
        // button hidden and the label cleared.
        if (num <= 0) {
            selectedCounts.delete(pos);
            hideView(sub);
        } else {
            selectedCounts.put(pos, num);
            showView(sub);
        }
        setCountText(countInfo, num);
        if (countListener != null) {
            countListener.onCountChanged(pos, selectedCounts);
        }
    }

    /**
     * A null view is ignored, and a count of zero or less shows as empty text rather than "0".
     */
    private void setCountText(TextView view, int num) {
        if (view == null) return;
        String numString = "";
        if (num > 0) {
            numString = String.valueOf(num);
        }
        view.setText(numString);
    }

    private void showView(View view) {
        if (view != null) ViewUtils.showView(view);
    }

    private void hideView(View view) {
        if (view != null) ViewUtils.hideView(view);
    }

    /**
     * Keys are visited in ascending position order and each contributes count copies, so counts
     * {0: 2, 3: 1} give [item 0, item 0, item 3]; a key past the end of the data makes mData.get
     * throw.
     */
    public ResourceModel[] getSelectedResources() {
        List<ResourceModel> models = new ArrayList<>();

        for (int i = 0; i < selectedCounts.size(); i++) {
            int key = selectedCounts.keyAt(i);
            int count = selectedCounts.get(key);
            int j = 0;
            while (j < count) {
                CollectResourceModel modelfull = (CollectResourceModel) mData.get(key);
                CollectResourceModel.ParsedBean parsed = modelfull.getParsed();
                // Every copy is a new ResourceModel built with type 2 and an empty string in the
                // sixth argument, with the source id turned into a string.
                ResourceModel model = new ResourceModel(2,
                        parsed.getUrl(),
                        parsed.getChName(),
                        parsed.getContent(),
                        parsed.getImage(),
                        "",
                        String.valueOf(parsed.getSourceId()),
                        parsed.getDuration());
                models.add(model);
                j++;
            }
        }
        return models.toArray(new ResourceModel[models.size()]);
    }
}
