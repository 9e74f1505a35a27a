/*
 * Exposes discovery topics of one type as a LiveData paged list built from
 * DiscoveryTopicDataSource, with loading progress kept in a separate LiveData. Every data source
 * the factory creates gets the topic type and this view model's loadState so it can report its
 * state there. The builder's page size is 10.
 */
package cn.gallelia.android.opPage.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import cn.gallelia.android.constant.DataLoadState;
import cn.gallelia.android.paging.DiscoveryTopicDataSource;
import cn.gallelia.android.model.bean.DiscoveryTopicBean;

public class DiscoveryTopicViewModel extends ViewModel {
    public final LiveData<PagedList<DiscoveryTopicBean>> topics;
    public final MutableLiveData<DataLoadState> loadState;

    public DiscoveryTopicViewModel(final int topicType) {
        LivePagedListBuilder<Integer, DiscoveryTopicBean> builder = new LivePagedListBuilder<>(
                new DataSource.Factory<Integer, DiscoveryTopicBean>() {
                    @Override
                    public DataSource<Integer, DiscoveryTopicBean> create() {
                        // loadState is read through the outer instance at the moment create runs,
                        // not when the factory object is built.
                        return new DiscoveryTopicDataSource(topicType, DiscoveryTopicViewModel.this.loadState);
                    }
                }, 10);

        topics = builder.build();
        loadState = new MutableLiveData<>();
    }
}
