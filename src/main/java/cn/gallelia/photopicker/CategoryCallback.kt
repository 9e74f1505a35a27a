/*
 * Callback through which a category list reports the position of a tapped row.
 */
package cn.gallelia.photopicker

interface CategoryCallback {
    fun onCategoryItemSelected(position: Int)
}
