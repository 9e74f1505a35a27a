/*
 * Shows discovery labels in a grid, choosing per item between a big image tile and a small tile
 * built from a background color, an icon and the item name. The choice rests on the item's "img"
 * ext entry: a non-empty value gives type 1, which also spans two grid columns, while an empty or
 * absent one gives type 2 and one column. Every bound row carries its OpBean as a tag and uses one
 * shared click listener.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.utils.PhoneUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiscoveryLabelAdapter extends BaseMultiItemQuickAdapter<OpBean, BaseViewHolder> {

    private View.OnClickListener itemClickListener;

    public DiscoveryLabelAdapter(List<OpBean> data) {
        super(data);
        addItemType(1, R.layout.bw_discovery_labels_item_big);
        addItemType(2, R.layout.bw_discovery_labels_item_small);

        // 首个img有值的占两列，否则占一列
        setSpanSizeLookup((gridLayoutManager, position) -> {
            // Scans ext entries and stops at the first "img" key, so its value alone sets the
            // span; e.g. entries {icon, img=""} give 1 and {img="a.png"} give 2.
            OpBean.Ext[] exts = mData.get(position).getExt();
            for (OpBean.Ext ext : exts) {
                String key = ext.getKey();
                if ("img".equals(key)) {
                    String value = ext.getValue();
                    if (TextUtils.isEmpty(value)) {
                        return 1;
                    }else {
                        return 2;
                    }
                }
            }
            return 1;
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, OpBean item) {
        OpBean.Ext[] exts = item.getExt();
        String img = "";
        // Defaults used when an ext key is absent; the fully transparent color leaves small tiles
        // without a visible background if no "bgColor" is given. A later entry with the same key
        // overwrites an earlier one.
        String bgColor = "#00FFFFFF";
        String icon = "";
        for (OpBean.Ext ext : exts) {
            String key = ext.getKey();
            if ("icon".equals(key)) {
                icon = ext.getValue();
            }
            if ("img".equals(key)) {
                img = ext.getValue();
            }
            if("bgColor".equals(key)){
                bgColor = ext.getValue();
            }
        }
        // The type is recomputed from the holder's adapter position through getItemViewType below.
        int itemViewType = getItemViewType(helper.getAdapterPosition());

        switch (itemViewType){
            case 1:
                final ImageView imageView1 = helper.getView(R.id.background);
                Glide.with(helper.itemView)//配置上下文
                        .load(ImageUtils2.appendImageParams(img, 0))
                        .into(imageView1);
                break;
            case 2:
                final ImageView background = helper.getView(R.id.background);
                // The solid color is loaded as a drawable through Glide so it gets the same 20 dp
                // rounded corners as the icon.
                Glide.with(helper.itemView)
                        .load(new ColorDrawable(Color.parseColor(bgColor)))
                        .transform(new RoundedCorners(PhoneUtils.dip2px(mContext, 20)))
                        .into(background);
                helper.setText(R.id.textview, item.getName());
                ImageView ivIcon = helper.getView(R.id.ivIcon);
                Glide.with(helper.itemView)//配置上下文
                        .load(ImageUtils2.appendImageParams(icon, 0))
                        .transform(new RoundedCorners(PhoneUtils.dip2px(mContext, 20)))
                        .into(ivIcon);

                break;
        }
        helper.itemView.setTag(R.id.bw_item_tag, item);
        // The listener is read at bind time, so rows bound before setOnItemClickListener keep the
        // earlier value until they bind again.
        helper.itemView.setOnClickListener(itemClickListener);
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry is scanned and the last "img" key decides: a non-empty value gives type 1,
        // otherwise type 2, which is also the result when no "img" key exists.
        OpBean.Ext[] exts = mData.get(position).getExt();
        int type = 2;
        for (OpBean.Ext ext : exts) {
            String key = ext.getKey();
            if ("img".equals(key)) {
                String value = ext.getValue();
                if (TextUtils.isEmpty(value)) {
                    type = 2;
                }else {
                    type = 1;
                }
            }
        }
        return type;
    }
}
