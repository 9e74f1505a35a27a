/*
 * Unlocks a lesson by having a logged-in user share a generated image, then confirming the unlock
 * with the server. unlock builds the share data on an I/O thread from the first stored BabyBean
 * record and two downloaded bitmaps. It renders that data into a view on the main thread and
 * passes the resulting bitmap to the share helper. The share outcome must come back through
 * onShareCallback, and only result code 0 sends the server unlock request. The reply is shown in a
 * result dialog, and dismissing a success dialog calls onUnlocked.
 */
package cn.gallelia.android.unlock;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.gallelia.android.R;
import cn.gallelia.android.db.DatabaseHolder;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.unlock.dialog.UnLockResultDialog;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.utils.share.data.ShareLessonData;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.utils.share.view.ShareLessonView;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.share.utils.BitmapCompressor;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.ToastUtil;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class ShareUnLockStrategy extends UnLockStrategy {


    ShareUnLockStrategy(UnLockParams params) {
        super(params);
    }

    /**
     * Uses only the first stored record's photo and name. With no record the photo stays empty,
     * and the name falls back to a string resource when it is null or empty.
     */
    private ShareLessonData buildShareContent(@NonNull RxAppCompatActivity context, String coverUrl, String subtitle, String description, String title, int type, String shareImageUrl) {
        // This is a database read on the calling thread; shareLesson calls it inside
        // Observable.create, which runs on the I/O scheduler.
        List<BabyBean> babyBeans = DatabaseHolder.getInstance().getBabyDao().getAll();
        String photo = "";
        String name = "";
        if (!CollectionUtil.collectionIsEmpty(babyBeans)) {
            BabyBean babyBean = babyBeans.get(0);
            photo = babyBean.getPhoto();
            name = babyBean.getName();
        }

        if (TextUtils.isEmpty(name)) {
            name = context.getString(R.string.share_lesson_name_default);
        }
        // The builder slots do not match the argument names: the cover URL goes to desc, the photo
        // to tag, the subtitle to title, the description to subtitle, the title to content and the
        // share image URL to footer.
        ShareLessonData data = new ShareLessonData.Builder()
                .setDesc(coverUrl)
                .setTag(photo)
                .setName(name)
                .setTitle(subtitle)
                .setSubtitle(description)
                .setType(type)
                .setFooter(shareImageUrl)
                .setContent(title)
                .build();
        return data;
    }

    @Override
    public void validate() {
        // Keeps the base checks on activity, resource type and callback, and also requires both
        // ids to be nonzero, because they are sent to the server unlock request and to the share
        // helper.
        super.validate();
        if (params.getLessonId() == 0 || params.getCourseId() == 0) {
            throw new IllegalArgumentException("参数错误");
        }
    }

    @Override
    public void onResult() {

    }

    @Override
    public UnLockStrategy unlock() {
        if (!AppUserInfo.getInstance().isLogin()) {
            showLoginDialog();
        } else {
            shareLesson(params.getActivity());
        }
        return this;
    }

    @SuppressLint("CheckResult")
    private void fetchUnlockStatus(long lessonId, long courseId) {
        // The type argument is 1 for LessonUnLock and 2 for every other resource type. The
        // returned disposable is not kept, which is what the CheckResult suppression covers.
        CourseRepository.getInstance()
                .unlockTopic(courseId, lessonId, params.getResourceType() == UnLockParams.ResourceUnLockType.LessonUnLock ? 1 : 2)
                .compose(RxHelper.io_main(params.getActivity()))
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        super.onError(throwable);
                        // An APIException shows the server's message; any other throwable shows a
                        // generic failure text.
                        showResult(false, throwable instanceof APIException ? ((APIException) throwable).getMsg()
                                : "获取解锁状态失败");
                    }

                    @Override
                    public void onNext(BaseResultEntity<String> entity) {
                        // Success shows a fixed message, and failure shows the server's message.
                        // In both cases the result dialog decides whether onUnlocked fires.
                        showResult(entity.isSuccess(), entity.isSuccess() ? "解锁成功" : entity.getMsg());
                    }
                }));
    }


    private void shareLesson(@NonNull RxAppCompatActivity activity) {
        // Both bitmap downloads happen inside create, so they run on the I/O scheduler chosen by
        // subscribeOn. bindUntilEvent ends the stream when the activity is destroyed, so nothing
        // is rendered after that.
        Observable.create((ObservableOnSubscribe<ShareLessonData>) emitter -> {
            //构造分享数据
            ShareLessonData shareData = buildShareContent(activity, params.getCoverUrl(), params.getSubtitle(), params.getDescription(), params.getTitle(), params.getTypeCode(), params.getShareImageUrl());
            Bitmap bitmap;
            // The avatar is loaded from the tag slot, which holds the photo and may be empty. The
            // rectangular image is loaded from the footer slot, which holds the share image URL.
            bitmap = ImageLoader.getBitmap(activity, shareData.getTag());
            shareData.setAvatar(bitmap);
            bitmap = ImageLoader.getBitmap(activity, shareData.getFooter());
            shareData.setRectImage(bitmap);
            emitter.onNext(shareData);
        })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareLessonData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShareLessonData shareData) {
                        if (shareData == null) {
                            return;
                        }
                        // The view is built off-screen on the main thread and drawn into a bitmap.
                        // That bitmap goes to the share helper together with the lesson and course
                        // ids as strings and the unlock label from the params.
                        ShareLessonView view = new ShareLessonView(activity);
                        view.bindData(shareData);
                        Bitmap bitmap = BitmapCompressor.createBitmap(view, 0);
                        BitmapCompressor.shareImage(activity, bitmap, 2, "解锁课", String.valueOf(params.getLessonId()), String.valueOf(params.getCourseId()), null, 10003, params.getUnlockLabel());


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are printed and a failure toast is shown; no callback fires.
                        e.printStackTrace();
                        ToastUtil.showShortToast(activity, "分享失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shown immediately and tagged with this class's simple name; only dismissing a success dialog
     * calls onUnlocked.
     */
    private void showResult(boolean isSuccess, String message) {

        UnLockResultDialog dialog1 = UnLockResultDialog.newInstance(isSuccess,
                message);

        dialog1.setDismissListener(dialog -> {
            if (isSuccess) {
                params.getCallback().onUnlocked();
            }

        });

        dialog1.show(params.getActivity().getSupportFragmentManager(), ShareUnLockStrategy.class.getSimpleName());

    }

    /**
     * Must be called by whoever receives the share outcome. Code 0 starts the server unlock, -2
     * only shows a cancelled toast, and every other code shows a share-failed toast; for example,
     * a code of 1 lands in default.
     */
    public void onShareCallback(int resultCode) {


        switch (resultCode) {

            case 0:
                fetchUnlockStatus(params.getLessonId(), params.getCourseId());
                break;
            case -2:
                ToastUtil.showShortToast(params.getActivity(), "分享已取消");
                break;
            default:
                ToastUtil.showShortToast(params.getActivity(), "分享失败");
                break;
        }

    }


}
