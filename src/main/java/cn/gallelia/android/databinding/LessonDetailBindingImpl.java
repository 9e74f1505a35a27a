/*
 * Binds the music lesson entrance screen: the lesson name, the page and count labels, the
 * visibility of the home and explain sections, and five click targets. Four variables (music
 * lesson, presenter, stats view model, lesson model) arrive through setVariable or their setters.
 * Each sets one bit in mDirtyFlags and asks for a rebind, and two ObservableBoolean fields of the
 * view model set their own bits when they change. executeBindings takes and clears the bits under
 * the object lock, recomputes only the values whose masks match, and writes them to the views.
 * Clicks return through onItemClick, which reads the presenter and lesson at click time and calls
 * the matching navigator method.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.listener.PositionClickListener;
import cn.gallelia.android.lesson.navigator.MusicLessonNavigator;
import cn.gallelia.android.model.bean.lesson.LessonBean;

/**
 * The musicLesson, statsViewModel, lessonModel and navigator fields and most views come from
 * FragmentMusicLessonEntranceBinding. Implementing OnPositionClickListener lets the five
 * position-numbered listeners share one handler.
 */
public class LessonDetailBindingImpl extends FragmentMusicLessonEntranceBinding implements PositionClickListener.OnPositionClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with an id but no binding expression get fixed slots 11 to 24 in the bindings
        // array. Slots 0 to 10 are the tagged views that have expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv, 11);
        sViewsWithIds.put(R.id.iv_cover, 12);
        sViewsWithIds.put(R.id.iv_wave, 13);
        sViewsWithIds.put(R.id.ll_objective, 14);
        sViewsWithIds.put(R.id.objective_title, 15);
        sViewsWithIds.put(R.id.ll_preview, 16);
        sViewsWithIds.put(R.id.iv_preview, 17);
        sViewsWithIds.put(R.id.ll_detail, 18);
        sViewsWithIds.put(R.id.bw_rcy, 19);
        sViewsWithIds.put(R.id.title_explain, 20);
        sViewsWithIds.put(R.id.ll_video, 21);
        sViewsWithIds.put(R.id.iv_explain_video, 22);
        sViewsWithIds.put(R.id.ll_homework, 23);
        sViewsWithIds.put(R.id.fl_title, 24);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @NonNull
    private final TextView lessonName;
    @NonNull
    private final TextView lessonTitle;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public LessonDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the total slot count: 11 tagged views plus the 14 id-only views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private LessonDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 2 reserves registration slots 0 and 1 for the explainHasContent
        // and homeHasContent observables.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[19]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[17]
            , (cn.gallelia.android.view.AudioAnimImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (cn.gallelia.android.view.PullScrollView) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        rootFrame = (android.widget.FrameLayout) bindings[0];
        rootFrame.setTag(null);
        this.lessonName = (android.widget.TextView) bindings[10];
        this.lessonName.setTag(null);
        this.lessonTitle = (android.widget.TextView) bindings[9];
        this.lessonTitle.setTag(null);
        this.thirdCountText.setTag(null);
        this.firstCountText.setTag(null);
        this.secondCountText.setTag(null);
        this.secondPageText.setTag(null);
        this.explainLayout.setTag(null);
        this.titleText.setTag(null);
        this.firstPageText.setTag(null);
        this.homeLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new PositionClickListener(this, 5);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 alone is a full refresh, because every mask executeBindings tests
                // (0x57, 0x51, 0x52, 0x54, 0x60, 0x40) contains it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids are 46 for the music lesson, 50 for the presenter, 20 for the view model
        // and 40 for the lesson model. Any other id returns false and changes nothing.
        if (46 == variableId) {
            setMusicLesson((cn.gallelia.android.model.bean.lesson.MusicLesson) variable);
        }
        else if (50 == variableId) {
            setPresenter((MusicLessonNavigator) variable);
        }
        else if (20 == variableId) {
            setViewModel((cn.gallelia.android.lesson.viewmodel.LessonStatsViewModel) variable);
        }
        else if (40 == variableId) {
            setLessonModel((cn.gallelia.android.model.bean.lesson.LessonModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.gallelia.android.lesson.viewmodel.LessonStatsViewModel ViewModel) {
        this.statsViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 marks a new view model. It is in the 0x51, 0x52 and 0x54 masks, so swapping
            // the view model re-reads both observables and every page and count text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setLessonModel(@Nullable cn.gallelia.android.model.bean.lesson.LessonModel LessonModel) {
        this.lessonModel = LessonModel;
        synchronized(this) {
            // Bit 0x20 marks a new lesson model. Together with 0x40 it forms the 0x60 mask that
            // re-reads the lesson name.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setMusicLesson(@Nullable cn.gallelia.android.model.bean.lesson.MusicLesson MusicLesson) {
        this.musicLesson = MusicLesson;
        synchronized(this) {
            // Bit 0x4 marks a new music lesson. Only the 0x54 mask uses it, so the page and count
            // texts are recomputed but the section visibilities are not.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable MusicLessonNavigator Presenter) {
        this.navigator = Presenter;
        synchronized(this) {
            // Bit 0x8 is in none of the masks executeBindings tests, so a new presenter updates no
            // view. onItemClick reads this.navigator at click time, so the new presenter still
            // takes effect.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the registration made for explainHasContent and 1 is the one for
        // homeHasContent, both set by updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onObservableOneChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onObservableTwoChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onObservableOneChanged(ObservableBoolean Observable, int fieldId) {
        // Field id 0 is the whole-object change an ObservableBoolean reports when set. Bit 0x1
        // then recomputes the explain visibility, and returning true tells the base class a rebind
        // is needed.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onObservableTwoChanged(ObservableBoolean Observable, int fieldId) {
        // Same handling for homeHasContent, but it sets bit 0x2, so only the 0x52 mask (home
        // visibility) fires.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving while views are being
            // written sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied to locals once, so every read in this pass sees the same objects
        // even if a setter runs meanwhile.
        cn.gallelia.android.model.bean.lesson.MusicLesson musicLesson = this.musicLesson;
        cn.gallelia.android.lesson.viewmodel.LessonStatsViewModel statsViewModel = this.statsViewModel;
        cn.gallelia.android.model.bean.lesson.LessonModel lessonModel = this.lessonModel;
        java.lang.String lessonModelLessonEntityName = null;
        ObservableBoolean statsViewModelHomeHasContent = null;
        boolean statsViewModelHomeHasContentGet = false;
        java.lang.String statsViewModelPage2PageText = null;
        cn.gallelia.android.model.bean.lesson.LessonBean lessonModelLesson = null;
        LessonBean.EntityBean lessonModelLessonEntity = null;
        int explainLayoutAndroidVisibility = 0;
        java.lang.String statsViewModelPage2CountText = null;
        java.lang.String statsViewModelPage1CountText = null;
        java.lang.String statsViewModelPage1PageText = null;
        ObservableBoolean statsViewModelExplainHasContent = null;
        boolean statsViewModelExplainHasContentGet = false;
        boolean statsViewModelExplainHasContentGetJavaLangObjectNull = false;
        java.lang.String statsViewModelPage3CountText = null;
        int homeLayoutAndroidVisibility = 0;

        // 0x57 gathers every bit that affects a view-model value (0x1, 0x2, 0x4, 0x10, 0x40). The
        // inner blocks then split it by which values must be recomputed.
        if ((dirtyFlags & 0x57L) != 0) {

            if ((dirtyFlags & 0x51L) != 0) {

                if (statsViewModel != null) {
                    // read statsViewModel.explainHasContent
                    statsViewModelExplainHasContent = statsViewModel.explainHasContent;
                }
                // Re-registers slot 0 on the current observable, or on none when it is null, so
                // after a view model swap the old object's changes no longer set bit 0x1.
                updateRegistration(0, statsViewModelExplainHasContent);


                if (statsViewModelExplainHasContent != null) {
                    // read statsViewModel.explainHasContent.get()
                    statsViewModelExplainHasContentGet = statsViewModelExplainHasContent.get();
                }
            // The 0x100 and 0x80 bits go only into the local dirtyFlags copy and record which
            // branch of the boolean was taken.
            if((dirtyFlags & 0x51L) != 0) {
                if(statsViewModelExplainHasContentGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read !statsViewModel.explainHasContent.get()
                statsViewModelExplainHasContentGetJavaLangObjectNull = !statsViewModelExplainHasContentGet;


                // read !statsViewModel.explainHasContent.get() ? View.GONE : View.VISIBLE
                explainLayoutAndroidVisibility = ((statsViewModelExplainHasContentGetJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The page and count texts need the view model; with it null they stay null and the
            // five views are cleared. Example: setMusicLesson sets 0x4, 0x4 & 0x54 is nonzero, so
            // all five texts are recomputed. Pages 1 and 2 get a page text and a count, and page 3
            // only a count.
            if ((dirtyFlags & 0x54L) != 0 && statsViewModel != null) {
                    // read statsViewModel.getPageText(musicLesson, 2)
                    statsViewModelPage2PageText = statsViewModel.getPageText(musicLesson, 2);
                    // read statsViewModel.getCountText(musicLesson, 2)
                    statsViewModelPage2CountText = statsViewModel.getCountText(musicLesson, 2);
                    // read statsViewModel.getCountText(musicLesson, 1)
                    statsViewModelPage1CountText = statsViewModel.getCountText(musicLesson, 1);
                    // read statsViewModel.getPageText(musicLesson, 1)
                    statsViewModelPage1PageText = statsViewModel.getPageText(musicLesson, 1);
                    // read statsViewModel.getCountText(musicLesson, 3)
                    statsViewModelPage3CountText = statsViewModel.getCountText(musicLesson, 3);
                }

            if ((dirtyFlags & 0x52L) != 0) {

                if (statsViewModel != null) {
                    // read statsViewModel.homeHasContent
                    statsViewModelHomeHasContent = statsViewModel.homeHasContent;
                }
                // Same re-registration as for slot 0, here binding slot 1 to the current
                // homeHasContent.
                updateRegistration(1, statsViewModelHomeHasContent);


                if (statsViewModelHomeHasContent != null) {
                    // read statsViewModel.homeHasContent.get()
                    statsViewModelHomeHasContentGet = statsViewModelHomeHasContent.get();
                }
            if((dirtyFlags & 0x52L) != 0) {
                if(statsViewModelHomeHasContentGet) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read statsViewModel.homeHasContent.get() ? View.VISIBLE : View.GONE
                homeLayoutAndroidVisibility = ((statsViewModelHomeHasContentGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The name is read along lessonModel, lesson, entity, name. A null at any link leaves it
        // null, and null is written to both views.
        if ((dirtyFlags & 0x60L) != 0) {



                if (lessonModel != null) {
                    // read lessonModel.lesson
                    lessonModelLesson = lessonModel.getLesson();
                }


                if (lessonModelLesson != null) {
                    // read lessonModel.lesson.entity
                    lessonModelLessonEntity = lessonModelLesson.getEntity();
                }


                if (lessonModelLessonEntity != null) {
                    // read lessonModel.lesson.entity.name
                    lessonModelLessonEntityName = lessonModelLessonEntity.getName();
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lessonName, lessonModelLessonEntityName);
            // The same name goes to both the lessonName view and the inherited titleText view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, lessonModelLessonEntityName);
        }
        // Runs only on a full refresh; the constructor's invalidateAll makes the first pass one.
        if ((dirtyFlags & 0x40L) != 0) {

            this.lessonTitle.setOnClickListener(mCallback5);
            this.secondPageText.setOnClickListener(mCallback4);
            this.explainLayout.setOnClickListener(mCallback3);
            this.firstPageText.setOnClickListener(mCallback2);
            this.homeLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdCountText, statsViewModelPage3CountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstCountText, statsViewModelPage1CountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondCountText, statsViewModelPage2CountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondPageText, statsViewModelPage2PageText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstPageText, statsViewModelPage1PageText);
        }
        // Runs only for 0x1, 0x10 or 0x40, so a change to homeHasContent alone (0x2) leaves the
        // explain layout untouched.
        if ((dirtyFlags & 0x51L) != 0) {

            this.explainLayout.setVisibility(explainLayoutAndroidVisibility);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            this.homeLayout.setVisibility(homeLayoutAndroidVisibility);
        }
    }
    /**
     * Positions match the listeners attached in executeBindings: 1 homeLayout, 2 firstPageText, 3
     * explainLayout, 4 secondPageText, 5 lessonTitle. Cases 1 to 4 need both a presenter and a
     * music lesson; 1 and 2 pass the home page with 1, and 3 and 4 pass the explain page with 2.
     * Any other position does nothing.
     */
    @Override
    public final void onItemClick(int position, View v) {
        // localize variables for thread safety
        MusicLessonNavigator navigator = this.navigator;
        cn.gallelia.android.model.bean.lesson.MusicLesson musicLesson = this.musicLesson;
        // navigator != null
        boolean navigatorJavaLangObjectNull = false;



        // The presenter null check is made once and shared by every case.
        navigatorJavaLangObjectNull = (navigator) != (null);
        switch(position) {
            case 1: {
                // opens the home page
                boolean presenterOpenHomePage1MusicLessonJavaLangObjectNull = false;





                // If either the presenter or the music lesson is null, the click is ignored.
                presenterOpenHomePage1MusicLessonJavaLangObjectNull = (navigatorJavaLangObjectNull) && ((musicLesson) != (null));
                if (presenterOpenHomePage1MusicLessonJavaLangObjectNull) {
                    navigator.openLessonDetail(musicLesson.getHomePage(), 1);

					}
                break;
            }
            case 2: {
                // opens the home page
                boolean presenterOpenHomePage2MusicLessonJavaLangObjectNull = false;



                presenterOpenHomePage2MusicLessonJavaLangObjectNull = (navigatorJavaLangObjectNull) && ((musicLesson) != (null));
                if (presenterOpenHomePage2MusicLessonJavaLangObjectNull) {
                    navigator.openLessonDetail(musicLesson.getHomePage(), 1);

					}
                break;
            }
            case 3: {
                // opens the explain page
                boolean presenterOpenHomePage3MusicLessonJavaLangObjectNull = false;



                presenterOpenHomePage3MusicLessonJavaLangObjectNull = (navigatorJavaLangObjectNull) && ((musicLesson) != (null));
                if (presenterOpenHomePage3MusicLessonJavaLangObjectNull) {
                    navigator.openLessonDetail(musicLesson.getExplainPage(), 2);

					}
                break;
            }
            case 4: {
                // opens the explain page
                boolean presenterOpenHomePage4MusicLessonJavaLangObjectNull = false;



                presenterOpenHomePage4MusicLessonJavaLangObjectNull = (navigatorJavaLangObjectNull) && ((musicLesson) != (null));
                if (presenterOpenHomePage4MusicLessonJavaLangObjectNull) {
                    navigator.openLessonDetail(musicLesson.getExplainPage(), 2);

					}
                break;
            }
            case 5: {
                boolean presenterOpenVideoLessonJavaLangObjectNull = false;


                // Only the presenter is checked here, since openVideoLesson takes no lesson
                // argument.
                presenterOpenVideoLessonJavaLangObjectNull = navigatorJavaLangObjectNull;
                if (presenterOpenVideoLessonJavaLangObjectNull) {

                    navigator.openVideoLesson();

				}
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
