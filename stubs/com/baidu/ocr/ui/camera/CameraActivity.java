// Stand-in for the Baidu OCR UI module's CameraActivity (com.baidu.ocr.ui.camera), which is not in
// the tree and is served by no reachable registry. Written from its callers (IDCardAddActivity,
// AddBankCardActivity, WithdrawAddBankCardActivity), which start it for a result with the extras
// "outputFilePath" and "contentType" and then read the picture at that path. There is no camera
// here: the shutter button writes a small grey placeholder JPEG to the path if nothing is there yet,
// and returns RESULT_OK with both extras; back returns RESULT_CANCELED.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        Button shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        root.addView(shutter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Back keeps the default result, RESULT_CANCELED.
    }

    private void takePicture() {
        String outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        String contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        File file = new File(outputFilePath);
        // A file already at the path comes back untouched, whereas the library's camera writes its
        // new photo there. The content type is only echoed back.
        if (!file.exists()) {
            try {
                writePlaceholder(file);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra(KEY_OUTPUT_FILE_PATH, outputFilePath);
        data.putExtra(KEY_CONTENT_TYPE, contentType);
        setResult(RESULT_OK, data);
        finish();
    }

    // A card-shaped grey picture (about 85.6 x 54 mm at a low resolution).
    private void writePlaceholder(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Bitmap bitmap = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}
