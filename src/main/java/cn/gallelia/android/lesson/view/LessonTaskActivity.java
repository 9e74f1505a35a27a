/*
 * An activity that shows a course task image over a blurred copy of the same image and sets up an
 * AudioView with a network audio source. setUpView creates the AudioView and setUpData configures
 * it, so setUpView has to run first. setUpData accepts the ResourcesBean from the extras only when
 * its course, key and lesson ids are all non-empty; otherwise it shows a toast and finishes.
 * onResume and onDestroy forward lifecycle calls to the AudioView.
 */
package cn.gallelia.android.lesson.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.ImageTripleBinding;
import cn.gallelia.android.model.bean.ResourcesBean;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.player.audio.AudioView;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import cn.fendavo.player.SourceModel;

public class LessonTaskActivity extends BwBaseToolBarActivity<ImageTripleBinding> implements View.OnClickListener {

    /**
     * Intent extra key for the Serializable ResourcesBean.
     */
    public static final String RESOURCESMODEL = "resourcesModel";
    /**
     * Intent extra key for the optional title.
     */
    public static final String ACTICITYTITLE = "acticityTitle";
    private ResourcesBean mResourcesBean;
    private AudioView mAudioView;

    /**
     * Builds the AudioView on the media OkHttp client, honouring the remote custom-DNS setting,
     * and starts it with onCreate.
     */
    private void initAudioView2() {
        mAudioView = new AudioView(this, HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()));
        mAudioView.onCreate();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // An absent extra yields null, which setUpData then rejects.
        mResourcesBean = (ResourcesBean) extras.getSerializable(RESOURCESMODEL);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_lesson_task;
    }

    @Override
    protected void setUpView(@LayoutRes int layoutResId) {
        super.setUpView(layoutResId);
        initAudioView2();
        bindingView.playerControl.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        if (mResourcesBean != null && !StringUtils.isEmpty(mResourcesBean.getCourseId()) &&
                !StringUtils.isEmpty(mResourcesBean.getKeyId()) && !StringUtils.isEmpty(mResourcesBean.getLessonId())) {
            // A null or empty title falls back to the default title.
            String acticityTitle = getIntent().getExtras().getString(ACTICITYTITLE);
            // A DefaultDataSourceFactory serves local URIs itself and hands network URIs to the
            // wrapped factory. Here that is an OkHttp factory, wrapped in AudioDataSourceFactory,
            // that uses the same client settings as the AudioView.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
                    PlayerUtils.TRANSFER_LISTENER,
                    new AudioDataSourceFactory(new OkHttpDataSourceFactory(HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()),
                            PlayerUtils.getUserAgent(this))));
            mAudioView.addSources(new SourceModel(2, null, dataSourceFactory));
            setTitle(StringUtils.isEmpty(acticityTitle) ? "课程任务" : acticityTitle);
            // The blurred background is requested at the window width, and the foreground task
            // image at 225 dp wide. Both use the same image URI.
            ImageLoader.loadBlurImage(this, bindingView.activityBackground, mResourcesBean.getImageUri(), PhoneUtils.getWindowWidth(this), -1, R.mipmap.bw_vidio_logo);
            ImageLoader.loadImageWithRes(this, bindingView.taskImage, mResourcesBean.getImageUri(), PhoneUtils.dip2px(this, 225), -1, -1);
        } else {
            ToastUtil.showShortToast(this, "缺少参数");
            finish();

        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAudioView.onStop();
        mResourcesBean = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the audio view with the activity.
        mAudioView.onResume();
    }

}
