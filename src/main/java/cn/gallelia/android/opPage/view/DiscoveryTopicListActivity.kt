/*
 * Shows a paged list of discovery topics that can be refreshed by swiping, in one of three flavors
 * picked by an integer extra. start puts the integer into the launching Intent, and
 * getBundleExtras reads it back into type. setUpView then uses type to choose the title, the
 * adapter and the statistics label, and setUpData builds a DiscoveryTopicViewModel from the same
 * value. Both of those branch on type, so it must already be read when they run. The view model's
 * topics LiveData feeds submitList on the installed adapter, and its loadState switches between
 * the loading, content and empty views.
 */
package cn.gallelia.android.opPage.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.constant.DataLoadState
import cn.gallelia.android.databinding.RecyclerRefreshBinding
import cn.gallelia.android.model.bean.DiscoveryTopicBean
import cn.gallelia.android.opPage.view.adapter.DiscoveryTopicVideoAdapter as CartoonTopicListAdapter
import cn.gallelia.android.opPage.view.adapter.DiscoveryTopicAdapter as SongTopicListAdapter
import cn.gallelia.android.opPage.view.adapter.DiscoveryTopicListAdapter as WordsTopicListAdapter
import cn.gallelia.android.opPage.viewmodel.DiscoveryTopicViewModel

import kotlinx.android.synthetic.main.ac_list_cartoon_album.*

class DiscoveryTopicListActivity : BwBaseToolBarActivity<RecyclerRefreshBinding>(), SwipeRefreshLayout.OnRefreshListener {

    // Null until setUpData assigns it, so the reload handlers use safe calls and do nothing before
    // then.
    private var viewModel: DiscoveryTopicViewModel? = null

    // 1: cartoons, 2: songs, 3: words
    private var type = 0

    override fun getContentViewLayoutID(): Int {
        return R.layout.ac_list_cartoon_album
    }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // Reads from the activity's own intent, not from the extras parameter. Bundle.getInt
        // yields 0 when the key is absent, which leaves type unchanged.
        intent.extras?.let { type = it.getInt("type") }
    }

    override fun onEmptyLoad() {
        super.onEmptyLoad()
        // Invalidating the data source behind the current paged list marks it stale so that a
        // fresh list can be loaded. This does nothing if topics has not emitted a list yet.
        viewModel?.topics?.value?.dataSource?.invalidate()
    }

    override fun onRefresh() {
        // Pull-to-refresh takes the same reload path. The spinner is cleared later by the
        // loadState observer on LOADED or FAILED.
        viewModel?.topics?.value?.dataSource?.invalidate()
    }

    override fun onRetryLoad() {
        super.onRetryLoad()
        viewModel?.topics?.value?.dataSource?.invalidate()
    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)

        // The branches differ only in title, adapter class and statistics label. All three get the
        // same layout manager and diff callback.
        when (type) {
            1 -> {
                setTitle("动画")
                bw_base_srl.setOnRefreshListener(this)
                bw_base_rv.layoutManager = LinearLayoutManager(this)
                bw_base_rv.adapter = CartoonTopicListAdapter(this, TopicDiffCallback())
                AppStatistics.pageTopicList("看动画")
            }
            2 -> {
                setTitle("儿歌")
                bw_base_srl.setOnRefreshListener(this)
                bw_base_rv.layoutManager = LinearLayoutManager(this)
                bw_base_rv.adapter = SongTopicListAdapter(this, TopicDiffCallback())
                AppStatistics.pageTopicList("学儿歌")
            }
            3 -> {
                setTitle("单词")
                bw_base_srl.setOnRefreshListener(this)
                bw_base_rv.layoutManager = LinearLayoutManager(this)
                bw_base_rv.adapter = WordsTopicListAdapter(this, TopicDiffCallback())
                AppStatistics.pageTopicList("认单词")
            }
        }

    }

    // The cast is unchecked because the factory returns a DiscoveryTopicViewModel whatever
    // modelClass is requested.
    @Suppress("UNCHECKED_CAST")
    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        // The custom factory is needed to pass type into the constructor. ViewModelProviders
        // reuses an existing instance for this activity, so the factory runs only when none
        // exists.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return DiscoveryTopicViewModel(type) as T
            }
        }).get(DiscoveryTopicViewModel::class.java)
        // Each cast must name the adapter class that setUpView installed for the same type.
        viewModel?.topics?.observe(this, Observer {
            when (type) {
                1 ->
                    (bw_base_rv.adapter as CartoonTopicListAdapter).submitList(it)
                2 ->
                    (bw_base_rv.adapter as SongTopicListAdapter).submitList(it)
                3 ->
                    (bw_base_rv.adapter as WordsTopicListAdapter).submitList(it)
            }
        })

        // LOADED and FAILED both stop the swipe spinner, so a refresh ends whichever way the load
        // turns out.
        viewModel?.loadState?.observe(this, Observer {
            when (it) {
                DataLoadState.LOADING -> {
                    showLoading()
                }
                DataLoadState.LOADED -> {
                    bw_base_srl.isRefreshing = false
                    showContentView()
                }
                DataLoadState.FAILED -> {
                    bw_base_srl.isRefreshing = false
                    showEmpty("没有数据")
                }
            }
        })
    }


    // Rows are matched by sourceId. Whether a matched row is rebound depends on
    // DiscoveryTopicBean's equals.
    inner class TopicDiffCallback : DiffUtil.ItemCallback<DiscoveryTopicBean>() {
        override fun areItemsTheSame(oldItem: DiscoveryTopicBean, newItem: DiscoveryTopicBean): Boolean {
            return oldItem.sourceId == newItem.sourceId
        }

        override fun areContentsTheSame(oldItem: DiscoveryTopicBean, newItem: DiscoveryTopicBean): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        /**
         * Stores type under the same "type" key that getBundleExtras reads.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent()
            intent.setClass(context, DiscoveryTopicListActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

    }

}
