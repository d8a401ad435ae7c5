/*
 * Shows a video player inside a view group whose height is two thirds of the screen width, with a
 * thumbnail image and a play button over it. init loads the thumbnail with Picasso and hands the
 * source to loadUrl. loadUrl wires buffering, error and completion listeners before giving the URL
 * or path to the VideoView. The play button toggles between pause and start, and starting hides
 * the thumbnail. Buffering pauses playback behind a progress indicator and resumes it once
 * buffering ends.
 */
package com.peldetra.modulebase.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.squareup.picasso.Picasso;

public class CustomVideoView extends BaseViewGroup {

    protected VideoView videoView;
    protected ImageView imgPlay, img;
    /**
     * Default video source used by the single-argument constructor; field initializers run before
     * constructor bodies, so init already sees it.
     */
    private String url = "http://tb-video.bdstatic.com/tieba-smallvideo-transcode/8206773_3ab3aab22f6634988ff7f91985a9f744_3.mp4";
    protected String videoThumbnail = "http://media-assets.example/manage/2018/12/54e903cb-6806-4afb-aab9-034c7a0d7ffab2cf69a3-91de-4a13-ac71-52e2ec15e117.mp4?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,m_fast";


    public CustomVideoView(Context context) {
        super(context);
        init(null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the default source and thumbnail before init loads them.
     */
    public CustomVideoView(Context context, String url, String videoThumbnail) {
        super(context);
        this.url = url;
        this.videoThumbnail = videoThumbnail;
        init(null);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_video_view;
    }

    @Override
    public void setContentView(View contentView) {
        // The height is screen width / 3 * 2, e.g. 1080 px wide gives 720 px, matching the height
        // set on the VideoView in findViews.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidthPx() / 3.0F * 2.0F));
        addView(contentView, layoutParams);
    }

    @Override
    public void findViews() {
        videoView = findViewByIds(R.id.videoView);
        imgPlay = findViewByIds(R.id.img_play);
        img = findViewByIds(R.id.img);
        // 设置高度
        videoView.getLayoutParams().height = (int) (ScreenUtil.getScreenWidthPx() / 3.0F * 2.0F);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // An empty url skips both the thumbnail and the video load.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(videoThumbnail).placeholder
                    (R.drawable.img_default_grey).error(R.drawable.img_load_error_grey).into(img);
            loadUrl();
        }
    }

    @SuppressLint("NewApi")
    protected void loadUrl() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {
                dismissProgress();
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
                switch (arg1) {
                    // Buffering start pauses a running video and shows progress; buffering end
                    // restarts playback, which also hides the thumbnail. Returning true marks the
                    // info as handled.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓存
                        if (isPlaying()) {
                            stopPlayer();
                        }
                        showProgress(false);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 结束缓存
                        startPlayer();
                        dismissProgress();
                        break;
                }
                return true;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                imgPlay.setVisibility(View.VISIBLE);
                dismissProgress();
                showToast("打开视频失败");
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                // After playback ends, only the play button returns; the thumbnail stays hidden.
                imgPlay.setVisibility(View.VISIBLE);
            }
        });

        showProgress();
        // Only http and https addresses go through a URI; anything else, such as
        // "/storage/clip.mp4", is treated as a file path.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            videoView.setVideoURI(Uri.parse(url));
        } else {
            videoView.setVideoPath(url);
        }
        videoView.findFocus();
    }


    @Override
    public void widgetListener() {
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the VideoView's own playing state: a tap pauses if it is playing,
                // otherwise it starts playback.
                if (videoView.isPlaying()) {// 正在播放就暂停
                    stopPlayer();
                } else {
                    startPlayer();
                }
            }
        });

    }

    public void stopPlayer() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void startPlayer() {
        try {
            // The thumbnail is hidden before starting; any exception from starting is printed and
            // swallowed.
            img.setVisibility(View.GONE);
            if (videoView != null) {
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否正在播放中
     */
    private boolean isPlaying() {
        // Null-safe, so it returns false before findViews has assigned the view.
        return videoView != null && videoView.isPlaying();
    }
}
