/*
 * Shows the user's feedback as a paged list with pull-to-refresh and load-more. The page cursor is
 * the view model's pageIndex. Refresh resets it to 1, each non-empty page moves it up by one, and
 * load-more and retries request whatever it currently holds. The list observer checks pageIndex ==
 * 1 to decide whether a result replaces the list and whether the empty view may appear. It
 * compares pageIndex with totalPages to decide when to stop loading more. Tapping a row opens
 * FeedBackDetailActivity with that row's id.
 */
package cn.gallelia.android.home.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.SwipeRecyclerBinding
import cn.gallelia.android.main.FeedBackViewModel
import cn.gallelia.android.model.bean.FeedBackListBean
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.http.exception.APIException
import cn.gallelia.utils.CollectionUtil
import com.chad.library.adapter.base.BaseQuickAdapter

class FeedBackListActivity : BwBaseToolBarActivity<SwipeRecyclerBinding>(),
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private var viewModel: FeedBackViewModel? = null
    private var adapter: FeedBackListAdapter? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.ac_feedback_list
    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        title = "我的反馈"
        // The toolbar's right text is turned into a write button. It passes 0 and the
        // fd_type_improve id to FeedbackActivity.startWithImagePath.
        val tvRight = findViewById<TextView>(R.id.toolbar_tv_right)
        tvRight.visibility = View.VISIBLE
        tvRight.textSize = 15f
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.bw_3c3c3c))
        tvRight.text = "写反馈"
        tvRight.setOnClickListener {
            FeedbackActivity.startWithImagePath(this, 0, R.id.fd_type_improve)
        }
        bindingView.bwBaseSrl.setOnRefreshListener(this)
        bindingView.bwBaseRv.layoutManager = LinearLayoutManagerWithoutScroll(this)
        adapter = FeedBackListAdapter(R.layout.item_feedbacklist)
        bindingView.bwBaseRv.adapter = adapter
        adapter?.setOnItemClickListener(this)
        adapter?.setEnableLoadMore(true)
        adapter?.setOnLoadMoreListener(this, bindingView.bwBaseRv)
        adapter?.disableLoadMoreIfNotFullPage()
    }

    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        viewModel = ViewModelProviders.of(this).get(FeedBackViewModel::class.java)
        // 初始化我的反馈列表
        viewModel?.feedBackLiveData?.observe(this, Observer { bean ->
            bindingView
                    .bwBaseSrl.isRefreshing = false
            if (bean == null) return@Observer
            // The check runs before pageIndex is increased below. For example, a first response
            // with 10 items clears the list, shows the content, adds the rows and moves pageIndex
            // to 2.
            if (viewModel?.pageIndex == 1) {
                adapter?.getData()?.clear()
                if (CollectionUtil.collectionIsEmpty(bean.getItems()))
                    showEmpty(resources.getString(R.string.common_empty_msg))
                else
                    showContentView()
            }
            // An empty page leaves pageIndex unchanged, so the next load-more asks for the same
            // page again.
            if (!CollectionUtil.collectionIsEmpty(bean.getItems())) {
                viewModel?.pageIndex = viewModel!!.pageIndex + 1
                adapter?.addData(bean.getItems())
            }
            // Further load more is stopped once pageIndex passes totalPages. Otherwise the footer
            // resets for the next request.
            if (viewModel!!.pageIndex > viewModel!!.totalPages) {
                // If totalPages is 3, pageIndex becomes 4 after the third page, and 4 > 3 ends
                // load-more. If totalPages is 0 and the first page is empty, 1 > 0 ends it at
                // once.
                adapter?.loadMoreEnd(true)
            } else {
                adapter?.loadMoreComplete()
            }
            adapter?.notifyDataSetChanged()
        })
        // 请求我的反馈列表失败
        viewModel?.errorLiveData?.observe(this, Observer { throwable ->
            adapter?.loadMoreFail()
            bindingView.bwBaseSrl.isRefreshing = false
            if (viewModel?.pageIndex == 1) {
                if (throwable is APIException) {
                    showError(throwable.msg)
                } else {
                    showError("服务器错误")
                }
            }
        })
        viewModel?.loadFeedBackPage(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Adapter items are checked with is before id is read, and a row of any other type is
        // ignored.
        val item = adapter.getData()[position]
        if (item is FeedBackListBean.ItemsBean) {
            FeedBackDetailActivity.launch(this, item.id)
        }
    }

    override fun onEmptyLoad() {
        super.onEmptyLoad()
        // pageIndex is left as it is, so the current page is requested again.
        viewModel?.loadFeedBackPage(this)
    }

    override fun onRetryLoad() {
        super.onRetryLoad()
        viewModel?.loadFeedBackPage(this)
    }

    override fun onRefresh() {
        // Resetting before the load makes the observer treat the response as the first page and
        // clear the old rows.
        viewModel?.pageIndex = 1
        viewModel?.loadFeedBackPage(this)
    }

    override fun onLoadMoreRequested() {
        // pageIndex is not changed here because the observer already moved it after the previous
        // non-empty page.
        viewModel?.loadFeedBackPage(this)
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, FeedBackListActivity::class.java))
        }
    }
}
