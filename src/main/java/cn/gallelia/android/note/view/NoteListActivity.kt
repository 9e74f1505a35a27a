/*
 * Hosts a NoteListFragment in one of two modes chosen by the launch intent: a topic page with a
 * collapsible header, or a user's personal page with a fixed, collapsed bar. The companion
 * launchers write the mode, topic or user id into the intent. getBundleExtras reads them back, and
 * setUpView uses them to configure the header and create the fragment, so the extras must be read
 * first. In topic mode, scrolling the app bar drives onOffsetChanged, which fades in the toolbar
 * and darkens its icons, and bindNoteEntity refreshes the header from a loaded note. Header clicks
 * and the title double-tap are forwarded to the fragment.
 */
package cn.gallelia.android.note.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.model.bean.NoteTopic
import cn.gallelia.android.note.R
import cn.gallelia.android.note.addFragmentInActivity as addFragment
import cn.gallelia.android.note.binding.NoteListPresenter
import cn.gallelia.android.note.view.widget.GestureTextView
import cn.gallelia.utils.PhoneUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.appbar.AppBarLayout
import java.io.Serializable
import kotlin.math.abs

/**
 * Shows the notes of a topic, or the notes of a single user as a personal page.
 */
class NoteListActivity: BaseNoteActivity<NoteListPresenter>(),
        View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener {

    /**
     * Topic shown in the header and passed to the fragment; it starts from the intent and can be
     * replaced later by bindNoteEntity.
     */
    private var topic: NoteTopic? = null
    /**
     * Null until setUpView creates it. Every forwarding call uses ?., so nothing happens before
     * then, or when neither mode matched.
     */
    private var fragment: NoteListFragment? = null

    /**
     * Mode flag. It becomes null when the intent has no extras; setUpView then matches neither
     * branch and adds no fragment.
     */
    private var type: Int? = TYPE_TOPIC
    private var userId: Long? = 0L

    /**
     * Pixel height of the expanded header, used with appBarHeight to size the collapse range in
     * onOffsetChanged.
     */
    private val appBarStartTop: Int by lazy {
        PhoneUtils.dip2px(this@NoteListActivity, 270f)
    }
    /**
     * Pixel height of the collapsed bar; the personal page pins the app bar to this height.
     */
    private val appBarHeight: Int by lazy {
        PhoneUtils.dip2px(this@NoteListActivity, 70f)
    }

    override fun isStatusBarLightMode(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun isShowToolBar(): Boolean {
        return false
    }

    override fun isFullScreenMode(): Boolean {
        return true
    }

    /**
     * A null topic leaves the header untouched. The post button is hidden for read-only portals,
     * so such topics cannot start a new note from this screen.
     */
    private fun bindTopic(topic: NoteTopic?){
        topic?.let {
            val requestBuilder = Glide.with(this@NoteListActivity)
                    .load(it.mixPic)
                    .apply(RequestOptions
                            .placeholderOf(R.drawable.bg_note_topic_head)
                            .error(R.drawable.bg_note_topic_head)
                    )
            requestBuilder.into(findViewById<ImageView>(R.id.ivBackground))

            Glide.with(this@NoteListActivity)
                    .load(it.appIcon)
                    .into(findViewById<ImageView>(R.id.ivIcon))

            // The same name goes into the expanded title and the collapsed toolbar title, whose
            // alpha onOffsetChanged controls.
            findViewById<TextView>(R.id.noteExpTitle).text = it.name
            findViewById<TextView>(R.id.noteColTitle).text = it.name
            findViewById<TextView>(R.id.tvDesc).text = it.summary

            findViewById<ImageView>(R.id.ivPost).visibility = if (it.isPortalReadOnly) View.GONE else View.VISIBLE
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.bw_ac_note_list
    }

    /**
     * Only the topic branch of setUpView registers this listener, so these ids arrive only in
     * topic mode. Both actions need the fragment and pass the current topic.
     */
    override fun onClick(v: View?) {
        if (v == null){
            return
        }
        when(v.id){
            R.id.ivPost -> {
                fragment?.createNote(topic)
            }
            R.id.ivShare -> {
                fragment?.showTopicActions(1,topic)
            }
        }
    }

    /**
     * Reads from the activity's own intent rather than the extras argument. Missing keys fall back
     * to topic mode and user id 0, but a missing bundle leaves all three fields null.
     */
    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        val bundle = intent.extras
        topic = bundle?.getSerializable(BUNDLE_DATA) as NoteTopic?
        type = bundle?.getInt(INPUT_TYPE, TYPE_TOPIC)
        userId = bundle?.getLong(USER_ID, 0L)
    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)

        // Registered here and removed again in onDestroy.
        findViewById<AppBarLayout>(R.id.noteAppBar).addOnOffsetChangedListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // Double-tapping the collapsed title scrolls the list back to the top.
        findViewById<GestureTextView>(R.id.noteColTitle).doubleClickListener = (object : GestureTextView.DoubleClickListener {
            override fun onDoubleClick() {
                fragment?.scrollToTop()
            }
        })
        when(type){
            TYPE_TOPIC ->{
                findViewById<ImageView>(R.id.ivPost).setOnClickListener(this)
                findViewById<ImageView>(R.id.ivShare).setOnClickListener(this)
                fragment = NoteListFragment.newInstanceForTopic(topic)
            }
            TYPE_USER ->{
                // personal page: keep the app bar collapsed to the toolbar height
                findViewById<AppBarLayout>(R.id.noteAppBar).setExpanded(false)
                // The app bar and the collapsing layout are both set to the collapsed height, so
                // there is nothing left to expand.
                findViewById<LinearLayout>(R.id.noteAppBar).layoutParams.height = appBarHeight
                findViewById<FrameLayout>(R.id.noteCollapseLayout).layoutParams.height = appBarHeight
                findViewById<ConstraintLayout>(R.id.colToolbar).setBackgroundColor(Color.WHITE)
                findViewById<TextView>(R.id.noteColTitle).alpha = 1F
                findViewById<TextView>(R.id.noteColTitle).text = "个人主页"
                findViewById<ImageView>(R.id.ivShare).visibility = View.GONE
                DrawableCompat.setTint(findViewById<ImageView>(R.id.ivBack).drawable, Color.argb(
                    255, 0, 0, 0))
                // No fragment is created if userId is null.
                fragment = userId?.let { NoteListFragment.newInstanceForUser(TYPE_USER, it) }
            }
        }

        // Added only when one of the two modes created a fragment.
        fragment?.let {
            addFragment(it, R.id.content)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<AppBarLayout>(R.id.noteAppBar).removeOnOffsetChangedListener(this)

    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The personal page keeps the fixed white bar set in setUpView, so scroll offsets are
        // ignored there.
        if (type == TYPE_USER){
            return
        }

        // fade the toolbar in and darken the icons as the app bar collapses
        val offsetRatio = abs(verticalOffset).toFloat() / (appBarStartTop - appBarHeight)
        // Worked example: if the two heights come to 540 and 140 pixels, an offset of -200 gives a
        // ratio of 0.5. The background alpha is then 127, the title alpha 0.5, and the icons a mid
        // grey of 127. Fully expanded (offset 0) gives a clear toolbar and white icons.
        findViewById<ConstraintLayout>(R.id.colToolbar).setBackgroundColor(Color.argb((255 * offsetRatio).toInt(), 255, 255, 255))
        findViewById<TextView>(R.id.noteColTitle).alpha = offsetRatio
        val iconColor = (255 * (1 - offsetRatio)).toInt()
        DrawableCompat.setTint(findViewById<ImageView>(R.id.ivBack).drawable, Color.argb(255, iconColor, iconColor, iconColor))
        DrawableCompat.setTint(findViewById<ImageView>(R.id.ivPost).drawable, Color.argb(255, iconColor, iconColor, iconColor))
        DrawableCompat.setTint(findViewById<ImageView>(R.id.ivShare).drawable, Color.argb(255, iconColor, iconColor, iconColor))

    }

    /**
     * Only a NoteBean in topic mode updates the header. It takes the topic from the note's
     * noteSubType, and that topic is also used for later post and share clicks.
     */
    fun bindNoteEntity(entity: MultiItemEntity) {
        if (entity is NoteBean){
            if(type==TYPE_TOPIC){
                val note = entity.note
                topic = note.noteSubType
                bindTopic(topic)
            }
        }
    }

    /**
     * The launchers write the same keys that getBundleExtras reads back.
     */
    companion object NoteListLauncher{

        private const val INPUT_TYPE = "TYPE"
        private const val TYPE_TOPIC = 0
        private const val TYPE_USER = 1

        private const val BUNDLE_DATA = "TOPIC"
        private const val USER_ID = "user_id"

        fun startForTopic(context: Context, topic: NoteTopic){
            Intent().let { intent ->
                intent.setClass(context, NoteListActivity::class.java)
                // Stored as Serializable under the topic key. No user id is written, so
                // getBundleExtras leaves it at 0.
                intent.putExtra(BUNDLE_DATA, topic as Serializable)
                intent.putExtra(INPUT_TYPE, TYPE_TOPIC)
                context.startActivity(intent)
            }
        }

        fun startForUser(context: Context, userId: Long){
            Intent().let { intent ->
                intent.setClass(context, NoteListActivity::class.java)
                // No topic is written, so in this mode the header is never filled from the intent.
                intent.putExtra(USER_ID, userId)
                intent.putExtra(INPUT_TYPE, TYPE_USER)
                context.startActivity(intent)
            }
        }


    }


}
