/*
 * Shows a guide page in a WebView and lets the user share it or add it to, or remove it from,
 * their collection. onCreate binds the views, reads the url, share text and id extras set by
 * launch, loads the page, then asks the server whether this id is already collected. The selected
 * state of tvCollect holds that answer and decides whether the next tap sends remove or add. A
 * successful edit flips that state and adjusts the stored collection count, while sharing opens a
 * platform chooser and reports through umShareListener.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.SimpleResult;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.ShareTopicChooseBox;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.HashMap;

/**
 * 指南详情页
 */

public class MaterialDetialActivity extends CommBaseActivity {
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.iv_my_message)
    ImageView ivMyMessage;
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.tv_collect)
    TextView tvCollect;
    /**
     * url, shareTxt and id come only from the extras written by launch, and any of them is null if
     * the caller passed null.
     */
    private String url;
    private String id;
    private String shareTxt;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detial);
        ButterKnife.bind(this);
        init();
        // Runs after init because it sends the id read there.
        queryHasCollected();
    }

    private void init() {
        url = getIntent().getStringExtra("url");
        shareTxt = getIntent().getStringExtra("shareTxt");
        id = getIntent().getStringExtra("id");
        // Field initializers run when the activity is constructed, before onCreate, so the empty
        // default of shareUrl is replaced here and not afterwards.
        shareUrl = url;
        headTitle.setText("指南详情");
        ivMyMessage.setVisibility(View.GONE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置支持Js语言
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        // A null or empty url skips loading and leaves the page blank.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            // Loading each followed link in this same view and returning true keeps navigation
            // inside the activity.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.tv_collect, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_share:
                share();
                break;
            case R.id.tv_collect:
                // Collecting needs a logged-in user. Otherwise a prompt offers the login screen,
                // and return skips the server request.
                if (!SPUtils.isLogin()) {
                    // The dialog is created once and reused, and its text and listener are set
                    // again on each later tap.
                    if (dialog == null)
                        dialog = new CustomDialog(this, "提示", getResources().getString(R.string.no_login_note));
                    else {
                        dialog.setTitle("提示");
                        dialog.setMessage(getResources().getString(R.string.no_login_note));
                    }
                    dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                        @Override
                        public void doConfirm() {
                            LoginActivity.launchLoginActivity(MaterialDetialActivity.this, LoginActivity.FROM_OTHER);
                        }

                        @Override
                        public void doCancel() {
                        }
                    });
                    dialog.show();
                    return;
                }
                // A selected button means already collected, so it sends action 0 (remove); an
                // unselected one sends 1 (add).
                setCollection(tvCollect.isSelected() ? 0 : 1);
                break;

        }
    }

    private void share() {
        // The app logo is decoded again for each share and attached as the shared image.
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.community_app_logo));
        ShareTopicChooseBox tsdialog = new ShareTopicChooseBox(this);
        tsdialog.setOnTSDialogClickListener(new ShareTopicChooseBox.onTSDialogClickListener() {
            @Override
            public void onTSClick(int position) {
                // position is used directly as an index into shareMedias, so the chooser must
                // report 0 to 3: 0 Sina, 1 WeChat, 2 WeChat moments, 3 QQ.
                new ShareAction(MaterialDetialActivity.this).setPlatform(shareMedias[position])
                        .setCallback(umShareListener)
                        .withText(shareTxt)
                        .withTitle("示例应用").withMedia(image).withTargetUrl(shareUrl)
                        .share();
            }
        });
        tsdialog.show();
    }

    /**
     * The order of this array is what the chooser's tapped position maps onto.
     */
    private final SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[]{
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,//微信朋友圈
            SHARE_MEDIA.QQ
    };

    private String shareUrl = "";
    /**
     * Shared by every share request, and each callback shows a toast naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // A WEIXIN_FAVORITE result is worded as a saved item rather than a share.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(MaterialDetialActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MaterialDetialActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MaterialDetialActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MaterialDetialActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Writes the three extras under the same keys that init reads.
     */
    public static void launch(Context context, String url, String shareTxt, String id) {
        Intent intent = new Intent(context, MaterialDetialActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shareTxt", shareTxt);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    //是否已经收藏了
    private void queryHasCollected() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("regid", SPUtils.getId());
        HashMap<String, Object> par = HashMapUtil.getPostMap(map,this, 1);
        NetWorkUtils.getInstance().PostRequest("query_guide_collected", par, new HandlerEvent<SimpleResult[]>() {
            @Override
            public void handleMessage(HttpResult<SimpleResult[]> result) {
                // A missing or empty datas array leaves tvCollect unselected, so the next tap
                // adds. A first result of 1 selects tvCollect, and any other value clears it.
                if (result.datas != null && result.datas.length > 0) {
                    SimpleResult r = result.datas[0];
                    tvCollect.setSelected(r.getResult() == 1);
                }
            }
        }, SimpleResult[].class);
    }
    /**
     * action 0 removes and 1 adds, and category is always 2 from this page.
     */
    private void setCollection(final int action) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("regid", SPUtils.getId());
        map.put("id", id);
        map.put("category", 2);
        map.put("action", action);//0-删除，1-收藏

        HashMap<String, Object> par = HashMapUtil.getPostMap(map, this,1);
        NetWorkUtils.getInstance().PostRequest("edit_collection", par, new HandlerEvent() {
            @Override
            public void handleMessage(HttpResult result) {
                super.handleMessage(result);
                // A success value of 0 counts as a completed edit. Any other value only shows a
                // failure toast and leaves the button and count unchanged.
                if (result.success == 0) {
                    Toast.makeText(MaterialDetialActivity.this, action == 1 ? "收藏成功" : "取消了收藏", Toast.LENGTH_SHORT).show();

                    // Flipping works because action was chosen from the current selection: an add
                    // turns it on and a remove turns it off.
                    tvCollect.setSelected(!tvCollect.isSelected());
                    if (action==1){
                        // The stored count is a string parsed to an int; for a stored "5", an add
                        // saves 6 and a remove saves 4.
                        SPUtils.saveCollections(Integer.parseInt(SPUtils.getCollections())+1);
                    }else {
                        SPUtils.saveCollections(Integer.parseInt(SPUtils.getCollections())-1);
                    }
                } else {
                    Toast.makeText(MaterialDetialActivity.this, action == 1 ? "收藏失败" : "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }
}
