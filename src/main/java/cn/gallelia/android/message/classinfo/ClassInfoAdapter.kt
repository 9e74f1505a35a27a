/*
 * A two-type adapter: type 1 uses the header layout and type 2 the member layout. convert chooses
 * how to bind by the item's runtime class, not by the type code. Header rows show the class name,
 * the short notice, the formatted nickname and a rounded avatar, and get listeners that open the
 * notice detail and the nickname editor. Member rows show name, role and avatar.
 */
package cn.gallelia.android.message.classinfo

import android.content.Intent
import android.widget.ImageView
import cn.gallelia.android.R
import cn.gallelia.android.model.bean.ClassInfo
import cn.gallelia.android.model.bean.ClassMemberInfo
import cn.gallelia.framework.model.BwBaseMultple
import cn.gallelia.image.ImageLoader
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The class header (name, notice, own nickname; the notice and the nickname open their screens)
 * followed by the members, five to a row.
 */
class ClassInfoAdapter(private val activity: ClassInfoAct) : BaseMultiItemQuickAdapter<BwBaseMultple, BaseViewHolder>(ArrayList()) {

    /**
     * Codes 1 and 2 must match the item type that ClassInfo and ClassMemberInfo items report, or a
     * row is inflated with the wrong layout.
     */
    init {
        addItemType(1, R.layout.item_class_info_head)
        addItemType(2, R.layout.item_class_member)
    }

    override fun convert(helper: BaseViewHolder, item: BwBaseMultple) {
        // Items of any other class are left unbound.
        when (item) {
            is ClassInfo -> {
                helper.setText(R.id.tv_class_name, item.className)
                helper.setText(R.id.tv_class_notification, item.simpleNotification)
                // The name card is formatted into a string resource, so the row does not show the
                // raw value.
                helper.setText(R.id.tv_class_nick, activity.getString(R.string.im_class_nick, item.userNameCard))
                ImageLoader.loadRoundImage(activity, helper.getView<ImageView>(R.id.iv_class_avatar), item.imgUrl, 0, 8)
                // The listeners are set again on every bind, so a recycled header always opens the
                // notice and nickname of the item bound now.
                helper.itemView.findViewById<android.view.View>(R.id.tv_class_notification).setOnClickListener {
                    val intent = Intent(activity, NotificationDetailact::class.java)
                    // The detail screen gets the full notification, while the row shows only the
                    // simple one.
                    intent.putExtra(NotificationDetailact.notificationExtraKey, item.notification)
                    activity.startActivity(intent)
                }
                helper.itemView.findViewById<android.view.View>(R.id.tv_class_nick).setOnClickListener {
                    val intent = Intent(activity, NickInfoActivity::class.java)
                    intent.putExtra(NickInfoActivity.nickExtraKey, item.userNameCard)
                    // The group id comes from the intent that opened this screen, not from the
                    // item. It is null if that extra is missing, and NickViewModel then sends
                    // nothing.
                    intent.putExtra(NickInfoActivity.groupIdExtraKey, activity.intent.getStringExtra(ClassInfoAct.groupIdKey))
                    activity.startActivity(intent)
                }
            }
            is ClassMemberInfo -> {
                helper.setText(R.id.tv_member_name, item.name)
                helper.setText(R.id.tv_member_role, item.cusRoleType)
                ImageLoader.loadRoundImage(activity, helper.getView<ImageView>(R.id.iv_member_avatar), item.avatarUrl, 0, 24)
            }
        }
    }
}
