/*
 * Lazily created, process-wide factory that builds four ViewModel types, passing each one the
 * Application received on first use. getInstance uses double-checked locking on the volatile
 * field, so only the first call's application is kept and later arguments are ignored. create
 * returns an instance of the first listed class that the requested type is assignable from, and
 * throws for any other type.
 */
package cn.gallelia.android.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.gallelia.android.lesson.viewmodel.LessonCatalogueViewModel;
import cn.gallelia.android.lesson.viewmodel.UnlockCourseViewModel;
import cn.gallelia.android.note.upload.NoteUploadViewModel;
import cn.gallelia.android.opPage.viewmodel.OperationViewModel;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @SuppressLint("StaticFieldLeak")
    private static volatile ViewModelFactory instance;
    private final Application application;

    private ViewModelFactory(Application application) {
        this.application = application;
    }

    public static ViewModelFactory getInstance(Application application) {
        if (instance == null) {
            // This locks on ViewModelProvider.class rather than this class. The second null check
            // stops two threads that both saw null from creating two factories.
            synchronized (ViewModelProvider.class) {
                if (instance == null) {
                    instance = new ViewModelFactory(application);
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom matches when the requested class is the listed class or a supertype of
        // it, so the order of these checks decides which class a shared supertype receives.
        if (modelClass.isAssignableFrom(OperationViewModel.class)) {
            return (T) new OperationViewModel(application);
        } else if (modelClass.isAssignableFrom(UnlockCourseViewModel.class)) {
            return (T) new UnlockCourseViewModel(application);
        } else if (modelClass.isAssignableFrom(LessonCatalogueViewModel.class)) {
            return (T) new LessonCatalogueViewModel(application);
        } else if (modelClass.isAssignableFrom(NoteUploadViewModel.class)) {
            return (T) new NoteUploadViewModel(application);
        }
        // Any class not matched above ends here, and its name is included in the exception
        // message.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
