/*
 * Loads word categories, shows them as ViewPager pages with a tab strip, binds the current
 * category to the layout, and opens its word list on a tap. loadCategories shows the loading state
 * and fetches the groups. It then removes categories whose stat is 0, refills the categories field
 * and builds a WordCategoryPagerAdapter from it before decorating the tabs. onPageSelected keeps
 * the bound category in step with the pager. onTouch turns a short press on the pager into a call
 * to openWordList with binding.tvTitle, whose tag openWordList reads as the category.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.databinding.WordCategoryBinding;
import cn.gallelia.android.model.bean.WordCategory;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.opPage.view.WordCategoryActivity;
import cn.gallelia.android.opPage.view.WordListActivity;
import cn.gallelia.android.opPage.view.adapter.WordCategoryPagerAdapter;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.DataList;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.RouterUtils;

import com.google.android.material.tabs.TabLayout;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 单词分类
 *
 */

public class WordCategoryViewModel extends BaseViewModel<WordCategoryBinding>
        implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * The filtered categories used by the pager adapter, onPageSelected and the first-category
     * binding; each successful load clears and refills it.
     */
    private List<WordCategory> categories = new ArrayList<>();
    /**
     * Touch-down coordinates that onTouch keeps to measure how far the finger moved before
     * lifting.
     */
    private int downX;
    private int downY;

    public WordCategoryViewModel(RxAppCompatActivity activity, WordCategoryBinding binding) {
        super(activity, binding);
        // Puts this object into the layout's binding variable so layout expressions can call it.
        binding.setOpPageViewModel(this);
    }

    public void loadCategories() {
        HttpOnNextListener<BaseResultEntity<DataList<WordCategory>>> onNextListener = new
                HttpOnNextListener<BaseResultEntity<DataList<WordCategory>>>(activity) {
                    @Override
                    public void onNext(BaseResultEntity<DataList<WordCategory>> responseBody) {
                        DataList<WordCategory> result = responseBody.getData();
                        if (result == null) {
                            ((WordCategoryActivity) activity).showEmpty("暂无数据");
                            return;
                        }
                        // This local shadows the field, which is why the field is reached below
                        // through WordCategoryViewModel.this.
                        List<WordCategory> categories = result.getItems();
                        if (categories == null) {
                            ((WordCategoryActivity) activity).showEmpty("暂无数据");
                            return;
                        }

                        ((WordCategoryActivity) activity).showContentView();

                        //过滤掉 stat 为 0 的分类
                        Iterator<WordCategory> iterator = categories.iterator();
                        while (iterator.hasNext()) {
                            WordCategory category = iterator.next();
                            // Null entries are kept; only non-null categories with stat 0 are
                            // removed, through the iterator, so the list is not modified behind
                            // the loop.
                            if (category != null && category.getStat() == 0) {
                                iterator.remove();
                            }
                        }
                        WordCategoryViewModel.this.categories.clear();
                        WordCategoryViewModel.this.categories.addAll(categories);

                        binding.pager.setAdapter(new WordCategoryPagerAdapter(activity,
                                WordCategoryViewModel.this.categories));
                        // The touch listener is what lets a tap on the pager open the word list.
                        binding.pager.setOnTouchListener(WordCategoryViewModel.this);


                        setupTabs();
                        // The first category is bound only when at least one survived the filter.
                        if (WordCategoryViewModel.this.categories.size() > 0) {
                            binding.setWordCategory(WordCategoryViewModel.this.categories.get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((WordCategoryActivity) activity).showError(e);
                    }
                };
        RxSubscriber<BaseResultEntity<DataList<WordCategory>>> subscriber = new RxSubscriber<>(onNextListener);
        ((WordCategoryActivity) activity).showLoading();
        ApiRepository.getInstance().getWordGroups().compose(RxHelper.io_main(activity)).subscribeWith(subscriber);
    }

    /**
     * Returns silently when the view has no tag; otherwise passes the category's name and id to
     * WordListActivity under "docTitle" and "docId".
     */
    public void openWordList(View view) {
        if (view.getTag() == null) {
            return;
        }

        WordCategory category = (WordCategory) view.getTag();

        Bundle bundle = new Bundle();
        bundle.putString("docTitle", category.getName());
        bundle.putLong("docId", category.getId());
        RouterUtils.startActivityRight(activity, WordListActivity.class, bundle);
    }

    public void setupTabs() {
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                // Each tab gets a freshly inflated custom view, and the custom view's parent is
                // made non-clickable when there is one; afterwards the first tab is selected.
                View v = LayoutInflater.from(activity).inflate(R.layout.bw_ac_word_category_dot, null);
                tab.setCustomView(v);
                if (v.getParent() instanceof View) {
                    ((View) v.getParent()).setClickable(false);
                }
            }
        }

        TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
        if (tab != null) tab.select();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The page index maps straight into categories, in the order the pager adapter received; a
        // null entry leaves the bound category unchanged.
        WordCategory category = categories.get(i);
        if (category != null) {
            binding.setWordCategory(category);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A tap needs movement under 50 pixels on both axes between down and up. A down at (100,
        // 200) and an up at (130, 220) open the list, while an up at (160, 200) counts as a swipe.
        // Returning false leaves the event to the pager, so swiping still works.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) motionEvent.getX();
                downY = (int) motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                int deltaX = (int) motionEvent.getX();
                int deltaY = (int) motionEvent.getY();
                if (Math.abs(deltaX - downX) < 50 && Math.abs(deltaY - downY) < 50) {
                    try {
                        // Any exception from openWordList, such as a tag of the wrong type, is
                        // swallowed so the touch handler keeps running.
                        openWordList(binding.tvTitle);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                break;
        }
        return false;
    }
}
