/*
 * Collects a feedback report and sends it to the server through FeedbackRepository: a category, a
 * description, a contact phone number and optional images. Launch extras can set the starting
 * category, a preset image, an origin code and course/lesson ids. A non-zero feedback_id extra
 * instead makes submission append to an existing report. Submitting validates the text and phone
 * first; if images were picked, it uploads each one, zips the returned URLs into a JSON string and
 * posts that with the text. Every RxJava subscription goes into one CompositeDisposable that is
 * cleared in onDestroy, and one shared progress dialog covers the screen from a passing check
 * until a result or error arrives.
 */
package cn.gallelia.android.home.view

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager

import cn.gallelia.android.R
import cn.gallelia.android.feedback.api.FeedbackRepository
import cn.gallelia.android.media.BaseActivity
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.model.UserModel
import cn.gallelia.android.user.model.WeChatBindHelper
import cn.gallelia.android.utils.ActivityNavigator
import cn.gallelia.common.utils.permisson.PermissonCallBack
import cn.gallelia.common.utils.permisson.RequestPermissionUtil
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.utils.ImageUtil
import cn.gallelia.utils.RegexUtil
import cn.gallelia.utils.ToastUtil
import cn.gallelia.view.util.ViewVisibility

import cn.dortatro.utils.log.Logger

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fd_ac_feedback.*

import java.io.File
import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

/**
 * As the single click listener it handles the back, diagnose, submit and image-add ids by name and
 * treats every other id as a category button.
 */
class FeedbackActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created on the first showLoadingDialog call and reused afterwards, so null only means no
     * submission has started yet.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds every upload and submit subscription; clearing it in onDestroy disposes pending
     * requests so their callbacks do not run on a finished activity.
     */
    private val disposables = CompositeDisposable()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1000 is the one the image picker in onClick is started with; a cancelled
        // pick or a missing intent adds nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            // Resolves the returned content Uri to a file path; if no path can be resolved (null),
            // the pick is dropped without a message.
            val imgPath = ImageUtil.getImageAbsolutePath(this, data.data)
            if (imgPath != null) {
                val adapter = fd_img_zone.adapter
                if (adapter is FeedBackImageAdapter) {
                    adapter.addImage(imgPath)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        // A null view is not a real click: it serves as a signal to refresh the image count text
        // from the adapter's current list, e.g. three picked images show the notice formatted with
        // "3".
        if (v == null) {
            val adapter = fd_img_zone.adapter
            if (adapter is FeedBackImageAdapter) {
                val size = adapter.data.size
                fd_img_notice.text = getString(R.string.fd_img_notice, "$size")
            }
            return
        }

        when (v.id) {
            R.id.fd_back -> {
                finish()
            }
            R.id.fd_img_add_item -> {
                // Write-storage permission is requested first, and the picker opens only from the
                // callback; its result comes back to onActivityResult under code 1000.
                RequestPermissionUtil.requestPermissionGeneral(this, Hashtable<String, Int>().apply {
                    put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.bw_permisson_write)
                }, object : PermissonCallBack {
                    override fun requestPermissionCallBack(tab: Hashtable<String, Int>?) {
                        // ACTION_GET_CONTENT with CATEGORY_OPENABLE and an image MIME type limits
                        // the chooser to images whose content can be opened as a stream.
                        val intentToPickPic = Intent(Intent.ACTION_GET_CONTENT)
                        intentToPickPic.addCategory(Intent.CATEGORY_OPENABLE)
                        intentToPickPic.type = "image/*"
                        startActivityForResult(intentToPickPic, 1000)
                    }
                })
            }
            R.id.fd_diagnose -> {
                ActivityNavigator.startRepairTools(this)
            }
            R.id.fd_submit -> {
                // Submission needs a logged-in user; otherwise the login flow starts and nothing
                // entered here is validated or sent.
                if (!AppUserInfo.getInstance().isLogin) {
                    AppUserInfo.getInstance().doLogin(this)
                    return
                }
                checkAndSubmit()
            }
            else -> {
                // Any id not matched above, including the four category buttons registered in
                // onCreate, goes to updateTypeSelection, so clicking a category selects it and
                // deselects the rest.
                updateTypeSelection(v.id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fd_ac_feedback)

        //controls
        fd_desc_notice.text = getString(R.string.fd_desc_notice, "0")
        fd_img_notice.text = getString(R.string.fd_img_notice, "0")
        // The counter reads the whole field on every change, so pasted text is counted too; above
        // 512 characters it toasts and marks the counter activated, but it does not trim the text,
        // and checkAndSubmit rejects it again.
        fd_desc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = fd_desc.text.toString()
                if (text.length > 512) {
                    ToastUtil.showShortToast(this@FeedbackActivity, "超出可输入最大字数512")
                    fd_desc_notice.isActivated = true
                } else {
                    fd_desc_notice.isActivated = false
                }
                fd_desc_notice.text = getString(R.string.fd_desc_notice, "${text.length}")
            }
        })
        // The span count is the usable width (screen minus 26dp) divided by the 84dp cell, with
        // integer division; e.g. a 1080px screen, with dpToPx multiplying by a density of 3, gives
        // (1080 − 78) / 252 = 3 columns.
        val hSpace = ViewVisibility.getScreenWidth(this) - ViewVisibility.dpToPx(this, 26f)
        val cellSize = ViewVisibility.dpToPx(this, 84f)
        val layoutManager = GridLayoutManager(this, hSpace / cellSize)
        fd_img_zone.layoutManager = layoutManager
        val adapter = FeedBackImageAdapter(this)
        fd_img_zone.adapter = adapter
        fd_back.setOnClickListener(this)
        fd_type_func.setOnClickListener(this)
        fd_type_app.setOnClickListener(this)
        fd_type_improve.setOnClickListener(this)
        fd_type_study.setOnClickListener(this)
        fd_diagnose.setOnClickListener(this)
        //手机号恢复
        val recentLoginMobile = WeChatBindHelper.getRecentLoginMobile()
        // A stored number containing the letter x is not prefilled, which leaves the phone field
        // empty for the user to type.
        if (!recentLoginMobile.contains("x")) {
            fd_phone.setText(recentLoginMobile)
        }
        fd_submit.setOnClickListener(this)

        // With no extras, the screen opens with no category selected and no image. When
        // startEditFeedback launched it, the extras hold only feedback_id, so getInt below returns
        // 0 and getString returns null.
        val extras = intent.extras ?: return
        val type = extras.getInt("key_type")
        val imgPath = extras.getString("key_img_path")
        Logger.log("Feedback", "type > $type | path > $imgPath")
        // key_type is compared against the four category view ids, so a value matching none of
        // them, such as the default 0, leaves every category unselected.
        updateTypeSelection(type)
        // The preset image is added only if its file exists on disk at creation time.
        if (imgPath != null && File(imgPath).exists()) {
            adapter.addImage(imgPath)
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window goes away, and clearing the disposables
        // cancels any upload or post still in flight.
        dismissLoadingDialog()
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Checks stop at the first failure, so a 5-character description with an empty phone reports
     * only the length; the loading dialog appears only after every check passes.
     */
    private fun checkAndSubmit() {
        //check
        /**
         * #错误提示
         * |错误提示语|触发条件
         * |---|---|
         * | 请填写问题描述  | 提交的“问题描述”为空   |
         * |   超出可输入最大字数512 | 超出最大字数 |
         * |   反馈内容不少于10个字   | 少于10个字   |
         * | 请留下联系方式便于我们联系到您   | 手机号为空   |
         * |  填写的手机号格式不正确  | 手机号格式不正确   |
         * |  上传图片失败  | 上传图片失败   |
         */
        val fdDesc = fd_desc.text.toString()
        if (fdDesc.isEmpty()) {
            ToastUtil.showShortToast(this, "请填写问题描述")
            return
        } else if (fdDesc.length > 512) {
            ToastUtil.showShortToast(this, "超出可输入最大字数512")
            return
        } else if (fdDesc.length < 10) {
            ToastUtil.showShortToast(this, "反馈内容不少于10个字")
            return
        }

        // A valid phone number is required even when appending to an existing report, although
        // postFeedbackUpdate does not send it.
        val fdPhone = fd_phone.text.toString()
        if (fdPhone.isEmpty()) {
            ToastUtil.showShortToast(this, "请留下联系方式便于我们联系到您")
            return
        } else if (!RegexUtil.isMobileSimple(fdPhone)) {
            ToastUtil.showShortToast(this, "填写的手机号格式不正确")
            return
        }

        val adapter = fd_img_zone.adapter
        // If the adapter is not a FeedBackImageAdapter, a form that passed every check sends
        // nothing.
        if (adapter is FeedBackImageAdapter) {
            showLoadingDialog()
            val data = adapter.data
            if (data.isEmpty()) {
                // feedback_id 0, which is also the default when the extra is absent, means a new
                // report; any other value appends to that existing report.
                val feedbackId = intent.getIntExtra("feedback_id", 0)
                if (feedbackId == 0) {
                    postNewFeedback(fdDesc, fdPhone, "")
                } else {
                    postFeedbackUpdate(fdDesc, feedbackId, "")
                }
            } else {
                //需要上传图片 上传完成后再提交反馈
                Observable.create<MutableList<Observable<String>>> {
                    val sourcesList = mutableListOf<Observable<String>>()
                    for (imgPath in data) {
                        val source = UserModel.getInstance().uploadCompressedImage(imgPath, 1048576)
                                .map<String>(ImageUrlSource.UrlExtractor)
                        sourcesList.add(source)
                    }
                    it.onNext(sourcesList)
                }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<List<Observable<String>>> {
                            override fun onComplete() {
                            }

                            override fun onSubscribe(d: Disposable) {
                                disposables.add(d)
                            }

                            override fun onNext(t: List<Observable<String>>) {
                                //upload this images
                                uploadImagesAndSubmit(fdDesc, fdPhone, t)
                            }

                            // An exception while building the list ends here, with the same toast
                            // as a failed upload.
                            override fun onError(e: Throwable) {
                                dismissLoadingDialog()
                                ToastUtil.showShortToast(this@FeedbackActivity, "上传图片失败")
                                e.printStackTrace()
                            }
                        })
            }
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every result and
     * error path can call it unconditionally.
     */
    private fun dismissLoadingDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog!!.dismiss()
        }
    }

    private fun postNewFeedback(fdDesc: String, fdPhone: String, uploadedImageUrls: String) {
        val intentData = intent
        val from = intentData.getIntExtra("key_from", 0)
        // The selected category maps to a server code: func 1, improve 2, app 4, study 5, and 3
        // when none is selected, e.g. after a launch with a key_type that matched no button.
        val type = if (fd_type_func.isSelected) 1 else {
            if (fd_type_app.isSelected) 4 else {
                if (fd_type_improve.isSelected) 2 else {
                    if (fd_type_study.isSelected) 5 else 3
                }
            }
        }
        //courseId
        //lessonId
        val courseId = intentData.getStringExtra("key_course_id")
        val lessonId = intentData.getStringExtra("key_lesson_id")
        Logger.log("Feedback", "After ==> from > $from | type > $type | courseId > $courseId | lessonId > $lessonId | desc > $fdDesc | phone > $fdPhone | imgs > $uploadedImageUrls")
        // from is 0 when key_from is absent; the image string is empty on the no-image path or the
        // zipped JSON otherwise.
        disposables.add(FeedbackRepository.getInstance().submitFeedback(type, courseId, lessonId, fdDesc, uploadedImageUrls, fdPhone, from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResultEntity<String>> {
                    dismissLoadingDialog()
                    // Success needs both the isSuccess flag and code 0; otherwise the server's msg
                    // is toasted and the form stays open for another try.
                    if (it.isSuccess && it.code == 0) {
                        ToastUtil.showShortToast(this@FeedbackActivity, "您的建议我们已收到，感谢您的反馈")
                        // RESULT_OK reaches callers that used startActivityForResult
                        // (startEditFeedback, startWithCourse); startWithImagePath launches with
                        // startActivity, so its caller receives no result.
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        Logger.log("Feedback", it.msg)
                        ToastUtil.showShortToast(this@FeedbackActivity, it.msg)
                    }
                }, Consumer<Throwable> {
                    // A network error dismisses the dialog and shows a failure message.
                    dismissLoadingDialog()
                    ToastUtil.showShortToast(this@FeedbackActivity, "提交失败，请稍后重试")
                    it.printStackTrace()
                }))
    }

    /**
     * Appends text and images to an existing report by id; the phone number and category are not
     * sent, and the result handling matches postNewFeedback.
     */
    private fun postFeedbackUpdate(fdDesc: String, feedbackId: Int, uploadedImageUrls: String) {
        disposables.add(FeedbackRepository.getInstance().appendFeedback(feedbackId, fdDesc, uploadedImageUrls)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResultEntity<String>> {
                    dismissLoadingDialog()
                    if (it.isSuccess && it.code == 0) {
                        ToastUtil.showShortToast(this@FeedbackActivity, "您的建议我们已收到，感谢您的反馈")
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        Logger.log("Feedback", it.msg)
                        ToastUtil.showShortToast(this@FeedbackActivity, it.msg)
                    }
                }, Consumer<Throwable> {
                    dismissLoadingDialog()
                    ToastUtil.showShortToast(this@FeedbackActivity, "提交失败，请稍后重试")
                    it.printStackTrace()
                }))
    }

    /**
     * Exactly one of the four buttons ends up selected when typeId equals one of their ids; any
     * other id clears all four.
     */
    private fun updateTypeSelection(@IdRes typeId: Int) {
        fd_type_func.isSelected = R.id.fd_type_func == typeId
        fd_type_app.isSelected = R.id.fd_type_app == typeId
        fd_type_improve.isSelected = R.id.fd_type_improve == typeId
        fd_type_study.isSelected = R.id.fd_type_study == typeId
    }

    /**
     * ProgressDialog installs its own layout when it is first shown, so setContentView must come
     * after show() for loading_bg to replace it; setCancelable(false) keeps the back key from
     * dismissing it mid-request.
     */
    private fun showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this, R.style.hintDialogStyle)
            progressDialog?.setCancelable(false)
        }
        progressDialog?.let { pg ->
            if (!pg.isShowing) {
                pg.show()
                pg.setContentView(R.layout.loading_bg)
            }
        }
    }

    private fun uploadImagesAndSubmit(fdDesc:String, fdPhone: String, t: List<Observable<String>>) {
        // zip waits until every upload emits once and passes their results in list order to
        // ImageUrlsJsonJoiner; if any upload fails, zip errors and onError below runs instead.
        // Example: two images yielding "a" and "b" produce {"imageUrls":["a","b"]}.
        val imageUrlsJson = Observable.zip(t, ImageUrlsJsonJoiner)
        imageUrlsJson.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        dismissLoadingDialog()
                        ToastUtil.showShortToast(this@FeedbackActivity, "上传图片失败")
                        e.printStackTrace()
                    }

                    override fun onNext(imgsUrl: String) {
                        // Makes the same new-or-append choice as the no-image path in
                        // checkAndSubmit, here only after every URL is known.
                        val feedbackId = intent.getIntExtra("feedback_id", 0)
                        if (feedbackId == 0) {
                            postNewFeedback(fdDesc, fdPhone, imgsUrl)
                        } else {
                            postFeedbackUpdate(fdDesc, feedbackId, imgsUrl)
                        }
                    }
                })
    }

    /**
     * zip hands over the per-image results as Array<Any>, and each element goes into the JSON
     * array as is, so an upload whose response had no url adds an empty string.
     */
    private object ImageUrlsJsonJoiner: Function<Array<Any>, String> {
        override fun apply(imgUrls: Array<Any>): String {
            val json = JSONObject()
            val array =JSONArray()
            for (imgUrl in imgUrls) {
                array.put(imgUrl)
            }
            json.put("imageUrls", array)
            return json.toString()
        }
    }

    private object ImageUrlSource {
        /**
         * Reads the "url" entry of the upload response map; a missing entry becomes an empty
         * string rather than an error.
         */
        object UrlExtractor: Function<BaseResultEntity<MutableMap<String, String>>, String> {
            override fun apply(t: BaseResultEntity<MutableMap<String, String>>): String {
                //{"url": "xxxxxx"};
                val data = t.data
                return data["url"] ?: ""
            }
        }

    }

    /**
     * The three launchers differ in the extras they set and in whether a result comes back:
     * startWithImagePath uses plain startActivity, startEditFeedback uses request code 0 and sets
     * only feedback_id, and startWithCourse uses request code 1010.
     */
    companion object {
        /**
         * 打开反馈界面
         * @param context Context
         * @param type 反馈类型
         * @param path 图片路径-若有
         */
        @JvmOverloads
        fun startWithImagePath(context: Context, from:Int = 0, type: Int = 0,
                               path: String = "", courseId: String = "0",
                               lessonId: String = "0") {
            val intent = Intent(context, FeedbackActivity::class.java)
            intent.putExtra("key_from", from)
            intent.putExtra("key_type", type)
            intent.putExtra("key_img_path", path)
            intent.putExtra("key_course_id", courseId)
            intent.putExtra("key_lesson_id", lessonId)
            context.startActivity(intent)
        }

        @JvmOverloads
        fun startEditFeedback(acticity: Activity, feedbackId: Int) {
            val intent = Intent(acticity, FeedbackActivity::class.java)
            // Only feedback_id is set, so onCreate selects no category, and a non-zero id routes
            // submission through postFeedbackUpdate.
            intent.putExtra("feedback_id", feedbackId)
            acticity.startActivityForResult(intent, 0)
        }

        @JvmOverloads
        fun startWithCourse(acticity: Activity, from:Int, type: Int,
                                     courseId: String, lessonId: String) {
            val intent = Intent(acticity, FeedbackActivity::class.java)
            intent.putExtra("key_from", from)
            intent.putExtra("key_type", type)
            intent.putExtra("key_img_path", "")
            intent.putExtra("key_course_id", courseId)
            intent.putExtra("key_lesson_id", lessonId)
            acticity.startActivityForResult(intent, 1010)
        }
    }
}
