/*
 * Holds public final references to a report layout's submit text, its radio group and three radio
 * buttons, assigned once in the constructor from the views ReportTypeBindingImpl maps.
 */
package cn.gallelia.android.note.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ReportTypeBindingBase extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final TextView btnReport;
    @NonNull
    public final RadioGroup reportList;
    @NonNull
    public final RadioButton type1;
    @NonNull
    public final RadioButton type2;
    @NonNull
    public final RadioButton type3;

    /**
     * The three RadioButton parameters share a type, so they must be passed in the order type1,
     * type2, type3 to land in the matching fields. Passing zero observable slots here suits a
     * binding with no variables.
     */
    protected ReportTypeBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView btnReport
            , android.widget.RadioGroup reportList
            , android.widget.RadioButton type1
            , android.widget.RadioButton type2
            , android.widget.RadioButton type3
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReport = btnReport;
        this.reportList = reportList;
        this.type1 = type1;
        this.type2 = type2;
        this.type3 = type3;
    }




}
