/*
 * List entry with a title, subtitle, link, a type that doubles as the list item type, OpBean
 * collections and an array of BlocksBean.Ext key/value pairs. isFinish and isPlanB each scan that
 * array for one key with one exact value, so both read false when no array was set.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.util.ArrayList;
import java.util.List;

public class SlideBean extends BwBaseMultple {
    /**
     * 已完成循环课
     **/

    public static final String KEY_FINISH = "finish";
    /**
     * B方案核心标识
     **/
    private static final String PLAN_KEY = "planName";

    private String subTitle;
    private String title;
    private int type;
    private String link;
    private BlocksBean.Ext[] extArray;
    private List<OpBean> opBeans;//图片和单词的承载
    private ArrayList<ArrayList<OpBean>> opBeansList;
    private List<String> pageTitleList;

    public BlocksBean.Ext[] getExt() {
        return extArray;
    }

    /**
     * Returns the same field as getType, so setType also changes the view type the list uses for
     * this entry.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public List<OpBean> getOpBeans() {
        return opBeans;
    }

    public ArrayList<ArrayList<OpBean>> getOpBeansList() {
        return opBeansList;
    }

    public List<String> getPageTitleList() {
        return pageTitleList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public SlideBean() {

    }

    /**
     * Returns true on the first entry whose key is KEY_FINISH and whose value equals "true"
     * exactly; "TRUE" or " true" do not match. Calling equals on the constants keeps a null key or
     * value from throwing.
     */
    public boolean isFinish() {
        if (extArray != null) {
            for (BlocksBean.Ext ext : extArray) {
                if (KEY_FINISH.equals(ext.getKey()) && "true".equals(ext.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isFinish but with PLAN_KEY; true only for the exact value "homeb".
     */
    public boolean isPlanB() {
        if (extArray != null) {
            for (BlocksBean.Ext ext : extArray) {
                if (PLAN_KEY.equals(ext.getKey()) && "homeb".equals(ext.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    public SlideBean setExt(BlocksBean.Ext[] ext) {
        this.extArray = ext;
        return this;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOpBeans(List<OpBean> opBeans) {
        this.opBeans = opBeans;
    }

    public SlideBean setOpBeansList(ArrayList<ArrayList<OpBean>> opBeansList) {
        this.opBeansList = opBeansList;
        return this;
    }

    public SlideBean setPageTitleList(List<String> pageTitleList) {
        this.pageTitleList = pageTitleList;
        return this;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public SlideBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }


    /**
     * Sets only type and opBeans; extArray, the titles and link stay null, so isFinish and isPlanB
     * return false.
     */
    public SlideBean(int type, List<OpBean> opBeans) {
        this.type = type;
        this.opBeans = opBeans;
    }

}
