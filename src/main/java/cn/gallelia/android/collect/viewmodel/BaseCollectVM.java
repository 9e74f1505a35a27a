/*
 * Base for the collection list view models, owning a CollectStore and building the empty-state
 * view. Collect and uncollect events pass the adapter's current list to the store and then redraw
 * every row. Subclasses supply the adapter through getAdapter.
 */
package cn.gallelia.android.collect.viewmodel;

import androidx.databinding.ViewDataBinding;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.collect.CollectStore;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseCollectVM<T extends ViewDataBinding> extends BwBaseListVM<T> {
    /**
     * Created once in the constructor and used by updateCollectState and clearCollects.
     */
    private CollectStore store;

    public BaseCollectVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, T binding) {
        super(activity, fragment, binding);
        store = new CollectStore();
    }

    /**
     * Hands the adapter's current data list to the store, then redraws every row with
     * notifyDataSetChanged whatever the store changed.
     */
    public void updateCollectState(long sourceId, boolean collected) {
        if (store == null) return;
        List<BwBaseMultple> items = getAdapter().getData();
        if (collected) {
            store.onCollected(sourceId, items);
        } else {
            store.onUncollected(sourceId, items);
        }
        getAdapter().notifyDataSetChanged();
    }

    public void clearCollects() {
        if (store == null)
            return;
        store.clear();
    }

    /**
     * Package-private, so only view models in this package implement it; it must return the
     * adapter they created.
     */
    abstract BaseQuickAdapter getAdapter();

    /**
     * Type 1 is children's songs, 2 words, 3 courses and 4 animations; any other type leaves the
     * name empty and the message reads without one.
     */
    protected View createEmptyView(int type) {
        View emptyView = View.inflate(activity, R.layout.basket_empty, null);
        TextView messageInfo = (TextView) emptyView.findViewById(R.id.message_info);
        String itemName = "";
        switch (type) {
            case 1:
                itemName = "儿歌";
                break;
            case 2:
                itemName = "单词";
                break;
            case 3:
                itemName = "课程";
                break;
            case 4:
                itemName = "动画片";
                break;
        }
        String text = String.format("您没有收藏%s\r\n\n收藏宝宝喜欢的%s，记录美好记忆", itemName, itemName);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The first colour covers the five-character fixed prefix plus the item name.
        // The char after it keeps the default colour, and the second colour runs from the next char to the end.
        int firstEnd = 5 + itemName.length();
        // For type 3 the name has two characters, so firstEnd is 7: characters 0 to 6 get the
        // first colour, character 7 is the "\r", and the second colour starts at 8.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), firstEnd + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageInfo.setText(builder);
        return emptyView;
    }

}
