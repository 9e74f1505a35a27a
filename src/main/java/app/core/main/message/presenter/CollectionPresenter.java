package app.core.main.message.presenter;

import android.content.Context;

import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.android.collect.adapter.MovieCollectAdapter;
import cn.gallelia.android.collect2.CollectManager;
import cn.gallelia.android.databinding.BwFgMycollectBinding;
import cn.gallelia.android.message.view.CollectionFragment;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * All collections of the user (every type, newest first) as cover cards in the fragment's list.
 */
public class CollectionPresenter {
    private final MovieCollectAdapter adapter = new MovieCollectAdapter();
    private Disposable request;

    public CollectionPresenter(Context context, CollectionFragment fragment, BwFgMycollectBinding binding) {
        binding.rvCollection.setAdapter(adapter);
    }

    /**
     * Reads the first page again; with reset the old cards go at once, otherwise when the answer is in.
     */
    public void loadData(boolean reset) {
        if (reset) {
            adapter.setNewData(null);
        }
        if (request != null) {
            request.dispose();
        }
        request = CollectManager.getInstance().getCollectList(1, 1000)
                .compose(RxHelper.<BaseResultEntity<CollectResourceListModel>>io_main())
                .subscribe(result -> adapter.setNewData(result.getData() == null ? null : new ArrayList<>(result.getData().getItems())),
                        Throwable::printStackTrace);
    }
}
