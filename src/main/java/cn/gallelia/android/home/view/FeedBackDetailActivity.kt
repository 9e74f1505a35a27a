/*
 * Shows the replies for one feedback entry, chosen by the "feed_back_id" intent extra that launch
 * writes. setUpView reads that id and attaches the adapter. setUpData subscribes to the view
 * model's item and error live data and then makes the first load. Each later reload sends the same
 * id to loadItems, whether it comes from the empty view, a retry or an OK result. The item
 * observer then replaces the whole list rather than appending to it.
 */
package cn.gallelia.android.home.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.RecyclerPageBinding
import cn.gallelia.android.main.FeedBackViewModel
import cn.gallelia.android.model.bean.FeedBackListBean
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.http.exception.APIException
import cn.gallelia.utils.CollectionUtil

/**
 * 我的反馈问题
 *
 */
class FeedBackDetailActivity : BwBaseToolBarActivity<RecyclerPageBinding>(), View.OnClickListener {
    private var viewModel: FeedBackViewModel? = null
    private var adapter: FeedBackDetailAdapter? = null
    /**
     * Stays 0 when the extra is missing, and that 0 is still sent to loadItems.
     */
    private var feedBackId: Int = 0

    override fun getContentViewLayoutID(): Int {
        return R.layout.ac_feedback_detail
    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        title = "我的反馈问题"
        feedBackId = intent.getIntExtra("feed_back_id", 0)
        adapter = FeedBackDetailAdapter(this, R.layout.item_detail_feedback)
        bindingView.bwBaseRv.layoutManager = LinearLayoutManagerWithoutScroll(this)
        bindingView.bwBaseRv.adapter = adapter
        // Clicks on the empty text go to onClick, which acts only when the clicked view's id is
        // tv_continued_feedback.
        bindingView.emptyText.setOnClickListener(this)
    }

    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        viewModel = ViewModelProviders.of(this).get(FeedBackViewModel::class.java)
        viewModel?.itemsLiveData?.observe(this, Observer { pageBeanList ->
            if (!CollectionUtil.collectionIsEmpty(pageBeanList)) {
                showContentView()
                // Clearing before adding makes each load replace the list. An empty result keeps
                // the old rows in the adapter but switches to the empty view.
                adapter?.getData()?.clear()
                adapter?.addData(pageBeanList!!)
                adapter?.notifyDataSetChanged()
            } else {
                showEmpty(resources.getString(R.string.common_empty_msg))
            }
        })
        viewModel?.itemsErrorLiveData?.observe(this, Observer { throwable ->
            if (throwable is APIException) {
                val exception = throwable as APIException?
                showError(exception!!.getMsg())
            } else {
                showError("服务器错误")
            }
        })
        viewModel?.loadItems(this, feedBackId)
    }

    override fun onEmptyLoad() {
        super.onEmptyLoad()
        viewModel?.loadItems(this, feedBackId)
    }

    override fun onRetryLoad() {
        super.onRetryLoad()
        viewModel?.loadItems(this, feedBackId)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tv_continued_feedback) {
            // Opens the edit screen for the same feedback id.
            FeedbackActivity.startEditFeedback(this, feedBackId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any RESULT_OK that reaches this activity reloads the
        // replies.
        if (resultCode == Activity.RESULT_OK) {
            viewModel?.loadItems(this, feedBackId)
        }
    }

    companion object {
        fun launch(context: Context, feedBackId: Int) {
            val intent = Intent(context, FeedBackDetailActivity::class.java)
            // The key must match the one read in setUpView.
            intent.putExtra("feed_back_id", feedBackId)
            context.startActivity(intent)
        }
    }
}
