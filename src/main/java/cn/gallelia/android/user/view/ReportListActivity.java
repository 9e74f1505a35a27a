/*
 * Lists study reports grouped under a label in an ExpandableListView. ReportViewModel, taken from
 * ViewModelProviders, emits a list of (label, reports) pairs. Each emission builds a fresh
 * ReportAdapter and expands the first group, and an error-state LiveData picks which empty view to
 * show. onRetryLoad asks the same view model to reload. The adapter draws group headers and
 * date-range rows. It colours a group's first report as new until its web URL equals the value
 * stored under "report_new" in shared preferences. Tapping a row opens its URL, and tapping the
 * very first row stores that URL and redraws.
 */
package cn.gallelia.android.user.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.model.bean.Report;
import cn.gallelia.android.user.viewmodel.ReportViewModel;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReportListActivity extends BwBaseToolBarActivity {

    /**
     * Assigned in setUpView; the report observer and onWindowFocusChanged dereference it, so it
     * must be set before either runs.
     */
    private ExpandableListView reportList;

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // ViewModelProviders returns the instance scoped to this activity, so this reloads the
        // same view model whose LiveData setUpData observes.
        ReportViewModel reportViewModel = ViewModelProviders.of(ReportListActivity.this).get(ReportViewModel.class);
        reportViewModel.loadReports();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_study_report;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Places the group indicator near the right edge in pixels: for a list at left 0 and 1080
        // wide, the bounds are 1023 to 1050.
        reportList.setIndicatorBounds(reportList.getRight() - 57, reportList.getWidth() - 30);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        ReportViewModel reportViewModel = ViewModelProviders.of(this).get(ReportViewModel.class);
        reportViewModel.getReports().observe(this, reportsInfo -> {
            // A new adapter per emission copies the pairs, which drops any earlier expand state;
            // expandGroup(0) then reopens the first group.
            final ReportAdapter adapter = new ReportAdapter(ReportListActivity.this, reportsInfo);
            reportList.setAdapter(adapter);
            reportList.setOnGroupCollapseListener(groupPosition -> {

            });

            reportList.setOnGroupExpandListener(groupPosition -> {

            });
            reportList.expandGroup(0);
        });
        reportViewModel.getErrorState().observe(this, i -> {
            // A non-null, non-zero error code shows a text message; null or 0 shows the inflated
            // empty-report layout.
            if (null != i && i != 0) {
                showEmpty("暂无学习报告");
            } else {
                showEmpty(View.inflate(ReportListActivity.this, R.layout.layout_report_list_empty, null));
            }
        });
    }

    @Override
    protected void setUpView(int layoutID) {
        super.setUpView(layoutID);
        setTitle(R.string.bw_report);
        reportList = findViewById(R.id.report_list);
    }

    static class GroupViewHolder {
        TextView monthTitle;
        ImageView arrow;
        TextView monthLabel;
        View dividerTop;
        ViewGroup groupLayout;
    }

    static class ChildViewHolder {
        TextView dateInterval;
        View divider;
    }

    static class ReportAdapter extends BaseExpandableListAdapter {
        /**
         * Filled by copying the constructor list, so later changes to the caller's list do not
         * reach the adapter; that list must be non-null.
         */
        private List<Pair<String, List<Report>>> groups = new ArrayList<>();
        private LayoutInflater inflater;
        /**
         * Formats dates in the default locale, e.g. 3 March becomes "03月03日".
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        private Activity activity;
        /**
         * newColor marks an unopened first report; readColor is used for every other row.
         */
        private int newColor = Color.parseColor("#ff8a6c");
        private int readColor = Color.parseColor("#787878");

        ReportAdapter(Activity activity, List<Pair<String, List<Report>>> courseInfos) {
            this.groups.addAll(courseInfos);
            this.inflater = LayoutInflater.from(activity);
            this.activity = activity;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            // Returns null for out-of-range positions, a null group or a null report list, so it
            // never throws on bad indexes.
            if (groupPosition >= 0 && groupPosition < groups.size() && groups.get(groupPosition) != null) {
                if (groups.get(groupPosition).second != null && childPosition >= 0 && childPosition < groups.get(groupPosition).second.size()) {
                    return groups.get(groupPosition).second.get(childPosition);
                }

            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Group 2, child 3 gives id 23.
            return groupPosition * 10 + childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_report_child, parent, false);
                childViewHolder = new ChildViewHolder();
                childViewHolder.dateInterval = convertView.findViewById(R.id.date_interval);
                childViewHolder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // Report times are passed to Date as epoch milliseconds, giving a row like "03月01日 一
            // 03月07日".
            Report item = (Report) getChild(groupPosition, childPosition);
            childViewHolder.dateInterval.setText(dateFormat.format(new Date(item.getStartDate())) + " 一 " + dateFormat.format(new Date(item.getEndDate())));
            // 最后一个子项目时控制分割线是否显示
            setDividerVisibility(isLastChild, childViewHolder);

            bindTitleColor(childPosition, childViewHolder, item);
            bindItemClick(groupPosition, childPosition, convertView, item);
            return convertView;
        }

        private void bindTitleColor(int childPosition, ChildViewHolder childViewHolder, Report item) {
            // Only the first child of each group can be coloured new. It is new whenever its URL
            // differs from the stored "report_new" value, which defaults to "" before any report
            // has been opened.
            if (childPosition == 0) {
                String webUrl = item.getWebUrl();
                if (SPUtils.getString(activity, "report_new", "").equals(webUrl)) {
                    childViewHolder.dateInterval.setTextColor(readColor);
                } else {
                    childViewHolder.dateInterval.setTextColor(newColor);
                }
            } else {
                childViewHolder.dateInterval.setTextColor(readColor);
            }
        }

        private void setDividerVisibility(boolean isLastChild, ChildViewHolder childViewHolder) {
            if (isLastChild) {
                childViewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                childViewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The listener is reset on every bind because row views are recycled; it captures the
         * positions and report of this bind.
         */
        private void bindItemClick(final int groupPosition, final int childPosition, View convertView, final Report item1) {
            if (activity != null) {
                convertView.setOnClickListener(v -> {
                    ActivityNavigator.startWebView(activity, item1.getWebUrl(), false, false);
                    // Only the first report of the first group is marked read.
                    // notifyDataSetChanged reruns bindTitleColor, so that row switches to
                    // readColor, while first rows of other groups are still compared against the
                    // same stored URL.
                    if (groupPosition == 0 && childPosition == 0) {
                        SPUtils.putString(activity, "report_new", item1.getWebUrl());
                        notifyDataSetChanged();
                    }

                });
            }

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A missing group or a null report list counts as zero children.
            if (groupPosition >= 0 && groupPosition < groups.size() && groups.get(groupPosition) != null) {
                if (groups.get(groupPosition).second != null) {
                    return groups.get(groupPosition).second.size();
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groupPosition >= 0 && groupPosition < groups.size()) {
                return groups.get(groupPosition);
            } else {
                return null;
            }
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_report_group, parent, false);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.monthTitle = convertView.findViewById(R.id.month_title);
                groupViewHolder.arrow = convertView.findViewById(R.id.arrow);
                groupViewHolder.dividerTop = convertView.findViewById(R.id.divider_top);
                groupViewHolder.groupLayout = convertView.findViewById(R.id.ll_group);
                groupViewHolder.monthLabel = convertView.findViewById(R.id.tv_month);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            // The first group has nothing above it, so its top divider is hidden; every later
            // group shows one.
            if (groupPosition == 0) {
                groupViewHolder.dividerTop.setVisibility(View.GONE);
            } else {
                groupViewHolder.dividerTop.setVisibility(View.VISIBLE);
            }
            Pair<String, List<Report>> item = (Pair<String, List<Report>>) getGroup(groupPosition);
            groupViewHolder.monthTitle.setText(item.first + "  报告");
            // An expanded header is drawn selected with a white title, and shows the English month
            // from its first report when the list is non-empty. A collapsed header reverts to dark
            // text and hides that label.
            if (isExpanded) {
                groupViewHolder.groupLayout.setSelected(true);
                groupViewHolder.monthTitle.setTextColor(Color.WHITE);
                if (!CollectionUtil.collectionIsEmpty((Collection) item.second)) {
                    groupViewHolder.monthLabel.setVisibility(View.VISIBLE);
                    groupViewHolder.monthLabel.setText(item.second.get(0).getMonthInEnglish());
                }

            } else {
                groupViewHolder.groupLayout.setSelected(false);
                groupViewHolder.monthTitle.setTextColor(Color.parseColor("#3c3c3c"));
                groupViewHolder.monthLabel.setVisibility(View.GONE);
            }
            groupViewHolder.arrow.setSelected(isExpanded);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids come purely from positions, which stay fixed until a new adapter replaces this
            // one.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable, so clicks are handled by the OnClickListener set in
            // bindItemClick rather than a child-click listener.
            return false;
        }
    }
}
