/*
 * Lets the user compose a note from text, a topic and either up to nine photos or one video, then
 * returns the built UploadNote to the caller as the activity result. The activity's photos list
 * and video field hold the chosen media, while PhotoGridAdapter shows a copy of photos with an add
 * tile appended. Picker and topic-list results arrive in onActivityResult under request codes 101
 * and 100, where the topic's limit rule and video length bounds are checked. submitNote applies
 * the same rules again before finishing. Typed text survives as a shared-preferences draft when
 * the user confirms leaving.
 */
package cn.gallelia.android.note.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.UserInfoHelper;
import cn.gallelia.android.model.bean.NoteTopic;
import cn.gallelia.android.model.bean.UploadNote;
import cn.gallelia.android.note.R;
import cn.gallelia.android.note.MenuRes;
import cn.gallelia.android.note.NoteDrawableRes;
import cn.gallelia.android.note.StringRes;
import cn.gallelia.android.note.binding.NoteEditBinding;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.framework.provider.AppUserInfoInf;
import cn.gallelia.photopicker.Photo;
import cn.gallelia.photopicker.PhotoPickerActivity;
import cn.gallelia.photopicker.PhotoPreviewActivity;
import cn.gallelia.photopicker.Utils;
import cn.gallelia.photopicker.Video;
import cn.gallelia.photopicker.VideoPreviewActivity;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import cn.dortatro.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CreateNoteActivity extends BaseNoteActivity<NoteEditBinding> {

    /**
     * The selected photos, without the add tile; every setPhotos call copies from this list, and
     * submitNote puts it into the UploadNote. Null or empty-path entries from the picker never get
     * in.
     */
    private List<Photo> photos = new ArrayList<>();
    private PhotoGridAdapter galleryAdapter;
    private RecyclerView galleryView;
    /**
     * The chosen topic, null until one comes from the intent or the topic list; its limit rule and
     * video length bounds gate both picking and submitting.
     */
    private NoteTopic topic;

    /**
     * The single chosen video or null; onActivityResult only sets it while photos is empty, and
     * the video zone's delete button clears it.
     */
    private Video video;

    /**
     * Null leaves the previous topic and UI untouched. Otherwise it stores the topic, shows its
     * name in grey, switches the label icon to its on state, and uses the topic's placeholder as
     * the note hint, falling back to the default tip when the placeholder is empty.
     */
    private void showTopic(NoteTopic topic) {
        if(topic == null){
            return ;
        }

        this.topic = topic;
        TextView topicView = findViewById(R.id.topic);
        topicView.setText(this.topic.getName());
        topicView.setTextColor(0xFF999999);

        TextView topicLabel = findViewById(R.id.topic_label);
        topicLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(NoteDrawableRes.ic_note_topic_label_on, 0, 0, 0);
        this.bindingView.noteText.setHint(TextUtils.isEmpty(this.topic.getPlaceholder()) ? getString(StringRes.note_create_tips) : this.topic.getPlaceholder());

    }

    /**
     * Returns true when the back press is consumed by the confirm dialog; false means nothing has
     * been entered, so onBackPressed lets the normal back handling run.
     */
    private boolean confirmExit() {

        EditText editText = findViewById(R.id.note_text);
        String content = editText.getText().toString();

        if (TextUtils.isEmpty(content) && photos.isEmpty() && video == null) {
            return false;
        }

        new BWDialog.MessageDialogBuilder(this)
                .setTitle("确定退出？")
                .addAction(new BWAction(this, StringRes.bw_confirm, 0, (dialog, which) -> {
                    // Only non-empty text is saved as a draft, and media are not kept; setUpView
                    // reads this key back on the next launch.
                    if (!TextUtils.isEmpty(editText.getText())) {
                        SPUtils.putString(this, "note_text_draft", content);
                    }
                    CreateNoteActivity.this.finish();
                    dialog.dismiss();
                }))
                .addAction(new BWAction(this, StringRes.bw_cancel, 2, (dialog, which) -> dialog.dismiss()))
                .show();

        return true;
    }

    /**
     * Checks in order: non-empty text, a chosen topic, then the topic's limit rule (1 needs a
     * video, 2 needs photos, 3 needs either) and, when a video is attached, its length against the
     * topic's bounds. A bound of zero or less means no limit. The first failing check shows a
     * toast and returns, so the screen stays open.
     */
    private void submitNote() {

        EditText editText = bindingView.noteText;
        String content = editText.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(this, "请填写笔记内容");
            return;
        }

        if(topic == null){
            ToastUtil.showShortToast(this, "请选择笔记主题");
            return ;
        }
        if (topic != null && (topic.getLimitRule().intValue() == 1 || topic.getLimitRule().intValue() == 2 || topic.getLimitRule().intValue() == 3)) {
            if (topic.getLimitRule().intValue() == 1 && video == null) {
                ToastUtil.showShortToast(this, "发布" + topic.getName() + "需要先上传视频哦");
                return;
            }
            if (topic.getLimitRule().intValue() == 2 && CollectionUtil.collectionIsEmpty(photos)) {
                ToastUtil.showShortToast(this, "发布" + topic.getName() + "需要先上传图片哦");
                return;
            }
            if (topic.getLimitRule().intValue() == 3 && CollectionUtil.collectionIsEmpty(photos)
                    && video == null) {

                ToastUtil.showShortToast(this, "发布" + topic.getName() + "需要先上传视频或者图片哦");
                return;
            }

            if (video != null) {
                // Duration is in milliseconds and integer division truncates to seconds: 5999 ms
                // gives 5, so a minimum of 6 rejects the note. This check only runs for limit
                // rules 1 to 3.
                long duration = video.getDuration() / 1000;
                if (topic.getLimitMinVideoLength().intValue() > 0 && duration < topic.getLimitMinVideoLength().intValue()) {
                    ToastUtil.showShortToast(this, "视频时长过短，最短为" + topic.getLimitMinVideoLength() + "秒");
                    return;
                }

                if (topic.getLimitMaxVideoLength().intValue() > 0 && duration > topic.getLimitMaxVideoLength().intValue()) {
                    ToastUtil.showShortToast(this, "视频时长过长，最长为" + topic.getLimitMaxVideoLength() + "秒");
                    return;
                }
            }
        }

        // onActivityResult refuses a video while photos exist, so a note normally carries only one
        // kind of media; the title is a fixed literal.
        UploadNote uploadNote = new UploadNote.Builder()
                .setVideo(video)
                .setTitle("title")
                .setPhotos(photos)
                .setContent(content)
                .setNoteTopic(topic)
                .build();
        // The draft is cleared because the note is being handed off, so the next launch starts
        // with an empty field.
        SPUtils.putString(this, "note_text_draft", "");
        Intent data = new Intent();
        // The UploadNote goes back to whoever started this screen through startFromActivity or
        // startFromFragmentMutable; nothing in this activity uploads it.
        data.putExtra("create_note_bean", uploadNote);
        setResult(Activity.RESULT_OK, data) ;
        finish();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_note_create;
    }

    @Override
    protected void setUpView(int savedInstanceState) {
        super.setUpView(savedInstanceState);
        setTitle("笔记详情");

        // Restores text saved by confirmExit. An empty string, which is both the default and what
        // submitNote writes, leaves the field untouched.
        String content = SPUtils.getString(this, "note_text_draft", "");
        if (!TextUtils.isEmpty(content)) {
            EditText editText = findViewById(R.id.note_text);
            editText.setText(content);
        }

        galleryView = findViewById(R.id.gallery);
        // Three columns. setPhotos on an empty list still shows the add tile.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        galleryView.setLayoutManager(layoutManager);
        galleryAdapter = new PhotoGridAdapter(this);
        galleryView.setAdapter(galleryAdapter);
        galleryAdapter.setPhotos(photos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the photo picker, whose result carries either a video under param_video
        // or a photo list under param_path; the video branch returns before the photo branch is
        // reached. Request 100 is the topic list.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {

                Video theVideo = data.getParcelableExtra("param_video");
                if (theVideo != null) {
                    // Photos and video are exclusive. The grid click removed the add tile from the
                    // adapter's copy before opening the picker, so every early return calls
                    // setPhotos to put it back.
                    if (photos.size() > 0) {
                        ToastUtil.showShortToast(this, "视频和图片不能同时发布~");
                        galleryAdapter.setPhotos(photos);
                        return;
                    }

                    // When the picker reports no duration, it is read from the file's metadata. If
                    // that fails, the video keeps its original value and only a log entry is
                    // written.
                    long duration = theVideo.getDuration();
                    if (duration <= 0) {
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        try {
                            metaRetriever.setDataSource(theVideo.getPath());
                            duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            theVideo.setDuration(duration);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Logger.error(CreateNoteActivity.class.getSimpleName(), "set Video Duration error");
                        }finally {
                            try {
                                // release runs in finally, so the retriever is freed whether or
                                // not reading the metadata succeeded.
                                metaRetriever.release();
                            } catch (java.io.IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Only rules 1 and 3 accept a video, so only they check its length here. They
                    // use the same millisecond-to-second truncation and positive-bound rules as
                    // submitNote; a rule 2 topic skips the check.
                    if (topic != null && (topic.getLimitRule().intValue() == 1 || topic.getLimitRule().intValue() == 3)) {
                        duration = theVideo.getDuration() / 1000;
                        if (topic.getLimitMinVideoLength().intValue() > 0 && duration < topic.getLimitMinVideoLength().intValue()) {
                            galleryAdapter.setPhotos(photos);
                            ToastUtil.showShortToast(this, "视频时长过短，最短为" + topic.getLimitMinVideoLength() + "秒");
                            return;
                        }
                        if (topic.getLimitMaxVideoLength().intValue() > 0 && duration > topic.getLimitMaxVideoLength().intValue()) {
                            galleryAdapter.setPhotos(photos);
                            ToastUtil.showShortToast(this, "视频时长过长，最长为" + topic.getLimitMaxVideoLength() + "秒");
                            return;
                        }
                    }


                    // Accepting the video swaps the grid for the video zone, whose cover Glide
                    // loads from the video's local path.
                    video = theVideo;

                    galleryView.setVisibility(View.GONE);
                    View videoView = findViewById(R.id.video_zone);
                    videoView.setVisibility(View.VISIBLE);

                    ImageView videoCover = videoView.findViewById(R.id.video_cover);
                    Glide.with(this).load(theVideo.getPath()).apply(new RequestOptions()).into(videoCover);
                    // The listener captures theVideo, so preview opens the video chosen in this
                    // result.
                    videoView.setOnClickListener(v -> {
                        VideoPreviewActivity.Companion.open(this, theVideo.path);
                    });

                    View deleteView = findViewById(R.id.iv_video_delete);
                    // Deleting clears the video and brings back the grid with its add tile, so
                    // photos can be picked again.
                    deleteView.setOnClickListener(v -> {
                        video = null;
                        galleryView.setVisibility(View.VISIBLE);
                        findViewById(R.id.video_zone).setVisibility(View.GONE);
                        galleryAdapter.setPhotos(photos);

                    });

                    return;
                }


                // A photo result replaces the whole selection instead of adding to it; when the
                // picker was opened from the grid, it got the current photos as preselection.
                ArrayList<Photo> photoList = data.getParcelableArrayListExtra("param_path");
                if (photoList != null) {

                    // Limit rule 1 means video only, so the picked photos are discarded and the
                    // previous selection is shown again.
                    if (topic != null && (1 == topic.getLimitRule())) {
                        galleryAdapter.setPhotos(photos);
                        ToastUtil.showShortToast(this, "发布" + topic.getName() + "必须为视频资源");
                        return;
                    }

                    photos.clear();
                    for (Photo photo : photoList) {
                        if (photo == null || TextUtils.isEmpty(photo.getPath())) {
                            continue;
                        }
                        photos.add(photo);
                    }

                    if (galleryAdapter != null) {
                        // Sizes the grid to fit every row. Each row is a third of the screen width
                        // plus 20, and the row count is photos/3 plus one for the add tile unless
                        // there are nine or more photos. With a width of 1080 and 4 photos: 380 *
                        // (1 + 1) = 760; with 3 photos the add tile wraps to a second row, also
                        // 760; with 9 photos: 380 * 3 = 1140.
                        int galleryItemHeight = Utils.getScreenWidth(this) / 3;
                        galleryItemHeight += 20;

                        ViewGroup.LayoutParams layoutParams = galleryView.getLayoutParams();
                        if (galleryItemHeight > 0 && layoutParams != null) {
                            layoutParams.height = galleryItemHeight * (photos.size() / 3 + (photos.size() >= 9 ? 0 : 1));
                            galleryView.setLayoutParams(layoutParams);
                        }

                        galleryAdapter.setPhotos(photos);

                        galleryView.setVisibility(View.VISIBLE);
                        findViewById(R.id.video_zone).setVisibility(View.GONE);
                    }

                }
            } else {
                // Cancelled picks also end here, and the grid is rebuilt from the unchanged photos
                // list.
                galleryAdapter.setPhotos(photos);
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Anything other than a NoteTopic in the extra is ignored, and the current topic
                // stays.
                Serializable serializable = data.getSerializableExtra("param_topic");
                if(serializable instanceof NoteTopic){
                    showTopic((NoteTopic)serializable);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (confirmExit()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.menu_note_post, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_note_post);
        // postView is the view of NotePostActionProvider and acts directly as the submit button.
        MenuItemCompat.setActionProvider(menuItem, new NotePostActionProvider(this));

        View postView = MenuItemCompat.getActionView(menuItem);
        postView.setOnClickListener(v -> {

            // When logged out, submission waits: the observer submits once it receives a non-empty
            // String, and doLogin starts the login flow.
            AppUserInfoInf userInfo = UserInfoHelper.INSTANCE.getAppUserInfo2();
            if (!userInfo.isLogin()) {
                userInfo.addAccountObserver((observable, data) -> {
                    if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                        submitNote();
                    }
                });

                userInfo.doLogin(this);
            } else {
                submitNote();
            }

        });
        bindingView.noteText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // The post button is enabled only at ten or more characters, so nine characters
                // leave it disabled; submitNote itself only rejects empty text.
                postView.setEnabled(s.length() >= 10);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_note_post);
        if (menuItem != null) {
            View button = MenuItemCompat.getActionView(menuItem);
            if (button != null) {
                EditText editText = bindingView.noteText;
                // Applies the same ten-character rule when the menu is prepared, which covers text
                // restored from a draft before any typing happens.
                button.setEnabled(editText.getText().length() >= 10);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    public void pickPhoto(View view) {
        // Opens the picker without a preselection extra under the same request code 101 as the
        // grid's add tile, so the result takes the same branch of onActivityResult.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        startActivityForResult(intent, 101);
    }

    private void removePhoto(Photo photo) {
        if (photo == null) {
            return;
        }
        // The adapter's copy holds the same Photo references as this list, so the photo it hands
        // back is found and removed here.
        photos.remove(photo);
        if (galleryAdapter != null) {
            galleryAdapter.setPhotos(photos);
        }
    }

    /**
     * The caller's onActivityResult sees request code 101 when the note comes back in the
     * create_note_bean extra. A null topic is left out of the intent.
     */
    public static void startFromActivity(@NotNull Activity activity, NoteTopic topic, boolean topicMutable) {
        Intent intent = new Intent(activity, CreateNoteActivity.class);
        if(topic != null){
            intent.putExtra("param_topic", (Serializable) topic);
        }
        intent.putExtra("param_topic_mutable", topicMutable);
        activity.startActivityForResult(intent, 101);
    }

    public static void startFromFragment(@NotNull Fragment fragment, NoteTopic topic) {
        // Convenience form that always lets the user change the topic.
        startFromFragmentMutable(fragment, topic, true);
    }

    public static void startFromFragmentMutable(@NotNull Fragment fragment, NoteTopic topic, boolean topicMutable) {
        Intent intent = new Intent(fragment.getContext(), CreateNoteActivity.class);
        if(topic != null){
            intent.putExtra("param_topic", (Serializable) topic);
        }
        intent.putExtra("param_topic_mutable", topicMutable);
        fragment.startActivityForResult(intent, 101);
    }


    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // A missing topic extra yields null, and a missing mutable flag defaults to true, matching
        // startFromFragment.
        topic = (NoteTopic) getIntent().getSerializableExtra("param_topic");
        boolean mutable = getIntent().getBooleanExtra("param_topic_mutable", true);
        
        showTopic(topic);

        // The analytics source is one fixed label for a locked topic, another for no topic, and
        // otherwise the topic's name.
        StatisticManager.getInstance().trackEvent("page_note_compose", "source", !mutable ? "交作业" : topic == null ? "学习圈" : topic.getName());

        if(topic != null){
            bindingView.noteText.setHint(TextUtils.isEmpty(topic.getPlaceholder()) ? getString(StringRes.note_create_tips) : topic.getPlaceholder());
        }

        if(mutable){
            // The topic list is only reachable when the topic is mutable; a locked topic gets no
            // click handler at all.
            bindingView.topicZone.setOnClickListener(v->{
                Intent intent = new Intent(CreateNoteActivity.this, NoteTopicListActivity.class);
                startActivityForResult(intent, 100);
            });
        }

    }

    /**
     * Grid adapter with its own copy of the photos plus, while there are fewer than nine, a
     * trailing add tile marked by a positive resId. A click on the add tile opens the picker, a
     * click on a photo opens the preview, and a delete click goes back to the activity's
     * removePhoto.
     */
    private static class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

        private Context context;
        private int itemSize;
        /**
         * Adapter-owned copy; the view holder's click handlers read and modify this list, not the
         * activity's.
         */
        private ArrayList<Photo> photos = new ArrayList<>();

        PhotoGridAdapter(Context context) {
            this.context = context;
            // Each tile is a third of the screen width, and Glide loads photos at this size.
            itemSize = Utils.getScreenWidth(context) / 3;
        }

        /**
         * Null is ignored and leaves the current items. Otherwise the list is copied, not kept,
         * and an add tile is appended below nine photos: 0 photos give 1 item, 8 give 9, and 9
         * give 9 with no add tile.
         */
        void setPhotos(List<Photo> photos) {
            if (photos == null) {
                return;
            }
            this.photos.clear();
            this.photos.addAll(photos);
            if (this.photos.size() < 9) {
                Photo lastPhoto = new Photo();
                lastPhoto.setResId(NoteDrawableRes.ic_note_create_add);
                this.photos.add(lastPhoto);
            }

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_note_create_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
            Photo photo = photos.get(position);
            // A positive resId marks the add tile, which has no delete badge and shows the add
            // icon over its background. Real photos clear that background and are center-cropped
            // with 8 dp rounded corners.
            if (photo.getResId() > 0) {
                holder.deleteView.setVisibility(View.GONE);
                holder.imageView.setImageResource(photo.getResId());
                holder.imageView.setBackgroundResource(R.drawable.bg_note_photo_add);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> ro = Glide.with(context).load(photo.getPath())
                        .transforms(new CenterCrop(),
                                new RoundedCorners(PhoneUtils.dip2px(context, 8.0f)));
                ro.override(itemSize, itemSize)
                        .into(holder.imageView);

                holder.imageView.setBackgroundResource(0);
            }
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class PhotoViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private ImageView deleteView;

            PhotoViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);
                deleteView = itemView.findViewById(R.id.delete);

                itemView.setOnClickListener(v -> {
                    // An empty list has no item to act on.
                    if (photos.size() <= 0) {
                        return;
                    }

                    // The add tile is dropped from this copy so only real photos go to the picker
                    // as preselection. The activity restores it through setPhotos on every
                    // result.
                    if (photos.get(getAdapterPosition()).getResId() > 0) {
                        if (photos.size() > 0) {
                            photos.remove(photos.size() - 1); //去掉添加图标
                        }
                        Intent intent = new Intent(context, PhotoPickerActivity.class);
                        intent.putParcelableArrayListExtra("param_path", photos);
                        ((Activity) context).startActivityForResult(intent, 101);
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        for (Photo photo : photos) {
                            if (photo.getResId() > 0) {
                                continue;
                            }
                            list.add(photo.getPath());
                        }
                        // Preview paths skip the add tile, which setPhotos always appends last, so
                        // the clicked position is also the photo's index in the path list.
                        PhotoPreviewActivity.Companion.open(context, list, getAdapterPosition());
                    }
                });

                // The cast needs the adapter's context to be a CreateNoteActivity, which is how
                // the activity creates it; removePhoto then rebuilds this list through setPhotos.
                deleteView.setOnClickListener(v -> ((CreateNoteActivity)context).removePhoto(photos.get(getAdapterPosition())));
            }
        }
    }
}
