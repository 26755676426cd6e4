// Stand-in for the home screen of Aliyun's long-video demo: an empty screen (the app only links to it from a
// hidden button). Not the real module.
package com.aliyun.solution.longvideo.activity;

import android.app.Activity;

public class AlivcHomeActivity extends Activity {
}
