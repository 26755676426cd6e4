/*
 * Plain error record: a category from YYHttpErrorType plus numeric code and message text.
 */
package com.braratro.yunyacommunity.network;

public class YYError {
    public  YYHttpErrorType httpErrorType;
    public int code;
    public String errorMsg;

    public enum YYHttpErrorType {
        kYYErrorClass_None,
        kYYErrorClass_Local,
        kYYErrorClass_Http,
        kYYErrorClass_Server,
    }
}
