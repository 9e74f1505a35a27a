/*
 * Screen where the user types a card number and a code and submits them through
 * CourseCardBindPresenter. The activity is the TextWatcher for both edit fields and keeps the
 * submit button enabled only while both hold text. It also loads a tips image with Glide.
 */
package cn.gallelia.android.home.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.ActiveCardActivityBinding;
import cn.gallelia.android.main.CourseCardBindPresenter;
import cn.gallelia.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ActiveCardActivity extends BwBaseToolBarActivity<ActiveCardActivityBinding>
    implements TextWatcher{

  private EditText cardNumberEdit;
  private EditText cardCodeEdit;
  private CourseCardBindPresenter cardActivator;

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.bw_ac_activec;
  }

  @Override
  protected void setUpView(@LayoutRes int layoutID) {
    super.setUpView(layoutID);
    setTitle("课程卡关联");
    cardNumberEdit = bindingView.nameEdit;
    cardCodeEdit = bindingView.phoneEdit;
    // Passing the activity to the binding lets the layout call its public methods, such as active.
    bindingView.setActivity(this);
    cardActivator = new CourseCardBindPresenter(this, bindingView);
    initTextWatchers();

  }

  private void initTextWatchers() {
    cardNumberEdit.addTextChangedListener(this);
    cardCodeEdit.addTextChangedListener(this);
  }

  @Override protected void DestroyViewAndThing() {
    super.DestroyViewAndThing();
    // The presenter's dialog is dismissed so it does not outlive the activity's window.
    cardActivator.dismissDialog();
  }

  public void active(View button) {
    cardActivator.bindCourseCard();
  }

  @Override
  public boolean isShowUnderLine() {
    return true;
  }


  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Both fields are read on every change, not just the one that fired, because one watcher
    // serves both. For example, with number "A1" and an empty code the button stays disabled.
    boolean canSubmit = !StringUtils.isEmpty(cardNumberEdit.getText().toString())
        && !StringUtils.isEmpty(cardCodeEdit.getText().toString());
    bindingView.submitButton.setEnabled(canSubmit);
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override protected void setUpData(Bundle savedInstanceState) {
    super.setUpData(savedInstanceState);
    // fitCenter scales the tips image to fit inside avatarImage without cropping.
    Glide.with(this).load(R.mipmap.bw_ic_active_tips_code)
        .apply(new RequestOptions().fitCenter()).into(bindingView.avatarImage);
  }

}
