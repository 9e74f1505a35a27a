/*
 * Lets the user choose someone to mention from a group's members. The group id comes from the
 * Intent, and the member list is fetched from the Tencent IM group manager. The user ids from that
 * list are then used to fetch profiles, and the profiles are handed to AtAdapter, which redraws
 * the whole list. Every item shows a nickname and an avatar loaded by Glide. A failure at either
 * step is only logged, so the list stays empty.
 */
package cn.gallelia.android.message.view

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.RecyclerBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupMemberInfo
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import kotlinx.android.synthetic.main.ac_at_list.*

class AtListActivity : BwBaseToolBarActivity<RecyclerBinding>() {
    // The adapter is created along with the activity and uses it as its context; setUpView
    // attaches it to the RecyclerView.
    private val adapter: AtAdapter = AtAdapter(this)

    companion object {
        const val PARAM_GROUP_ID = "param_group_id"
    }

    override fun getContentViewLayoutID(): Int = R.layout.ac_at_list

    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        val groupId: String = intent.getStringExtra(PARAM_GROUP_ID)
        TIMGroupManagerExt.getInstance().getGroupMembers(groupId, object : TIMValueCallBack<List<TIMGroupMemberInfo>> {
            override fun onSuccess(timGroupMemberInfos: List<TIMGroupMemberInfo>) {
                // Each member contributes only its user id, which is the identifier the profile
                // lookup takes.
                val users = timGroupMemberInfos.map { it.user }
                TIMFriendshipManager.getInstance().getUsersProfile(users, true, object : TIMValueCallBack<List<TIMUserProfile>>{
                    override fun onSuccess(timUserProfiles: List<TIMUserProfile>) {
                        // Replaces the whole data set, so a full refresh is needed rather than
                        // item-level notifications.
                        adapter.setProfiles(timUserProfiles)
                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(code: Int, desc: String?) {
                        Log.e("at", desc)
                    }
                })
            }

            // If fetching members fails, the list stays empty and the error is logged.
            override fun onError(code: Int, desc: String?) {
                Log.e("at", "getGroupMembers error $code: $desc")
            }
        })

    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        title = "选择提醒的人"
        at_list_view.layoutManager = LinearLayoutManager(this)
        at_list_view.adapter = adapter
    }

    class AtAdapter(private val context: Context) : RecyclerView.Adapter<AtViewHolder>() {

        /**
         * Null until the profile lookup succeeds, so getItemCount reports 0 and no rows are bound
         * before then.
         */
        private var profiles: List<TIMUserProfile>? = null

        fun setProfiles(members: List<TIMUserProfile>) {
            this.profiles = members
        }

        override fun getItemCount(): Int {
            return profiles?.size ?: 0
        }

        override fun onBindViewHolder(holder: AtViewHolder, position: Int) {
            holder.nameView?.apply {
                // An empty or null nickname leaves the row's name blank.
                val name = profiles?.get(position)?.nickName
                setText(name)
            }

            val faceUrl = profiles?.get(position)?.faceUrl
            // The placeholder avatar shows while the image loads.
            Glide.with(context).load(faceUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.ic_add_user_avatar))
                    .into(holder.avatarView)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AtViewHolder {
            val view = View.inflate(context, R.layout.adapter_message_at, null)
            return AtViewHolder(view)
        }
    }

    class AtViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The avatar and name views are looked up once per holder and reused whenever the holder
         * is rebound.
         */
        val nameView: TextView? = itemView.findViewById<View>(R.id.name) as TextView
        val avatarView: ImageView = itemView.findViewById<View>(R.id.avatar) as ImageView

        /**
         * Rows accept clicks but do nothing with them.
         */
        init {
            // 点击条目暂不做处理
            itemView.setOnClickListener { }
        }
    }
}
