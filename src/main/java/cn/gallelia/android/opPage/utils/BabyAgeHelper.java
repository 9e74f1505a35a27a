package cn.gallelia.android.opPage.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.gallelia.android.R;
import cn.gallelia.android.user.AppUserInfo;

/**
 * The baby's age as the discovery header shows it ("2岁3个月"), from the months AppUserInfo
 * knows (the last baby's birthday, else the onboarding answer); "" when unknown.
 */
public class BabyAgeHelper {

    public static String getBabyAge(Context context) {
        String months = AppUserInfo.getInstance().getBabyAgeStringByUserProfile();
        if (TextUtils.isEmpty(months) || context == null) {
            return "";
        }
        int total = Integer.parseInt(months);
        if (total < 0) {
            return "";
        }
        int years = total / 12;
        int rest = total % 12;
        if (years == 0) {
            return context.getString(R.string.discovery_age_months, rest);
        }
        if (rest == 0) {
            return context.getString(R.string.discovery_age_years, years);
        }
        return context.getString(R.string.discovery_age_years_months, years, rest);
    }
}
