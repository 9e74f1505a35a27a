/*
 * Supplies the rows of an expandable list of lesson blocks, where each Blocks entry is a group and
 * its Elements are that group's children. getGroupType and getChildType sort each entry by its
 * block type, name and description, entity type and parsed style. getGroupView and getChildView
 * switch on that result, inflate a row or reuse the recycled one, and pass the data to a matching
 * holder's initView. The static groupPosition/childPosition pair marks the audio child that is
 * playing, and only that row receives the time from the listener set by setPlayerTimeListener.
 * notifyDataSetChanged also asks the owning activity to expand groups, while
 * notifyDataSetChangedWithoutExpand leaves expansion alone.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseExpandableDataAdapter;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.lesson.view.holder.LessonDeatilsNoBubbleHolder;
import cn.gallelia.android.lesson.view.holder.LessonDetailLinkHolder;
import cn.gallelia.android.lesson.view.holder.LessonDetailsAudioHolder;
import cn.gallelia.android.lesson.view.holder.LessonDetailsBubbleHolder;
import cn.gallelia.android.lesson.view.holder.LessonDetailsGroupHolder;
import cn.gallelia.android.lesson.view.holder.LessonDetailsImageHolder;
import cn.gallelia.android.lesson.view.holder.LessonDetailsLessonHolder;
import cn.gallelia.android.lesson.view.holder.LessonDetailsPreviewHolder;
import cn.gallelia.android.lesson.view.holder.LessonDetailsPronunciationHolder;
import cn.gallelia.android.lesson.view.holder.LessonDetailsReviewHolder;
import cn.gallelia.android.lesson.view.holder.LessonDetailsVideoHolder;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.utils.PhoneUtils;

import java.util.List;

/**
 * 课程详情适配器.
 */
public class LessonDetailsEListAdapter extends BaseExpandableDataAdapter<Blocks> {
    /**
     * Child view types returned by getChildType. Entity types other than 4 and 5 are returned
     * unchanged, so these values double as entity type codes. For example, entity type 2 gives
     * TYPE_AUDIO and entity type 7 gives TYPE_PRONUNCIATION, and an entity type of 6 also comes
     * out as 6, which is USER_LESSON.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_LINK = 3;
    public static final int TYPE_NO_BUBBLE = 4;
    public static final int TYPE_BUBBLE = 5;
    public static final int USER_LESSON = 6;
    public static final int TYPE_PRONUNCIATION = 7;
    public static final int TYPE_PREVIEW = 8;
    public static final int TYPE_REVIEW = 9;
    public static final int TYPE_ONEKEY_AUDIO = 10;
    /**
     * Group view types from getGroupType; -1 and -4 are the same codes that getGroupType reads
     * from the block's own type.
     */
    public static final int GROUP_TYPE_COMMON = 1;
    public static final int GROUP_TYPE_NONE = -2;
    public static final int GROUP_TYPE_PREVIEW = -1;
    public static final int GROUP_TYPE_PLACE_HOLDER = -3;
    public static final int GROUP_TYPE_ONEKEY_AUDIO = -4;

    /**
     * When true, the one-key audio child row is shrunk to height 0 in getChildView.
     */
    private boolean isOneKeyInvoked;
    /*当前正在播放的音频的父位置*/
    public static int groupPosition = -1;
    /*当前正在播放的音频的子位置*/
    public static int childPosition = -1;

    public static int position = -1;
    private LayoutInflater mInflater;
    private LessonDetailsActivity mContext;
    private playerTimeListener mPlayerTimeListener;

    /**
     * Read only while binding the audio child whose positions equal the static groupPosition and
     * childPosition.
     */
    public interface playerTimeListener {
        long getPlayerTim();
    }

    /**
     * Returns the adapter itself so the call can be chained after construction.
     */
    public LessonDetailsEListAdapter setOneKeyInvoked(boolean oneKeyInvoked) {
        isOneKeyInvoked = oneKeyInvoked;
        return this;
    }

    /**
     * The activity is the inflater's context, the context passed to every holder, and the target
     * of setExpandGroup on refresh.
     */
    public LessonDetailsEListAdapter(LessonDetailsActivity context, List<Blocks> data) {
        super(data);
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * 返回对应的子节点ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Null data gives id 0 instead of indexing; otherwise the id is the element entity's id.
        if(getData()==null){
            return 0;
        }
        return getData().get(groupPosition).getElements().get(childPosition).getEntity().getId();
    }


    /**
     * 返回对应的子节点的类型，getChildView 根据该类型选择对应的视图。
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A null element or a null entity falls through to TYPE_IMAGE.
        Element info = getData().get(groupPosition).getElements().get(childPosition);
        if (info != null && info.getEntity() != null) {
            switch (info.getEntity().getType()) {
                case 4:
                    // Text entities (type 4) with style type 0 use the plain text layout, and any
                    // other style uses the dialogue bubble layout.
                    if (info.getParsed().getStyleType() == 0) {
                        return TYPE_NO_BUBBLE;
                    } else {
                        return TYPE_BUBBLE;
                    }
                case 5:
                    return USER_LESSON;
                default:
                    return info.getEntity().getType();
            }
        }
        return TYPE_IMAGE;
    }


    /**
     * 根据不同的返回类型，在listview中显示对应获取到的视图。
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Element info = getData().get(groupPosition).getElements().get(childPosition);

        // Each case reads its holder back from convertView's tag with a cast. This works because
        // the list recycles views per child type, so a reused view always comes from the same
        // case; getChildType must therefore stay stable for a given row.
        switch (getChildType(groupPosition, childPosition)) {
            case TYPE_IMAGE: {
                LessonDetailsImageHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.bw_lessondetails_image, parent, false);
                    holder = new LessonDetailsImageHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LessonDetailsImageHolder) convertView.getTag();
                }
                holder.initView(mContext, info);
                return convertView;
            }
            case TYPE_VIDEO: {
                LessonDetailsVideoHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.bw_lessondetails_vidio, parent, false);
                    holder = new LessonDetailsVideoHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LessonDetailsVideoHolder) convertView.getTag();
                }
                holder.initView(mContext, info);
                return convertView;
            }
            case TYPE_AUDIO: {
                LessonDetailsAudioHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.bw_lessondetails_audio, parent, false);
                    holder = new LessonDetailsAudioHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LessonDetailsAudioHolder) convertView.getTag();
                }
                // For example, with the statics at group 2 and child 0, only row (2,0) passes the
                // listener's current time to its holder. Every other audio row uses the plain
                // initView.
                if (groupPosition == LessonDetailsEListAdapter.groupPosition && childPosition == LessonDetailsEListAdapter.childPosition) {
                    holder.initView(mContext, info, mPlayerTimeListener.getPlayerTim());
                } else {
                    holder.initView(mContext, info);
                }
                return convertView;
            }
            case TYPE_LINK: {
                LessonDetailLinkHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.bw_lessondetails_link, parent, false);
                    holder = new LessonDetailLinkHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LessonDetailLinkHolder) convertView.getTag();
                }
                holder.initView(mContext, info);
                return convertView;
            }
            case TYPE_PRONUNCIATION: {
                LessonDetailsPronunciationHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.bw_lessondetails_pronunciation, parent, false);
                    holder = new LessonDetailsPronunciationHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LessonDetailsPronunciationHolder) convertView.getTag();
                }
                holder.initView(mContext, info);
                return convertView;
            }
            case USER_LESSON: {
                LessonDetailsLessonHolder holder;
                if (convertView == null) {
                    // Lesson rows reuse the link layout but bind it with their own holder.
                    convertView = mInflater.inflate(R.layout.bw_lessondetails_link, parent, false);
                    holder = new LessonDetailsLessonHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LessonDetailsLessonHolder) convertView.getTag();
                }
                holder.initView(mContext, info);
                return convertView;
            }
            case TYPE_NO_BUBBLE: {
                LessonDeatilsNoBubbleHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.bw_lessondetails_text, parent, false);
                    holder = new LessonDeatilsNoBubbleHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LessonDeatilsNoBubbleHolder) convertView.getTag();
                }
                holder.initView(mContext, info);
                return convertView;
            }
            case TYPE_BUBBLE: {
                LessonDetailsBubbleHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.bw_lessondetails_dialogue, parent, false);
                    holder = new LessonDetailsBubbleHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LessonDetailsBubbleHolder) convertView.getTag();
                }
                holder.initView(mContext, info);
                return convertView;
            }
            case TYPE_REVIEW: {
                LessonDetailsReviewHolder holder;
                if (convertView == null) {
                    // Review rows reuse the video layout with a review holder.
                    convertView = mInflater.inflate(R.layout.bw_lessondetails_vidio, parent, false);
                    holder = new LessonDetailsReviewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LessonDetailsReviewHolder) convertView.getTag();
                }
                holder.initView(mContext, info);
                return convertView;
            }
            case TYPE_PREVIEW: {
                LessonDetailsPreviewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.bw_lessondetails_preview, parent, false);
                    holder = new LessonDetailsPreviewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LessonDetailsPreviewHolder) convertView.getTag();
                }
                holder.initView(mContext, info);
                return convertView;
            }
            case TYPE_ONEKEY_AUDIO: {
                // The one-key audio row has no holder and only shows the inflated layout.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.bw_lesson_item_onekeyplay, parent, false);
                }

                // Setting the layout params height to 0 hides the row; the params exist because
                // the layout was inflated against the parent.
                if (isOneKeyInvoked()) {
                    convertView.getLayoutParams().height = 0;
                }

                return convertView;
            }
            default:
                return null;
        }
    }


    /**
     * 获取对应组下的子节点数量。
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null element list counts as zero children.
        List<Element> data = getData().get(groupPosition).getElements();
        return data == null ? 0 : data.size();
    }


    /**
     * 根据分组类型返回对应的分组视图。
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int type = getGroupType(groupPosition);
        if (type == GROUP_TYPE_NONE) {
            // NONE, PREVIEW and ONEKEY_AUDIO groups render as a bare empty View, so only their
            // children are visible.
            return convertView == null ? new View(mContext) : convertView;
        } else if (type == GROUP_TYPE_PLACE_HOLDER) {
            if (convertView == null) {
                convertView = new View(mContext);
                // PLACE_HOLDER groups become a full-width 20dp gap; the params are
                // AbsListView.LayoutParams because the row sits directly in the list.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtils.dip2px(mContext, 20)));
            }
            return convertView;
        } else if (type == GROUP_TYPE_PREVIEW) {
            return convertView == null ? new View(mContext) : convertView;
        } else if (type == GROUP_TYPE_ONEKEY_AUDIO) {
            return convertView == null ? new View(mContext) : convertView;
        } else {
            // Common groups bind the block bean through the title holder.
            Blocks.BlockBean info = getData().get(groupPosition).getBlock();
            LessonDetailsGroupHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bw_item_lesson_title, parent, false);
                holder = new LessonDetailsGroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LessonDetailsGroupHolder) convertView.getTag();
            }
            holder.initView(mContext, info);
            return convertView;
        }

    }

    @Override
    public int getGroupTypeCount() {
        return 4;
    }

    @Override
    public int getChildTypeCount() {
        // Covers child types 0 through 10.
        return 11;
    }

    /**
     * 返回对应的分组类型：除了普通分组以外，还有空、占位、预览和一键播放类型。
     */
    @Override
    public int getGroupType(int groupPosition) {
        // A null entry or a null block gives GROUP_TYPE_NONE.
        Blocks info = getData().get(groupPosition);
        if (info != null && info.getBlock() != null) {
            Blocks.BlockBean infoBlock = info.getBlock();

            // This check runs before the type check, so a block of type -1 with an empty name and
            // description becomes a placeholder rather than a preview group.
            if (TextUtils.isEmpty(infoBlock.getName()) && TextUtils.isEmpty(infoBlock.getDescription())) {
                return GROUP_TYPE_PLACE_HOLDER;
            }

            int type = info.getBlock().getType();
            if (-1 == type) {
                return GROUP_TYPE_PREVIEW;
            } else if (-4 == type) {
                return GROUP_TYPE_ONEKEY_AUDIO;
            } else {
                return GROUP_TYPE_COMMON;
            }
        }
        return GROUP_TYPE_NONE;
    }


    @Override
    public boolean isChildSelectable(int groupPosition,
                                     int childPosition) {
        Element info = getData().get(groupPosition).getElements().get(childPosition);
        // Text elements (entity type 4) cannot be selected; all other entity types can.
        return info.getEntity().getType() != 4;
    }

    public boolean isOneKeyInvoked() {
        return isOneKeyInvoked;
    }

    /**
     * 更新ExpandableListView数据
     */
    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs first so the list rebinds, and then the activity re-expands its
        // groups.
        super.notifyDataSetChanged();
        mContext.setExpandGroup();
    }

    /**
     * Use this when a refresh should keep the current expanded state.
     */
    public void notifyDataSetChangedWithoutExpand() {
        super.notifyDataSetChanged();
    }

    public void setPlayerTimeListener(playerTimeListener playerTimeListener) {
        mPlayerTimeListener = playerTimeListener;
    }
}
