/*
 * Exposes the review elements of one tag and course as a paged list that loads 10 per page, along
 * with a load-state LiveData that each data source writes to.
 */
package cn.gallelia.android.lesson.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import cn.gallelia.android.constant.DataLoadState;
import cn.gallelia.android.lesson.review.ReviewDataSource;
import cn.gallelia.android.model.bean.ReviewElement;

public class PagedReviewViewModel extends ViewModel {
    public final LiveData<PagedList<ReviewElement>> pagedElements;
    public final MutableLiveData<DataLoadState> loadState;

    public PagedReviewViewModel(String tagName, int courseId) {
        DataSource.Factory<Integer, ReviewElement> elementsFactory = new DataSource.Factory<Integer, ReviewElement>() {

            @Override
            public DataSource<Integer, ReviewElement> create() {
                // The factory reads loadState through the outer instance when create() runs, not
                // when the factory is made. So each data source the paging library creates,
                // including a new one after invalidation, gets the LiveData assigned in the
                // constructor.
                return new ReviewDataSource(tagName, courseId, PagedReviewViewModel.this.loadState);
            }
        };

        pagedElements = new LivePagedListBuilder<>(elementsFactory, 10).build();
        loadState = new MutableLiveData<>();
    }
}
