/*
 * Collects a baby's name, birthday, gender and avatar, and either adds a new profile or updates
 * the one passed in for editing. The chosen picture is copied into the cache and uploaded through
 * the view model, and the returned URL is both remembered and shown. Saving calls addBaby or
 * updateBabyInfo, and either result triggers syncBabyList. The screen closes only when the
 * refreshed list arrives. Skip and save both end in close, which clears the baby prompt flag
 * before finishing.
 */
package cn.gallelia.android.user.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.viewmodel.UserAccountViewModel;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Adds the baby's profile, or edits the last one: name, birthday, gender and an avatar uploaded to the server.
 * Saving (or skipping) ends the main screen's prompt for it.
 */
public class AddBabyActivity extends RxAppCompatActivity {
    private static final String EXTRA_EDIT = "edit";
    private static final String EXTRA_BABY = "baby";
    /**
     * Matched in onActivityResult to recognise the image picker's answer.
     */
    private static final int REQUEST_AVATAR = 11;
    /** BabyApi's gender values. */
    private static final int GENDER_BOY = 1;
    private static final int GENDER_GIRL = 2;

    private UserAccountViewModel viewModel;
    /**
     * Set only in edit mode; a null here makes save add rather than update.
     */
    private BabyBean baby;
    /**
     * Holds only an avatar uploaded on this screen. An edited baby's existing photo is shown but
     * not copied here, so the field stays null until a new upload.
     */
    private String avatarUrl;
    private EditText nameInput;
    private EditText birthdayInput;
    private RadioGroup genderGroup;
    private ImageView avatarView;

    /**
     * The baby travels as a JSON string. With a null lastBaby no extra is added, so even edit true
     * opens an empty add form.
     */
    public static void start(Activity activity, boolean edit, BabyBean lastBaby) {
        Intent intent = new Intent(activity, AddBabyActivity.class).putExtra(EXTRA_EDIT, edit);
        if (lastBaby != null) {
            intent.putExtra(EXTRA_BABY, com.alibaba.fastjson.JSON.toJSONString(lastBaby));
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_ac_add_baby);
        nameInput = findViewById(R.id.et_baby_name);
        birthdayInput = findViewById(R.id.et_baby_birthday);
        genderGroup = findViewById(R.id.rg_gender);
        avatarView = findViewById(R.id.baby_avatar);
        String json = getIntent().getStringExtra(EXTRA_BABY);
        // Both the edit flag and the JSON are needed; a JSON without the edit flag is ignored.
        if (getIntent().getBooleanExtra(EXTRA_EDIT, false) && json != null) {
            baby = com.alibaba.fastjson.JSON.parseObject(json, BabyBean.class);
            nameInput.setText(baby.getName());
            birthdayInput.setText(baby.getBirthday());
            // A gender of 2 checks girl, and any other value checks boy.
            genderGroup.check(baby.getGender() == GENDER_GIRL ? R.id.rb_girl : R.id.rb_boy);
            showAvatar(baby.getPhoto());
        }

        viewModel = ViewModelProviders.of(this).get(UserAccountViewModel.class);
        viewModel.avatarUrl.observe(this, url -> {
            avatarUrl = url;
            showAvatar(url);
        });
        // Add and update both resync the list instead of closing straight away, so the saved toast
        // and close wait for babyListLoaded.
        viewModel.babyBeanResult.observe(this, added -> viewModel.syncBabyList(this));
        viewModel.babyInfoResult.observe(this, updated -> viewModel.syncBabyList(this));
        viewModel.babyListLoaded.observe(this, loaded -> {
            ToastUtil.showShortToast(this, getString(R.string.account_baby_saved));
            close();
        });
        // Errors only toast, and the form stays open for another try.
        viewModel.errorEvent.observe(this, error -> ToastUtil.showShortToast(this, error.getErrorMsg()));

        avatarView.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR));
        findViewById(R.id.tvSkip).setOnClickListener(v -> close());
        findViewById(R.id.btOk).setOnClickListener(v -> save());
    }

    private void save() {
        String name = nameInput.getText().toString().trim();
        String birthday = birthdayInput.getText().toString().trim();
        // Rejects an empty name, or a birthday not shaped as four, two and two digits:
        // "2020-01-05" passes, "2020-1-5" fails. The toast joins the two field labels.
        if (TextUtils.isEmpty(name) || !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            ToastUtil.showShortToast(this, getString(R.string.account_baby_name) + " / "
                    + getString(R.string.account_baby_birthday));
            return;
        }
        // With no radio checked the id is -1, which falls to boy.
        int gender = genderGroup.getCheckedRadioButtonId() == R.id.rb_girl ? GENDER_GIRL : GENDER_BOY;
        if (baby == null) {
            viewModel.addBaby(this, name, avatarUrl, gender, "1", birthday);
        } else {
            // The existing sibling order is passed on as a string.
            viewModel.updateBabyInfo(this, baby, avatarUrl, name, String.valueOf(baby.getSiblingOrder()),
                    gender, birthday);
        }
    }

    /**
     * A null or empty URL leaves the current image. Otherwise the image loads at the view's
     * layout-param width.
     */
    private void showAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(this, avatarView, url, avatarView.getLayoutParams().width);
        }
    }

    private void close() {
        // Done on skip and after a save, so both paths stop the main screen's prompt.
        AppUserInfo.getInstance().setBabyShowState(false);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick, and results without a content Uri.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The upload result comes back through the avatarUrl observer, not here.
            File file = copyToCache(data.getData());
            if (file != null) {
                viewModel.uploadAvatar(this, file.getAbsolutePath());
            }
        }
    }

    /** The picked image as a file the upload can read. */
    private File copyToCache(Uri uri) {
        // A fixed name in the cache, so each pick overwrites the previous copy.
        File file = new File(getCacheDir(), "baby_avatar.jpg");
        // try-with-resources closes both streams whether the copy ends normally or throws.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            ToastUtil.showShortToast(this, "要上传的图片不存在");
            return null;
        }
    }
}
