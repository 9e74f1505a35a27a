/*
 * Runs every failure through ApiErrorMapper so a note fragment can pick between its empty state
 * and its generic error state.
 */
package cn.gallelia.android.note.view;

import androidx.databinding.ViewDataBinding;

import cn.gallelia.common.fragment.BaseRxFragment;
import cn.gallelia.http.exception.APIException;

import app.net.ApiErrorMapper;

public abstract class BaseNoteFragment<VD extends ViewDataBinding> extends BaseRxFragment<VD> {
    public void showError(Throwable e) {
        Throwable error = ApiErrorMapper.toApiException(e);
        if (error instanceof APIException) {
            APIException apiException = (APIException) error;
            // Any API code except 1001 shows the empty state with the exception's message; code
            // 1001, or any error that is not an APIException, falls through to the generic error
            // with an empty message.
            if (apiException.getCode() != 1001) {
                super.showEmpty(error.getMessage());
                return;
            }
        }
        super.showError("");
    }
}
