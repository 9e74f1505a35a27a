package cn.gallelia.photopicker

/**
 * A media folder: its name, how many items it holds and the newest item as cover. An empty
 * folderKey stands for all media.
 */
data class Category(val name: String, val count: Int, val coverPath: String, val folderKey: String)
