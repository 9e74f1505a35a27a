/*
 * Shows a group's details and members in a five-column grid, with pull-to-refresh and paged
 * load-more, and reloads when a NickEvent arrives. setUpView reads the group id, wires the
 * ClassInfoVM and builds the adapter; setUpData starts observing and triggers the first load. Each
 * page the view model posts reaches updateList through onChanged. The reloading flag links
 * initData, updateList and onLoadMoreRequested: it is set before a reload and cleared when the
 * reload's first page arrives.
 */
package cn.gallelia.android.message.classinfo

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.gallelia.android.databinding.ActClInfoBinding

import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.model.pojo.NickEvent
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll
import cn.gallelia.framework.model.BwBaseMultple
import cn.gallelia.utils.CollectionUtil

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.act_cl_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassInfoAct : BwBaseToolBarActivity<ActClInfoBinding>(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        Observer<List<BwBaseMultple?>?> {
    /**
     * 刷新中, 主要用于首次拉取/下拉刷新时用户点击上拉加载更多，来停止加载更多的处理
     */
    private var reloading: Boolean = false
    private var viewModel: ClassInfoVM? = null

    companion object {
        /**
         * 传递群组id

         * @return 获取群组 id key
         */
        var groupIdKey: String = "param_group_id"
            /**
             * Callers put the group id into the intent under this key; the private setter stops
             * other code from changing it.
             */
            private set
    }

    private class ClassInfoSpanSizeLookup(private val adapter: ClassInfoAdapter) : BaseQuickAdapter.SpanSizeLookup {

        /**
         * Each item's own spanSize decides how many of the five grid columns it covers.
         */
        override fun getSpanSize(manager: GridLayoutManager, position: Int): Int {
            val item = adapter.data[position] as BwBaseMultple
            return item.spanSize
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.act_cl_info
    }

    override fun getLeftImage(): Int {
        return R.mipmap.bw_ic_close_black
    }

    private fun updateList(list: List<BwBaseMultple?>?) {
        vsrlayout.isRefreshing = false
        if (rcy.adapter is ClassInfoAdapter) {
            val adapter = rcy.adapter as ClassInfoAdapter
            // Only the first page after a reload clears the old rows; later pages are appended.
            if (reloading) {
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                reloading = false
            }
            // An empty page, such as the fourth page of a 45-item list, tells the adapter there is
            // nothing more to load.
            if (CollectionUtil.collectionIsEmpty(list)) {
                adapter.loadMoreEnd()
            } else {
                adapter.addData(list!!)
                adapter.loadMoreComplete()
            }
        }
    }

    /**
     * 重新加载班级信息与成员
     */
    private fun initData() {
        reloading = true
        viewModel?.reload()
    }

    override fun DestroyViewAndThing() {
        super.DestroyViewAndThing()
        EventBus.getDefault().unregister(this)
    }

    override fun onLoadMoreRequested() {
        // While a reload is pending, load-more is acknowledged without fetching, so a page of old
        // data is not appended just before the adapter is cleared.
        if (reloading) {
            if (rcy.adapter is ClassInfoAdapter) {
                (rcy.adapter as ClassInfoAdapter).loadMoreComplete()
            }
            return
        }
        // A null header makes the view model page through its cached members and fetch from the
        // server only when that cache is empty.
        viewModel?.loadMembers(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNickUpdate(updateEvent: NickEvent) {
        initData()
    }

    override fun onRefresh() {
        initData()
    }

    override fun setUpData(savedInstanceState: Bundle?) {
        super.setUpData(savedInstanceState)
        // Observation starts before initData so that the reload's first page is delivered.
        viewModel?.liveData?.observe(this, this)
        vsrlayout.isRefreshing = true
        initData()
    }

    override fun setUpView(layoutResID: Int) {
        super.setUpView(layoutResID)
        EventBus.getDefault().register(this)
        val groupId = intent.getStringExtra(groupIdKey)
        // Without a group id, no view model, listener or adapter is created, so the later ?. calls
        // do nothing.
        if (groupId.isNullOrEmpty()) {
            return
        }
        viewModel = ViewModelProviders.of(this).get(ClassInfoVM::class.java)
        viewModel ?: return
        title = "班级信息"
        // The view model's resumed flag follows this activity, so some remote callbacks are
        // dropped before resume or after destroy.
        lifecycle.addObserver(viewModel!!)
        viewModel!!.groupId = groupId!!
        vsrlayout.setOnRefreshListener(this)
        rcy.layoutManager = GridLayoutManagerWithoutScroll(this, 5, RecyclerView.VERTICAL, false)
        val adapter = ClassInfoAdapter(this)
        adapter.setSpanSizeLookup(ClassInfoSpanSizeLookup(adapter))
        adapter.setOnLoadMoreListener(this, rcy)
        adapter.setEnableLoadMore(true)
        rcy.adapter = adapter
    }

    override fun onChanged(t: List<BwBaseMultple?>?) {
        updateList(t)
    }
}
