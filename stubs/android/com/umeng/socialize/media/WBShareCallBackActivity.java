// Stand-in for the Umeng share SDK's WBShareCallBackActivity: the screen Sina Weibo returns to after a share.
// With no Weibo app involved there is no result to pass on, so it just closes. Not the real SDK.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
