// Stand-in for the Aliyun player-expand module's AlivcShowMoreDialog: a plain dialog that holds the "more"
// panel (ShowMoreView). Not the real SDK.
package com.aliyun.player.alivcplayerexpand.view.choice;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class AlivcShowMoreDialog extends Dialog {

    public AlivcShowMoreDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
