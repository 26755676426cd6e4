/*
 * Asks the server for a newer app build, shows an update dialog, and downloads and installs the
 * APK while showing progress in a notification. init() must run before any download because
 * notification items read mContext when they are created. checkUpdate() posts the request and
 * passes the first returned entry to updater(), which compares versions and shows the dialog.
 * Confirming starts the download through YFileDownloader with a NotificationListener. isUpdating
 * is set on confirm and cleared when the download completes or fails, and it blocks new checks in
 * between.
 */
package com.braratro.yunyacommunity.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.application.MyApplication;
import com.braratro.yunyacommunity.bean.UpdateInfoBean;
import com.braratro.yunyacommunity.constant.yyCommunityConstant;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.views.CustomDialog;

import java.io.File;
import java.util.HashMap;

public class UpdaterManager {

    public static UpdaterManager instance = null;
    /**
     * True from the confirm click until the download reports completed or error; checkUpdate()
     * refuses to run while it is set.
     */
    private boolean isUpdating=false;
    private CustomDialog updaterDialog;
    private static final String CHANNEL_NAME = "AppUpdate";
    //创建渠道的id
    private static final String CHANNEL_ID = "UpdateDownload";
    private Context mContext;

    /**
     * Double-checked lazy singleton; the lock is taken only while no instance exists.
     */
    public static UpdaterManager getInstance() {
        if (instance == null) {
            synchronized (UpdaterManager.class) {
                if (instance == null) {
                    instance = new UpdaterManager();
                }
            }
        }
        return instance;
    }

    private UpdaterManager() {

    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * 检查升级
     *
     * @param context
     */
    public void checkUpdate(final Context context) {
        if (isUpdating) {
            Toast.makeText(context, "正在更新中", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        // The empty map is passed through HashMapUtil.getPostMap to build the request body.
        HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, context, 1);

        HandlerEvent handlerEvent = new HandlerEvent<UpdateInfoBean[]>() {
            @Override
            public void handleMessage(HttpResult<UpdateInfoBean[]> result) {
                super.handleMessage(result);
                // success 0 with no entries means there is no update, and only the first entry is
                // used when several come back. success -2 is silent; any other value shows the
                // server message.
                if (result.success == 0) {
                    if (result.updateinfo == null || result.updateinfo.length == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.check_update_no), Toast.LENGTH_SHORT).show();
                    } else {
                        updater(result.updateinfo[0], context);
                    }
                } else if (result.success != -2) {
                    //非token错误
                    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        };

        NetWorkUtils.getInstance().PostRequest("check_update", postMap, handlerEvent, UpdateInfoBean[].class);
    }

    /**
     * Kept for the dialog's confirm click, which reads the download URL from this field rather
     * than from its own argument.
     */
    private UpdateInfoBean updateInfoBean;

    /**
     * 执行升级
     *
     * @param updateInfoBean
     * @param context
     */
    public void updater(final UpdateInfoBean updateInfoBean, final Context context) {

        if (updateInfoBean == null) {
            Toast.makeText(context, context.getResources().getString(R.string.check_update_no), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(updateInfoBean.getVersion())) {
            Toast.makeText(context, context.getResources().getString(R.string.check_update_no), Toast.LENGTH_SHORT).show();
            return;
        }

        // Plain string equality against the installed version code: any differing version string,
        // higher or not, shows the dialog.
        if (updateInfoBean.getVersion().equals(MassUtil.getAppVersionCode(MyApplication.getInstance().getContext()))) {
            Toast.makeText(context, context.getResources().getString(R.string.check_update_no), Toast.LENGTH_SHORT).show();
        } else {
            this.updateInfoBean = updateInfoBean;
            // A new dialog is built on every call and replaces the previous reference.
            initUpdaterDialog(context, updateInfoBean);
            if (!updaterDialog.isShowing()) {
                updaterDialog.show();
            }
            // Forced updates (isforceupdate 1) turn off cancelling the dialog.
            if (this.updateInfoBean.getIsforceupdate() == 1) {
                updaterDialog.setCancelEnable(false);
            }
        }
    }

    private void initUpdaterDialog(final Context context, UpdateInfoBean updateInfoBean) {
        updaterDialog = new CustomDialog(context, R.layout.update_dialog, updateInfoBean.getVersion(), updateInfoBean.getUpdatedesc());

        updaterDialog.setCancelText("稍后提醒");
        updaterDialog.setConfirmText("立即更新");

        updaterDialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
            @Override
            public void doConfirm() {
                isUpdating = true;
                String downloadurl = UpdaterManager.this.updateInfoBean.getDownloadurl();
                // The APK always goes to the same file name under DOWNLOAD_PATH, taken from the
                // app_name string.
                String downloadPath = yyCommunityConstant.DOWNLOAD_PATH + File.separator + context.getResources().getString(R.string.app_name) + ".apk";
                File file = new File(downloadPath);
                // An old file at the path is deleted so the download starts fresh; when none
                // exists, the parent directories are created so the downloader can write there.
                if (!file.exists()) {//判断文件是否存在
                    if (!file.getParentFile().exists()) {//判断文件的目录是否存在
                        file.getParentFile().mkdirs();//创建目录
                    }
                } else {//文件在就删除
                    file.delete();
                }
                // Progress and the final install are handled by NotificationListener and
                // NotificationItem below.
                YFileDownloader.getInstance().download(downloadurl, downloadPath, new NotificationListener(new FileDownloadNotificationHelper<NotificationItem>()));
            }

            // Cancelling takes no action here.
            @Override
            public void doCancel() {

            }
        });
    }

    private class NotificationListener extends FileDownloadNotificationListener {
        private static final String TAG = "NotificationListener";

        public NotificationListener(FileDownloadNotificationHelper<NotificationItem> helper) {
            super(helper);
        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            // Each task gets its own NotificationItem; the fixed string becomes the notification
            // title and the file name becomes its text.
            return new NotificationItem(task, "下载更新中...", task.getFilename());
        }

        @Override
        public void destroyNotification(BaseDownloadTask task) {
            super.destroyNotification(task);
        }
    }


    /*
    下载进度通知。
    status：
        -3 ：下载完成，安装
        -1 : 下载失败
     */
    public class NotificationItem extends BaseNotificationItem {

        /**
         * Reads mContext during construction, so init() must have been called first.
         */
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = null;
        BaseDownloadTask task;

        private NotificationItem(BaseDownloadTask task, String channelTitle, String title) {
            super(task.getId(), channelTitle, title);
            this.task = task;

            // Releases before O have no notification channels, so the builder is made without one.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                builder = new Notification.Builder(mContext);
            } else {
                //此处的参数2 的代号 要与渠道id一样，因为你需要通过这个名字创建一个渠道，所以最后才能通过传递的id找到这个渠道
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
                //为通知设置渠道id
                manager.createNotificationChannel(notificationChannel);
                builder = new Notification.Builder(mContext, CHANNEL_ID);
            }
            builder.setTicker(getTitle())
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .setContentTitle(getTitle())
                    .setContentText(title)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.logo_72)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo_225));
            // PRIORITY_MAX only takes effect before Android O; from O on, the channel's importance
            // governs instead.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  // Notification Priority
                builder.setPriority(Notification.PRIORITY_MAX);
            }
        }

        @Override
        public void show(boolean isCompleted, int status, boolean isDeterminate) {

            // getId() 是BaseNotificationItem生成的id

            if (status == FileDownloadStatus.completed) {
                // Completion clears the flag and then starts installing the downloaded file at the
                // task's path.
                isUpdating=false;
                CommonUtil.installApp(mContext, task.getPath());
            } else if (status == FileDownloadStatus.error) {
                isUpdating=false;
                Toast.makeText(mContext, "更新下载失败", Toast.LENGTH_SHORT).show();
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Indeterminate mode is shown when the downloader cannot report a determinate
                // total.
                builder.setProgress(getTotal(), getSofar(), !isDeterminate);
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Each call posts again under the same id, replacing the previous progress
                // notification.
                getManager().notify(getId(), builder.build());
            }
        }
    }
}
