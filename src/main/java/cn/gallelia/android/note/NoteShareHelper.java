/*
 * Starts sharing a note or a topic by building a ShareEntity and handing it, with the platform
 * code, to ShareHandlerActivity. For a note, the title, content, link and thumbnail come from a
 * NoteRepo request. The entity is assembled in the response callback, so the share screen opens
 * only after that request succeeds, and a failed request shows a toast instead. For a topic, the
 * entity is built at once from the topic's own fields. In both paths, an exception while building
 * stops the share, leaving only a printed or logged trace.
 */
package cn.gallelia.android.note;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.gallelia.android.model.bean.NoteBean;
import cn.gallelia.android.model.bean.NoteShareBean;
import cn.gallelia.android.model.bean.NoteTopic;
import cn.gallelia.android.note.data.NoteRepo;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.utils.ToastUtil;

import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class NoteShareHelper {

    public static void shareNote(RxAppCompatActivity activity, NoteBean noteBean, int platform, String source) {
        NoteRepo.getInstance()
                .getShareInfo(noteBean.getNote().getId(), 6)
                .subscribe(new RxSubscriber(new HttpOnNextListener<BaseResultEntity<NoteShareBean>>() {
                    @Override
                    public void onNext(BaseResultEntity<NoteShareBean> baseResultEntity) {
                        // A null data payload or a failed URL encoding lands in the outer catch,
                        // and the share screen is not started.
                        try {
                            String thumbnailUrl = baseResultEntity.getData().getThumbnail();

                            ShareEntity.Builder builder = new ShareEntity.Builder();
                            builder.setTitle(baseResultEntity.getData().getTitle());
                            builder.setContent(baseResultEntity.getData().getContent());
                            builder.setLink(baseResultEntity.getData().getLink());
                            builder.setSource(source);
                            builder.setId(String.valueOf(noteBean.getNote().getId()));
                            // The server URL is set first; the branch below replaces it only when
                            // it is empty and the local file exists.
                            builder.setImage(thumbnailUrl);
                            if (TextUtils.isEmpty(thumbnailUrl)) {
                                // No thumbnail from the server: use the bundled image, cached in app storage
                                File file = new File(activity.getFilesDir(), "mini_share_note");
                                // The file is written once and reused on later shares. A failed
                                // write is removed and its path is not set.
                                if (!file.exists()) {
                                    try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath())) {
                                        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_mini_share_note);
                                        // compress signals failure by returning false, so that
                                        // case is turned into an IOException and takes the same
                                        // cleanup path as a stream error.
                                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                            throw new IOException("compress failed");
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        file.delete();
                                    }
                                }
                                // Checked again after the write; if the write failed, the image
                                // stays as the empty server value.
                                if (file.exists()) {
                                    builder.setImage(file.getAbsolutePath());
                                }
                            }
                            // Platform 1 shares the note as a mini program card
                            if (platform == 1) {
                                builder.setType("mini_program");
                                // The note's mini share link is URL-encoded as UTF-8 and placed in
                                // the _ps parameter of the mini program path.
                                builder.setMiniProgramPath(String.format("p/i?_ps=%s", URLEncoder.encode(noteBean.getMiniShareLink(), "UTF-8")));
                                // The mini program type depends on whether ApiConfig targets the
                                // production API.
                                builder.setMiniProgramType(ApiConfig.isProductionApi() ? 0 : 2);
                                builder.setMiniProgramId("YOUR_MINI_PROGRAM_ID");
                            }
                            ShareHandlerActivity.start(activity, builder.build(), platform);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // Shown on the application context, which stays valid even if the activity
                        // has gone; the text says sharing failed because the share info could not
                        // be fetched.
                        ToastUtil.showShortToast(FrameworkApplication.Companion.getInstance(), "分享失败，获取分享信息失败");
                    }
                }));
    }

    /**
     * Builds the entity synchronously, setting only the title, link and image.
     */
    public static void shareTopic(RxAppCompatActivity activity, NoteTopic noteTopic, int platform) {
        try {
            StringBuilder titleBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(noteTopic.getName())) {
                titleBuilder.append(noteTopic.getName());
            }
            // The hyphen is added whenever a summary exists: name "Math" with summary "Week 1"
            // gives "Math-Week 1", an empty name gives "-Week 1", and both empty give an empty
            // title.
            if (!TextUtils.isEmpty(noteTopic.getSummary())) {
                titleBuilder.append("-");
                titleBuilder.append(noteTopic.getSummary());
            }
            ShareEntity.Builder builder = new ShareEntity.Builder();
            builder.setTitle(titleBuilder.toString());
            // noteListUrl is a format string that takes the topic id.
            builder.setLink(String.format(ApiConfig.noteListUrl, noteTopic.getId()));
            builder.setImage(noteTopic.getAppIcon());
            ShareHandlerActivity.start(activity, builder.build(), platform);
        } catch (Exception e) {
            Logger.d("BW_Share", "", e);
        }
    }
}
