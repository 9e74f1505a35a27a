/*
 * Loads a chat group's details and members from the Tencent IM SDK and hands them out through
 * liveData in pages of 20. reload runs a chain of async calls: self info, then group detail, then
 * the member list, then the user profiles. The result is cached in allMembers as a ClassInfo
 * header followed by owners, admins and the other members. loadNextPage then slices that cache by
 * pageIndex. Once the cache is filled, loadMembers only posts the next slice.
 */
package cn.gallelia.android.message.classinfo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import cn.gallelia.android.model.bean.ClassInfo
import cn.gallelia.android.model.bean.ClassMemberInfo
import cn.gallelia.framework.model.BwBaseMultple
import cn.gallelia.utils.CollectionUtil

import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupMemberInfo
import com.tencent.imsdk.TIMGroupMemberRoleType
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo

import java.util.Arrays

class ClassInfoVM : ViewModel(), LifecycleObserver {
    /**
     * 已经resume
     */
    private var resumed = false
    /**
     * 已经加载到的页数
     */
    private var pageIndex = 0
    /**
     * 群组的所有成员
     */
    private var allMembers: ArrayList<BwBaseMultple?>? = null
    /**
     * 详细信息
     */
    private var classInfo: ClassInfo? = null
    /**
     * 分页大小
     */
    private val pageSize = 20
    /**
     * 群聊id
     */
    var groupId: String = ""
    /**
     * 输出
     */
    var liveData = MutableLiveData<List<BwBaseMultple?>>()
        private set

    /**
     * Once cleared, the callbacks in loadSelfInfo and loadGroupDetail stop the chain without
     * posting anything.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        resumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumed = true
    }

    /**
     * 从远端获取此群聊用户自身角色信息
     */
    private fun loadSelfInfo() {
        TIMGroupManagerExt.getInstance().getSelfInfo(groupId, object : TIMValueCallBack<TIMGroupSelfInfo> {
            override fun onSuccess(timGroupSelfInfo: TIMGroupSelfInfo?) {
                if (!resumed) {
                    return
                }
                loadGroupDetail(timGroupSelfInfo)
            }

            override fun onError(i: Int, s: String?) {
                if (!resumed) {
                    return
                }
                // A failed self-info call still goes on, so the header is built with a null
                // timGroupSelfInfo.
                loadGroupDetail(null)
            }
        })
    }

    /**
     * 推送下一页成员
     */
    private fun loadNextPage() {
        // With 45 cached items, calls give 0..20, 20..40, 40..45 and then an empty 45..45. The
        // clamping keeps subList in range past the end.
        var begin = pageIndex * pageSize
        begin = Math.min(begin, allMembers!!.size)
        var end = begin + pageSize
        end = Math.min(end, allMembers!!.size)
        // Because subList is a view of allMembers, the posted page reflects the cache as it is
        // when it is read.
        val subList = allMembers?.subList(begin, end)
        liveData.postValue(subList)
        pageIndex++
    }

    fun reload() {
        // The cache is emptied so that loadMembers fetches again instead of paging old data.
        pageIndex = 0
        allMembers = ArrayList()
        loadSelfInfo()
    }

    /**
     * 加载群组信息
     */
    private fun loadGroupDetail(selfInfo: TIMGroupSelfInfo?) {
        TIMGroupManagerExt.getInstance().getGroupInfo(Arrays.asList(groupId), object : TIMValueCallBack<List<TIMGroupDetailInfoResult>> {
            override fun onError(i: Int, s: String?) {
                if (!resumed) {
                    return
                }
                // If the detail call fails, the header and the member fetch are skipped. Right
                // after a reload, this posts an empty page.
                loadNextPage()
            }

            override fun onSuccess(timGroupDetailInfos: List<TIMGroupDetailInfoResult>?) {
                if (!resumed) {
                    return
                }

                // An empty detail result ends the chain without posting a page.
                if (CollectionUtil.collectionIsEmpty(timGroupDetailInfos)) {
                    return
                }
                val headInfo = ClassInfo()
                headInfo.timGroupDetailInfo = timGroupDetailInfos?.get(0)
                headInfo.timGroupSelfInfo = selfInfo
                classInfo = headInfo
                loadMembers(headInfo)
            }
        })
    }

    /**
     * 加载群成员信息
     */
    fun loadMembers(headInfo: ClassInfo?) {
        // The headInfo argument is only used when members must be fetched; with a filled cache it
        // is ignored.
        if (!CollectionUtil.collectionIsEmpty(allMembers)) {
            loadNextPage()
            return
        }
        TIMGroupManagerExt.getInstance().getGroupMembers(groupId, object : TIMValueCallBack<List<TIMGroupMemberInfo>> {
            override fun onError(i: Int, s: String?) {
                // On error, whatever is cached is paged, which is nothing right after a reload.
                loadNextPage()
            }

            override fun onSuccess(timGroupMemberInfos: List<TIMGroupMemberInfo>?) {
                // A null member list ends the chain without posting a page.
                timGroupMemberInfos ?: return

                val data = ArrayList<BwBaseMultple?>()
                if (headInfo != null) {
                    data.add(0, headInfo)
                }

                // numHead is 1 when a header is present and 0 otherwise. It is the index where
                // owners and admins are reinserted, so they land after the header.
                val numHead = data.size

                // add info
                timGroupMemberInfos.forEach {
                    val classMemberInfo = ClassMemberInfo()
                    classMemberInfo.timGroupMemberInfo = it
                    data.add(classMemberInfo)
                }

                moveOwnersAndAdminsFirst(numHead, data)

                loadUserProfiles(data)
            }

        })
    }

    /**
     * 加载用户昵称与头像信息
     */
    private fun loadUserProfiles(members: ArrayList<BwBaseMultple?>) {
        // members holds at least the header whenever group detail succeeded, so this path is only
        // taken with no header and no members.
        if (CollectionUtil.collectionIsEmpty(members)) {
            loadNextPage()
            return
        }
        val identifiers: MutableList<String> = ArrayList()
        for (item in members) {
            if (item !is ClassMemberInfo) {
                continue
            }

            val memberInfo = item.timGroupMemberInfo
            identifiers.add(memberInfo!!.user)
        }
        // The IDs come only from ClassMemberInfo items, so the header is never looked up.
        TIMFriendshipManager.getInstance().getUsersProfile(identifiers, true, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, i: String?) {
                // Failed profiles still cache the members, with only their existing names and no
                // avatars, and post a page.
                allMembers?.addAll(members)
                loadNextPage()
            }

            override fun onSuccess(timUserProfiles: List<TIMUserProfile>?) {
                if (timUserProfiles != null) {
                    for (item in members) {
                        if (item !is ClassMemberInfo) {
                            continue
                        }
                        val itemTyped = item
                        val memberInfo = itemTyped.timGroupMemberInfo
                        val user = memberInfo!!.user
                        // Members without a matching profile keep their current name and avatar.
                        val profile = findProfileByIdentifier(user, timUserProfiles) ?: continue

                        // A nickname only fills an empty name. When that member is the current
                        // user, the nickname also becomes the header's userNameCard.
                        if (itemTyped.name.isNullOrEmpty()) {
                            itemTyped.name = profile.nickName
                            if (classInfo?.timGroupSelfInfo?.user.equals(profile.identifier)) {
                                classInfo?.userNameCard = profile.nickName
                            }
                        }
                        itemTyped.avatarUrl = profile.faceUrl
                    }
                }

                allMembers?.addAll(members)

                loadNextPage()
            }

        })
    }

    /**
     * 将负责人、管理员移动到其他成员前边
     */
    private fun moveOwnersAndAdminsFirst(index: Int, members: ArrayList<BwBaseMultple?>?) {
        // Example with index 1 and [head, A member, B owner, C admin]: after the removals the list
        // is [head, A]. addAll of admins gives [head, C, A], and addAll of owners gives [head, B,
        // C, A].
        members ?: return
        val owners = ArrayList<BwBaseMultple?>()
        val admins = ArrayList<BwBaseMultple?>()

        // build temp owner and admin list
        val iterator = members.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next !is ClassMemberInfo) {
                continue
            }
            val timGroupMemberInfo = next.timGroupMemberInfo
            if (timGroupMemberInfo.role == TIMGroupMemberRoleType.ROLE_TYPE_OWNER) {
                owners.add(next)
                iterator.remove()
            } else if ("2" == next.cusRoleType) {
                // "2" 为通用管理员
                admins.add(next)
                iterator.remove()
            }
        }

        // add them all
        members.addAll(index, admins)
        members.addAll(index, owners)
    }

    /**
     * Linear search that returns the first profile whose identifier matches, or null for a null
     * list or no match.
     */
    private fun findProfileByIdentifier(identifier: String, list: List<TIMUserProfile>?): TIMUserProfile? {
        if (list != null) {
            for (item in list) {
                if (identifier == item.identifier) {
                    return item
                }
            }
        }
        return null
    }
}
