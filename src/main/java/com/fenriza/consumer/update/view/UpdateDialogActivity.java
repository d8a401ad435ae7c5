/*
 * Hosts the version update dialog for an UpdateBean. init takes the bean from the Bundle it is
 * given and finishes at once when that Bundle or bean is missing. It then builds
 * UpdaterVersionDialog from the bean and wires the dialog's three buttons. Each path that closes
 * the dialog also finishes the activity, so the activity lives only as long as the prompt.
 */
package com.fenriza.consumer.update.view;

import android.os.Bundle;

import com.peldetra.modulebase.bean.UpdateBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.weight.UpdaterVersionDialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.zenglb.downloadinstaller.DownloadInstaller;
import com.zenglb.downloadinstaller.DownloadProgressCallBack;
import com.fenriza.consumer.R;

/**
 * 版本更新提示: shows the new version's notes in UpdaterVersionDialog. 立即更新 downloads the
 * package in the background and installs it; 下次再说 closes; 忽略此版本 stores the version so
 * the check (IndexFragment) asks again only for a newer one. With updateMode "1" (强制更新) only
 * the update button is offered and the prompt stays.
 */
public class UpdateDialogActivity extends BaseActivity {

    /**
     * Read once in init; the button handlers and download use it afterwards.
     */
    private UpdateBean updateBean;
    private UpdaterVersionDialog dialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_dialog;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            finish();
            return;
        }
        updateBean = (UpdateBean) savedInstanceState.getSerializable("updateBean");
        if (updateBean == null) {
            finish();
            return;
        }
        // Only the exact string "1" counts as forced; a null or any other mode gives the dialog
        // with all its buttons.
        final boolean isForce = "1".equals(updateBean.getUpdateMode());
        dialog = new UpdaterVersionDialog(activity);
        dialog.setVersionContent(updateBean.getUpdateContent())
                .setSingle(isForce)
                .setOnClickBottomListener(new UpdaterVersionDialog.OnClickBottomListener() {
                    @Override
                    public void onUpdaterClick() {
                        // The download starts before any close; with a forced update the dialog
                        // stays up after the download has begun.
                        download();
                        if (!isForce) {
                            close();
                        }
                    }

                    @Override
                    public void onNextClick() {
                        close();
                    }

                    @Override
                    public void onIgnoreClick() {
                        // Stores this version code under IGNORE_VERSION_UPDATER, overwriting any
                        // version ignored earlier.
                        SPUtils.putInteger(activity, ConstantKey.IGNORE_VERSION_UPDATER, updateBean.getVersionCode());
                        close();
                    }
                });
        dialog.show();
    }

    @Override
    protected void widgetListener() {
    }

    private void download() {
        // The toast is the only feedback the user gets, because the callbacks below do not report
        // progress or errors on screen.
        ToastUtil.showToast(activity, "开始在后台下载了~");
        // Download progress and the start of installation are ignored; a failed download is only
        // printed to the log.
        new DownloadInstaller(activity, updateBean.getPackageLinkAddress(), true, new DownloadProgressCallBack() {
            @Override
            public void downloadProgress(int currentLength) {
            }

            @Override
            public void downloadException(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onInstallStart() {
            }
        }).start();
    }

    /**
     * Dismisses before finishing so that the dialog window is not left attached to a finished
     * activity.
     */
    private void close() {
        dialog.dismiss();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers the early exits in init, where no dialog was built, and the case where close has
        // already dismissed it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
