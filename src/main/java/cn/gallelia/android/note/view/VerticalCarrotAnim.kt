/*
 * Plays a three-stage carrot-count animation. First, playAddAnimation slides the count text and
 * the carrot in from an offset equal to the count view's width and shows the old total. When that
 * slide ends, a "+ n" label rises and fades out. When the rise ends, the new total is written and
 * the toggle animator slides both views back out and hides them. Each stage is started from the
 * end listener of the stage before it. All stages share one SoundEffectPlayer, which is released
 * only when the last stage ends.
 */
package cn.gallelia.android.note.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView

import cn.gallelia.android.note.R
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.framework.utils.audio.SoundEffectPlayer

/**
 * 胡萝卜管理动画
 */
class VerticalCarrotAnim(private val container: View) {

    /**
     * All three views are looked up once at construction, so the container must already hold these
     * ids.
     */
    private val totalCount = container.findViewById<TextView>(R.id.total_count)
    private val carrot = container.findViewById<View>(R.id.carrot)
    private val flyCount = container.findViewById<TextView>(R.id.fly_count)

    private val audioPlayer = SoundEffectPlayer()

    /**
     * This reverses the entry slide: the views move from 0 to the count's width over 200 ms.
     */
    private fun createToggleAnimator(): Animator {
        val duration = 200L
        // The width is read when this animator is created, which happens after the rise has
        // finished, not when the whole sequence starts.
        val carrotAnim = ObjectAnimator.ofFloat(carrot, "translationX", 0f, totalCount.width.toFloat())
        val textAnim = ObjectAnimator.ofFloat(totalCount, "translationX", 0f, totalCount.width.toFloat())
        val animatorSet = AnimatorSet()

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                audioPlayer.play(FrameworkApplication.instance, "audio/c3_anim_toggle.mp3")
            }

            override fun onAnimationEnd(animation: Animator?) {
                carrot.visibility = View.INVISIBLE
                totalCount.visibility = View.INVISIBLE
                // The player is released here, at the end of the final stage, because both earlier
                // stages still play sounds through it.
                audioPlayer.release()
            }
        })
        animatorSet.playTogether(textAnim, carrotAnim)
        animatorSet.duration = duration
        return animatorSet
    }


    private fun createFlyAnimator(oldCount: Int, addCount: Int): Animator {
        // The label moves up by its own height over 500 ms. The fade below runs from 300 ms to 300
        // + 200 = 500 ms, so the label disappears just as the move ends.
        val fly = ObjectAnimator.ofFloat(flyCount, "translationY", 0f, -flyCount.height.toFloat()).apply {
            duration = 500

            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator?) {
                    audioPlayer.play(FrameworkApplication.instance, "audio/c3_anim_carrot_add.mp3")
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // For example, oldCount 7 and addCount 3 display "10" here.
                    totalCount.text = (oldCount + addCount).toString()
                    flyCount.visibility = View.INVISIBLE
                    // The exit is chained from the rise's end, not the set's end, but both finish
                    // at 500 ms.
                    createToggleAnimator().start()
                }
            })
        }

        val alpha = ObjectAnimator.ofFloat(flyCount, "alpha", 1f, 0f).apply {
            duration = 200
            startDelay = 300
        }

        val animatorSet = AnimatorSet()

        animatorSet.playTogether(fly, alpha)

        return animatorSet
    }

    /**
     * 展示增加动画
     */
    fun playAddAnimation(newCount: Int, addCount: Int) {
        // For example, newCount 10 and addCount 3 give oldCount 7, which is shown while the views
        // slide in.
        val oldCount = newCount - addCount

        // If the count view has not been laid out yet, its width is 0 and the slide covers no
        // distance.
        val textAnimator = ObjectAnimator.ofFloat(totalCount, "translationX", totalCount.width.toFloat(), 0f)
        val carrotAnimator = ObjectAnimator.ofFloat(carrot, "translationX", totalCount.width.toFloat(), 0f)

        // Only the text animator has a listener. Both animators use the default duration, so they
        // finish together.
        textAnimator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator?) {
                totalCount.text = oldCount.toString()
                totalCount.visibility = View.VISIBLE
                carrot.visibility = View.VISIBLE
                audioPlayer.play(FrameworkApplication.instance, "audio/c3_anim_toggle.mp3")
            }

            override fun onAnimationEnd(animation: Animator?) {
                // For addCount 3 the label reads "+ 3".
                flyCount.text = "+ $addCount"
                flyCount.visibility = View.VISIBLE
                createFlyAnimator(oldCount, addCount).start()
            }

        })

        val set = AnimatorSet()
        set.playTogether(textAnimator, carrotAnimator)
        set.start()
    }

}
