/*
 * Pages tag-filtered review videos into a RecyclerView through the Paging library, using DiffUtil
 * to compare loaded pages. Each row shows a title, a lesson name and a cover. Tapping a row builds
 * a playlist from every item loaded so far, tagged with the course id given at construction. It
 * then opens the video player with that playlist and the stream address of the tapped item.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiConfig;
import cn.gallelia.android.R;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.framework.model.VideoResourceBean;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;

import cn.dortatro.utils.log.Logger;

import java.util.ArrayList;
import java.util.Objects;

public class TagVideoListAdapter extends PagedListAdapter<ReviewElement, TagVideoListAdapter.VideoViewHolder> {

    /**
     * Two items count as the same video when their short ids are equal, a null matching a null.
     * Their contents count as unchanged when ReviewElement.equals says so.
     */
    private static final DiffUtil.ItemCallback<ReviewElement> DIFF_CALLBACK = new DiffUtil.ItemCallback<ReviewElement>() {

        @Override
        public boolean areItemsTheSame(@NonNull ReviewElement oldItem, @NonNull ReviewElement newItem) {
            return Objects.equals(oldItem.getShortId(), newItem.getShortId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ReviewElement oldConcert, @NonNull ReviewElement newConcert) {
            return oldConcert.equals(newConcert);
        }
    };
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Course id copied into every playlist entry built on click.
     */
    private int mCourseId;

    public TagVideoListAdapter(Context context, int mCourseId) {
        super(DIFF_CALLBACK);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mCourseId = mCourseId;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleEn;
        private TextView titleZh;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.bw_iv_anim_item);
            titleEn = itemView.findViewById(R.id.bw_tv_title_en);
            titleZh = itemView.findViewById(R.id.bw_tv_title_zh);

            // Each tap builds the playlist from the list as it stands at that moment.
            itemView.setOnClickListener(v -> {
                ReviewElement mediaAbstract = TagVideoListAdapter.this.getItem(getAdapterPosition());
                Bundle params = new Bundle();
                params.putParcelableArrayList("resouceList", buildResourceList(mCourseId));
                // When the loaded list is empty, a toast is shown and the player is not opened.
                if (CollectionUtil.collectionIsEmpty(buildResourceList(mCourseId))) {
                    ToastUtil.showShortToast(mContext, "播放列表为空");
                    return;
                }
                // The player starts at the tapped item, addressed as the HLS base URL plus its
                // short id.
                params.putString("videoPlayUri", ApiConfig.hlsUrl + mediaAbstract.getShortId());
                RouterUtils.startActivityRight(mContext, VideoPlayerActivity.class, params);
            });
        }

        @NonNull
        private ArrayList<VideoResourceBean> buildResourceList(int mCourseId) {
            ArrayList<VideoResourceBean> resouceList = new ArrayList<>();
            if (TagVideoListAdapter.this.getCurrentList() != null) {
                // keeps the last parsed duration when a value cannot be parsed
                double duration = 0d;
                for (ReviewElement ts : TagVideoListAdapter.this.getCurrentList()) {
                    VideoResourceBean resources = new VideoResourceBean();
                    try {
                        duration = Double.parseDouble(ts.getDuration());
                    } catch (Exception e) {
                        Logger.error(VideoViewHolder.class.getSimpleName(), "视频集合视频时长转换异常");
                        e.printStackTrace();
                    }
                    // Each entry carries the stream URL, name, lesson name, cover, lesson id and
                    // course id (both as strings), and the duration.
                    resources.setResourcesBean(new ResourceModel(2, ApiConfig.hlsUrl + ts.getShortId(), ts.getName(), ts.getLessonName(), ts.getImgUrl(), ts.getLessonId() + "", mCourseId + "", duration));
                    resouceList.add(resources);
                }
            }
            return resouceList;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        ReviewElement mediaAbstract = getItem(position);
        // A null item leaves the recycled row's old content in place.
        if (mediaAbstract == null) {
            return;
        }
        holder.titleEn.setText(LessonUtils.removeAudioExtension(mediaAbstract.getMaterialName()));
        holder.titleZh.setText(mediaAbstract.getLessonName());
        // Sizes and colours are set on every bind, with the same values as ReviewedVideoAdapter,
        // so rows look the same in both lists.
        holder.titleEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        holder.titleZh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.titleEn.setTextColor(Color.parseColor("#333333"));
        holder.titleZh.setTextColor(Color.parseColor("#666666"));
        // mContext must be an Activity for this cast.
        ImageLoader.loadDoubleCornerImage(
                (Activity) mContext,
                holder.coverImage,
                mediaAbstract.getImgUrl(),
                PhoneUtils.dip2px(mContext, 82),
                PhoneUtils.dip2px(mContext, 82),
                6,
                R.mipmap.bw_ic_recommend_placeholder_square,
                R.mipmap.bw_ic_recommend_placeholder_square);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bw_item_review_video, parent, false);
        return new VideoViewHolder(view);
    }
}
