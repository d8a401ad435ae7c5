/*
 * Shows a list of six downloadable games, each with the size of its package file. init starts a
 * worker thread that asks the network for each file size in turn and then sends message 0 to
 * mHandler. The handler, on the main thread, builds the list rows from those sizes, attaches the
 * adapter and hides the progress. onDestroy clears the handler so that a worker finishing late
 * sends nothing.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.GameAdapter;
import com.fenriza.consumer.bean.GameBean;
import com.fenriza.consumer.utils.FileSizeUtil;

import java.util.ArrayList;

/**
 *
 * 游戏中心的详情
 *
 */
public class GameActivity extends BaseActivity {


    private ListView listView;

    private Button back_out;

    /**
     * Written by the worker thread and read only inside handleMessage after message 0 arrives.
     * Each holds whatever getNetworkFileSize returns for the matching URL below.
     */
    private String huanletxSize;
    private String shengzhi2048Size;
    private String shengzhiSize;
    private String xiaochuSize;
    private String zhijianSize;
    private String yinfuSize;

    /**
     * Each URL is used twice: once to query the file size and once as an argument of the matching
     * GameBean.
     */
    private final String huanletx = "http://games.example/apk_download/hltx/channels/hltx-channel_app.apk";
    private final String shengzhi2048 = "http://games.example/apk_download/szb2048/channels/szb2048-channel_app.apk";
    private final String shengzhi = "http://games.example/apk_download/wyszdzc/channels/wyszdzc-channel_app.apk";
    private final String xiaochu = "http://games.example/apk_download/xcsg/channels/xcsg-channel_app.apk";
    private final String zhijian = "http://games.example/apk_download/zjds/channels/zjds-channel_app.apk";
    private final String yinfu = "http://games.example/apk_download/yfddx/channels/yfddx-channel_app.apk";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_game;
    }

    @Override
    protected void findViews() {

        listView = findViewByIds(R.id.listView);
        back_out = findViewByIds(R.id.back_out);
    }

    @Override
    protected void init(Bundle bundle) {

        // The progress stays up until handleMessage has set the adapter. If the activity is
        // destroyed first, the handler is gone and nothing here dismisses it.
        showProgress();

        // Network calls must stay off the main thread. The six requests run one after another, so
        // the wait is the sum of all six.
        new Thread(){
            public void run() {
                huanletxSize = FileSizeUtil.getNetworkFileSize(huanletx);
                shengzhi2048Size = FileSizeUtil.getNetworkFileSize(shengzhi2048);
                shengzhiSize = FileSizeUtil.getNetworkFileSize(shengzhi);
                xiaochuSize = FileSizeUtil.getNetworkFileSize(xiaochu);
                zhijianSize = FileSizeUtil.getNetworkFileSize(zhijian);
                yinfuSize = FileSizeUtil.getNetworkFileSize(yinfu);

                // mHandler is null once onDestroy has run, so a worker that finishes after the
                // screen closes skips the message.
                if (mHandler != null){
                    mHandler.sendEmptyMessage(0);
                }

            }
        }.start();

    }

    @Override
    protected void widgetListener() {

        back_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }

    /**
     * Built during field setup, so it is bound to the main thread's looper and may touch views.
     * Only message 0 is handled.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0){

                ArrayList<GameBean> data = new ArrayList<>();

                // The order of these adds sets the order of the rows on screen.
                data.add(new GameBean(R.drawable.huanletx,huanletx,"欢乐图形", huanletxSize,R.drawable.icon_huanletx,"com.a7477.gamehltx"));
                data.add(new GameBean(R.drawable.shengzhi2048,shengzhi2048,"升职吧2048", shengzhi2048Size,R.drawable.icon_shengzhi2048,"com.a7477.game2048"));
                data.add(new GameBean(R.drawable.shengzhi,shengzhi,"我要升职当总裁", shengzhiSize,R.drawable.icon_shengzhi,"com.a7477.gamewyszdzc"));
                data.add(new GameBean(R.drawable.xiaochu,xiaochu,"消除食光", xiaochuSize,R.drawable.icon_xiaochu,"com.a7477.gamexcsg"));
                data.add(new GameBean(R.drawable.zhijian,zhijian,"指尖战神", zhijianSize,R.drawable.icon_zhijian,"com.a7477.gamezjzs"));
                data.add(new GameBean(R.drawable.yinfu,yinfu,"音符点点消", yinfuSize,R.drawable.icon_yinfu,"com.a7477.gameyfddx"));

                GameAdapter mAdapter = new GameAdapter(activity, data);
                listView.setAdapter(mAdapter);

                dismissProgress();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null){
            // Passing null removes every pending message and callback, so a queued message 0
            // cannot reach views of a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }


}
