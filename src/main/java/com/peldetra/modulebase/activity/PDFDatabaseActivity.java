/*
 * Shows a PDF from the URL passed as pdfUrl and caches it on external storage under the URL's last
 * path segment. refreshUI opens the cached file if one exists; otherwise it starts a download
 * whose progress callbacks reach the handler as message 257. The handler shows a circular progress
 * view for values 0 to 99. At 100 it hides the progress view and opens the file if it now exists,
 * and onDestroy clears any pending messages.
 */
package com.peldetra.modulebase.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.utils.OssFileDownLoadUtil2;
import com.peldetra.modulebase.weight.KbWithWordsCircleProgressBar;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PDFDatabaseActivity extends BaseActivity {
    private KbWithWordsCircleProgressBar circle_progress;
    private FrameLayout fl_circle_progress;
    private PDFView pdfView;
    /**
     * URL from the bundle; an empty or null value leaves the screen blank.
     */
    private String pdfUrl;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_database;
    }

    @Override
    protected void findViews() {
        fl_circle_progress = findViewById(R.id.fl_circle_progress);
        circle_progress = findViewById(R.id.circle_progress);
        pdfView = findViewById(R.id.pdfView);
    }

    @Override
    protected void init(Bundle bundle) {
        // The bundle must be non-null here, since it is read without a check.
        pdfUrl = bundle.getString("pdfUrl");
        refreshUI();
    }

    private void refreshUI() {
        if (!TextUtils.isEmpty(pdfUrl)) {
            // The cache folder is created on demand before any file path inside it is built.
            String filePath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/ymkj/yqm/pdf";
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is the text after the last separator, so .../docs/a.pdf gives a.pdf;
            // two URLs that end in the same name share one cached file.
            String oldFileName = pdfUrl.substring(pdfUrl.lastIndexOf(File.separator) + 1);
            File pdfFile = new File(file + File.separator + oldFileName);
            // A file saved by an earlier download is shown without any network call.
            if (pdfFile.exists()) {
                showPdfView(pdfFile);
            } else {
                try {
                    OssFileDownLoadUtil2.getInstance().testDownloadOSSasyncGetObject(activity, pdfUrl, new OssFileDownLoadUtil2.DownloadPdf() {
                        @Override
                        public void downloadPdfPb(int pb) {
                            // Progress goes through the handler, which updates views on the thread
                            // that created it.
                            Message msg = new Message();
                            msg.arg1 = pb;
                            // 257 is the only what value the handler acts on.
                            msg.what = 257;
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showPdfView(File pdfFile) {
        pdfView.setVisibility(View.VISIBLE);
        pdfView.fromFile(pdfFile).enableAnnotationRendering(true)
                .load();
    }

    @Override
    protected void widgetListener() {

    }

    // 下载进度消息
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if(msg.what==257){
                int pb = msg.arg1;
                // Values below 0 or above 100 are ignored; 0 through 99 update the ring.
                if(pb>=0&&pb<100){
                    fl_circle_progress.setVisibility(View.VISIBLE);
                    circle_progress.setProgress(pb);
                }else if(pb == 100){
                    fl_circle_progress.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(pdfUrl)) {
                        String filePath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/ymkj/yqm/pdf";
                        File file = new File(filePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String oldFileName = pdfUrl.substring(pdfUrl.lastIndexOf(File.separator) + 1);
                        File pdfFile = new File(file + File.separator + oldFileName);
                        if (pdfFile.exists()) {
                            showPdfView(pdfFile);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null) {
            // Drops queued progress messages so none touch views after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
