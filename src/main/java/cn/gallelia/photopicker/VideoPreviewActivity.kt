/*
 * Plays one video URL passed in through open. A cover image and a play button are shown over the
 * VideoView at first. Tapping play starts playback and hides both; when playback finishes, the
 * player rewinds to the start and both reappear. The three listeners therefore share the same play
 * and cover views. The done action and up navigation both finish the screen.
 */
package cn.gallelia.photopicker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import com.bumptech.glide.Glide

class VideoPreviewActivity : BaseActivity() {
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_photo_picker, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The done item and home (up) both close the screen; any other item falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item != null && item.itemId == R.id.action_done) {
            finish()
            return true
        }
        if (item != null && item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        private const val PARAM_URL = "param_url"

        fun open(context: Context, url: String) {
            val intent = Intent(context, VideoPreviewActivity::class.java)
            intent.putExtra(PARAM_URL, url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_preview)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back_black)
        // Fixed label; unlike the photo preview, this screen has no page counter.
        title = "预览"

        // open is the only place shown that sets this extra.
        val url = intent.getStringExtra(PARAM_URL)

        val videoView = findViewById<VideoView>(R.id.video_view)!!
        val play = findViewById<View>(R.id.play)!!
        val cover = findViewById<View>(R.id.cover)!!
        // A single shared listener object is used, since it keeps no per-screen state.
        videoView.setOnPreparedListener(ScaleOnPreparedListener)
        videoView.setVideoURI(Uri.parse(url))
        // Restores the cover and play button after playback, so the video can be started again
        // from the beginning.
        videoView.setOnCompletionListener(ResetOnCompletionListener(play, cover))

        // Glide is given the video URL itself, so the cover shows a frame taken from the video
        // rather than a separate thumbnail.
        Glide.with(this).load(url).into(findViewById<View>(R.id.cover) as ImageView)
        play.setOnClickListener(PlayClickListener(videoView, play, cover))
    }
}
