/*
 * Shows a mixed feed of notes and topic rows in a RecyclerView, with convert choosing the binder
 * by item type. Note rows bind a NoteItemView and make this adapter its listener. The adapter
 * passes like, avatar, comment and action events to the fragment, which it holds only weakly, so
 * events do nothing once that fragment is gone. Topic rows host a nested horizontal list whose
 * adapter is reused when the row is bound again. The remaining methods replace, clear, filter,
 * look up and update the backing data.
 */
package cn.gallelia.android.note.view.adapter

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.model.bean.NoteTopic
import cn.gallelia.android.model.bean.NoteTopicList
import cn.gallelia.android.note.R
import cn.gallelia.android.note.view.NoteListFragment
import cn.gallelia.android.note.view.widget.NoteItemView
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.framework.model.BwBaseMultple

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.lang.ref.WeakReference
import java.util.ArrayList

class NoteListAdapter(mList: ArrayList<BwBaseMultple>, private val mNoteHomePageFragment: WeakReference<NoteListFragment>,
                      private val mNoteSource: String) : BaseMultiItemQuickAdapter<BwBaseMultple, BaseViewHolder>(mList), NoteItemView.ActionListener {

    init {
        // item type 1: note, item type 2: topic list
        addItemType(1, R.layout.item_note)
        addItemType(2, R.layout.item_topic)
        // Stable ids come from getItemId, which returns the position, so an id belongs to a slot
        // rather than to a particular item.
        setHasStableIds(true)
    }

    private fun bindNoteItem(holder: BaseViewHolder?, multple: BwBaseMultple?) {
        multple ?: return
        // The cast lets the rest of the method use the item as a NoteBean; any other type here
        // throws ClassCastException.
        multple as NoteBean
        holder?.getView<NoteItemView>(R.id.noteItemView)?.let {
            it.bind(multple, mNoteSource)
            // Setting the listener on every bind sends the recycled view's events to this
            // adapter's callbacks.
            it.mActionListener = this
        }
    }

    private fun bindTopicItem(holder: BaseViewHolder?, multple: BwBaseMultple?) {
        multple ?: return
        multple as NoteTopicList

        holder?.getView<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = LinearLayoutManagerWithoutScroll(mContext, RecyclerView.HORIZONTAL, false)
            // A recycled topic row already has a TopicAdapter, so its list is refilled in place
            // and redrawn. The first bind creates the adapter from a cloned copy of the items, so
            // it does not share the bean's list.
            it.adapter?.let { adapter ->
                adapter as TopicAdapter
                adapter.topics?.clear()
                adapter.topics?.addAll(multple.items)
                adapter.notifyDataSetChanged()
            } ?: kotlin.run {
                it.adapter = TopicAdapter((multple.items as ArrayList<NoteTopic>).clone() as MutableList<NoteTopic>)
            }
        }
    }

    /**
     * Yields null once the fragment has been collected; otherwise it yields whatever
     * likeNoteIfLoggedIn returns.
     */
    override fun canLike(bean: NoteBean?) = mNoteHomePageFragment.get()?.likeNoteIfLoggedIn(bean)

    override fun onFaceClick(bean: NoteBean?) {
        mNoteHomePageFragment.get()?.openUserNotes(bean)
    }

    override fun onCommentClick(bean: NoteBean?) {
        mNoteHomePageFragment.get()?.openNoteDetail(bean)
    }

    override fun onNoteAction(position: Int, bean: NoteBean?) {
        mNoteHomePageFragment.get()?.showNoteActions(position, bean)
    }

    /**
     * A null argument leaves the current rows as they are; otherwise every row is replaced and the
     * whole list is redrawn.
     */
    public fun refreshItems(list: List<BwBaseMultple>?) {
        list ?: return
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun convert(holder: BaseViewHolder?, multple: BwBaseMultple?) {
        when (holder?.itemViewType) {
            1 -> bindNoteItem(holder, multple)
            2 -> bindTopicItem(holder, multple)
        }
    }

    public fun removeNote(bean: NoteBean?) {
        // Finds the row by equality with the bean and removes it through the base adapter.
        this.remove(mData.indexOf(bean))
    }

    /**
     * Returns the final row only if it is a note; for example, a list ending in a topic row gives
     * null even when notes come before it.
     */
    public fun getLastNote(): NoteBean? {
        if (data.size > 0) {
            val last = getData()[data.size - 1]
            if (last.itemType == 1) {
                return last as NoteBean
            }
        }
        return null
    }

    public fun clearItems() {
        mData.clear()
        notifyDataSetChanged()
    }

    /**
     * Keeps every item except notes whose note is flagged deleted, and builds a new list, leaving
     * the input unchanged; a null input gives an empty list.
     */
    public fun filterDeleted(list: List<BwBaseMultple>?): List<BwBaseMultple> {
        list ?: return mutableListOf()
        val finalList = mutableListOf<BwBaseMultple>()
        list.forEach {
            if (it is NoteBean) {
                if (!it.note.deleted) {
                    finalList.add(it)
                }
            } else {
                finalList.add(it)
            }
        }
        return finalList
    }

    /**
     * Removes each note already in the adapter from the caller's list and returns that same list.
     * For example, data holding notes A and B turns the input [B, C] into [C]. The caller must
     * pass an ArrayList.
     */
    public fun excludeListed(list: List<BwBaseMultple>?): List<BwBaseMultple> {
        if (list == null || list.isEmpty()) return emptyList()
        val finalList = list as ArrayList<BwBaseMultple>
        val listedNotes = mutableListOf<NoteBean>()
        data.forEach {
            if (it is NoteBean) {
                listedNotes.add(it)
            }
        }

        // removes notes that are already shown from the given list itself
        listedNotes.forEach {
            if (finalList.contains(it)) {
                finalList.remove(it)
            }
        }
        return if (list.isEmpty()) emptyList() else list
    }

    public fun updateNote(bean: NoteBean?) {
        when {
            bean == null -> return
            // Null beans and beans not found in the data are ignored; otherwise the matching row
            // is replaced by the given instance.
            !mData.contains(bean) -> return
            else -> setData(mData.indexOf(bean), bean)
        }
    }

}
