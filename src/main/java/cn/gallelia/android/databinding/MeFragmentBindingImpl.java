/*
 * Binds the me-page layout to MeFragment and a set of Boolean flags. Each setter stores its value,
 * ORs its bit into dirtyFlags under the instance lock, notifies its property id and requests a
 * rebind. executeBindings then copies and clears the bits. For each group whose own bit or the
 * full-rebind bit 0x400 is set, it turns a flag into VISIBLE or GONE, picks the role string, or
 * attaches the click listener. The constructor maps 31 slots and calls invalidateAll, so the first
 * pass refreshes every bound view.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.user.view.MeFragment;

/**
 * Binding for the MeFragment layout. Six Boolean variables drive the visibility of five layouts
 * and the role text; setShowTutor shows the tutor entry (roleText). setIsLogin and setStatusText store
 * nothing and schedule no rebind, so setVariable accepts those ids to no effect. setListener sets the fragment as the click listener
 * of every entry. The setters carry the names MeFragment and MeViewModel call; their variable ids are
 * those names' ids in the app's BR table (7 boutique, 27 hasComment, 30 instance, 33 isLoggedIn,
 * 58 showGameMenu, 59 showInspector, 60 showNewReport, 61 showStudyWelfare, 67 tutorVisible).
 */
public class MeFragmentBindingImpl extends MeFragmentBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    static {
        includes = null;
        viewIds = new SparseIntArray();
        // Ids fill slots 7–30. Slots 1–6 have no id entries and are found through binding tags;
        // slot 0 is the root.
        viewIds.put(R.id.header_zone, 7);
        viewIds.put(R.id.iv_scan, 8);
        viewIds.put(R.id.iv_system_message, 9);
        viewIds.put(R.id.view_read_tag, 10);
        viewIds.put(R.id.llUserInfo, 11);
        viewIds.put(R.id.baby_avatar, 12);
        viewIds.put(R.id.tv_babyname, 13);
        viewIds.put(R.id.tv_user_id, 14);
        viewIds.put(R.id.llVip, 15);
        viewIds.put(R.id.tvVip, 16);
        viewIds.put(R.id.unread, 17);
        viewIds.put(R.id.tv_my_order, 18);
        viewIds.put(R.id.shopping_mall, 19);
        viewIds.put(R.id.report, 20);
        viewIds.put(R.id.report_arrow, 21);
        viewIds.put(R.id.rl_my_profit, 22);
        viewIds.put(R.id.tv_profit, 23);
        viewIds.put(R.id.iv_profit_tips, 24);
        viewIds.put(R.id.iv_profit_more, 25);
        viewIds.put(R.id.tvExchange, 26);
        viewIds.put(R.id.tv_cs, 27);
        viewIds.put(R.id.tv_set, 28);
        viewIds.put(R.id.feedback, 29);
        viewIds.put(R.id.protection_center, 30);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts fully set; the constructor's invalidateAll replaces it with 0x400 before any setter
     * runs.
     */
    private long dirtyFlags = -1;
    public MeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 slots: the root, six tagged views and 24 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, includes, viewIds));
    }
    @Override
    public void setIsBoutiqueClassUser(@Nullable Boolean HeadTeacher) {

        // A null value is allowed and counts as false when executeBindings unboxes it.
        this.headTeacher = HeadTeacher;
        synchronized(this) {
            // Bits used by the setters: headTeacher 0x1, showTutor 0x4, subscribed 0x10, deliveryVisible 0x20,
            // teacherVisible 0x40, vipVisible 0x80, listener 0x100, memberVisible 0x200. 0x400 is the
            // full rebind.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setIsLogin(@Nullable Boolean VipFlag) {
    }
    @Override
    public void setHasTeacherComment(@Nullable Boolean DeliveryVisible) {

        this.deliveryVisible = DeliveryVisible;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setShowTutor(@Nullable Boolean HasPermission) {

        this.showTutor = HasPermission;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // As in the other bindings, a setter that runs after the copy keeps its bit for the next
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean headTeacher = this.headTeacher;
        Boolean subscribed = this.subscribed;
        Boolean deliveryVisible = this.deliveryVisible;
        Boolean teacherVisible = this.teacherVisible;
        Boolean vipVisible = this.vipVisible;
        Boolean memberVisible = this.memberVisible;
        Boolean showTutor = this.showTutor;

        String javaLangStringHeadTeacherGetStringInt1 = null;
        int vipVisibleViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxSubscribed = false;
        int subscribedLayoutAndroidVisibilitySubscribedViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxMemberVisible = false;
        int memberLayoutAndroidVisibilityMemberVisibleViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxTeacherVisible = false;
        int deliveryLayoutAndroidVisibilityDeliveryVisibleViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxDeliveryVisible = false;
        int teacherLayoutAndroidVisibilityTeacherVisibleViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxVipVisible = false;
        // Unboxed on every pass but only read when bit 0x1 or 0x400 is set; safeUnbox turns null
        // into false.
        boolean androidxDatabindingViewDataBindingSafeUnboxHeadTeacher = ViewDataBinding.safeUnbox(headTeacher);

        // Example: setIsBoutiqueClassUser(true) leaves flags at 0x1, so 0x1 & 0x401 is non-zero
        // and roleText gets R.string.bw_my_headteacher. A value of false or null picks
        // R.string.bw_my_consultant.
        if ((dirtyFlags & 0x401L) != 0) {
            if((dirtyFlags & 0x401L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxHeadTeacher) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
                // The string is resolved through roleText's own resources, so it follows that
                // view's locale and configuration.
                javaLangStringHeadTeacherGetStringInt1 = this.roleText.getResources().getString(((androidxDatabindingViewDataBindingSafeUnboxHeadTeacher) ? R.string.bw_my_headteacher : R.string.bw_my_consultant));
        }

        // Each group test is its own bit plus 0x400, for example 0x420 for deliveryVisible. After
        // setHasTeacherComment(true) only this group and its setVisibility call below run, and
        // deliveryLayout becomes VISIBLE.
        if ((dirtyFlags & 0x420L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxDeliveryVisible = ViewDataBinding.safeUnbox(deliveryVisible);
            if((dirtyFlags & 0x420L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxDeliveryVisible) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            deliveryLayoutAndroidVisibilityDeliveryVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxDeliveryVisible) ? View.VISIBLE : View.GONE);
        }
        // teacherVisible (0x40) shows teacherLayout when true. False or null hides it with GONE,
        // which also frees its layout space.
        if ((dirtyFlags & 0x440L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxTeacherVisible = ViewDataBinding.safeUnbox(teacherVisible);
            if((dirtyFlags & 0x440L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxTeacherVisible) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            teacherLayoutAndroidVisibilityTeacherVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxTeacherVisible) ? View.VISIBLE : View.GONE);
        }
        // subscribed (0x10), set through setHasNewReport, controls subscribedLayout.
        if ((dirtyFlags & 0x410L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxSubscribed = ViewDataBinding.safeUnbox(subscribed);
            if((dirtyFlags & 0x410L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxSubscribed) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            subscribedLayoutAndroidVisibilitySubscribedViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxSubscribed) ? View.VISIBLE : View.GONE);
        }
        // vipVisible (0x80), set through setDebugMode, controls gamemenu.
        if ((dirtyFlags & 0x480L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxVipVisible = ViewDataBinding.safeUnbox(vipVisible);
            if((dirtyFlags & 0x480L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxVipVisible) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            vipVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxVipVisible) ? View.VISIBLE : View.GONE);
        }
        // memberVisible (0x200), set through setShowStudyWelfare, controls memberLayout.
        if ((dirtyFlags & 0x600L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxMemberVisible = ViewDataBinding.safeUnbox(memberVisible);
            if((dirtyFlags & 0x600L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMemberVisible) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            memberLayoutAndroidVisibilityMemberVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxMemberVisible) ? View.VISIBLE : View.GONE);
        }

        // Views are only touched in this second pass, after every value is computed. A view whose
        // group bit is clear keeps its current state.
        if ((dirtyFlags & 0x480L) != 0) {
            this.gamemenu.setVisibility(vipVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x410L) != 0) {
            this.subscribedLayout.setVisibility(subscribedLayoutAndroidVisibilitySubscribedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            this.memberLayout.setVisibility(memberLayoutAndroidVisibilityMemberVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            this.deliveryLayout.setVisibility(deliveryLayoutAndroidVisibilityDeliveryVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x440L) != 0) {
            this.teacherLayout.setVisibility(teacherLayoutAndroidVisibilityTeacherVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            // roleText's text and its visibility have separate bits, so setShowTutor alone changes
            // visibility without reloading the string.
            TextViewBindingAdapter.setText(this.roleText, javaLangStringHeadTeacherGetStringInt1);
        }
        // 0x404 = showTutor bit 0x4 | 0x400.
        if ((dirtyFlags & 0x404L) != 0) {
            this.roleText.setVisibility(ViewDataBinding.safeUnbox(showTutor) ? View.VISIBLE : View.GONE);
        }
        // 0x500 = listener bit 0x100 | 0x400.
        if ((dirtyFlags & 0x500L) != 0) {
            // Read from the field at this point rather than snapshotted at the top like the
            // Boolean flags.
            MeFragment listener = this.listener;
            // All eighteen entries, including the five toggled layouts and roleText, share one
            // listener. setOnClickListener accepts the fragment, so MeFragment is a
            // View.OnClickListener. A null listener removes click handling from all eighteen.
            for (View entry : new View[]{avatarImage, nameText, llVip, ivScan, tvMyOrder, shoppingMall, report,
                    rlMyProfit, tvExchange, tvCs, tvSet, feedback, protectionCenter, gamemenu, memberLayout,
                    deliveryLayout, teacherLayout, roleText}) {
                entry.setOnClickListener(listener);
            }
        }
    }
    public void setStatusText(@Nullable String StatusText) {
    }
    @Override
    public void setHasNewReport(@Nullable Boolean Subscribed) {

        this.subscribed = Subscribed;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setIsProOrMonitor(@Nullable Boolean TeacherVisible) {

        this.teacherVisible = TeacherVisible;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    @Override
    public void setDebugMode(@Nullable Boolean VipVisible) {

        this.vipVisible = VipVisible;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable MeFragment Fragment) {

        // A new fragment is attached to all eighteen entries on the next pass through the 0x500
        // branch.
        this.listener = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    /**
     * True whenever a setter or invalidateAll has left a bit that executeBindings has not yet
     * cleared.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setShowStudyWelfare(@Nullable Boolean MemberVisible) {

        this.memberVisible = MemberVisible;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x400 alone already satisfies every group's
                // mask.
                dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each branch casts the value to its setter's type, so a value of another type throws
        // ClassCastException, while null passes through. Ids not listed return false with no state
        // change.
        if (7 == variableId) {
            setIsBoutiqueClassUser((Boolean) variable);
        }
        else if (33 == variableId) {
            setIsLogin((Boolean) variable);
        }
        else if (67 == variableId) {
            setShowTutor((Boolean) variable);
        }
        else if (66 == variableId) {
            setStatusText((String) variable);
        }
        else if (60 == variableId) {
            setHasNewReport((Boolean) variable);
        }
        else if (27 == variableId) {
            setHasTeacherComment((Boolean) variable);
        }
        else if (59 == variableId) {
            setIsProOrMonitor((Boolean) variable);
        }
        else if (58 == variableId) {
            setDebugMode((Boolean) variable);
        }
        else if (30 == variableId) {
            setListener((MeFragment) variable);
        }
        else if (61 == variableId) {
            setShowStudyWelfare((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private MeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow MeFragmentBinding's constructor parameter order, so slot numbers jump.
        // Swapping two casts would bind the wrong view to a field or fail the cast.
        super(bindingComponent, root, 0
            , (ImageView) bindings[12]
            , (TextView) bindings[29]
            , (TextView) bindings[6]
            , (RelativeLayout) bindings[7]
            , (ImageView) bindings[25]
            , (ImageView) bindings[24]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[15]
            , (TextView) bindings[30]
            , (RelativeLayout) bindings[20]
            , (ImageView) bindings[21]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[22]
            , (TextView) bindings[19]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[13]
            , (TextView) bindings[5]
            , (TextView) bindings[27]
            , (TextView) bindings[26]
            , (TextView) bindings[18]
            , (TextView) bindings[23]
            , (TextView) bindings[28]
            , (TextView) bindings[1]
            , (TextView) bindings[14]
            , (AppCompatTextView) bindings[16]
            , (View) bindings[17]
            , (View) bindings[10]
            );
        // The six views driven by bindings, and the root below, have their binding tags cleared
        // once mapped.
        this.gamemenu.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subscribedLayout.setTag(null);
        this.memberLayout.setTag(null);
        this.deliveryLayout.setTag(null);
        this.teacherLayout.setTag(null);
        this.roleText.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x400 so the first executeBindings sets visibility, role text and
        // listeners on every bound view.
        invalidateAll();
    }

    /**
     * With a local field count of 0 no observable fields are tracked, so this never triggers a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
