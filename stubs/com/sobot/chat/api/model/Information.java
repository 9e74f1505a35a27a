// Stand-in for the Sobot chat SDK's Information: who is asking and how the chat starts.
package com.sobot.chat.api.model;

import java.util.Map;

/**
 * Only remark can be read back in this stub, while the SDK's class has a getter for each value it
 * takes.
 */
public class Information {

    private String appkey;
    private Map<String, String> customerFields;
    private int initModeType;
    private String remark;
    private boolean showSatisfaction;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCustomerFields(Map<String, String> customerFields) {
        this.customerFields = customerFields;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }
}
