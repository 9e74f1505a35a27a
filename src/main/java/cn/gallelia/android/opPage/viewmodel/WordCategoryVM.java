/*
 * Fetches a list of bilingual items, shows them as pages in a ViewPager, and uses a progress bar
 * to show which page of how many is selected. loadCategories shows the loading state, starts the
 * repository request and routes the response into the empty, error or content state. On success it
 * copies the items into the shared list, attaches the adapter and resets the progress bar.
 * onPageSelected reads that same list to turn the selected page into progress, so it only gives
 * meaningful values after a successful load.
 */
package cn.gallelia.android.opPage.viewmodel;

import androidx.viewpager.widget.ViewPager;

import cn.gallelia.android.databinding.BwAcWordCategoryBinding;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.BillingualItemList;
import cn.gallelia.android.opPage.repo.OpPageRepository;
import cn.gallelia.android.opPage.view.WordCategoryActivity;
import cn.gallelia.android.opPage.view.adapter.WordCategoryAdapter;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class WordCategoryVM extends BaseViewModel<BwAcWordCategoryBinding> implements ViewPager.OnPageChangeListener {
    /**
     * Holds the loaded items for the adapter and for onPageSelected; this instance is never
     * replaced, only cleared and refilled.
     */
    private List<BillingualItem> items = new ArrayList<>();

    public WordCategoryVM(RxAppCompatActivity activity, BwAcWordCategoryBinding binding) {
        super(activity, binding);
    }

    public void loadCategories() {
        RxSubscriber<BaseResultEntity<BillingualItemList>> rxSubscriber = new RxSubscriber<>(new ActivityBoundSubscriber<BaseResultEntity<BillingualItemList>>(activity) {
            @Override
            public void onNext(BaseResultEntity<BillingualItemList> jsonObjectBaseResultEntity) {
                showResult(jsonObjectBaseResultEntity);
            }

            @Override
            public void onError(Throwable e) {
                // The superclass handling runs first, and then the activity switches to its error
                // view.
                super.onError(e);
                ((WordCategoryActivity) WordCategoryVM.this.activity).showError(e);

            }

            public void showResult(BaseResultEntity<BillingualItemList> result) {
                BillingualItemList data = result.getData();
                // A response without data and a response whose item list is null both show the
                // same empty placeholder. A non-null but empty list takes the content path, with a
                // progress maximum of 0.
                if (data == null) {
                    ((WordCategoryActivity) WordCategoryVM.this.activity).showEmpty("暂无数据");
                } else {
                    List<BillingualItem> items = data.getItems();

                    if (items == null) {
                        ((WordCategoryActivity) WordCategoryVM.this.activity).showEmpty("暂无数据");
                    } else {
                        ((WordCategoryActivity) WordCategoryVM.this.activity).showContentView();
                        // The list is cleared and refilled in place rather than reassigned, so
                        // onPageSelected keeps reading the same list that was handed to the
                        // adapter.
                        WordCategoryVM.this.items.clear();
                        WordCategoryVM.this.items.addAll(items);
                        binding.viewPager.setAdapter(new WordCategoryAdapter(WordCategoryVM.this.activity, WordCategoryVM.this.items));
                        binding.progressBar.setMax(WordCategoryVM.this.items.size());
                        // Progress counts pages from 1, so the first page is shown as already
                        // reached; for example, 8 items give max 8 and progress 1.
                        binding.progressBar.setProgress(1);
                    }
                }
            }
        });
        ((WordCategoryActivity) activity).showLoading();
        // The loading state is set just before this call, so it is visible before any callback can
        // swap in content, empty or error.
        OpPageRepository.getInstance().getWordCategories(0, 1).compose(RxHelper.<BaseResultEntity<BillingualItemList>>io_main(activity)).subscribeWith(rxSubscriber);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Turns the zero-based page index into a one-based count and caps it at the item count;
        // with 5 items, position 4 gives 5, and any larger position also gives 5.
        position += 1;
        position = position >= items.size() ? items.size() : position;
        binding.progressBar.setProgress(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
