/*
 * Shows a unit's words in a ViewPager, with two arrow controls, audio for the selected word, and
 * an unlock step on page changes. loadWords stores the list and installs the adapter. It then
 * jumps to the start page and refreshes the arrows and audio through updatePageState.
 * onPageSelected, clicks, unlockNext and showPrevious move the pager. Each page selection goes
 * through requestUnlock, which either opens the UnLockManager flow or shows a blocking message.
 * The unlock callbacks update the page index, or end the host activity with RESULT_OK once a word
 * is unlocked. loadWords must run first, because every other path indexes into words.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.collect2.CollectManager;
import cn.gallelia.android.databinding.OpPageStepBinding;
import cn.gallelia.android.model.bean.Word;
import cn.gallelia.android.opPage.view.WordPlayActivity;
import cn.gallelia.android.opPage.view.adapter.WordPlayPagerAdapter;
import cn.gallelia.android.unlock.UnLockCallback;
import cn.gallelia.android.unlock.UnLockManager;
import cn.gallelia.android.unlock.UnLockParams;
import cn.gallelia.android.unlock.UnLockStrategy;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WordPlayPresenter extends BaseViewModel<OpPageStepBinding> implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Cached size of words, set in loadWords and used for the arrow states and the upper clamp in
     * unlockNext.
     */
    private int wordCount;
    private List<Word> words;
    private long unitId;
    /**
     * Strategy returned by the latest showUnlock call; it stays null until requestUnlock takes its
     * first branch.
     */
    private UnLockStrategy unlockHandle;

    /**
     * Registers this presenter as the layout's view model; unitId is later sent with each unlock
     * request.
     */
    public WordPlayPresenter(RxAppCompatActivity activity, long unitId, OpPageStepBinding binding) {
        super(activity, binding);
        binding.setViewModel(this);
        this.unitId = unitId;
    }

    /**
     * Needs a non-empty words list, since the current item is looked up directly. With a single
     * word, the arrows keep their current enabled state. With several words, rightImage is off on
     * the first page and leftImage is off on the last.
     */
    private void updatePageState() {
        int currentIndex = binding.viewPager.getCurrentItem();
        final Word word = words.get(currentIndex);
        if (wordCount > 1) {
            if (currentIndex == 0) {
                binding.rightImage.setEnabled(false);
                binding.leftImage.setEnabled(true);
            } else if (currentIndex == wordCount - 1) {
                binding.rightImage.setEnabled(true);
                binding.leftImage.setEnabled(false);
            } else {
                binding.rightImage.setEnabled(true);
                binding.leftImage.setEnabled(true);
            }
        }
        // The word is captured before posting, and the host must be a WordPlayActivity. Playback
        // starts on a later turn of the UI thread, after first turning off play-when-ready.
        binding.viewPager.post(new Runnable() {
            @Override
            public void run() {
                ((WordPlayActivity) activity).setPlayWhenReady(false);
                ((WordPlayActivity) activity).playAudio(word.getVoiceUrl(), word.getId());
            }
        });
    }

    /**
     * word is the word before request and gates it. With no previous word (page 0), or a previous
     * word whose unlock type is 0, the unlock flow opens. Otherwise only the dialog appears, whose
     * message says earlier words must be unlocked first.
     */
    private void requestUnlock(Word word, @NotNull Word request, @NotNull UnLockCallback callback) {
        if (word == null || word.getUnlockType() == 0) {
            UnLockManager instance = UnLockManager.getInstance();
            UnLockParams.Builder builder = new UnLockParams.Builder();
            builder.setActivity(activity);
            builder.setMode(request.getUnlockType());
            // The unlock mode comes from the requested word's unlock type, and the ids pair this
            // unit with that word. Subtitle, description and share image come from the word's
            // Chinese text, English text and image URL.
            builder.setResourceType(UnLockParams.ResourceUnLockType.WordUnLock);
            builder.setIds(unitId, request.getId());
            builder.setSubtitle(request.getChinese());
            builder.setDescription(request.getEnglish());
            builder.setCoverUrl(activity.getString(R.string.share_words_des, "1"));
            builder.setShareImageUrl(request.getImgUrl());
            builder.setTypeCode(4);
            builder.setCallback(callback);
            builder.setUnlockTitle(String.valueOf(0));
            unlockHandle = instance.showUnlock(builder.build());
        } else {
            new BWDialog.MessageDialogBuilder(activity).setMessage("只有解锁前面的单词才可以解锁本单词哦!")
                    .addAction(new BWAction(activity, R.string.bw_confirm, 0, (dialog, index) -> dialog.dismiss()))
                    .show();
        }
    }

    public UnLockStrategy getUnlockHandle() {
        return unlockHandle;
    }


    /**
     * A null list closes the activity. The listener is added only after the first setCurrentItem,
     * so the initial jump does not reach onPageSelected and does not start an unlock request.
     */
    public void loadWords(int pageIndex, List<Word> words) {
        if (words == null) {
            activity.finish();
            return;
        }
        this.words = words;
        wordCount = words.size();
        binding.viewPager.setAdapter(new WordPlayPagerAdapter(activity, words));
        binding.viewPager.setCurrentItem(pageIndex, true);
        updatePageState();
        binding.viewPager.addOnPageChangeListener(this);
        if (this.words != null && this.words.size() > 0) {
            binding.setPageIndex(pageIndex);
        }
    }


    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer page index. Moving the pager here also goes
        // through onPageSelected, and audio is then played directly for that index.
        int index = (int) v.getTag();
        if (binding.viewPager.getCurrentItem() != index) {
            binding.viewPager.setCurrentItem(index, true);
        }
        if (words != null && words.size() > 0) {
            Word word = words.get(index);
            ((WordPlayActivity) activity).playAudio(word.getVoiceUrl(), word.getId());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Selecting page n gates it on word n-1; page 0 passes null, so it goes straight to the unlock
     * manager. A granted request updates the bound page index and refreshes the arrows and audio.
     * A finished unlock returns RESULT_OK and closes the host, and a failure shows an "unlock
     * failed" toast.
     */
    @Override
    public void onPageSelected(final int nextIndex) {
        requestUnlock(nextIndex == 0 ? null : words.get(nextIndex - 1), words.get(nextIndex), new UnLockCallback() {
            @Override
            public void onUnlockRequest(UnLockParams params) {
                if (words != null && words.size() > 0) {
                    binding.setPageIndex(nextIndex);
                }
                updatePageState();
            }

            @Override
            public void onUnlocked() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onUnlockFailed(String reason) {
                ToastUtil.showShortToast(activity, "解锁失败");
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Clamps to wordCount, not wordCount - 1. For example, with 5 words on page 4, nextIndex is 5
     * and nextWord falls back to words[4]. The current word acts as the gate, and a granted
     * request moves the pager to nextIndex.
     */
    public void unlockNext() {
        final int nextIndex = Math.min(wordCount, binding.viewPager.getCurrentItem() + 1);
        final Word nextWord = nextIndex >= this.words.size() ?
                this.words.get(this.words.size() - 1) : this.words.get(nextIndex);
        requestUnlock(this.words.get(binding.viewPager.getCurrentItem()), nextWord, new UnLockCallback() {
            @Override
            public void onUnlockRequest(UnLockParams params) {
                binding.viewPager.setCurrentItem(nextIndex, true);
            }

            @Override
            public void onUnlocked() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onUnlockFailed(String reason) {
                ToastUtil.showShortToast(activity, "解锁失败");
            }
        });
    }

    /**
     * Stops at page 0; the move is reported to onPageSelected like any other page change.
     */
    public void showPrevious() {
        int previousIndex = Math.max(0, binding.viewPager.getCurrentItem() - 1);
        binding.viewPager.setCurrentItem(previousIndex, true);
    }

    /**
     * Only clears the CollectManager cache; audio is not touched here.
     */
    public void stopPlayback() {
        CollectManager.getInstance().clearCache();
    }


}
