/*
 * Shows one conversation's messages as a paged, pull-to-refresh list, either the system
 * notification feed or an ordinary chat, chosen by the launch extras. onCreate checks the extras,
 * sets up MessageViewModel and observes three of its streams: page results, errors and single new
 * messages. Pages are requested through loadMessages with null for the first page, or with the
 * last shown message as the cursor for later pages. The adapter's data list is the shared state
 * that every callback reads, clears or appends to. Read state is set through the Tencent IM
 * conversation extension and, depending on the mode, through view-model calls.
 */
package cn.gallelia.android.message.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.gallelia.android.message.viewmodel.MessageViewModel

import cn.gallelia.android.R
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM
import cn.gallelia.android.message.view.adapter.SystemMessageAdapter
import cn.gallelia.android.model.bean.SystemMessage
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.framework.ui.base.BaseActivity
import cn.gallelia.utils.CollectionUtil
import cn.gallelia.utils.ToastUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.trello.rxlifecycle2.components.support.RxFragment

import org.greenrobot.eventbus.EventBus

import java.io.Serializable

/**
 * 系统消息
 */
class SystemMessageActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private var viewModel: MessageViewModel? = null
    private var adapter: SystemMessageAdapter? = null
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Recomputed in onCreate from whether the identifier equals "system_message"; it picks the
     * toolbar title, the adapter's mode and which view-model read call runs.
     */
    private var isSystemMessage: Boolean = true
    override fun getLayout(): Int = R.layout.ac_sys_msg_list

    /**
     * 将当前会话标记为已读
     */
    private fun markConversationRead() {
        // Marks the whole IM conversation read in the SDK, but only when the view model has a
        // conversation.
        viewModel?.conversation()?.let {
            TIMConversationExt(it).setReadMessage(null, null)
        }
        // Chat conversations also go through the view model's markAllRead; the system feed skips
        // this step.
        if (!isSystemMessage) {
            viewModel?.markAllRead()
        }
    }

    override fun onBackPressed() {
        // Reports RESULT_OK to the caller that started this screen for a result.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val identify: String? = intent.getStringExtra(CHAT_IDENTIFY)
        val type: Serializable? = intent.getSerializableExtra(CHAT_TYPE)
        isSystemMessage = "system_message" == identify

        // Both extras are required, so a launch that bypasses start() fails here; the type check
        // also smart-casts type for setup().
        if (identify == null || type !is TIMConversationType) {
            throw RuntimeException("参数异常")
        }
        findViewById<TextView>(R.id.toolbarTitle).text = if (isSystemMessage) "系统通知" else "消息"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener({ finish() })
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_msg_mark_read)
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            item ->
            if (item.itemId == R.id.menu_msg_read) {
                markConversationRead()//设置当前会话为已读
                // markConversationRead updates SDK and view-model state, and the adapter's
                // markAllRead updates the rows already on screen.
                var recyclerView = findViewById<RecyclerView>(R.id.bw_base_rv)
                (recyclerView.adapter as SystemMessageAdapter).markAllRead()
                return@setOnMenuItemClickListener true
            }
            false
        }

        /**  系统消息业务  */
        viewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        viewModel!!.setup(identify, type)
        viewModel!!.errorMessage().observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                //  获取数据失败了
                findViewById<SwipeRefreshLayout>(R.id.bw_base_srl).isRefreshing = false
                adapter?.loadMoreFail()
                // If nothing is loaded yet, the failure shows the empty state; otherwise a toast
                // is shown and the loaded items stay.
                if (CollectionUtil.collectionIsEmpty(adapter?.data)) {
                    showEmpty()
                } else {
                    ToastUtil.showShortToast(this@SystemMessageActivity, t)
                }
            }
        })
        viewModel!!.messageList().observe(this, object : Observer<List<SystemMessage>> {
            override fun onChanged(t: List<SystemMessage>?) {
                findViewById<SwipeRefreshLayout>(R.id.bw_base_srl).isRefreshing = false
                // An empty page means either no messages at all (nothing loaded yet) or the end of
                // paging (items already loaded).
                if (CollectionUtil.collectionIsEmpty(t)) {
                    //  没有数据
                    if (CollectionUtil.collectionIsEmpty(adapter?.data)) {
                        //  第一页加载就无数据
                        emptyText = "抱歉暂时没有新的消息"
                        showEmpty()
                    } else {
                        //  无更多数据
                        adapter?.loadMoreEnd(true)
                    }
                } else {
                    showContent()
                    // The first page resets the adapter before appending; later pages end the
                    // load-more spinner and append, e.g. 20 loaded plus a 20-item page gives 40
                    // rows.
                    if (CollectionUtil.collectionIsEmpty(adapter?.data)) {
                        //   第一页没有数据先清空数据
                        adapter?.setNewData(null)
                    } else {
                        adapter?.loadMoreComplete()
                    }

                    adapter?.addData(t!!)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
        viewModel!!.newMessage().observe(this, object : Observer<SystemMessage> {
            override fun onChanged(t: SystemMessage?) {
                // A null new message triggers a full reload from the first page; a non-null one is
                // inserted at index 0 so the newest appears on top.
                if (t == null) {
                    adapter?.data?.clear()
                    adapter?.notifyDataSetChanged()
                    viewModel?.loadMessages(null)
                } else {
                    adapter?.data?.add(0, t!!)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
        // Requests the first page; the observers reach the adapter only through ?., so they do
        // nothing until the adapter is created below.
        viewModel?.loadMessages(null)
        findViewById<SwipeRefreshLayout>(R.id.bw_base_srl).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.bw_base_rv).layoutManager = LinearLayoutManagerWithoutScroll(this)
        adapter = SystemMessageAdapter(this, R.layout.item_system_message, isSystemMessage)
        findViewById<RecyclerView>(R.id.bw_base_rv).adapter = adapter
        adapter!!.onItemClickListener = this
        // Paging runs through onLoadMoreRequested, with the RecyclerView passed to the adapter's
        // load-more support.
        adapter!!.setEnableLoadMore(true)
        adapter!!.setOnLoadMoreListener(this, findViewById(R.id.bw_base_rv))
        adapter!!.disableLoadMoreIfNotFullPage()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        var infalter = menuInflater
        infalter.inflate(R.menu.menu_msg_mark_read, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Posts an Android Message with what set to 2027 on the default EventBus before the
        // activity is destroyed.
        EventBus.getDefault().post(Message().apply {
            what = 2027
        })
        super.onDestroy()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val message = (adapter as SystemMessageAdapter).data[position]
        // A message whose user has a non-empty url opens that url through link analysis as a web
        // link.
        if (message?.user != null && !TextUtils.isEmpty(message.user.url)) {
            LinkAnalyzeVM.schemeAnalyze(this, message.user.url, LinkAnalysisType.WEB)
        }
        viewModel?.conversation()?.let {
            // Marks the SDK conversation read up to the tapped message, then flips the local flag
            // so the row redraws at once.
            TIMConversationExt(it).setReadMessage(message!!.timMessage, null)
            //点击后即置为已读
            if (!message.isRead) {
                message.isRead = true
                adapter.notifyDataSetChanged()
            }

            // The read notice goes to the view-model call that matches the mode: system messages
            // or chat messages.
            if (isSystemMessage) {
                viewModel?.markSystemMessageRead(message.timMessage.msgId)
            } else {
                viewModel?.markChatMessageRead(message.timMessage.msgId)
            }
        }
    }

    override fun onLoadMoreRequested() {
        if (!CollectionUtil.collectionIsEmpty(adapter?.data))
            // Uses the last loaded item's IM message as the paging cursor, e.g. index 39 when 40
            // items are shown; an empty list requests nothing.
            viewModel?.loadMessages(adapter!!.data[adapter!!.data.size - 1]?.timMessage)
    }

    override fun onRefresh() {
        // Clears the rows before reloading so the reloaded first page takes the first-page branch
        // in the messageList observer.
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        viewModel?.loadMessages(null)
    }

    companion object {

        const val CHAT_IDENTIFY = "chat_identify"
        const val CHAT_TYPE = "chat_type"

        /**
         * Writes exactly the two extras that onCreate requires and starts the screen for a result
         * with request code 101.
         */
        fun start(fragment: RxFragment, chatIdentify: String, chatType: TIMConversationType) {
            val intent = Intent(fragment.context, SystemMessageActivity::class.java)
            intent.putExtra(CHAT_IDENTIFY, chatIdentify)
            intent.putExtra(CHAT_TYPE, chatType)
            fragment.startActivityForResult(intent, 101)
        }
    }
}
