/*
 * Pages a course's units in a ViewPager, one page per unit, and builds the matching tab views. A
 * unit without lessons gets a message view as its page. Any other unit gets a RecyclerView whose
 * CourseSetUnitAdapter holds the unit header, then each non-empty series header and its lessons in
 * order. Pages removed by destroyItem go into a per-kind cache that instantiateItem draws from
 * before creating new views. setPrimaryItem records the visible list for getFirstLessonView. The
 * class listens for child clicks and long clicks from each unit adapter it creates, turning them
 * into lesson callbacks or an id dialog.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.lesson.viewmodel.LessonCatalogueUtils;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.framework.model.LessonSeries;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.common.lesson.listener.LessonClickListener;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class CourseSetViewPagerAdapter extends PagerAdapter implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    /**
     * View kinds used as keys of mViewCacheMap.
     */
    private final int TYPE_RECYCLERVIEW = 1;
    private final int TYPE_EMPTY = 2;
    private List<UnitCatalogues> mCourseList;
    private Context mContext;
    private LessonClickListener mOnItemClickListener;
    /**
     * Last RecyclerView the pager reported as primary. Empty message pages don't replace it, so it
     * can point at a previously shown list.
     */
    private RecyclerView mCurrentRecyclerView;
    /**
     * Shown only in the long-press dialog; set through setCourseId.
     */
    private long mCourseId;
    /**
     * Free views per kind: destroyItem appends to these lists and instantiateItem takes from the
     * front. The constructor creates both lists, and they are the only keys ever put.
     */
    private LinkedHashMap<Integer, LinkedList<? extends View>> mViewCacheMap = new LinkedHashMap<>();

    public CourseSetViewPagerAdapter(Context context, LessonClickListener callback) {
        mContext = context;
        mOnItemClickListener = callback;
        mViewCacheMap.put(TYPE_EMPTY, new LinkedList<View>());
        mViewCacheMap.put(TYPE_RECYCLERVIEW, new LinkedList<RecyclerView>());
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A list page goes back into the cache with its adapter still attached, which
        // instantiateItem then reuses. Any other object is taken to be a message page.
        if (object instanceof RecyclerView) {
            RecyclerView view = (RecyclerView) object;
            container.removeView(view);
            ((LinkedList) mViewCacheMap.get(TYPE_RECYCLERVIEW)).add(view);
        } else {
            View view = (View) object;
            container.removeView(view);
            ((LinkedList) mViewCacheMap.get(TYPE_EMPTY)).add(view);
        }
    }

    @Override
    public int getCount() {
        // With no data set yet the pager has zero pages.
        return mCourseList == null ? 0 : mCourseList.size();
    }

    /**
     * Finds the row view of the first lesson in the current list. The unit header is at 0 and
     * series are added only when they have lessons, so the first lesson is always at 2 when one
     * exists. 2 is also the fallback index.
     */
    public View getFirstLessonView() {
        if (mCurrentRecyclerView != null) {
            int index = 2;
            // The cast holds because instantiateItem gives every list a CourseSetUnitAdapter.
            List<Object> listItems = ((CourseSetUnitAdapter) mCurrentRecyclerView.getAdapter()).getData();
            for (int i = 0; i < listItems.size(); i++) {
                if (listItems.get(i) instanceof LessonCatalogues) {
                    index = i;
                    break;
                }
            }
            // The row is looked up by its data position. A row that is not laid out gives null.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mCurrentRecyclerView.getLayoutManager();
            return layoutManager.findViewByPosition(index);
        }
        return null;
    }

    public UnitCatalogues getItemByPosition(int position) {
        // Missing data or a position outside 0 to size - 1 gives null.
        if (mCourseList != null && position >= 0 && position < mCourseList.size()) {
            return mCourseList.get(position);
        }
        return null;
    }

    /**
     * 创建unit的tab视图,第一节课未开课时tab显示为锁定状态
     */
    public View getTabView(List<UnitCatalogues> unitList, int index) {
        UnitCatalogues item = unitList.get(index);
        List<LessonCatalogues> lessonCatalogues = item.getLessonCatalogues();
        // A unit with no lessons counts as enabled; otherwise the tab is locked only when the
        // first lesson has status 2.
        boolean unitViewEnable = CollectionUtil.collectionIsEmpty(lessonCatalogues)
                || !(lessonCatalogues.get(0).getStatus() == 2);


        View tabView = LayoutInflater.from(mContext).inflate(R.layout.bw_item_courseset_unittab, null);
        TextView titleView = tabView.findViewById(R.id.item_courseset_unittab_title);
        ImageView compliedView = tabView.findViewById(R.id.item_courseset_unittab_comply);

        TextView unitView = tabView.findViewById(R.id.item_courseset_unittab_unit);

        int totalLessons = CollectionUtil.collectionIsEmpty(item.getLessonCatalogues()) ? 0 : item.getLessonCatalogues().size();

        int currentProgress = LessonCatalogueUtils.countEndedLessons(item);

        // Give units show their type name, or the fixed fallback when it is empty, in 16sp
        // bottom-aligned text. Other units show their unit position centered at 20sp.
        String unitNo = TextUtils.isEmpty(item.getTypeName()) ? "赠课" : item.getTypeName();

        titleView.setText(item.isGiveUnit() ? unitNo : String.valueOf(item.getUnitPosition()));

        if (item.isGiveUnit()){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            titleView.setGravity(Gravity.BOTTOM);
        }else {
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        }

        // The English label falls back to Unit and is used only for give units; every other unit
        // reads Unit.
        String unitNoEn = TextUtils.isEmpty(item.getTypeNameEN()) ? "Unit" : item.getTypeNameEN();



        unitView.setText(item.isGiveUnit() ? unitNoEn : "Unit");


        if (unitViewEnable) {
            // The Boolean under bw_course_tab_status records whether the tab is enabled or locked.
            tabView.setTag(R.id.bw_course_tab_status, true);
            titleView.setEnabled(true);
            unitView.setEnabled(true);
            // Check mark example: 5 ended of 5 gives 1.0 and shows it, while 4 of 5 gives 0.8 and
            // hides it. A unit with no lessons keeps it hidden.
            if (LessonCatalogueUtils.isCourseWareUnlocked(item.getCourseType(), item.getCourseSubType())
                    && !LessonCatalogueUtils.isGiveUnit(item)) {
                // the check mark shows only when every lesson of the unit has ended
                compliedView.setVisibility(totalLessons == 0 || (currentProgress * 1f / totalLessons) != 1 ? View.INVISIBLE : View.VISIBLE);
            } else {
                compliedView.setVisibility(View.INVISIBLE);
            }
            tabView.setBackgroundResource(R.drawable.bg_coursesettab_item);
        } else {
            tabView.setTag(R.id.bw_course_tab_status, false);
            titleView.setEnabled(false);
            unitView.setEnabled(false);
            compliedView.setVisibility(View.INVISIBLE);
            tabView.setBackgroundResource(R.drawable.bg_coursesettab_item_unlock);
        }
        return tabView;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        UnitCatalogues unitCatalogues = mCourseList.get(position);
        // A unit without lessons gets a message page, taken from the cache or newly inflated with
        // the empty icon and text.
        if (CollectionUtil.collectionIsEmpty(unitCatalogues.getLessonCatalogues())) {
            LinkedList<? extends View> cacheViewList = mViewCacheMap.get(TYPE_EMPTY);
            View emptyView;
            if (cacheViewList == null || cacheViewList.size() == 0) {
                emptyView = View.inflate(container.getContext(), R.layout.message, null);
                ((ImageView) emptyView.findViewById(R.id.message_icon)).setImageResource(R.mipmap.ic_empty);
                ((TextView) emptyView.findViewById(R.id.message_info)).setText("抱歉，暂未开课");
            } else {
                emptyView = cacheViewList.removeFirst();
            }
            container.addView(emptyView);
            return emptyView;
        } else {
            LinkedList<? extends View> recyclerViewList = mViewCacheMap.get(TYPE_RECYCLERVIEW);
            RecyclerView listView;
            if (recyclerViewList == null || recyclerViewList.size() == 0) {
                listView = new RecyclerView(container.getContext());
                // A new list gets 100dp of bottom padding with clipping turned off, so rows draw
                // through the padded area while scrolling.
                listView.setPadding(0,0,0, PhoneUtils.dip2px(mContext,100));
                listView.setClipToPadding(false);
                listView.setLayoutManager(new LinearLayoutManager(container.getContext(), RecyclerView.VERTICAL, false));
            } else {
                listView = (RecyclerView) recyclerViewList.removeFirst();
            }
            // The tag is set on every bind because cached lists move between positions.
            listView.setTag("recycler" + position);
            CourseSetUnitAdapter adapter;
            // A reused list keeps its adapter and the listeners set when it was created; only a
            // new list gets a fresh adapter wired to this class.
            if (listView.getAdapter() != null) {
                adapter = (CourseSetUnitAdapter) listView.getAdapter();
            } else {
                adapter = new CourseSetUnitAdapter(mContext);
                adapter.setOnItemChildClickListener(this);
                adapter.setOnItemChildLongClickListener(this);
            }
            // Rows are rebuilt in place: the unit first, then each series that has lessons
            // followed by all its lessons. Two series of 3 and 2 lessons give 1 + (1 + 3) + (1 +
            // 2) = 8 rows.
            adapter.getData().clear();
            adapter.getData().add(unitCatalogues);
            if (!CollectionUtil.collectionIsEmpty(unitCatalogues.getLessonSeries())) {
                for (LessonSeries series : unitCatalogues.getLessonSeries()) {
                    if (!CollectionUtil.collectionIsEmpty(series.getLessonCatalogues())) {
                        adapter.getData().add(series);
                        adapter.getData().addAll(series.getLessonCatalogues());
                    }
                }
            }
            // An attached adapter is notified and the list scrolled to the top, so a reused list
            // doesn't keep the previous unit's scroll offset.
            if (listView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
                listView.scrollToPosition(0);
            } else {
                listView.setAdapter(adapter);
            }
            container.addView(listView);
            return listView;
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (mContext == null) {
            return;
        }
        LessonCatalogues data = null;
        // The position indexes the flattened row list. A tap on a series cover resolves to that
        // series' first lesson; unit headers and empty series produce no callback.
        Object lessonItem = adapter.getData().get(position);
        if (lessonItem instanceof LessonCatalogues) {
            data = (LessonCatalogues) lessonItem;
        } else if (lessonItem instanceof LessonSeries) {
            LessonSeries series = (LessonSeries) lessonItem;
            if (!CollectionUtil.collectionIsEmpty(series.getLessonCatalogues())) {
                data = series.getLessonCatalogues().get(0);
            }
        }
        if (data == null) {
            return;
        }

        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(data);
        }

    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // A long press on a lesson row shows its course id and lesson id. true is returned for
        // every row, so the long click counts as consumed even when no dialog appears.
        if (adapter.getData().get(position) instanceof LessonCatalogues) {
            LessonCatalogues data = (LessonCatalogues) adapter.getData().get(position);
            AlertDialog alertDialog = new AlertDialog.Builder(view.getContext()).setMessage("CourseId: " + mCourseId + "   LessonId: " + data.getLessonId()).create();
            alertDialog.show();
        }
        return true;
    }

    public void setCourseId(long courseId) {
        mCourseId = courseId;
    }

    public void setData(List<UnitCatalogues> catalogues) {
        // Stores the list without notifying the pager; the page count and pages follow it only
        // after notifyDataSetChanged.
        this.mCourseList = catalogues;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only list pages update the current list used by getFirstLessonView.
        if (object instanceof RecyclerView) {
            mCurrentRecyclerView = (RecyclerView) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE for every page makes each data-set change destroy and recreate all pages,
        // which sends their views through the cache.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own view, so reference equality matches them.
        return view == object;
    }
}
