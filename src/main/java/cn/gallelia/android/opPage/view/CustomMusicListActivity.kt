/*
 * Shows the playback history from MusicPlayer.loadHistory("music_origin") as a list of checkable
 * rows and returns the chosen rows to the caller. `selection` holds adapter positions in the order
 * they were picked. Row clicks and the select-all handler change it. Its listener keeps the count
 * text and the select-all icon in sync. The confirm handler turns the positions into the matching
 * ResourceModels and returns them, together with the positions, as the activity result.
 */
package cn.gallelia.android.opPage.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.opPage.utils.ObservableList
import cn.gallelia.android.opPage.utils.OnListChangeListener
import cn.gallelia.android.opPage.utils.PlaySourceHelper
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.framework.constants.AppPreferences
import cn.gallelia.framework.service.MusicPlayer
import cn.gallelia.framework.ui.base.BaseActivity
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.image.ImageUtils2
import cn.gallelia.player.audio.ResourceModel
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class CustomMusicListActivity : BaseActivity() {
    companion object Launcher {
        /**
         * Request code 0. The caller gets the "data" and "indexList" extras in onActivityResult
         * when the user confirms.
         */
        fun start(activity: Activity) {
            val intent = Intent()
            intent.setClass(activity, CustomMusicListActivity::class.java)
            activity.startActivityForResult(intent, 0)
        }
    }

    private val adapter = MusicAdapter()

    private var historyDisposable: Disposable? = null

    /**
     * Holds row positions, not models, so onSureClick looks each one up in the adapter's current
     * data.
     */
    private val selection: ObservableList<Int> = ObservableList(ArrayList())

    fun onChooseAllClick(view: View) {
        // The icon's state is read before it is flipped and decides the branch. For 4 rows with
        // the icon off, the selection becomes [0, 1, 2, 3] and the listener shows count 4.
        val select = findViewById<ImageView>(R.id.ivChoice).isSelected
        val data = adapter.getData()
        findViewById<ImageView>(R.id.ivChoice).isSelected = !select
        if (select) {
            selection.clear()
        } else {
            selection.clear()
            val integers = ArrayList<Int>()
            for (i in data.indices) {
                integers.add(i)
            }
            selection.addAll(integers)
        }
        // Rebinds every row so each check icon matches the new selection.
        adapter.notifyItemRangeChanged(0, data.size)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // History loads on the io scheduler and replaces the adapter rows on the main thread. The
        // disposable is kept so onDestroy can stop the delivery.
        historyDisposable = MusicPlayer.loadHistory("music_origin")
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<ResourceModel>> {
                adapter.replaceData(it as ArrayList<ResourceModel>)
            })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        selection.setListener(object : OnListChangeListener<Int> {
            override fun onItemsRemoved(items: ArrayList<Int>) {
                updateSelectionUi(items)
            }

            override fun onItemsAdded(items: ArrayList<Int>) {
                updateSelectionUi(items)
            }
        })
    }

    override fun onDestroy() {
        // Disposing stops the history result from reaching the adapter after the activity is gone.
        historyDisposable?.dispose()
        historyDisposable = null
        super.onDestroy()
    }

    override fun getLayout(): Int {
        return R.layout.ac_music_custom
    }

    /**
     * Runs on every selection change. The select-all icon is on only when every row is selected,
     * for example 3 selected out of 3 rows.
     */
    private fun updateSelectionUi(list: ArrayList<Int>) {
        findViewById<TextView>(R.id.count).text = "${list.size}"
        findViewById<ImageView>(R.id.ivChoice).isSelected = list.size == adapter.getData().size
    }

    fun onSureClick(view: View) {
        // Shows a short toast and keeps the screen open when nothing is selected.
        if (selection.size <= 0) {
            ToastUtil.showShortToast(this, "最少选择1首")
            return
        }
        val data = ArrayList<ResourceModel>()
        // Follows pick order, so "data" and "indexList" line up. Picking row 2 and then row 0
        // gives [item2, item0] and [2, 0].
        for (i in selection) {
            data.add(adapter.getData()[i])
        }
        val intent = Intent()
        intent.putExtra("data", data)
        // Copied into a plain ArrayList because the extra needs a Serializable list, which the
        // ObservableList wrapper is not.
        intent.putExtra("indexList", ArrayList(selection))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * An inner class, so its rows read and change the activity's `selection`.
     */
    inner class MusicAdapter(private val items: ArrayList<ResourceModel> = ArrayList()) : RecyclerView.Adapter<MusicAdapter.Holder>() {
        /**
         * The thumbnail size in pixels for 116dp, passed to appendImageParams when the cover URL
         * is built.
         */
        private val thumbSize: Int = PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 116f)
        private val showDuration = AppPreferences.isFollowupChinese()

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.itemView.setOnClickListener {
                // The position is captured at bind time. remove(position) removes the Int value,
                // not the element at that index, and the listener still fires.
                if (selection.contains(position)) {
                    selection.remove(position)
                } else {
                    selection.add(position)
                }
                // Rebinds only the clicked row so its check icon matches the toggled state.
                this.notifyItemChanged(position)
            }
            holder.ivChoice.isSelected = selection.contains(position)
            holder.tvName.text = PlaySourceHelper.getResourceDisplayName(item, showDuration)
            holder.tvDescription.text = item.getResourceContent()
            GlideHelper.with(holder.ivCover)
                .load(ImageUtils2.appendImageParams(item.getResourceImage(), thumbSize))
                .circleCrop()
                .placeholder(R.mipmap.ic_music_cover_placeholder)
                .error(R.mipmap.ic_music_cover_placeholder)
                .into(holder.ivCover)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_music_custom, parent, false)
            return Holder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The shared list is cleared and refilled in place, so the list returned by getData stays
         * the same object.
         */
        fun replaceData(list: ArrayList<ResourceModel>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Returns the live backing list, not a copy. Callers index into it by the positions in
         * `selection`.
         */
        fun getData(): ArrayList<ResourceModel> {
            return items
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Each view is looked up on first access and then cached for the holder's lifetime.
             */
            val tvName: TextView by lazy {
                itemView.findViewById<TextView>(R.id.name)
            }
            val tvDescription: TextView by lazy {
                itemView.findViewById<TextView>(R.id.description)
            }
            val ivCover: ImageView by lazy {
                itemView.findViewById<ImageView>(R.id.ivCover)
            }
            val ivChoice: ImageView by lazy {
                itemView.findViewById<ImageView>(R.id.choice)
            }
        }
    }
}
