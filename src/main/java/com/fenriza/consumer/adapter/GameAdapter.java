/*
 * Lists game banners in rows that alternate alignment. Tapping a row launches the game if its
 * package is installed; otherwise a dialog offers a download. Confirming the dialog starts a
 * DownloadInstaller with the game's URL in the background, and cancelling just closes it. Each tap
 * on an uninstalled game builds a new dialog.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.GameBean;
import com.fenriza.consumer.widget.CommonGameDialog;
import com.zenglb.downloadinstaller.DownloadInstaller;
import com.zenglb.downloadinstaller.DownloadProgressCallBack;

import java.util.ArrayList;

public class GameAdapter extends ListViewBaseAdapter<GameBean> {

    public GameAdapter(Context context, ArrayList<GameBean> data) {
        super(context, data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_game;
    }

    @Override
    public View getItemView(int position, View convertView, ListViewBaseAdapter<GameBean>.ViewHolder holder) {
        ImageView img_item = (ImageView) holder.getView(R.id.img_item);
        GameBean item = dataList.get(position);

        img_item.setImageResource(item.getGameImg());
        // New params on every bind replace any set in the row layout, with the image wrapping its
        // content in both directions.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Even positions (0, 2, …) align to the start and odd ones to the end, so the banners
        // zigzag down the list.
        if (position % 2 == 0){
            param.gravity = Gravity.START;
        }else {
            param.gravity = Gravity.END;
        }
        img_item.setLayoutParams(param);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed check uses the game's package name, and that package's launch
                // intent from PackageManager starts the game.
                if (YmUtils.isPlatformInstalled(context, item.getPackageName())) {
                    PackageManager packageManager = context.getPackageManager();
                    Intent it = packageManager.getLaunchIntentForPackage(item.getPackageName());
                    context.startActivity(it);
                }else{
                    // Passes the name, logo resource, small text and download URL of the tapped
                    // game to the download dialog.
                    initDialog(item.getName(),item.getResId(),item.getSmall(),item.getGameUrl());
                }
            }
        });
        return convertView;
    }

    /**
     * The left button only closes the dialog; the right button closes it, shows a toast and starts
     * the download for the given URL.
     */
    private void initDialog(String name,int resId,String small,final String url) {
        CommonGameDialog dialog = new CommonGameDialog(context);
        dialog.setName(name).setLogo(resId).setSmall(small).setOnClickBottomListener(new CommonGameDialog.OnClickBottomListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                ToastUtil.showToast(context,"开始在后台下载了~");

                // Progress and install-start callbacks do nothing, and exceptions are only
                // printed, so the user sees no further feedback after the toast.
                new DownloadInstaller(context, url, true, new DownloadProgressCallBack() {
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
        }).show();
    }
}
