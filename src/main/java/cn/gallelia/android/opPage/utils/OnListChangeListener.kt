package cn.gallelia.android.opPage.utils

/** Receives the backing list of an [ObservableList] after it changed. */
interface OnListChangeListener<T> {
    /**
     * Called after clear or removeAt with the whole remaining list, not the removed elements.
     */
    fun onItemsRemoved(items: ArrayList<T>)
    fun onItemsAdded(items: ArrayList<T>)
}
