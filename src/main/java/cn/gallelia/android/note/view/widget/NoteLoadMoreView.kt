/*
 * Gives the load-more adapter the note comment load-more layout and the ids of its loading, failed
 * and ended child views.
 */
package cn.gallelia.android.note.view.widget

import cn.gallelia.android.note.R

import com.chad.library.adapter.base.loadmore.LoadMoreView

class NoteLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.loadmore_note_comment

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
