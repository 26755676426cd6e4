// Stand-in for the Umeng push SDK's UMessage: one push message, with the fields the app reads. Not the real SDK.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public Map<String, String> extra = new HashMap<>();
}
