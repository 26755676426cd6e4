/*
 * Turns a request tag into a POST against a fixed server path and queues it on the queue reached
 * through MyApplication. The tag does two jobs: the chain of equals comparisons maps it to a URL,
 * and it is the key under which earlier requests are cancelled and the new one is queued. Replies
 * never come back as return values; they reach the HandlerEvent or Handler given by the caller
 * once TStringRequest delivers them. One shared instance is used, and it keeps no state besides
 * itself.
 */
package com.braratro.yunyacommunity.network;

import android.os.Handler;

import com.android.volley.Request;
import com.braratro.yunyacommunity.application.MyApplication;
import com.braratro.yunyacommunity.constant.yyCommunityConstant;

import java.util.Map;

public class NetWorkUtils {
    /**
     * Set by the first getInstance call and then reused by every caller.
     */
    private static NetWorkUtils mInstance;

    /**
     * synchronized keeps two threads that arrive while mInstance is still null from creating two
     * instances.
     */
    public static synchronized NetWorkUtils getInstance() {
        if (mInstance == null) {
            mInstance = new NetWorkUtils();
        }
        return mInstance;
    }

    /**
     * Order matters: the cancel runs before the new request exists, so it only stops earlier
     * requests queued under this tag, and the queue call at the end reuses that tag. classOfT is
     * handed to TStringRequest, which parses the reply's datas into that class. Tags are compared
     * with equals, so case and spelling must match exactly, as in change_pushswitch_LIKE next to
     * change_pushswitch_all.
     */
    public <T> void PostRequest (String tag, Map<String, Object> params, HandlerEvent<T> handlerStoreEvent, Class<T> classOfT) {
        cancelPendingRequests(tag);
        // Stays null until a branch matches; at most one branch runs per call.
        TStringRequest<T> stringRequest = null;

        // Each branch joins getServiceHost() with one path and builds the same kind of request;
        // e.g. tag user_check_reg posts params to the host followed by /User/CheckReg.
        if (tag.equals("user_check_reg")) {//检测账号
            String url = yyCommunityConstant.getServiceHost() + "/User/CheckReg";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取手机验证码
        else if (tag.equals("user_request_codenum")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/GetMobileCode";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//验证码验证
        else if (tag.equals("user_verify_codenum")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/VerifyMobileCode";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//用户注册
        else if (tag.equals("user_reg")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/Reg";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//用户重置密码
        else if (tag.equals("user_reset_psw")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/ResetPwd";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取用户信息
        else if (tag.equals("user_index")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/Index";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//用户发布的话题
        else if (tag.equals("user_publish")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/Index";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//关注
        else if (tag.equals("user_follows")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/Follows";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//粉丝
        else if (tag.equals("user_fans")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/Fans";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//添加关注
        else if (tag.equals("user_add_follow")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/Follow";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//取消关注
        else if (tag.equals("user_cancel_follow")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/CancelFollow";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//用户收藏
        else if (tag.equals("user_collecion")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/HistoryCollection";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//登录
        else if (tag.equals("user_login")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/Login";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//退出登录
        else if (tag.equals("user_login_out")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/LoginOut";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//更换绑定手机号码
        else if (tag.equals("change_mobile")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/ChangeMobile";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//修改密码
        else if (tag.equals("modify_psw")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/ModifyPwd";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//添加或取消收藏
        else if (tag.equals("edit_collection")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/Collection";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//查找粉丝
        else if (tag.equals("serach_fans")) {
            String url = yyCommunityConstant.getServiceHost() + "/User/SearchFans";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取地区信息
        else if (tag.equals("area_list")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/GetArea";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }
        else if (tag.equals("area_index")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/Index";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//签到
        else if (tag.equals("sign_in")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/SignIn";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//查找话题
        else if (tag.equals("serach_topic")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/SearchTopic";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取话题
        else if (tag.equals("topic_new")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/GetNew";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取热门话题
        else if (tag.equals("topic_hot")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/GetHot";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取关注的话题
        else if (tag.equals("topic_follow")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/GetFollow";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取我参与的话题
        else if (tag.equals("topic_join")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/GetJoin";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取我附近的话题
        else if (tag.equals("topic_nearby")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/GetNearBy";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//话题详细
        else if (tag.equals("topic_detail")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/View";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//发布话题
        else if (tag.equals("topic_publish")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/Publish";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//回复话题
        else if (tag.equals("topic_reply")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/Reply";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取广告栏
        else if (tag.equals("query_banner")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/GetBanner";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//反馈，意见建议
        else if (tag.equals("feed_back")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/FeedBack";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//发送手机验证码
        else if (tag.equals("comm_getmobilecode")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/GetMobileCode";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//在线直播记录
        else if (tag.equals("query_history_onlive")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/OnLive";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取当前直播
        else if (tag.equals("query_now_onlive")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/OnLive";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//更多回复
        else if (tag.equals("reply_more")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/ReplyMore";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//上传文件
        else if (tag.equals("file_post")) {
            String url = yyCommunityConstant.getServiceHost() + "/Api/FilePost";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//删除话题
        else if (tag.equals("delete_topic")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/Delete";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//删除回复
        else if (tag.equals("delete_reply")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/DeleteReply";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//点赞
        else if (tag.equals("likes")) {
            String url = yyCommunityConstant.getServiceHost() + "/Topic/Like";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//拉取系统消息
        else if (tag.equals("get_sys_msg")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/GetSysMessage";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//删除系统消息列表
        else if (tag.equals("delete_sys_msg")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/DeleteSysMessage";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//检测更新
        else if (tag.equals("check_update")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/CheckUpdate";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取最新消息
        else if (tag.equals("get_new_msg")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/GetNewMsg";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//重置新消息
        else if (tag.equals("reset_new_msg")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/ResetNewMsg";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//上传设备标示
        else if (tag.equals("submit_device_token")) {
            String url = yyCommunityConstant.getUmengApiUrl();
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取推送开关信息
        else if (tag.equals("get_pushswitch")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/GetPushSwitch";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//变更总推送开关
        else if (tag.equals("change_pushswitch_all")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/ChangePushSwitch";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//点赞消息推送开关
        else if (tag.equals("change_pushswitch_LIKE")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/ChangePushSwitch";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//系统消息推送开关
        else if (tag.equals("change_pushswitch_SYS")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/ChangePushSwitch";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//回复消息推送开关
        else if (tag.equals("change_pushswitch_REPLY")) {
            String url = yyCommunityConstant.getServiceHost() + "/Comm/ChangePushSwitch";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }
        else if (tag.equals("query_guide")) {
            String url = yyCommunityConstant.getServiceHost() + "/Guide/Query";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取合作企业信息
        else if (tag.equals("query_company")) {
            String url = yyCommunityConstant.getServiceHost() + "/Guide/Company";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取资料分类信息
        else if (tag.equals("query_material_list")) {
            String url = yyCommunityConstant.getServiceHost() + "/Guide/Category";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }//获取已收藏的信息
        else if (tag.equals("query_guide_collected")) {
            String url = yyCommunityConstant.getServiceHost() + "/Guide/Collectioned";
            stringRequest = new TStringRequest<T>(url, params, handlerStoreEvent, classOfT);
        }

        // Queued under the same tag that was cancelled at the top, so the next call with this tag
        // can cancel it in turn.
        startRequest(stringRequest, tag);
    }

    /**
     * Handler variant: url is passed on only as the cancel and queue key, and the reply comes back
     * unparsed as a Message whose what is command and whose obj is the raw response string.
     */
    public <T> void PostRequest (String url, Map<String, Object> params, Handler handlerStoreEvent, int command) {
        cancelPendingRequests(url);
        TStringRequest<T> stringRequest = new TStringRequest<T>("", params, handlerStoreEvent, command);

        startRequest(stringRequest,url);
    }

    /**
     * Builds a GET whose query string is soapProtocol and delivers through handlerStoreEvent; with
     * no class given, TStringRequest reads the reply's datas as an untyped ArrayList.
     * handlerStoreEvent is a raw HandlerEvent, so its element type is not checked here.
     */
    public void GetRequest (String tag, String soapProtocol, HandlerEvent handlerStoreEvent, int command) {
        cancelPendingRequests(tag);
        TStringRequest<String> stringRequest = new TStringRequest<String>("", soapProtocol, handlerStoreEvent, command);

        startRequest(stringRequest,tag);
    }

    /**
     * Every request goes to the application's queue, under the tag used for cancelling.
     */
    private <T> void startRequest(Request<T> request,String tag) {
        MyApplication.getInstance().addToRequestQueue(request,tag);
    }
    private <T> void startRequest(Request<T> request) {
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * All three callers pass a String here: a tag for PostRequest and GetRequest, the url for the
     * Handler variant.
     */
    private void cancelPendingRequests(Object tag) {
        MyApplication.getInstance().cancelPendingRequests(tag);
    }
}
