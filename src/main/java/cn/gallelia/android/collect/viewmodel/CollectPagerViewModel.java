/*
 * Shows how many items the user has collected of each of four types on four entry labels. refresh
 * fetches the collect list through CollectManager, passing 1 and 1000, and observes the result on
 * the main thread. It counts items whose type is 1 to 4 and writes each count next to its name.
 * Items of any other type are ignored, and a failed request only prints its stack trace, leaving
 * the labels unchanged.
 */
package cn.gallelia.android.collect.viewmodel;

import android.content.Context;
import android.widget.TextView;

import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.android.collect.view.MyCollectFragment;
import cn.gallelia.android.collect2.CollectManager;
import cn.gallelia.android.databinding.BwFgMycollectBinding;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.http.Api.BaseResultEntity;

/**
 * 我的收藏入口：每个入口（tag 为收藏类型 1 儿歌、2 单词、3 课程、4 动画片）显示收藏了几个
 */
public class CollectPagerViewModel {
    /**
     * Index i in NAMES names type i + 1 and labels entries[i], so the two arrays must stay in the
     * same order.
     */
    private static final String[] NAMES = {"儿歌", "单词", "课程", "动画片"};
    private final TextView[] entries;

    public CollectPagerViewModel(Context context, MyCollectFragment fragment, BwFgMycollectBinding binding) {
        entries = new TextView[]{binding.firstEntry, binding.secondEntry, binding.thirdEntry, binding.fourthEntry};
    }

    public void refresh() {
        CollectManager.getInstance().getCollectList(1, 1000)
                .compose(RxHelper.<BaseResultEntity<CollectResourceListModel>>io_main())
                .subscribe(result -> {
                    // The array has NAMES.length + 1 slots so a type can index it directly. Slot 0
                    // stays unused; for example, two type-3 items make counts[3] equal 2, and the
                    // third entry shows 课程（2）.
                    int[] counts = new int[NAMES.length + 1];
                    if (result.getData() != null && result.getData().getItems() != null) {
                        for (CollectResourceModel item : result.getData().getItems()) {
                            if (item.getType() >= 1 && item.getType() <= NAMES.length) {
                                counts[item.getType()]++;
                            }
                        }
                    }
                    for (int i = 0; i < entries.length; i++) {
                        // Each label is rewritten on every refresh, so a type with no items shows
                        // a count of 0.
                        entries[i].setText(NAMES[i] + "（" + counts[i + 1] + "）");
                    }
                }, Throwable::printStackTrace);
    }
}
