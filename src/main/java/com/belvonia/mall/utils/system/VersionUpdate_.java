package com.belvonia.mall.utils.system;

import android.app.Activity;
import android.content.Intent;

import com.belvonia.mall.dialog.Dialog_Loding;
import com.belvonia.mall.dialog.Dialog_Updata;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新: shows the update prompt, downloads the new APK into FileManager's download folder on a
 * background thread with the progress in a loading dialog, and hands the finished file to the
 * system installer.
 */
public class VersionUpdate_ {
    private Activity activity;
    private IDownloadFail downloadFail;
    private Dialog_Loding progressDialog;

    public interface IDownloadFail {
        void onDownloadFail();
    }

    public VersionUpdate_(Activity activity) {
        this.activity = activity;
    }

    public void setDownloadFail(IDownloadFail downloadFail) {
        this.downloadFail = downloadFail;
    }

    /**
     * @param url          APK下载地址
     * @param message      更新说明, shown in the prompt
     * @param isAutoUpdate 强制更新: the prompt cannot be cancelled
     * @param version      新版本号, names the file when the address has no file name
     * @return the prompt, already shown, so the caller can add its cancel listener
     */
    public Dialog_Updata upDataApp(final String url, String message, boolean isAutoUpdate, final String version) {
        Dialog_Updata dialog = new Dialog_Updata(activity, message, new Dialog_Updata.IUpdataDialog() {
            @Override
            public void onUpdata() {
                download(url, version);
            }
        }, isAutoUpdate);
        dialog.showDialog();
        return dialog;
    }

    private void download(final String url, String version) {
        String name = FileManager.getFileName(url);
        if (StringUtil.isEmpty(name)) {
            name = version + ".apk";
        }
        final File apk = new File(FileManager.getDownloadFile(), name);
        progressDialog = new Dialog_Loding(activity);
        progressDialog.showDialog(false, "正在下载 0%");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    save(url, apk);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            install(apk);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    apk.delete();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            ToastUtils.showToast("下载失败，请稍后重试");
                            if (downloadFail != null) {
                                downloadFail.onDownloadFail();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs on the download thread; the percentage is posted to the dialog each time it changes.
     */
    private void save(String url, File apk) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        final int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.showDialog(false, "正在下载 " + percent + "%");
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * 安装: the file is shared through AndPermission's FileProvider (a file:// Uri before 7.0).
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(AndPermission.getFileUri(activity, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
