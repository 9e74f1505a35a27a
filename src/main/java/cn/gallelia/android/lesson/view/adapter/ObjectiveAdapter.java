/*
 * Shows a lesson home page's elements in a RecyclerView, with an optional header row in front,
 * plus text rows and audio rows. Element positions are shifted by one when the header is on.
 * Playback state lives in two fields shared by binding and clicks: the playing adapter position
 * and its elapsed-time text. Tapping an audio row asks the hosting activity to play the stream and
 * records that position. The activity then pushes elapsed time through updatePlayingTime, which
 * redraws every row, and resets the state with setCurPlayPosition(-1).
 */
package cn.gallelia.android.lesson.view.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiConfig;
import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseAudioActivity;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.TimeUtil;

public class ObjectiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_AUDIO = 2;
    /**
     * Source of the rows; when it or its element list is null the adapter reports zero items.
     */
    private MusicLesson.HomePage mHomePage;
    private BwBaseAudioActivity mActivity;
    /**
     * Elapsed time shown on the playing row, as formatted text; it is reset to "00:00" when
     * playback is cleared.
     */
    private String mCurPlayText = "00:00";
    private boolean mUseHeader;
    /**
     * Adapter position of the audio row that is playing, or -1 when none is; it is compared
     * against the bind position to pick the playing look.
     */
    private int mCurPlayPos = -1;
    private LayoutInflater mInflater;

    public ObjectiveAdapter(BwBaseAudioActivity activity, MusicLesson.HomePage homePage, boolean useHeader) {
        mActivity = activity;
        mHomePage = homePage;
        mUseHeader = useHeader;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Maps an adapter position to an element; with the header on, position 3 reads element 2.
     * Position 0 reads element 0, but the header's view type keeps that element from being drawn.
     */
    private Element getItem(int pos) {
        if (mHomePage == null || CollectionUtil.collectionIsEmpty(mHomePage.getElements())) {
            return null;
        }
        // positions after the header are shifted by one
        return mHomePage.getElements().get(mUseHeader && pos > 0 ? pos - 1 : pos);
    }

    @Override
    public int getItemCount() {
        // With the header on, three elements give four rows.
        return mHomePage == null || null == mHomePage.getElements() ? 0 : mHomePage.getElements().size() + (mUseHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mUseHeader && position == 0) {
            return TYPE_HEADER;
        }
        Element element = getItem(position);
        if (element != null && element.getEntity() != null) {
            // Entity type 2 is drawn as audio and 4 as text; other types fall through to the
            // default view type.
            switch (element.getEntity().getType()) {
                case 2:
                    return TYPE_AUDIO;
                case 4:
                    return TYPE_TEXT;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Element element = getItem(position);
        // Rows whose element or parsed data is missing keep whatever the recycled view showed.
        if (element == null || element.getParsed() == null) {
            return;
        }
        switch (holder.getItemViewType()) {
            case TYPE_TEXT:
                TextViewHolder recyclerHolder = (TextViewHolder) holder;
                // Each line gets a leading newline, and the first one is then dropped: ["a","b"]
                // becomes "\na\nb" and then "a\nb". An empty list leaves an empty text.
                StringBuffer sb = new StringBuffer();
                for (String s : element.getParsed().getContent()) {
                    sb.append("\n");
                    sb.append(s);
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(0);
                }
                recyclerHolder.textView.setText(sb);
                break;
            case TYPE_AUDIO:
                AudioViewHolder viewHolder = (AudioViewHolder) holder;
                // The play button's drawable must be an AnimationDrawable for this cast to hold.
                AnimationDrawable drawable = (AnimationDrawable) viewHolder.playButton.getDrawable();
                if (mCurPlayPos == position) {
                    // The tag records that the animation is already running. Every elapsed-time
                    // update rebinds all rows, and without the tag each rebind would restart the
                    // animation.
                    if (viewHolder.playButton.getTag() == null || !(boolean) viewHolder.playButton.getTag()) {
                        drawable.start();
                        viewHolder.playButton.setTag(true);
                    }
                    // Reads as elapsed/total, for example "00:42/" followed by the formatted
                    // duration; the duration is truncated to whole seconds before formatting.
                    viewHolder.audioText.setText(mCurPlayText + "/" + TimeUtil.formatSecond((long) element.getParsed().getDuration()));

                } else {
                    // Non-playing rows, including recycled holders that were playing before, stop
                    // the animation and show zero elapsed time.
                    drawable.stop();
                    viewHolder.playButton.setTag(false);
                    viewHolder.audioText.setText("00:00/" + TimeUtil.formatSecond((long) element.getParsed().getDuration()));
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_AUDIO:
                // Audio and text rows are inflated with no parent, while the header is inflated
                // against the parent without attaching.
                return new AudioViewHolder(View.inflate(parent.getContext(), R.layout.item_music_lesson_objective_audio, null));
            case TYPE_TEXT:
                return new TextViewHolder(View.inflate(parent.getContext(), R.layout.item_music_lesson_objective_text, null));
            case TYPE_HEADER:
                return new ImageViewHolder(mInflater.inflate(R.layout.item_music_lesson_objective_header, parent, false));
            default:
                break;
        }
        return null;
    }

    /**
     * Only a reset to -1 refreshes the list here. Any other position takes effect on the next
     * updatePlayingTime, which redraws the rows.
     */
    public void setCurPlayPosition(int curPlayPosition) {
        mCurPlayPos = curPlayPosition;
        if (curPlayPosition == -1) {
            mCurPlayText = "00:00";
            notifyDataSetChanged();
        }
    }

    /**
     * Ignored while nothing is playing, so late time updates cannot overwrite the reset text.
     */
    public void updatePlayingTime(String curText) {
        if (mCurPlayPos == -1) {
            return;
        }
        mCurPlayText = curText;
        notifyDataSetChanged();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);

        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView audioText;
        ImageView playButton;

        AudioViewHolder(View itemView) {
            super(itemView);
            audioText = itemView.findViewById(R.id.audio);
            avatarView = itemView.findViewById(R.id.avatar);
            playButton = itemView.findViewById(R.id.play);
            // Only the time text is clickable; the click looks up the element at the holder's
            // current adapter position.
            audioText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity == null) {
                        return;
                    }
                    Element element = getOuterAdapter().getItem(getAdapterPosition());
                    if (element == null || element.getParsed() == null) {
                        return;
                    }
                    mActivity.playAudio(ApiConfig.hlsUrl + element.getParsed().getShortId());
                    // The position is recorded after playback is requested, and no redraw happens
                    // here; the row shows as playing at the next time update.
                    getOuterAdapter().mCurPlayPos = getAdapterPosition();
                }
            });
        }

        final ObjectiveAdapter getOuterAdapter() {
            return ObjectiveAdapter.this;
        }
    }
}
