/*
 * Shows a paged, pull-to-refresh list of goods and opens a goods detail page in a web view when a
 * row is tapped. setUpView wires the swipe layout and the adapter, and this activity listens for
 * refresh, item clicks and load-more. setUpData then attaches observers to the view model's goods
 * and error streams and requests page 1. Refresh, retry, empty-retry and load-more each set
 * mPageIndex and call loadGoods. The goods observer reads mPageIndex to decide whether a result
 * replaces the list (page 1) or is appended to it.
 */
package cn.gallelia.android.lesson.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.net.ApiConfig
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.databinding.RecyclerRefreshBinding
import cn.gallelia.android.home.view.WebViewActivity
import cn.gallelia.android.lesson.viewmodel.MallGoodsViewModel
import cn.gallelia.android.model.bean.Goods
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.utils.CollectionUtil
import com.chad.library.adapter.base.BaseQuickAdapter

class GoodsListActivity : BwBaseToolBarActivity<RecyclerRefreshBinding>(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    override fun getContentViewLayoutID(): Int {
        return R.layout.ac_list_top_line
    }

    /**
     * Created in setUpData, so it is null before then; calls go through ?. and do nothing until it
     * exists.
     */
    private var mGoodsListModel: MallGoodsViewModel? = null
    private var mGoodsAdapter: GoodsListAdapter? = null

    /**
     * Page most recently requested; 1 means the next result replaces the shown rows.
     */
    private var mPageIndex = 1

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        setTitle("宝宝玩英语精选主题课")

        bindingView.swipeRefreshLayout.setOnRefreshListener(this)
        bindingView.recyclerView.apply {
            setBackgroundColor(resources.getColor(R.color.white))
            layoutManager = LinearLayoutManagerWithoutScroll(this@GoodsListActivity)
            mGoodsAdapter = GoodsListAdapter(R.layout.item_goods, this@GoodsListActivity)
            mGoodsAdapter?.setOnItemClickListener(this@GoodsListActivity)
            mGoodsAdapter?.setEnableLoadMore(true)
            mGoodsAdapter?.setOnLoadMoreListener(this@GoodsListActivity, bindingView.recyclerView)
            adapter = mGoodsAdapter
            mGoodsAdapter?.loadMoreEnd()
        }
    }

    override fun setUpData(state: Bundle?) {
        super.setUpData(state)

        mGoodsListModel = ViewModelProviders.of(this).get(MallGoodsViewModel::class.java).apply {
            // Both observers stop the refresh spinner first, so it stops after a filled page, an
            // empty page or an error.
            goodsLiveData.observe(this@GoodsListActivity, Observer {
                bindingView.swipeRefreshLayout.isRefreshing = false
                // An empty page on an empty list shows the empty state. An empty page after
                // earlier pages means there is nothing more, so load-more is ended. In both cases
                // the shown rows are left as they were.
                if (CollectionUtil.collectionIsEmpty(it)) {
                    if (mGoodsAdapter?.itemCount == 0) {
                        showEmpty("抱歉暂时没有数据")
                    } else {
                        mGoodsAdapter?.loadMoreEnd()
                    }
                    return@Observer
                }
                showContentView()
                mGoodsAdapter?.apply {
                    // mPageIndex is set before each request, so 1 here means a first load or a
                    // reload and the old rows are dropped. After two load-mores it is 3 and the
                    // rows are appended.
                    if (mPageIndex == 1) {
                        data.clear()
                    }
                    data.addAll(it)
                    loadMoreComplete()
                    // The adapter's data list is edited directly, so the whole adapter is
                    // notified.
                    notifyDataSetChanged()
                }
            })

            errorLiveData.observe(this@GoodsListActivity, Observer {
                bindingView.swipeRefreshLayout.isRefreshing = false
                showError(it)
            })
        }
        mGoodsListModel?.loadGoods(this, mPageIndex)
        AppStatistics.goodsList()
    }

    override fun onRetryLoad() {
        super.onRetryLoad()
        mPageIndex = 1
        mGoodsListModel?.loadGoods(this, 1)
    }

    override fun onEmptyLoad() {
        super.onEmptyLoad()
        mPageIndex = 1
        mGoodsListModel?.loadGoods(this, 1)
    }

    /**
     * Retry, empty-retry and refresh all restart from page 1, so their result replaces whatever
     * rows are shown.
     */
    override fun onRefresh() {
        mPageIndex = 1
        mGoodsListModel?.loadGoods(this, 1)
    }

    override fun onLoadMoreRequested() {
        // Incremented before the request so the observer sees the page being loaded; with pages 1
        // and 2 shown, the next request is page 3.
        mPageIndex++
        mGoodsListModel?.loadGoods(this, mPageIndex)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position]
        // Rows that are not Goods are ignored.
        if (item is Goods) {
            AppStatistics.goodsListClick(item.goodsId)
            val intent = Intent(this, WebViewActivity::class.java)
            val bundle = Bundle()
            // The URL is the configured detail base followed by the goods id and a type parameter;
            // id 42 with type 1 gives base + "42&type=1".
            bundle.putString("WEB_PARAM_URL", ApiConfig.GOOD_DETAIL_URL + item.goodsId + "&type=" + item.goodsType)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GoodsListActivity::class.java))
        }
    }

}
