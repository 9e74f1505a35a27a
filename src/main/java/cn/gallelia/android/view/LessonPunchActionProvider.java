/*
 * Action-bar provider whose action view is an inflated icon. Taps on the icon go to a listener the
 * caller supplies, and setPunched switches the icon between a finished and a common image.
 * setPunched uses the icon created in onCreateActionView, so it must be called only after the
 * action view exists.
 */
package cn.gallelia.android.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ActionProvider;

import cn.gallelia.android.R;
import cn.gallelia.framework.ui.base.FrameworkApplication;

public class LessonPunchActionProvider extends ActionProvider implements View.OnClickListener {
    private View.OnClickListener clickListener;
    private ImageView icon;

    public LessonPunchActionProvider(Context context) {
        super(context);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPunched(boolean punched) {
        if (punched) {
            icon.setImageResource(R.mipmap.ic_to_clock_in_fragment_finish);
        } else {
            icon.setImageResource(R.mipmap.ic_to_clock_in_fragment_common);
        }
    }

    @Override
    public View onCreateActionView() {
        //Inflate the action view to be shown on the action bar.
        View view = View.inflate(FrameworkApplication.Companion.getAppContext(), R.layout.ic_lesson_punch, null);
        icon = view.findViewById(R.id.iv_punch);
        icon.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are dropped.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
