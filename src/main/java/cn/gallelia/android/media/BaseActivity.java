package cn.gallelia.android.media;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain base of the screens that set their own content view (the feedback form).
 */
public abstract class BaseActivity extends AppCompatActivity {
}
