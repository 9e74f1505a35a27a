/*
 * Drives the song home list, which mixes three row types: a user status header (type 1), a paged
 * course carousel (type 2) and a vertical scene list (type 3). convert dispatches on the view type
 * and casts the item to the matching bean. The course pager adapter and the scene list adapter
 * both get this adapter as their click listener. Clicks on the header, the carousel pages and the
 * scene rows therefore all end in onClick. onClick maps the clicked view's id to a code from 1 to
 * 5 and hands it to the OnSongItemClickListener given to the constructor.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.model.bean.SongHomeListBean;
import cn.gallelia.android.model.bean.SongUserStatus;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.utils.DurationFormatter;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.view.common.RoundImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SongHomeAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> implements View.OnClickListener {
    public SongHomeAdapter(List<BwBaseMultple> data, OnSongItemClickListener clickListener) {
        super(data);
        // Each item's type must be one of these three values. convert casts by the same numbers,
        // so an item whose type and class do not match throws ClassCastException.
        addItemType(1, R.layout.bw_item_song_user_info);
        addItemType(2, R.layout.bw_item_song_course_list);
        addItemType(3, R.layout.bw_item_song_home_slidecols_scene_list);
        this.clickListener = clickListener;
    }

    private OnSongItemClickListener clickListener;
    private int itemPadding;

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view = super.getItemView(layoutResId, parent);
        // Adds 18dp top and bottom padding to LinearLayout roots, but only when itemPadding is
        // non-zero.
        if (itemPadding != 0 && (view instanceof LinearLayout)) {
            int padding = PhoneUtils.dip2px(mContext, 18);
            view.setPadding(0, padding, 0, padding);
        }
        return view;
    }

    @Override
    protected void convert(BwBaseViewHolder holder, BwBaseMultple item) {
        int type = holder.getItemViewType();
        switch (type) {
            case 1:
                bindUserStatus(holder, (SongUserStatus) item);
                break;
            case 2:
                bindPager(holder, (SongHomeListBean) item);
                break;
            case 3:
                bindSceneList(holder, (SongHomeListBean) item);
                break;
            default:
                break;
        }
    }

    private void bindSceneList(BwBaseViewHolder holder, SongHomeListBean item) {
        holder.setText(R.id.tv_title, item.getTitle());
        RecyclerView recyclerView = holder.getView(R.id.bw_rcy);
        recyclerView.setFocusable(false);
        // A new layout manager is set on every bind, while the inner adapter is created once and
        // then refilled.
        LinearLayoutManagerWithoutScroll layoutManager = new LinearLayoutManagerWithoutScroll(mContext, LinearLayoutManagerWithoutScroll.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            // Copies getOpBeans into a fresh ArrayList. The later refill can then clear it without
            // touching the bean's own list, and the ArrayList casts below hold.
            SongSceneAdapter songSceneAdapter = new SongSceneAdapter(new ArrayList<>(item.getOpBeans()), mContext, R.layout.bw_item_song_home_slidecols_scene);
            songSceneAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(songSceneAdapter);
        } else {
            SongSceneAdapter songSceneAdapter = (SongSceneAdapter) adapter;
            // getItems returns the adapter's live list. Clearing and refilling it, then calling
            // notifyDataSetChanged, reuses one adapter across recycled rows.
            List<BwBaseMultple> items = songSceneAdapter.getItems();
            ((ArrayList<BwBaseMultple>) items).clear();
            ((ArrayList<BwBaseMultple>) items).addAll(item.getOpBeans());
            adapter.notifyDataSetChanged();
        }
    }

    private void bindPager(BwBaseViewHolder holder, SongHomeListBean courseList) {
        ViewPager viewPager = holder.getView(R.id.hvp_pager);
        List<BwBaseMultple> opBeans = courseList.getOpBeans();
        // With no course beans the method returns before setting the title or the adapter, so a
        // recycled row keeps whatever it showed last.
        if (CollectionUtil.collectionIsEmpty(opBeans)) {
            return;
        }
        holder.setText(R.id.title, courseList.getTitle());
        // A new pager adapter is built on each bind and sized from its getPagerSize: full window
        // width and the ratio-derived height.
        SongCoursePagerAdapter pagerAdapter = new SongCoursePagerAdapter(mContext, opBeans);
        int[] pagerSize = pagerAdapter.getPagerSize();
        // The pager's parent must be a LinearLayout for this cast to succeed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = pagerSize[0];
        layoutParams.height = pagerSize[1];
        pagerAdapter.setOnItemClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setFocusable(false);
        IconPageIndicator indicator = holder.getView(R.id.indicator);
        indicator.d(12);
        // The indicator is attached only after the pager has its adapter. It is then reset to the
        // first page and refreshed, so its dots match the new page count.
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(0);
        indicator.notifyDataSetChanged();

    }

    private void bindUserStatus(BwBaseViewHolder holder, SongUserStatus item) {

        holder.getView(R.id.username).setOnClickListener(this);
        holder.getView(R.id.avatar).setOnClickListener(this);

        TextView nameTv = holder.getView(R.id.username);
        RoundImageView avatarIv = holder.getView(R.id.avatar);

        //头像加载
        String nickName = null;
        String avatar = null;
        // Name and photo come from locally stored user data only when logged in. Otherwise the
        // name falls back to 宝贝 and no avatar is loaded, so the view keeps its current image.
        UserBean user = AppUserInfo.getInstance().isLogin() ? AppUserInfo.getInstance().getUserFromLocal() : null;
        if (user != null) {
            nickName = user.getName();
            avatar = user.getPhoto();
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = "宝贝";
        }
        nameTv.setText(String.format(mContext.getResources().getString(R.string.song_home_username), nickName));

        if (!TextUtils.isEmpty(avatar)) {
            int avatarSize = (int) mContext.getResources().getDimension(R.dimen.bw_dp50);
            // Requires mContext to be an Activity.
            ImageLoader.loadImageWithRes((Activity) mContext, avatarIv, avatar, avatarSize, R.mipmap.bw_share_lesson_avatar_default, R.mipmap.bw_share_lesson_avatar_default);
        }

        String days = String.format(mContext.getResources().getString(R.string.song_home_learn_day), item.getDays() + "");
        TextView daysTv = holder.getView(R.id.learn_day);
        daysTv.setText(days);

        //今日听歌时长
        String duration = DurationFormatter.format(item.getTodayTime(), true);
        // An empty formatted duration is shown as 0分钟.
        if (TextUtils.isEmpty(duration)) {
            duration = "0分钟";
        }
        String todayListenTime = String.format(mContext.getResources().getString(R.string.song_home_today_listen_time), duration);
        SpannableStringBuilder todayTime = new SpannableStringBuilder(todayListenTime);

        // The enlarged span runs from index 4 to duration.length() + 3. For 0分钟 (length 3), end is
        // 1 and the span covers indices 4 to 6 of the formatted text.
        int start = 4;
        int end = duration.length() - 2;
        todayTime.setSpan(new RelativeSizeSpan(2.3f), start, end + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView todayTimeTv = holder.getView(R.id.today_time);
        todayTimeTv.setText(todayTime);

        // 目标时长 123min
        String targetTime = String.format("%2d", item.getTarget());
        String mMaxListenTimeStr = String.format(mContext.getResources().getString(R.string.song_home_max_listen_time), targetTime);
        SpannableStringBuilder mMaxListenTime = new SpannableStringBuilder(mMaxListenTimeStr);
        int maxEndIndex = 2;
        mMaxListenTime.setSpan(new RelativeSizeSpan(2.0f), 0, maxEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView totalTimeTv = holder.getView(R.id.total_time);
        totalTimeTv.setText(mMaxListenTime);

        // 击败 ***%的小宝贝
        String mScoreNum = String.format("%2d", item.getSurpass());
        // The number is padded the same way and followed by %, so 7 gives " 7%". Characters 3 to 5
        // of the resulting text are enlarged.
        String mScorePercentStr = String.format(mContext.getResources().getString(R.string.song_home_score_percent), mScoreNum + "%");
        final SpannableStringBuilder mScorePercent = new SpannableStringBuilder(mScorePercentStr);
        mScorePercent.setSpan(new RelativeSizeSpan(2.0f), 3, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView scorePercentTv = holder.getView(R.id.score_percent);
        scorePercentTv.setText(mScorePercent);

        int progress = 0;
        // The target is multiplied by 60 before it is compared with todayTime. With target 30 and
        // todayTime 900, floor(900/1800*100) = 50, and results above 100 are capped. With target 0
        // the float division gives infinity, which is capped to 100, or NaN when todayTime is also
        // 0, and NaN casts to 0.
        float target = item.getTarget() * 60;
        float chao = item.getTodayTime() * 1.0F;
        progress = (int) Math.floor(chao / target * 100l);
        if (progress >= 100) {
            progress = 100;
        }
        ProgressBar timeProgressBar = holder.getView(R.id.time_progressbar);
        timeProgressBar.setProgress(progress);
        //学习听歌列表
        TextView llList = holder.getView(R.id.song_loop_list);
        llList.setOnClickListener(this);
        //我的歌单列表
        TextView mySongList = holder.getView(R.id.my_song_list);
        mySongList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps views to codes: 1 loop list, 2 my song list, 3 course album, 4 scene album, 5
        // avatar or name. clickListener is called without a null check, so the constructor must
        // receive a non-null listener.
        switch (v.getId()) {
            case R.id.song_loop_list: //学习听歌列表
                clickListener.onItemClick(v, 1);
                break;
            case R.id.my_song_list: //我的歌单列表
                clickListener.onItemClick(v, 2);
                break;
            case R.id.song_course_item: //课程专辑
                clickListener.onItemClick(v, 3);
                break;
            case R.id.song_scene_item: //场景专辑
                clickListener.onItemClick(v, 4);
                break;
            case R.id.avatar:
            case R.id.username:
                clickListener.onItemClick(v, 5);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the clicked view and the 1 to 5 code from onClick, not an adapter position.
     */
    public interface OnSongItemClickListener {
        void onItemClick(View v, int position);
    }
}
