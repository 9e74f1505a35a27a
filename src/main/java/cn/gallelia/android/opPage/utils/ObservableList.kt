/*
 * Wraps an ArrayList as a mutable list and calls the listener set through setListener with the
 * backing list after each add, addAll, clear or removeAt. Reads go straight to the backing list.
 */
package cn.gallelia.android.opPage.utils

import java.util.AbstractList

/** List backed by [items] that notifies its listener after every addition or removal. */
class ObservableList<T>(private val items: ArrayList<T>) : AbstractList<T>() {
    private var listener: OnListChangeListener<T>? = null

    override val size: Int
        get() {
            return items.size
        }

    override fun add(element: T): Boolean {
        // The !! check throws for a null element before the backing list changes.
        val add = items.add(element!!)
        listener?.onItemsAdded(items)
        return add
    }

    override fun clear() {
        items.clear()
        // The listener is called even when the list was already empty.
        listener?.onItemsRemoved(items)
    }

    override fun add(index: Int, element: T) {
        items.add(index, element!!)
        listener?.onItemsAdded(items)
    }

    /**
     * AbstractList's remove(element) and its iterator's remove end up here, so those removals also
     * reach the listener.
     */
    override fun removeAt(index: Int): T {
        val removeAt = items.removeAt(index)
        listener?.onItemsRemoved(items)
        return removeAt
    }

    override fun get(index: Int): T {
        return items[index]
    }

    fun setListener(listener: OnListChangeListener<T>?) {
        this.listener = listener
    }

    override fun addAll(elements: Collection<T>): Boolean {
        val addAll = items.addAll(elements)
        listener?.onItemsAdded(items)
        return addAll
    }
}
