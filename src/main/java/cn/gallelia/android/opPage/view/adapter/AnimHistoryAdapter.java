/*
 * Pages browse-history entries in a ViewPager, inflating one poster-and-title view per entry and
 * tagging each view with its entry. A tap turns that entry into a one-video list and opens
 * VideoPlayerActivity. The items list is shared with the caller, which replaces its contents in
 * place. For that reason, notifyDataSetChanged records the count so that getItemPosition reports
 * that many existing pages as gone and the pager rebuilds them.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.BrowseHisBean;
import cn.gallelia.android.model.bean.VideoResourceBean;
import cn.gallelia.android.video.view.VideoPlayerActivity;
import cn.gallelia.utils.RouterUtils;
import cn.fendavo.player.audio.ResourceModel;

import com.dortatro.common.utils.imgloader.ImageRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画浏览历史的分页适配器
 */
public class AnimHistoryAdapter extends PagerAdapter implements View.OnClickListener {
    private List<BrowseHisBean> items;
    private Context context;
    private int imageWidth;
    /**
     * Counts how many more getItemPosition calls should answer POSITION_NONE after the last
     * refresh.
     */
    private int refreshCount = 0;

    public AnimHistoryAdapter(List<BrowseHisBean> items, Context context) {
        this.context = context;
        this.items = items;
        imageWidth = (int)BwApplication.appContext.getResources().getDimension(R.dimen.bw_dp200);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View inflate = View.inflate(context, R.layout.bw_item_slide_anim, null);
        container.addView(inflate);
        ImageView imageView = (ImageView)inflate.findViewById(R.id.bw_iv_anim_item);
        TextView tvTitle = (TextView)inflate.findViewById(R.id.bw_tv_anim_his_title);
        BrowseHisBean browseHisBean = items.get(position);
        tvTitle.setText(browseHisBean.getVideoName());
        // The context is cast to Activity, so the adapter must be built with an activity context.
        ImageRequester.displayImage((Activity)context, imageView, browseHisBean.getImageUri(), imageWidth, 0, 0);
        // The entry itself is stored on the view, so onClick reads it back without needing a
        // position.
        inflate.setTag(R.id.position, browseHisBean);
        inflate.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Each page object is its own view, so removing it from the container undoes
        // instantiateItem.
        container.removeView((View)object);
    }

    public List<BrowseHisBean> getItems() {
        return items;
    }

    @Override
    public void onClick(View v) {
        // The tag set in instantiateItem holds the BrowseHisBean of the tapped page.
        BrowseHisBean browseHisBean = (BrowseHisBean)v.getTag(R.id.position);
        Bundle bundle = new Bundle();
        ArrayList<VideoResourceBean> videoResourceBeans = buildResourceList(browseHisBean);
        bundle.putParcelableArrayList("resouceList", videoResourceBeans);
        // The key id goes both into the one-item list and into the videoPlayUri extra.
        bundle.putString("videoPlayUri", browseHisBean.getKeyId());
        RouterUtils.startActivity(context, VideoPlayerActivity.class, bundle);
    }

    /**
     * 用浏览记录构建只含一个视频的播放列表
     */
    private ArrayList<VideoResourceBean> buildResourceList(BrowseHisBean bean) {
        // The list always has exactly one entry. Only the key id, name and image come from the
        // history entry, and the other fields are empty strings or 0.
        ArrayList<VideoResourceBean> resourceBeans = new ArrayList<>();
        VideoResourceBean videoResourceBean = new VideoResourceBean();
        videoResourceBean.setResourcesBean(new ResourceModel(2, bean.getKeyId(), bean.getVideoName(),
                "", bean.getImageUri(), "", "", 0));
        resourceBeans.add(videoResourceBean);
        return resourceBeans;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set to the new count before notifying. For example, 3 items let the next
        // 3 getItemPosition calls return POSITION_NONE, so existing pages are recreated with fresh
        // data.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** 刷新数据后让当前已有的页面重新创建 */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Once the counter reaches 0, the base answer applies again, which keeps pages in place.
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
