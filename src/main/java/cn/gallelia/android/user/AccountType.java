/*
 * Holds the account subtype enum, with a common and an online value.
 */
package cn.gallelia.android.user;

public class AccountType {

    public enum SubType {
        /**
         * 普通类型
         */
        SUBTYPE_COMMON,

        /**
         * 线上子类型
         */
        SUBTYPE_ONLINE
    }
}
