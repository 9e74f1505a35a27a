/*
 * Extensions on a nullable RecyclerView: one treats a null list, or one that is neither laying out
 * nor being dragged, as idle; the other scans the visible positions for the first
 * TrainCampBinder.TrainCampViewHolder.
 */
package cn.gallelia.android.opPage.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.opPage.view.adapter.binders.TrainCampBinder

import kotlin.TypeCastException

fun RecyclerView?.isRecyclerViewIdle() = this == null || !isComputingLayout && this.scrollState != RecyclerView.SCROLL_STATE_DRAGGING

fun RecyclerView?.findTrainCampViewHolder(): TrainCampBinder.TrainCampViewHolder? {
    // A null receiver or a missing layout manager throws TypeCastException here, so despite the
    // nullable receiver a LinearLayoutManager is required.
    val lm = (this?.layoutManager as LinearLayoutManager?)
        ?: throw TypeCastException("null cannot be cast to non-null type androidx.recyclerview.widget.LinearLayoutManager")
    // With no items both positions are NO_POSITION, no holder is found and null is returned.
    for (index in lm.findFirstVisibleItemPosition()..lm.findLastVisibleItemPosition()) {
        val vh = this?.findViewHolderForAdapterPosition(index)
        if (vh is TrainCampBinder.TrainCampViewHolder) {
            return vh
        }
    }
    return null
}
