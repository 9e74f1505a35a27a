/*
 * Shows an onboarding question about the child's age group, plays an intro animation that brings
 * the question and four answer buttons on screen, and forwards the chosen answer. setUpView fills
 * the texts and wires the answer clicks. setUpData creates the view model and observes its answer
 * LiveData. onResume decides whether the full intro runs. A tap is turned into a letter A–D in
 * onClick, saved with an age label to shared preferences, kept in mAnswer and passed to the view
 * model, while the login and skip handlers lead to the login flow or to exitToMain.
 */
package cn.gallelia.android.home.view

import app.shared.core.presenter.BoardingQuestionPresenter
import app.shared.core.viewmodel.boarding.BoardingQuestionViewModel
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.utils.ActivityUtils
import cn.gallelia.framework.constants.FrameworkConstants
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.SPUtils

class BoardingQuestionActivity : BwBaseToolBarActivity<BoardingQuestionPresenter>(), View.OnClickListener {
    /**
     * Read from the launching intent in setUpView; stays true when the intent or the extra is
     * missing.
     */
    private var showFrameAnimation = true
    /**
     * Created in setUpData; onClick calls it, so a tap handled before setUpData has run would hit
     * the uninitialised lateinit.
     */
    private lateinit var mViewModel: BoardingQuestionViewModel
    /**
     * Holds the letter last chosen in onClick: "A" to "D", or empty for any other view id.
     */
    var mAnswer: String = ""

    override fun isShowToolBar() = false

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        showFrameAnimation = if (intent != null) intent.getBooleanExtra(PARAM_SHOW_FRAME_ANIMATION, true) else true
        bindQuestionText()
        bindClickListeners()
        AppStatistics.enterBoardingQuestionPage()
    }

    override fun setUpData(savedInstanceState: Bundle?) {
        super.setUpData(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(BoardingQuestionViewModel::class.java)
        mViewModel.answerLiveData.observe(this, BoardingQuestionObserver(this))
        FrameworkConstants.setFlag(true)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.ac_boarding_question
    }

    /**
     * Runs three stages one after another. First the rabbit moves left and down while the star
     * fades. Then it shrinks to 0.7 and rises. Finally it scales to zero while the top image,
     * logo, skip and login texts fade in and the question and answers slide in. Offsets come from
     * the rabbit's current size and position, so with views not yet laid out (all zero) the moves
     * shrink to almost nothing.
     */
    fun playIntroAnimation() {
        val rabbitImageView: ImageView = findViewById(R.id.anim_rabbit)
        val starImageView: ImageView = findViewById(R.id.anim_star)
        // Example: width 200 and left 40 give deltaX 90; height 250 and top 100 give deltaY 200.
        val deltaX = rabbitImageView.width / 4f + rabbitImageView.left
        val deltaY = rabbitImageView.height / 2.5f + rabbitImageView.top
        val moveLeft = ObjectAnimator.ofFloat(rabbitImageView, "translationX", 0f, -deltaX)
        val moveDown = ObjectAnimator.ofFloat(rabbitImageView, "translationY", 0f, deltaY)
        val scaleDownX = ObjectAnimator.ofFloat(rabbitImageView, "scaleX", 0.7f).setDuration(200)
        val scaleDownY = ObjectAnimator.ofFloat(rabbitImageView, "scaleY", 0.7f).setDuration(200)
        val density = PhoneUtils.getDensity(this)
        // Divisor for the rise: density 3.0 gives 4.5, 4.0 gives 10, and every other density gives
        // 3.0; only exact float matches reach the first two cases.
        val scale = when (density) {
            3.0f -> 4.5f
            4.0f -> 10f
            else -> 3.0f
        }
        // Starts where moveDown ended. Example: height 270, top 100 and density 3.0 give an end
        // value of -(270/4.5 + 100) = -160.
        val moveToTop = ObjectAnimator.ofFloat(rabbitImageView, "translationY", deltaY, -(rabbitImageView.height / scale + rabbitImageView.top)).setDuration(700)
        val starFadeOut = ObjectAnimator.ofFloat(starImageView, "alpha", 1f, 0f)
        val scaleUpX = ObjectAnimator.ofFloat(rabbitImageView, "scaleX", 0.7f, 0f)
        val scaleUpY = ObjectAnimator.ofFloat(rabbitImageView, "scaleY", 0.7f, 0f)
        val topImageShow = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.rabbit_top), "alpha", 0f, 1f)
        topImageShow.addListener(RabbitTopAnimatorListener(this))
        val qaZone: FrameLayout = findViewById(R.id.qa_zone)
        // Slides the Q&A zone from its own height below its place up to 0. It belongs to no
        // AnimatorSet; it is only handed to ShowQaZoneListener on moveToTop.
        val moveQaZone = ObjectAnimator.ofFloat(qaZone, "translationY", findViewById<FrameLayout>(R.id.qa_zone).height.toFloat(), 0f).setDuration(650)
        moveQaZone.addListener(QaZoneAnimatorListener(this))
        val flyAnimatorSet = AnimatorSet()
        flyAnimatorSet.playTogether(moveLeft, moveDown, starFadeOut)
        val flyToDownSet = AnimatorSet()
        flyToDownSet.playTogether(scaleDownX, scaleDownY, moveToTop)
        moveToTop.addListener(ShowQaZoneListener(moveQaZone))
        val flyToSkyAnimatorSet = AnimatorSet()
        flyToSkyAnimatorSet.playTogether(scaleUpX, scaleUpY, topImageShow, createAnswersAnimatorSet(),
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.logo), "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(findViewById<TextView>(R.id.jump), "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(findViewById<TextView>(R.id.login), "alpha", 0f, 1f)
        )
        val animatorSet = AnimatorSet()
        // playSequentially starts each set only after the previous one ends; animators without
        // setDuration use the ObjectAnimator default of 300 ms.
        animatorSet.playSequentially(flyAnimatorSet, flyToDownSet, flyToSkyAnimatorSet)
        animatorSet.start()
    }

    /**
     * Builds the slide-in for the question and the four answers, played in parallel inside the
     * last stage. Each answer starts one screen width to the right, overshoots to -80 px and
     * settles at 0 over 500 ms. Starts are staggered by 100 ms, so the set lasts 300 + 500 = 800
     * ms.
     */
    private fun createAnswersAnimatorSet(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val screenWidth = PhoneUtils.getScreenWidth(this)
        val firstOfQuestions = ObjectAnimator.ofFloat(findViewById<Button>(R.id.answer0), "translationX", screenWidth.toFloat(), -80f, 0f).setDuration(500)
        val secondOfQuestions = ObjectAnimator.ofFloat(findViewById<Button>(R.id.answer1), "translationX", screenWidth.toFloat(), -80f, 0f).setDuration(500)
        secondOfQuestions.startDelay = 100
        val thirdOfQuestions = ObjectAnimator.ofFloat(findViewById<Button>(R.id.answer2), "translationX", screenWidth.toFloat(), -80f, 0f).setDuration(500)
        thirdOfQuestions.startDelay = 200
        val fourthOfQuestions = ObjectAnimator.ofFloat(findViewById<Button>(R.id.answer3), "translationX", screenWidth.toFloat(), -80f, 0f).setDuration(500)
        fourthOfQuestions.startDelay = 300
        firstOfQuestions.addListener(Answer0AnimatorListener(this))
        secondOfQuestions.addListener(Answer1AnimatorListener(this))
        thirdOfQuestions.addListener(Answer2AnimatorListener(this))
        fourthOfQuestions.addListener(Answer3AnimatorListener(this))
        val question: TextView = findViewById(R.id.question)
        // Enters from the left by exactly its own width; a width of 0 before layout means no
        // visible move.
        val questionAnimator = ObjectAnimator.ofFloat(question,
            "translationX", -findViewById<TextView>(R.id.question).width.toFloat(), 0f)
        //延迟动画时间和答案管动画一致
        questionAnimator.startDelay = 200
        questionAnimator.addListener(QuestionAnimatorListener(this))
        animatorSet.playTogether(questionAnimator, firstOfQuestions, secondOfQuestions, thirdOfQuestions, fourthOfQuestions)
        return animatorSet
    }

    /**
     * 动画回退到首页
     */
    fun exitToMain() {
        // Sets the transition mode through ActivityUtils, then overrides the pending transition
        // with the zoom animations before finishing.
        ActivityUtils.setTransition(this, 0)
        overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out)
        finishNoAnim()
    }

    private fun bindQuestionText() {
        val question: TextView = findViewById(R.id.question)
        question.text = "为了精准推荐符合年龄段的启蒙内容，请选择宝宝月龄："
        val optionA: Button = findViewById(R.id.answer0)
        optionA.text = "0-18月"
        val optionB: Button = findViewById(R.id.answer1)
        optionB.text = "18-36月"
        val optionC: Button = findViewById(R.id.answer2)
        optionC.text = "3-6岁"
        val optionD: Button = findViewById(R.id.answer3)
        optionD.text = "6岁以上"
    }

    private fun bindClickListeners() {
        findViewById<Button>(R.id.answer0).setOnClickListener(this)
        findViewById<Button>(R.id.answer1).setOnClickListener(this)
        findViewById<Button>(R.id.answer2).setOnClickListener(this)
        findViewById<Button>(R.id.answer3).setOnClickListener(this)
    }

    /**
     * The view argument is not read; the login result is handled by LoginCallback.
     */
    fun doLogin(view: View) {
        AppStatistics.onboardingClick("登录", 1.toString())
        //点击登录
        AppUserInfo.getInstance().doLoginDirectly(this, LoginCallback(this))
    }

    fun jumpToMain(view: View) {
        AppStatistics.onboardingClick("跳过", 1.toString())
        //点击跳过
        exitToMain()
    }

    /**
     * Maps the tapped button to a letter, logs it, stores a matching age label under
     * "boarding_baby_age", then hands the letter to the view model. Any other view gives an empty
     * letter and the unknown-age label, which are still saved and forwarded.
     */
    override fun onClick(v: View) {
        val id = v.id
        val answer = when (id) {
            R.id.answer0 -> "A"
            R.id.answer1 -> "B"
            R.id.answer2 -> "C"
            R.id.answer3 -> "D"
            else -> ""
        }
        AppStatistics.onboardingClick(answer, 1.toString())
        // Labels follow the button texts set in bindQuestionText, with months written as years
        // (0-18 months becomes 0-1.5).
        val babyAge = when (answer) {
            "A" -> "0-1.5岁"
            "B" -> "1.5-3岁"
            "C" -> "3-6岁"
            "D" -> "6岁以上"
            else -> "未知宝宝年龄"
        }
        SPUtils.putString(this, "boarding_baby_age", babyAge)
        mAnswer = answer
        mViewModel.onAnswerSelected(answer, this)
    }

    /**
     * Runs on every resume, and the tag check stops the intro from replaying once the rabbit
     * view's tag is true; nothing in this class sets that tag.
     */
    override fun onResume() {
        super.onResume()
        val imageView: ImageView = findViewById(R.id.anim_rabbit)
        val tag = imageView.tag
        //兔子视图的tag为true时不再启动动画
        if (tag != null && tag is Boolean && tag) {
            return
        }
        if (showFrameAnimation) {
            Handler().postDelayed(IntroRunnable(this), 20)
        } else {
            val rabbitImageView: ImageView = findViewById(R.id.anim_rabbit)
            // Without the intro, the rabbit is set straight to its final frame image, and
            // ImageResetRunnable is posted 500 ms later.
            rabbitImageView.setImageResource(R.drawable.ic_boarding_anim_rabbit15)
            Handler().postDelayed(
                ImageResetRunnable(this),
                500
            )
        }
    }

    companion object {
        /**
         * Intent extra key read in setUpView; passing false skips the intro.
         */
        const val PARAM_SHOW_FRAME_ANIMATION = "param_show_frame_animation"
    }
}
