/*
 * Holds a study report list grouped under string keys and loaded through UserModel. The first
 * getReports call creates the LiveData and starts the load. loadReports publishes the pairs on
 * success. It posts 0 to errorState for an empty result and 1 for a failed request.
 */
package cn.gallelia.android.user.viewmodel;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.gallelia.android.model.bean.Report;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.utils.CollectionUtil;

import java.util.List;

/**
 * 报告的viewmodel
 */
public class ReportViewModel extends ViewModel {
    private MutableLiveData<Integer> errorState = new MutableLiveData<>();
    private MutableLiveData<List<Pair<String, List<Report>>>> reports;
    public MutableLiveData<Integer> getErrorState() {
        return errorState;
    }

    public MutableLiveData<List<Pair<String, List<Report>>>> getReports() {
        // Lazy creation means the first caller triggers one automatic load; later calls return the
        // same LiveData, and reloads go through loadReports.
        if (reports == null) {
            reports = new MutableLiveData<>();
            loadReports();
        }
        return reports;
    }

    public void loadReports() {
        UserModel.getInstance()
                .fetchStudyReport(new UserModel.UserCallback<List<Pair<String, List<Report>>>>() {
                    @Override
                    public void onSuccess(List<Pair<String, List<Report>>> pairs) {
                        if (CollectionUtil.collectionIsEmpty(pairs)) {
                            errorState.postValue(0);
                        } else {
                            // setValue is the main-thread setter of LiveData, while both error
                            // paths use postValue.
                            reports.setValue(pairs);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        errorState.postValue(1);
                    }
                });
    }
}
