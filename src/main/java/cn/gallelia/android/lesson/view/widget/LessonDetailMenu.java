/*
 * Menu button that opens a popup list of block titles, numbers them, highlights the current one
 * and reports the one tapped. init inflates the button and builds the popup and its RecyclerView
 * once; setData installs the titles, onScroll and item taps update mCurrentBlockTitle, and onClick
 * positions and shows the popup, refreshes the highlight and dims the host window. Dismissing the
 * popup, by a tap on an item or outside it, restores the window alpha and rotates the icon back.
 * The context must be an Activity, since the dimming casts it to one.
 */
package cn.gallelia.android.lesson.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.course3.databinding.ItemLessonDetailMenuBinding;
import cn.gallelia.android.course3.ui.widget.LessonMenuItemDecoration;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LessonDetailMenu extends LinearLayout implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    /**
     * Screen position of the popup, computed on the first open and reused for every later one.
     */
    private int[] mPopWindowPos;
    private View mPopContentView;
    private MenuItemClickListener mItemClickListener;
    private RecyclerView mRecyclerView;
    private ObjectAnimator mMenuAnimator;
    private ImageView mMenu;
    /**
     * Title of the block to highlight; set by onScroll and by item taps, and compared with equals
     * in onBindViewHolder.
     */
    private String mCurrentBlockTitle;

    private Context mContext;

    public interface MenuItemClickListener {
        void onMenuItemClick(String block);
    }

    /**
     * Places the popup right-aligned to the screen, directly below the anchor, or directly above
     * it when the space below is too small. Example: screen 1920 high and 1080 wide, anchor top
     * 1700 and height 100, popup 300 wide and 400 high: 1920 - 1700 - 100 = 120 < 400, so it opens
     * upward at x 1080 - 300 = 780, y 1700 - 400 = 1300.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int[] windowPos = new int[2];
        final int[] javaTop = new int[2];
        //获取需要在其上方显示的控件的位置信息
        anchorView.getLocationOnScreen(javaTop);
        final int javaTop1 = javaTop[1];

        //获取控件的高度
        final int verticalPadding = anchorView.getHeight();
        //获取屏幕的高宽
        final int screenHeight = PhoneUtils.getWindowHight(anchorView.getContext());
        final int screenWidth = PhoneUtils.getWindowWidth(anchorView.getContext());
        //测量弹出窗口的大小
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //测量窗口的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();

        //控件下方的空间放不下弹出窗口时向上弹出，否则向下弹出
        final boolean needShowUp = (screenHeight - javaTop1 - verticalPadding < windowHeight);
        if (needShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = javaTop[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = javaTop[1] + verticalPadding;
        }
        return windowPos;
    }

    /**
     * Replaces the adapter with one built from a copy of titles; null leaves the current adapter
     * in place. It must run before the first open while a current title is set, because onClick
     * then refreshes the adapter.
     */
    public LessonDetailMenu setData(List<String> titles) {
        if (titles == null) {
            return this;
        }
        mRecyclerView.setAdapter(new MenuAdapter(new ArrayList<>(titles)));
        return this;
    }

    private void iniPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopContentView = inflater.inflate(R.layout.layout_lesson_detail_menu_list, null);
        mRecyclerView = mPopContentView.findViewById(R.id.menu_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(mContext, RecyclerView.VERTICAL, false));
        int verticalSpace = PhoneUtils.dip2px(mContext,12);
        LessonMenuItemDecoration decoration = new LessonMenuItemDecoration(mContext, VERTICAL)
                .setPadding(0, verticalSpace, 0, verticalSpace);

        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        // Wrap-content size follows the list content; with a focusable window, a background
        // drawable and outside touches allowed, a tap outside dismisses the popup.
        mPopupWindow = new PopupWindow(mPopContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        //弹出的动画效果
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        //设置背景颜色
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        //是否可以点击屏幕其它区域的时候PopupWindow会被收起
        mPopupWindow.setOutsideTouchable(true);
        // Every dismissal, by item tap or outside tap, undims the window and runs the closing icon
        // animation.
        mPopupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }


    public LessonDetailMenu(Context context) {
        this(context, null);
    }

    public LessonDetailMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonDetailMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = inflate(context, R.layout.layout_lesson_detail_menu, this);
        mMenu = view.findViewById(R.id.menu);
        mMenu.setOnClickListener(this);
        iniPopupWindow();
    }

    /**
     * Sets the host window alpha, so 0.5 dims everything behind the popup and 1 restores it;
     * exactly 1 plays the closing animation and any other value the opening one.
     */
    public void backgroundAlpha(float bgAlpha) {
        Activity activity = (Activity) mContext;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
        if (bgAlpha == 1) {
            // The closed icon is swapped in only after rotating back from 45 to 0 degrees, so the
            // open icon is seen during the rotation.
            mMenuAnimator = ObjectAnimator.ofFloat(mMenu, "rotation", 45, 0);
            mMenuAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mMenu.setImageResource(R.mipmap.ic_lesson_menu);
                }
            });
            mMenuAnimator.start();
        } else {
            // The open icon is shown first, then rotated from 0 to 45 degrees.
            mMenu.setImageResource(R.mipmap.ic_lesson_menu_open);
            mMenuAnimator = ObjectAnimator.ofFloat(mMenu, "rotation", 0, 45);
            mMenuAnimator.start();
        }
    }

    public LessonDetailMenu setItemClickListener(MenuItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu) {
            // Taps while either icon rotation runs are ignored, so opening and closing animations
            // do not overlap.
            if (!(mMenuAnimator != null && mMenuAnimator.isRunning())) {
                if (mPopWindowPos == null) {
                    mPopWindowPos = calculatePopWindowPos(mMenu, mPopContentView);
                }
                if (!mPopupWindow.isShowing()) {
                    // Lifts the popup 10 dp above the computed position.
                    int markupTopStatusAtitude = -PhoneUtils.dip2px(mContext, 10);
                    //通过PopupWindow的showAtLocation来实现窗口的弹出，showAtLocation方法接收相对于屏幕的坐标
                    mPopupWindow.showAtLocation(this, Gravity.TOP | Gravity.START,
                            mPopWindowPos[0], mPopWindowPos[1] + markupTopStatusAtitude);
                }
                // 指定当前的block，通知列表去更新UI
                if (!TextUtils.isEmpty(mCurrentBlockTitle)) {
                    // Rebinding applies the highlight to whichever title now matches
                    // mCurrentBlockTitle, which onScroll may have changed while the popup was
                    // closed.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
                backgroundAlpha(0.5f);
                if (getContext() instanceof LessonDetailsActivity) {
                    ((LessonDetailsActivity) getContext()).onLessonClickStatistic("目录");
                }
            }
        }
    }

    /**
     * 滑动到指定的元素块时记录当前block的标题
     *
     * @param obj 只处理Blocks类型
     */
    public void onScroll(Object obj) {
        // Other scroll targets leave the current title unchanged, as does a Blocks without a
        // block.
        if (!(obj instanceof Blocks)) {
            return;
        }

        Blocks.BlockBean blocks = ((Blocks) obj).getBlock();
        if (blocks == null) {
            return;
        }

        mCurrentBlockTitle = blocks.getName();
    }

    /**
     * Adapter over (number, title) pairs; numbering starts at 00 when the first title is "预习课" and
     * at 01 otherwise, so ["预习课", "A"] shows 00 and 01 while ["A", "B"] shows 01 and 02.
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

        private List<Pair<Integer, String>> items;

        private MenuAdapter(List<String> items) {
            this.items = new ArrayList<>();
            if (!CollectionUtil.collectionIsEmpty(items)) {
                int n = 0;
                if (!"预习课".equals(items.get(0))) {
                    n = 1;
                }
                for (int i = 0; i < items.size(); i++) {
                    this.items.add(Pair.create(n + i, items.get(i)));
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            Pair<Integer, String> data = items.get(position);
            // The preview flag comes from the title itself, not from its position.
            holder.binding.setIsPreview("预习课".equals(data.second));
            holder.binding.tvTitle.setText(data.second);
            // Zero-padded to two digits, so 7 shows as 07 and 12 as 12.
            holder.binding.tvIndex.setText(String.format(Locale.CHINA, "%02d", data.first));
            holder.applySelectedStyle(data.second.equals(mCurrentBlockTitle));
            // Needs a listener set through setItemClickListener before any tap; the tap also
            // records the title so the next open highlights it, and the dismissal restores the
            // window.
            holder.itemView.setOnClickListener(view -> {
                mItemClickListener.onMenuItemClick(data.second);
                mCurrentBlockTitle = data.second;
                mPopupWindow.dismiss();
            });
            holder.binding.executePendingBindings();
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_lesson_detail_menu, null);
            return new MenuViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            ItemLessonDetailMenuBinding binding;

            public MenuViewHolder(View view) {
                super(view);
                binding = ItemLessonDetailMenuBinding.bind(view);
            }

            /**
             * Selected rows use the highlight color for both texts and tint the preview icon with
             * it; other rows use the normal text color and a fixed icon tint.
             */
            void applySelectedStyle(boolean isSelected) {
                if (isSelected) {
                    int color = ContextCompat.getColor(mContext,R.color.bw_ffcd00);
                    binding.tvIndex.setTextColor(color);
                    binding.tvTitle.setTextColor(color);
                    binding.ivPreviewMenu.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                } else {
                    int colorNormal = ContextCompat.getColor(mContext,R.color.bw_5D5D5D);
                    binding.tvIndex.setTextColor(colorNormal);
                    binding.tvTitle.setTextColor(colorNormal);
                    binding.ivPreviewMenu.setColorFilter(Color.parseColor("#CCCCCC"), PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }
}
