/*
 * Declares the thirty views of the Me tab as public final fields, eight protected variable slots
 * and nine abstract setters. The views are fixed once the constructor runs. The subclass
 * implements the setters, and several of them show or hide the entries noted on the fields below.
 * The Boolean slots and setter arguments are nullable, so each implementation has to decide what
 * null means for an entry's visibility.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.user.view.MeFragment;

/**
 * bw_fg_me, the Me tab: profile card, VIP entry and the list of entries. MeFragmentBindingImpl supplies
 * the views (in the order of this constructor) and the variables.
 */
public abstract class MeFragmentBinding extends ViewDataBinding {
    @NonNull public final ImageView avatarImage;
    @NonNull public final TextView feedback;
    /** Game menu entry, shown by setDebugMode. */
    @NonNull public final TextView gamemenu;
    @NonNull public final RelativeLayout headerZone;
    @NonNull public final ImageView ivProfitMore;
    @NonNull public final ImageView promotionGuide;
    @NonNull public final ImageView ivScan;
    @NonNull public final ImageView ivSystemMessage;
    @NonNull public final LinearLayout profileInfoLayout;
    @NonNull public final LinearLayout llVip;
    @NonNull public final TextView protectionCenter;
    @NonNull public final RelativeLayout report;
    @NonNull public final ImageView reportArrow;
    /** New-report badge, shown by setHasNewReport. */
    @NonNull public final TextView subscribedLayout;
    @NonNull public final ConstraintLayout rlMyProfit;
    @NonNull public final TextView shoppingMall;
    /** Study welfare entry, shown by setShowStudyWelfare. */
    @NonNull public final LinearLayout memberLayout;
    /** Teacher comment entry, shown by setHasTeacherComment. */
    @NonNull public final TextView deliveryLayout;
    @NonNull public final TextView nameText;
    /** Course inspector entry, shown by setIsProOrMonitor. */
    @NonNull public final TextView teacherLayout;
    @NonNull public final TextView tvCs;
    @NonNull public final TextView tvExchange;
    @NonNull public final TextView tvMyOrder;
    @NonNull public final TextView tvProfit;
    @NonNull public final TextView tvSet;
    /** Tutor entry, shown by setShowTutor; its text names the head teacher or the consultant (setIsBoutiqueClassUser). */
    @NonNull public final TextView roleText;
    @NonNull public final TextView accountText;
    @NonNull public final AppCompatTextView vipText;
    @NonNull public final View vipTipView;
    @NonNull public final View viewReadTag;

    /**
     * Boxed Booleans start as null, not false, so null and false are different states to a reader
     * of these slots.
     */
    @Nullable protected Boolean headTeacher;
    @Nullable protected Boolean subscribed;
    @Nullable protected Boolean deliveryVisible;
    @Nullable protected Boolean teacherVisible;
    @Nullable protected Boolean vipVisible;
    @Nullable protected Boolean memberVisible;
    /**
     * Only this slot and listener share a name with a setter. How the other setters map onto the
     * remaining slots is up to the implementation.
     */
    @Nullable protected Boolean showTutor;
    /**
     * Holds the fragment itself, so the binding keeps a reference to it for as long as it is set.
     */
    @Nullable protected MeFragment listener;

    /**
     * Most of these views share a type with another one, so a shifted argument compiles and
     * silently binds the wrong view. A new view must go at the same position in both the parameter
     * list and the assignments.
     */
    protected MeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView avatarImage, TextView feedback, TextView gamemenu, RelativeLayout headerZone,
            ImageView ivProfitMore, ImageView promotionGuide, ImageView ivScan, ImageView ivSystemMessage,
            LinearLayout profileInfoLayout, LinearLayout llVip, TextView protectionCenter, RelativeLayout report,
            ImageView reportArrow, TextView subscribedLayout, ConstraintLayout rlMyProfit, TextView shoppingMall,
            LinearLayout memberLayout, TextView deliveryLayout, TextView nameText, TextView teacherLayout,
            TextView tvCs, TextView tvExchange, TextView tvMyOrder, TextView tvProfit, TextView tvSet,
            TextView roleText, TextView accountText, AppCompatTextView vipText, View vipTipView, View viewReadTag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.feedback = feedback;
        this.gamemenu = gamemenu;
        this.headerZone = headerZone;
        this.ivProfitMore = ivProfitMore;
        this.promotionGuide = promotionGuide;
        this.ivScan = ivScan;
        this.ivSystemMessage = ivSystemMessage;
        this.profileInfoLayout = profileInfoLayout;
        this.llVip = llVip;
        this.protectionCenter = protectionCenter;
        this.report = report;
        this.reportArrow = reportArrow;
        this.subscribedLayout = subscribedLayout;
        this.rlMyProfit = rlMyProfit;
        this.shoppingMall = shoppingMall;
        this.memberLayout = memberLayout;
        this.deliveryLayout = deliveryLayout;
        this.nameText = nameText;
        this.teacherLayout = teacherLayout;
        this.tvCs = tvCs;
        this.tvExchange = tvExchange;
        this.tvMyOrder = tvMyOrder;
        this.tvProfit = tvProfit;
        this.tvSet = tvSet;
        this.roleText = roleText;
        this.accountText = accountText;
        this.vipText = vipText;
        this.vipTipView = vipTipView;
        this.viewReadTag = viewReadTag;
    }

    public abstract void setIsBoutiqueClassUser(@Nullable Boolean isBoutiqueClassUser);

    public abstract void setIsLogin(@Nullable Boolean isLogin);

    public abstract void setHasTeacherComment(@Nullable Boolean hasTeacherComment);

    public abstract void setShowTutor(@Nullable Boolean showTutor);

    public abstract void setHasNewReport(@Nullable Boolean hasNewReport);

    public abstract void setIsProOrMonitor(@Nullable Boolean isProOrMonitor);

    public abstract void setDebugMode(@Nullable Boolean debugMode);

    public abstract void setListener(@Nullable MeFragment listener);

    public abstract void setShowStudyWelfare(@Nullable Boolean showStudyWelfare);
}
