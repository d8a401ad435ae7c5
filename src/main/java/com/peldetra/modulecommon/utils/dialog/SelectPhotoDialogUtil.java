/*
 * Shows a list for taking a photo with the camera or picking one from the gallery, and starts the
 * matching activity for result from the held Activity. It then turns the returned Intent into a
 * file path. The camera file path is chosen before launch and kept in photoPath, so
 * onActivityResult must be called on the same instance that started the request.
 */
package com.peldetra.modulecommon.utils.dialog;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;

import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.utils.FileUtil;

import java.io.File;

/**
 * 选择照片：拍照(CommonConstant.REQUEST_CODE_TAKE_PHOTO)或从相册选择(CommonConstant.REQUEST_CODE_CHOSE_PHOTO)，
 * 结果在Activity.onActivityResult中交给onActivityResult换成图片路径
 */
public class SelectPhotoDialogUtil {

    private Activity activity;
    /**
     * 拍照保存的路径
     */
    private String photoPath = "";

    public SelectPhotoDialogUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 弹出选择框
     */
    public void selectPhoto() {
        DialogUtil.showIosDialog(activity, null, new String[]{"拍照", "从相册选择"}, Gravity.BOTTOM, "取消",
                new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which, Object object) {
                        // which 0 is the first item and starts the camera, and any other index
                        // opens the gallery. The cancel row dismisses without reaching this
                        // listener.
                        dialog.dismiss();
                        if (which == 0) {
                            takePhoto();
                        } else {
                            chosePhoto();
                        }
                    }
                });
    }

    private void takePhoto() {
        // Directories are created first so the camera can write to a file named after the current
        // time in milliseconds.
        FileUtil.createAllFile();
        photoPath = ConstantFile.PATH_IMAGES + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        activity.startActivityForResult(intent, CommonConstant.REQUEST_CODE_TAKE_PHOTO);
    }

    private void chosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, CommonConstant.REQUEST_CODE_CHOSE_PHOTO);
    }

    /**
     * 取得选择的图片路径
     *
     * @return 图片路径，取不到时为""
     */
    public String onActivityResult(int requestCode, Intent data) {
        if (requestCode == CommonConstant.REQUEST_CODE_TAKE_PHOTO) {
            // The camera writes to the EXTRA_OUTPUT file, so data is not read and the stored path
            // is returned as is.
            return photoPath;
        }
        if (requestCode == CommonConstant.REQUEST_CODE_CHOSE_PHOTO && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // A file URI already carries the path.
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            // For content URIs, the DATA column of the media store row holds the file path. A null
            // cursor, a missing column or an empty cursor leaves "".
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                String path = "";
                try {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0 && cursor.moveToFirst()) {
                        path = cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
                return path;
            }
        }
        return "";
    }
}
