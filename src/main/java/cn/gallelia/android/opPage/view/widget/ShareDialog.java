/*
 * A full-screen, transparent-background dialog offering two share buttons. Each click builds a
 * ShareEntity from the stored fields and hands it to ShareHandlerActivity with target code 2 or 1,
 * depending on the button. Any click dismisses the dialog afterwards, including a click on the rl
 * layout, which starts no share. show skips when the fragment is already added, and both show and
 * dismissAllowingStateLoss print and swallow exceptions.
 */
package cn.gallelia.android.opPage.view.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.player.util.DensityUtils;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.bean.ShareEntity;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These fields go to the ShareEntity builder unchanged on each click; fields never set stay
     * null or false.
     */
    private String imageUrl;
    private String linkUrl;
    private String summary;
    private String title;
    private String source;
    private String subtitle;
    private String miniProgramPath;

    private String tag;

    private boolean showWatermark;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Frameless, with the translucent no-title theme, so the layout draws its own
        // surroundings.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentNoTitleDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requests the no-title feature before the content view is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getDialog().getWindow() != null) {
            // A transparent window background means only the inflated layout is visible over the
            // dim.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Window window = getDialog().getWindow();
            window.setWindowAnimations(R.style.DialogAnimationPushInOut);
        }
        View view = inflater.inflate(R.layout.bw_share_dialog, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // A dim amount of 0.5 darkens the screen behind the dialog by half.
            wlp.dimAmount = 0.5f;
            window.setAttributes(wlp);

            // Sizing the window to the full screen lets the layout's backdrop cover the whole
            // display.
            getDialog().getWindow().setLayout(DensityUtils.getScreenWidth(BwApplication.getAppContext()),
                    DensityUtils.getScreenHeight(BwApplication.getAppContext()));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // isAdded keeps a second show from adding the fragment twice. Exceptions from the
            // transaction are printed and not rethrown.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Exceptions thrown while dismissing are printed and ignored.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        // Listeners are attached only while the fragment has an activity. The rl view matches no
        // share case in onClick, so it only dismisses.
        if (getActivity() != null) {
            view.findViewById(R.id.share_wxmoments).setOnClickListener(this);
            view.findViewById(R.id.share_wxfrinds).setOnClickListener(this);
            view.findViewById(R.id.rl).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The entity is built before the view id is checked, so a click on rl builds one that is
        // never used.
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setSummary(summary);
        builder.setImageUrl(imageUrl);
        builder.setLinkUrl(linkUrl);
        builder.setTitle(title);
        builder.setSubtitle(subtitle);
        builder.setMiniProgramPath(miniProgramPath);
        builder.setSource(source);
        builder.setTag(tag);
        builder.setShowWatermark(showWatermark);
        ShareEntity shareEntity = builder.build();
        switch (v.getId()) {
            case R.id.share_wxmoments:
                if (getActivity() != null) {
                    // The integer selects the share target inside ShareHandlerActivity: 2 for this
                    // button, 1 for the other.
                    ShareHandlerActivity.start(getActivity(), shareEntity, 2);
                }
                break;
            case R.id.share_wxfrinds:
                if (getActivity() != null) {
                    ShareHandlerActivity.start(getActivity(), shareEntity, 1);
                }
                break;
        }

        // Runs after every click, so the dialog closes whether or not a share was started.
        dismiss();
    }

}
