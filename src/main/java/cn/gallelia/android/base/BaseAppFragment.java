/*
 * Adapts the library fragment base to this app: restored state reaches a hook only on re-creation,
 * and failures go to either the empty view or the error view. List view models call showEmpty and
 * showError on it when a first page fails.
 */
package cn.gallelia.android.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.common.fragment.BaseRxFragment;
import cn.gallelia.http.exception.APIException;

import app.net.ApiErrorMapper;

/**
 * Fragment基类
 */

public abstract class BaseAppFragment<VD extends ViewDataBinding> extends BaseRxFragment<VD> {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A first creation passes null here, so onRestoreInstanceState runs only when the fragment
        // is rebuilt.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * 恢复保存的状态；仅在重建时（savedInstanceState不为null）调用
     */
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
    }

    /**
     * The throwable is not read, and the empty view gets a blank message.
     */
    public void showEmpty(Throwable e) {
        super.showEmpty("");
    }

    /**
     * Styled text is shown as its plain characters.
     */
    public void showEmpty(CharSequence msg) {
        super.showEmpty(msg == null ? "" : msg.toString());
    }

    public void showError(Throwable e) {
        Throwable throwable = ApiErrorMapper.toApiException(e);
        // A mapped APIException with any code except 1001 shows its own message in the empty view.
        // Code 1001 and every other failure show the error view with a blank message.
        if (throwable instanceof APIException && ((APIException) throwable).getCode() != 1001) {
            super.showEmpty(throwable.getMessage());
        } else {
            super.showError("");
        }
    }

}
