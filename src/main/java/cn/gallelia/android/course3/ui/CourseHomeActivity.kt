package cn.gallelia.android.course3.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.dortatro.httpcommon.RxHelper
import cn.gallelia.android.course3.model.bean.QuickCourse
import cn.gallelia.android.link.UrlConfig
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM
import cn.gallelia.android.network.ApiRepository
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.model.UserModel
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.subscribers.RxSubscriber
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Observable
import java.util.Observer

/**
 * Stand-in for the course module's course home page (the course module is not in this tree): it hosts
 * CourseInfoFragment for the course it is given ("courseId"; 0 from the learn tab: the user's quick course,
 * else the trial course AppUserInfo picks, which sends a user without one to sign up) and hands it the link
 * left over from the start ("unConsumedUri"); the fragment calls back for the course switcher and that link.
 */
@Route(path = "/course/CourseHomeActivity")
class CourseHomeActivity : AppCompatActivity(), Observer {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val courseId = intent.getLongExtra("courseId", 0)
        if (courseId > 0) {
            showCourse(courseId)
            return
        }
        ApiRepository.getInstance().getQuickCourse().compose(RxHelper.io_main())
            .subscribeWith(RxSubscriber(object : HttpOnNextListener<BaseResultEntity<QuickCourse>>(this, true) {
                override fun onNext(result: BaseResultEntity<QuickCourse>) {
                    val quick = result.data?.courseId ?: 0
                    if (quick > 0) showCourse(quick) else checkTrialCourse()
                }
            }))
    }

    private fun checkTrialCourse() {
        val user = AppUserInfo.getInstance()
        // logged out, the login opens first: the hand-off comes with the login (update)
        if (!user.isLogin) user.addAccountObserver(this)
        user.checkTrialCourse(this, object : UserModel.UserCallback<Long> {
            override fun onSuccess(trialCourseId: Long) {
                if (trialCourseId > 0) {
                    showCourse(trialCourseId)
                } else {
                    schemaAnalyze(UrlConfig.getTrainCampUrl())
                    finish()
                }
            }

            override fun onError(e: Throwable) {
                finish()
            }
        })
        update(null, null)
    }

    // a signed-in user who isn't pro is handed to the sign-up link, with no call back
    override fun update(o: Observable?, arg: Any?) {
        val user = AppUserInfo.getInstance()
        if (user.isLogin && !(user.hasPro() || user.isPro || user.isBoutiqueClassUser)) finish()
    }

    override fun onDestroy() {
        AppUserInfo.getInstance().deleteAccountObserver(this)
        super.onDestroy()
    }

    private fun showCourse(courseId: Long) {
        val fragment = ARouter.getInstance().build("/app/CourseInfoFragment").withLong("courseId", courseId)
            .withString("uri", intent.getStringExtra("unConsumedUri")).navigation() as Fragment
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss()
    }

    fun openCourses(view: View) {
        ARouter.getInstance().build("/course/CourseListActivity").navigation(this)
    }

    fun schemaAnalyze(uri: String?) {
        if (!uri.isNullOrEmpty()) {
            LinkAnalyzeVM.schemeAnalyze(this, uri, LinkAnalysisType.WEB)
        }
    }
}
