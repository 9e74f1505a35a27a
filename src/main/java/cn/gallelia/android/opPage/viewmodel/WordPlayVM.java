/*
 * Pages through a list of items in a ViewPager and plays the current page's URL through the player
 * activity. setWords must be called first, because it stores the list and its size, attaches the
 * adapter, jumps to the start page and only then registers the page listener. Each time a page
 * becomes current, updateCurrentPage runs. It sets which previous and next buttons are visible,
 * queues playback, binds the collect button and reports the play. Taps on page views either move
 * to the tapped page or replay the current one.
 */
package cn.gallelia.android.opPage.viewmodel;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcWordPlayBinding;
import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.report.PlayReporter;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.collect.manager.CollectManager;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.utils.DurationFormatter;
import cn.gallelia.android.opPage.view.WordPlayActivity;
import cn.gallelia.android.opPage.view.adapter.WordPlayAdapter;
import cn.gallelia.utils.ViewUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class WordPlayVM extends BaseViewModel<BwAcWordPlayBinding> implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Cached from items.size() in setWords and used for button visibility and for the upper bound
     * in next.
     */
    private int itemCount;
    private List<BillingualItem> items;

    public WordPlayVM(RxAppCompatActivity activity, BwAcWordPlayBinding binding) {
        super(activity, binding);
    }

    public void setWords(int position, List<BillingualItem> items) {
        // With no list there is nothing to show, so the screen closes.
        if (items == null) {
            activity.finish();
        } else {
            this.items = items;
            itemCount = items.size();
            binding.viewPager.setAdapter(new WordPlayAdapter(activity, items, this));
            // The jump happens before the listener is added, so the explicit updateCurrentPage
            // call below handles the start page once instead of it also arriving through
            // onPageSelected.
            binding.viewPager.setCurrentItem(position, true);
            updateCurrentPage();
            binding.viewPager.addOnPageChangeListener(this);
        }
    }

    public void next() {
        // The bound is itemCount rather than the last index; ViewPager clamps an index past the
        // end to the last page. For example, with 5 items on page 4, min(5, 5) = 5 lands on page
        // 4.
        int curItem = Math.min(itemCount, binding.viewPager.getCurrentItem() + 1);
        binding.viewPager.setCurrentItem(curItem, true);
    }

    public void previous() {
        // Clamped at 0, so on the first page this stays put.
        int curItem = Math.max(0, binding.viewPager.getCurrentItem() - 1);
        binding.viewPager.setCurrentItem(curItem, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every newly selected page starts playing and is reported through updateCurrentPage.
        updateCurrentPage();
    }

    private void updateCurrentPage() {
        int currentItem = binding.viewPager.getCurrentItem();
        // Needs items to be set by setWords; otherwise this throws.
        final BillingualItem item = items.get(currentItem);
        // 首页隐藏"上一个"，末页隐藏"下一个"
        if (itemCount > 1) {
            // With a single item neither branch runs, and the buttons keep their layout
            // visibility.
            if (currentItem == 0) {
                ViewUtils.showView(binding.btnNext);
                ViewUtils.goneView(binding.btnPrevious);
            } else if (currentItem == itemCount - 1) {
                ViewUtils.goneView(binding.btnNext);
                ViewUtils.showView(binding.btnPrevious);
            } else {
                ViewUtils.showView(binding.btnNext);
                ViewUtils.showView(binding.btnPrevious);
            }
        }
        // Playback is queued on the view's message queue, so it runs after the current page-change
        // handling returns. The paused flag is cleared first so that play is not suppressed.
        binding.viewPager.post(new Runnable() {
            @Override
            public void run() {
                ((WordPlayActivity) activity).setPaused(false);
                ((WordPlayActivity) activity).play(item.getUrl(), item.getId());
            }
        });

        // Points the collect button at the current item so it reflects and toggles that item.
        AccountHelper.bindCollectView(activity, 2, item.getId(), binding.collect);
        String duration = DurationFormatter.format(item.getDuration());
        // One report is sent each time a page becomes current, with the duration already formatted
        // as text.
        PlayReporter.report(
                2,
                item.getId(),
                item.getUrl(),
                item.getTitle(),
                item.getEnglishTitle(),
                "",
                duration,
                item.getPosterUrl());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int currentItem = binding.viewPager.getCurrentItem();

        // The page index is stored under R.id.position; if that tag is missing, the unboxing cast
        // throws.
        int click = (int) v.getTag(R.id.position);
        // Tapping a page other than the current one only scrolls to it.
        if (currentItem != click) {
            binding.viewPager.setCurrentItem(click, true);
            // onPageSelected plays the newly selected page.
            return;
        }


        // 被点击页面对应的item保存在view的tag中
        BillingualItem item = (BillingualItem) v.getTag();

        ((WordPlayActivity) activity).play(item.getUrl(), item.getId());
    }

    public void clearCollection() {
        // Clears the shared CollectManager state.
        CollectManager.getInstance().clear();
    }
}
