package cn.gallelia.android.media.dub.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown after a dubbing is published: its evaluation. The ids of the dubbing and of the
 * published work come along as extras.
 */
public final class DubbingResultActivity extends AppCompatActivity {

    public static void start(Activity activity, long dubbingId, long completeId, String evaluate) {
        Intent intent = new Intent(activity, DubbingResultActivity.class);
        intent.putExtra("dub_id", dubbingId);
        intent.putExtra("complete_id", completeId);
        intent.putExtra("evaluate", evaluate);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(24);
        view.setText(getIntent().getStringExtra("evaluate"));
        setContentView(view);
    }
}
