/*
 * Binds one row of a lesson catalogue. From a lesson record, a position, a unit index and a locked
 * flag, it sets icon images, the visibility of many badges and views, an "L n" number label and a
 * title. Each setter stores its value, ORs one bit into mDirtyFlags and schedules a rebind:
 * position 0x1, locked 0x2, lesson 0x4 and unit index 0x8, while 0x10 means refresh everything.
 * executeBindings copies and clears the flags, then recomputes only the groups whose inputs
 * changed. Lesson-derived views fall under 0x14, the clock-in view under 0x1d and the lesson
 * number visibility under 0x1f.
 */
package cn.gallelia.android.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.lesson.viewmodel.LessonCatalogueUtils;
import cn.gallelia.android.utils.BindingUtils;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.android.model.bean.LessonCatalogues;

public class LessonItemBinding extends BaseLessonItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These two views are looked up by id into slots 22 and 23; they are passed to the
        // superclass and get no bindings in this class.
        sViewsWithIds.put(R.id.iv_lesson_share, 22);
        sViewsWithIds.put(R.id.ll_lesson_menu, 23);
    }

    // views
    @NonNull
    private final android.widget.TextView lessonNumberText;
    @NonNull
    private final android.widget.ImageView previewIcon;
    @NonNull
    private final android.widget.ImageView lockedIcon;
    @NonNull
    private final android.widget.ImageView newBadge;
    @NonNull
    private final android.widget.ImageView gotoWorkIcon;
    @NonNull
    private final android.widget.ImageView statusIcon;
    @NonNull
    private final android.widget.ImageView reviewIcon;
    @NonNull
    private final android.widget.ImageView chatRoomIcon;
    @NonNull
    private final android.widget.ImageView lessonIcon;

    // runtime
    private long mDirtyFlags = -1L;

    public LessonItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 24 slots are 0 for the root layout, 1 to 21 for the bound views, and 22 and 23 for
        // the two id-only views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private LessonItemBinding(DataBindingComponent $bindingComponent, View root, Object[] bindings) {
        // The order of the slots in this argument list must match the superclass constructor's
        // parameters; the view fields below take the remaining slots.
        super($bindingComponent, root, 0
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.RelativeLayout) bindings[16]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[3]
        );
        this.newLessonIcon.setTag(null);
        this.briefFinishedView.setTag(null);
        this.notFinishedView.setTag(null);
        this.previewBadge.setTag(null);
        this.exerciseView.setTag(null);
        this.lessonNumberText = (android.widget.TextView) bindings[1];
        this.lessonNumberText.setTag(null);
        this.previewIcon = (android.widget.ImageView) bindings[12];
        this.previewIcon.setTag(null);
        this.lockedIcon = (android.widget.ImageView) bindings[14];
        this.lockedIcon.setTag(null);
        this.newBadge = (android.widget.ImageView) bindings[15];
        this.newBadge.setTag(null);
        this.gotoWorkIcon = (android.widget.ImageView) bindings[17];
        this.gotoWorkIcon.setTag(null);
        this.statusIcon = (android.widget.ImageView) bindings[18];
        this.statusIcon.setTag(null);
        this.reviewIcon = (android.widget.ImageView) bindings[6];
        this.reviewIcon.setTag(null);
        this.chatRoomIcon = (android.widget.ImageView) bindings[8];
        this.chatRoomIcon.setTag(null);
        this.lessonIcon = (android.widget.ImageView) bindings[9];
        this.lessonIcon.setTag(null);
        this.examUrlView.setTag(null);
        this.rootLayout.setTag(null);
        this.briefNotReviewView.setTag(null);
        this.notReviewView.setTag(null);
        this.shortIdView.setTag(null);
        this.reviewTypeView.setTag(null);
        this.clockInView.setTag(null);
        this.lessonNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 0x10 on its own falls inside every group mask
            // (0x14, 0x1d, 0x1f), so the first pass writes every view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction until the first executeBindings clears the flags, and
            // again after any setter runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            setPosition((java.lang.Integer) variable);
        } else if (34 == variableId) {
            setLocked((java.lang.Boolean) variable);
        } else if (43 == variableId) {
            setLesson((cn.gallelia.android.model.bean.LessonCatalogues) variable);
        } else if (15 == variableId) {
            setUnitIndex((java.lang.Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPosition(int position) {
        this.position = position;
        synchronized (this) {
            // Position feeds only the unlock checks, so bit 0x1 re-runs the 0x1d and 0x1f groups
            // and leaves the lesson-derived views alone.
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        synchronized (this) {
            // Bit 0x2 falls only inside mask 0x1f, so changing locked alone re-evaluates just the
            // lesson number visibility.
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public void setLesson(@Nullable LessonCatalogues lesson) {
        this.lesson = lesson;
        synchronized (this) {
            // Bit 0x4 is part of every mask, so a new lesson refreshes every bound view.
            mDirtyFlags |= 0x4;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
        synchronized (this) {
            // Like position, bit 0x8 reaches only the unlock checks (masks 0x1d and 0x1f).
            mDirtyFlags |= 0x8;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setter called during this pass
            // marks bits for the next pass instead of losing them.
            mDirtyFlags = 0;
        }
        // The inputs are read once into locals, so the whole pass works from one consistent set of
        // values.
        int position = this.position;
        boolean locked = this.locked;
        LessonCatalogues lesson = this.lesson;
        int unitIndex = this.unitIndex;
        int lessonIndex;
        String lessonName;
        String lessonNumberLabel;
        boolean lessonNameEmpty;
        int previewImage;
        int reviewLessonImage;
        int reviewVisibility;
        int courseWareVisibility;
        int exerciseLessonVisibility;
        int shortIdVisibility;
        int examUrlVisibility;
        int previewVisibility;
        int lessonEndVisibility;
        int examVisibility;
        int briefNotReviewVisibility;
        int notReviewTypeVisibility;
        int reviewTypeVisibility;
        int briefFinishedVisibility;
        int notFinishedVisibility;
        int chatRoomLessonImage;
        int newLessonImage;
        int gotoWorkImage;
        int clockInVisibility;
        // flag bits above 0x10 only record which branch each expression took
        if ((dirtyFlags & 0x1dL) != 0) {
            // Mask 0x14 means the lesson changed or a full refresh was requested. For example, a
            // lone setPosition gives dirtyFlags 0x1, which skips this block and zeroes these
            // values. The zeroed values are never applied, because the view writes below test the
            // same mask.
            if ((dirtyFlags & 0x14L) != 0) {
                boolean isReview = LessonCatalogueUtils.isReview(lesson);
                boolean isCourseWare = LessonCatalogueUtils.isCourseWare(lesson);
                boolean isExerciseLesson = LessonCatalogueUtils.isExerciseLesson(lesson);
                boolean hasShortId = LessonCatalogueUtils.hasShortId(lesson);
                boolean hasExamUrl = LessonCatalogueUtils.hasExamUrl(lesson);
                boolean isPreview = LessonCatalogueUtils.isPreview(lesson);
                boolean isLessonEnd = LessonCatalogueUtils.isLessonEnd(lesson);
                boolean isExam = LessonCatalogueUtils.isExam(lesson);
                boolean isBriefNotReview = LessonCatalogueUtils.isBriefNotReview(lesson);
                boolean isNotReviewType = LessonCatalogueUtils.isNotReviewType(lesson);
                boolean isReviewType = LessonCatalogueUtils.isReviewType(lesson);
                boolean isBriefFinished = LessonCatalogueUtils.isBriefFinished(lesson);
                boolean isNotFinished = LessonCatalogueUtils.isNotFinished(lesson);
                if ((dirtyFlags & 0x14L) != 0) {
                    // These ORs mark the branch taken only in the local copy. Of the high bits,
                    // only 0x10000 and 0x400000000000, both set further down, are tested again.
                    dirtyFlags |= isReview ? 4398046511104L : 2199023255552L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= isCourseWare ? 1125899906842624L : 562949953421312L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= isExerciseLesson ? 4294967296L : 2147483648L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= hasShortId ? 16384L : 8192L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= hasExamUrl ? 1048576L : 524288L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= isPreview ? 64L : 32L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= isLessonEnd ? 274877906944L : 137438953472L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= isExam ? 268435456L : 134217728L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= isBriefNotReview ? 67108864L : 33554432L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= isNotReviewType ? 4503599627370496L : 2251799813685248L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= isReviewType ? 4194304L : 2097152L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= isBriefFinished ? 281474976710656L : 140737488355328L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= isNotFinished ? 16777216L : 8388608L;
                }
                int status;
                // A null lesson gives status 0, index 0 and no name, so the row gets the open
                // images, the label "L 0" and the placeholder title.
                if (lesson != null) {
                    status = lesson.getStatus();
                    lessonIndex = lesson.getIndex();
                    lessonName = lesson.getLessonName();
                } else {
                    status = 0;
                    lessonIndex = 0;
                    lessonName = null;
                }
                reviewVisibility = isReview ? View.VISIBLE : View.GONE;
                courseWareVisibility = isCourseWare ? View.VISIBLE : View.GONE;
                exerciseLessonVisibility = isExerciseLesson ? View.VISIBLE : View.GONE;
                shortIdVisibility = hasShortId ? View.VISIBLE : View.GONE;
                examUrlVisibility = hasExamUrl ? View.VISIBLE : View.GONE;
                previewVisibility = isPreview ? View.VISIBLE : View.GONE;
                lessonEndVisibility = isLessonEnd ? View.VISIBLE : View.GONE;
                examVisibility = isExam ? View.VISIBLE : View.GONE;
                briefNotReviewVisibility = isBriefNotReview ? View.VISIBLE : View.GONE;
                notReviewTypeVisibility = isNotReviewType ? View.VISIBLE : View.GONE;
                reviewTypeVisibility = isReviewType ? View.VISIBLE : View.GONE;
                briefFinishedVisibility = isBriefFinished ? View.VISIBLE : View.GONE;
                // This one is the reverse of the others: the view is hidden when isNotFinished is
                // true and shown otherwise.
                notFinishedVisibility = isNotFinished ? View.GONE : View.VISIBLE;
                // Only status 2 switches the preview badge to its lock image, and any status other
                // than 0 switches the other four images to their lock versions. For example,
                // status 2 gives the lock preview plus four lock images, while status 1 gives the
                // normal preview with four lock images.
                boolean previewLocked = status == 2;
                boolean statusOpen = status == 0;
                // For example, index 3 gives "L 3".
                lessonNumberLabel = "L " + lessonIndex;
                lessonNameEmpty = TextUtils.isEmpty(lessonName);
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= previewLocked ? 262144L : 131072L;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    if (statusOpen) {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x40000000L | 0x400000000L | 68719476736L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800L | 0x20000000L | 0x200000000L | 34359738368L;
                    }
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    dirtyFlags |= lessonNameEmpty ? 256L : 128L;
                }
                previewImage = previewLocked ? R.mipmap.bw_chat_room_preview_lock : R.mipmap.bw_chat_room_preview;
                chatRoomLessonImage = statusOpen ? R.mipmap.bw_chat_room_lesson : R.mipmap.bw_chat_room_lesson_lock;
                newLessonImage = statusOpen ? R.mipmap.bw_chat_room_new_lesson : R.mipmap.bw_chat_room_new_lesson_lock;
                gotoWorkImage = statusOpen ? R.mipmap.bw_course_card_gotowork : R.mipmap.bw_course_card_gotowork_lock;
                reviewLessonImage = statusOpen ? R.mipmap.bw_chat_room_review_lesson : R.mipmap.bw_chat_room_review_lesson_lock;
            } else {
                reviewLessonImage = 0;
                lessonIndex = 0;
                previewImage = 0;
                lessonNumberLabel = null;
                lessonNameEmpty = false;
                reviewVisibility = 0;
                courseWareVisibility = 0;
                exerciseLessonVisibility = 0;
                shortIdVisibility = 0;
                examUrlVisibility = 0;
                previewVisibility = 0;
                lessonEndVisibility = 0;
                examVisibility = 0;
                briefNotReviewVisibility = 0;
                notReviewTypeVisibility = 0;
                reviewTypeVisibility = 0;
                briefFinishedVisibility = 0;
                notFinishedVisibility = 0;
                lessonName = null;
                chatRoomLessonImage = 0;
                newLessonImage = 0;
                gotoWorkImage = 0;
            }
            // This is evaluated under mask 0x1d, so a change to position or unit index alone
            // reaches it.
            boolean unlockable = LessonCatalogueUtils.isUnlockable(unitIndex, position, lesson);
            if ((dirtyFlags & 0x1dL) != 0) {
                dirtyFlags |= unlockable ? 1099511627776L : 549755813888L;
            }
            boolean showClockIn;
            // RemoteConfig is asked only for unlockable rows; any other row keeps clock-in hidden
            // without a lookup.
            if (unlockable) {
                showClockIn = RemoteConfig.showClockIn();
            } else {
                showClockIn = false;
            }
            if ((dirtyFlags & 0x1dL) != 0) {
                dirtyFlags |= showClockIn ? 17592186044416L : 8796093022208L;
            }
            clockInVisibility = showClockIn ? View.VISIBLE : View.GONE;
        } else {
            reviewVisibility = 0;
            courseWareVisibility = 0;
            reviewLessonImage = 0;
            lessonIndex = 0;
            previewImage = 0;
            lessonNumberLabel = null;
            lessonNameEmpty = false;
            lessonName = null;
            exerciseLessonVisibility = 0;
            shortIdVisibility = 0;
            examUrlVisibility = 0;
            previewVisibility = 0;
            lessonEndVisibility = 0;
            examVisibility = 0;
            briefNotReviewVisibility = 0;
            notReviewTypeVisibility = 0;
            reviewTypeVisibility = 0;
            briefFinishedVisibility = 0;
            notFinishedVisibility = 0;
            chatRoomLessonImage = 0;
            newLessonImage = 0;
            gotoWorkImage = 0;
            clockInVisibility = 0;
        }
        boolean notLocked;
        // Under any input change or a full refresh, notLocked mirrors !locked. Bit 0x400000000000
        // then decides whether the courseware unlock check below runs.
        if ((dirtyFlags & 0x1fL) != 0) {
            notLocked = !locked;
            if ((dirtyFlags & 0x1fL) != 0) {
                if (notLocked) {
                    dirtyFlags |= 0x400000000000L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                }
            }
        } else {
            notLocked = false;
        }
        boolean courseWareUnlocked;
        if ((dirtyFlags & 0x400000000000L) != 0) {
            // This is asked only when the row is not locked. For example, with locked true the
            // code sets 0x200000000000 instead, so the call is skipped and the value stays false.
            courseWareUnlocked = LessonCatalogueUtils.isCourseWareUnlocked(unitIndex, position);
        } else {
            courseWareUnlocked = false;
        }
        // The title is built only when the lesson group is dirty; an empty or null name is
        // replaced by a fixed placeholder text.
        String lessonTitle = (dirtyFlags & 0x14L) != 0 ? (lessonNameEmpty ? "\u6682\u672a\u5f00\u8bfe" : lessonName) : null;
        if ((dirtyFlags & 0x1fL) != 0) {
            if (!notLocked) {
                courseWareUnlocked = false;
            }
            if ((dirtyFlags & 0x1fL) != 0) {
                // The result is recorded in bit 0x10000, which the next check reads instead of the
                // boolean.
                if (courseWareUnlocked) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            courseWareUnlocked = false;
        }
        boolean lessonNumberShown = true;
        // The number is shown only when 0x10000 is set and the index is above 0. The index is
        // re-read from the lesson because lessonIndex stays 0 when the lesson block was skipped,
        // for example after only setLocked(false). With index 4 the number is visible; with index
        // 0 it is hidden.
        if ((dirtyFlags & 0x10000L) == 0 || (lesson != null ? lesson.getIndex() : lessonIndex) <= 0) {
            lessonNumberShown = false;
        }
        int lessonNumberVisibility;
        if ((dirtyFlags & 0x1fL) != 0) {
            if (!courseWareUnlocked) {
                lessonNumberShown = false;
            }
            if ((dirtyFlags & 0x1fL) != 0) {
                dirtyFlags |= lessonNumberShown ? 1024L : 512L;
            }
            lessonNumberVisibility = lessonNumberShown ? View.VISIBLE : View.GONE;
        } else {
            lessonNumberVisibility = 0;
        }

        // The pairing here, not the names, decides what each view shows. For example, previewIcon
        // follows isLessonEnd, shortIdView follows clock-in, and examUrlView gets the lesson
        // title.
        if ((dirtyFlags & 0x14L) != 0) {
            BindingUtils.setImageResource(this.newLessonIcon, newLessonImage);
            this.briefFinishedView.setVisibility(briefFinishedVisibility);
            this.notFinishedView.setVisibility(notFinishedVisibility);
            BindingUtils.setImageResource(this.previewBadge, previewImage);
            this.exerciseView.setVisibility(exerciseLessonVisibility);
            TextViewBindingAdapter.setText(this.lessonNumberText, lessonNumberLabel);
            this.previewIcon.setVisibility(lessonEndVisibility);
            BindingUtils.setImageResource(this.lockedIcon, reviewLessonImage);
            this.newBadge.setVisibility(reviewVisibility);
            BindingUtils.setImageResource(this.gotoWorkIcon, gotoWorkImage);
            this.statusIcon.setVisibility(examVisibility);
            this.reviewIcon.setVisibility(previewVisibility);
            BindingUtils.setImageResource(this.chatRoomIcon, chatRoomLessonImage);
            this.lessonIcon.setVisibility(courseWareVisibility);
            this.notReviewView.setVisibility(examUrlVisibility);
            this.briefNotReviewView.setVisibility(briefNotReviewVisibility);
            this.clockInView.setVisibility(notReviewTypeVisibility);
            this.lessonNameText.setVisibility(shortIdVisibility);
            this.reviewTypeView.setVisibility(reviewTypeVisibility);
            TextViewBindingAdapter.setText(this.examUrlView, lessonTitle);
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // The number visibility also depends on locked, so it is written under the wider mask
            // 0x1f.
            this.lessonNumberText.setVisibility(lessonNumberVisibility);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // The clock-in state is refreshed when position or unit index changes, as well as when
            // the lesson changes.
            this.shortIdView.setVisibility(clockInVisibility);
        }
    }
}
