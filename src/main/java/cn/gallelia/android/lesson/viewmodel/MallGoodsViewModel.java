/*
 * Loads goods of one type from the mall repository and publishes either the item list or an error
 * message through two LiveData fields. The request is composed with RxHelper.io_main, given the
 * passed activity. Each response posts to exactly one of the two LiveData fields.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.gallelia.android.mall.model.MallRepo;
import cn.gallelia.android.model.bean.Goods;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.DataList;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.http.subscribers.RxSubscriber;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class MallGoodsViewModel extends ViewModel {
    private MutableLiveData<List<Goods>> goodsLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorLiveData = new MutableLiveData<>();

    /**
     * 错误信息
     *
     * @return 错误信息
     */
    public MutableLiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * 加载商品
     *
     * @param rxAppCompatActivity activity
     */
    @SuppressLint("CheckResult")
    public void loadGoods(RxAppCompatActivity rxAppCompatActivity, int goodsType) {
        MallRepo.Companion.getInstance()
            .fetchGoods(goodsType)
            .compose(RxHelper.io_main(rxAppCompatActivity))
            .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<DataList<Goods>>>() {
                @Override
                public void onError(Throwable e) {
                    // API exceptions contribute their getMessage text; any other failure posts a
                    // fixed generic failure text.
                    super.onError(e);
                    if (e instanceof APIException) {
                        errorLiveData.postValue(e.getMessage());
                    } else {
                        errorLiveData.postValue("抱歉，数据请求失败");
                    }
                }

                @Override
                public void onNext(BaseResultEntity<DataList<Goods>> goodsBaseResultEntity) {
                    // Three outcomes: success with data posts its items as they are, which may be
                    // an empty list; success without data posts a fixed no-data text; a failed
                    // result posts the server's message.
                    if (goodsBaseResultEntity.isSuccess()) {
                        if (goodsBaseResultEntity.getData() != null) {
                            goodsLiveData.postValue(goodsBaseResultEntity.getData().getItems());
                        } else {
                            errorLiveData.postValue("抱歉，暂时没有数据");
                        }
                    } else {
                        errorLiveData.postValue(goodsBaseResultEntity.getMsg());
                    }
                }
            }));
    }

    /**
     * 商品列表
     *
     * @return 商品列表
     */
    public MutableLiveData<List<Goods>> getGoodsLiveData() {
        return goodsLiveData;
    }
}
