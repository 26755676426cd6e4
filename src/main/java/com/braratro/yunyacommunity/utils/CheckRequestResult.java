/*
 * Sorts server result codes into three outcomes: login needed, update needed, or any other error.
 */
package com.braratro.yunyacommunity.utils;

public class CheckRequestResult {

    //未登录
    public static final int TO_LOGIN = 1;
    public static final int TO_UPDATE = 2;

    public static final int OTHER_ERROR = 1<<28;

    public static int CheckRequestResult(int result) {

        switch (result) {
            case -34:
            case -9:
            case -1:
            case -4:
                return TO_LOGIN;

            case -2:
                return TO_UPDATE;

            // Every code not listed above, including zero and positive codes, falls through to
            // OTHER_ERROR.
            default:
                return OTHER_ERROR;
        }

    }

}
