/*
 * Plays one video from a VideoModel on a SurfaceView through VideoPlayerV7, with a play/pause
 * button, a seek bar counted in seconds, an elapsed/total time label and a status line. startPlay
 * either starts playback, with callbacks that post their view changes through refreshUi, or, once
 * playing or timed out, toggles pause. With no logged-in user, a Timer stops playback after
 * timeOut milliseconds, sets isTimeout and offers a login dialog. onResume clears that state when
 * a user is present and stops playback when none is. isPlaying, isTimeout and timer are shared by
 * the button, the player callbacks, the timer task and the lifecycle methods.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.dialog.LoginAlertDialog;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.video.VideoInfo;
import com.miteto.mba.video.VideoPlayerV7;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityPlayVideo extends BaseActivity {

    /**
     * 播放的surfaceView
     */
    private SurfaceView svVideo = null;

    private VideoPlayerV7 player = null;
    private RelativeLayout rllVideoMenu = null;
    private ImageButton ibtnPlayOrPause = null;
    /**
     * isPlaying stays true while paused; only a stop, an error, completion or the trial timeout
     * sets it back to false.
     */
    private boolean isPlaying = false;
    private SeekBar sbVideo = null;
    private VideoModel ym = null;
    private TextView tvTime = null;
    private TextView tvTitle = null;
    private TextView tvStatus = null;
    private UserModel user = null;
    private Timer timer = null;
    /**
     * Set when the visitor trial ends; while it is set, startPlay no longer begins a new playback
     * and only toggles pause.
     */
    private boolean isTimeout = false;
    /**
     * Trial length for visitors in milliseconds, so 10000 is ten seconds.
     */
    private int timeOut = 10000;
    /**
     * Seek bar position in seconds, read when playback starts.
     */
    private int i = 0;

    /**
     * The VideoModel is passed as a Serializable extra under "data", the key onCreate reads it
     * back from.
     */
    public static void lauchSeft(Context context, VideoModel ym) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityPlayVideo.class);
        intent.putExtra("data", ym);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playvideo);
        svVideo = (SurfaceView) findViewById(R.id.sv_video);
        tvTitle = (TextView) findViewById(R.id.tv_video_title);
        // The click toggles the control panel; rllVideoMenu is assigned further down in onCreate,
        // which has finished before any click arrives.
        svVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (View.INVISIBLE == rllVideoMenu.getVisibility()) {
                    rllVideoMenu.setVisibility(View.VISIBLE);
                } else {
                    rllVideoMenu.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The intent must carry a VideoModel, because its fields are read below without a null
        // check.
        ym = (VideoModel) getIntent().getSerializableExtra("data");
        player = VideoPlayerV7.newInstance(svVideo);
        ibtnPlayOrPause = (ImageButton) findViewById(R.id.ibtn_play_or_pause);
        ibtnPlayOrPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startPlay();
            }
        });
        tvTime = (TextView) findViewById(R.id.tv_time);
        rllVideoMenu = (RelativeLayout) findViewById(R.id.rll_video_menu);
        sbVideo = (SeekBar) findViewById(R.id.sk_video);
        // The seek bar runs in seconds of videoTime; a videoTime of 0 is replaced by the player's
        // length once playback starts.
        sbVideo.setMax(ym.videoTime);
        sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks only when the user moves the bar while playing. The player works in
                // milliseconds, so progress 90 seeks to 90000.
                if (fromUser && isPlaying) {
                    tvStatus.setText(R.string.loading);
                    player.seekTo(progress * 1000);
                }
            }
        });
        tvTitle.setText(ym.name);
        // tvStatus is assigned before startPlay, whose callbacks are the first code to write to
        // it.
        tvStatus = (TextView) findViewById(R.id.tv_status);
        // Playback starts as soon as the screen is created.
        startPlay();
    }

    /**
     * Formats seconds as zero-padded mm:ss: 125 gives "02:05" and 754 gives "12:34"; minutes are
     * not capped, so 6000 gives "100:00".
     */
    private String getTime(int seconds) {
        int min = seconds / 60;
        int sen = seconds % 60;
        String strMin;
        if (10 > min) {
            strMin = "0" + min;
        } else {
            strMin = "" + min;
        }
        String s;
        if (10 > sen) {
            s = "0" + sen;
        } else {
            s = "" + sen;
        }
        return strMin + ":" + s;
    }

    @Override
    protected void onResume() {
        // The user is read again on every resume, so coming back from LoginActivity after signing
        // in lifts the trial limit.
        user = MBAApplication.user;
        if (null != user) {
            // A signed-in user clears the timeout flag and cancels any pending trial timer, so the
            // next start plays in full.
            isTimeout = false;
            try {
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
            } catch (Exception e) {

            }
        } else {
            // With no user, any playback in progress is stopped when the screen comes back, and
            // the button shows play again.
            if (isPlaying) {
                player.stop();
                isPlaying = false;
                ibtnPlayOrPause.setBackgroundResource(R.drawable.video_play);
            }
        }
        super.onResume();
    }

    @Override
    public void finish() {
        // Cancelling here keeps the trial task from firing and showing a dialog after the screen
        // has closed.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        super.finish();
    }

    private void startPlay() {
        // A new playback begins only when none is active and the trial has not run out; otherwise
        // the button switches between pause and resume.
        if (!isPlaying && !isTimeout) {
            // The video is wrapped as a one-item play list holding the model's URL and length.
            VideoInfo vi = new VideoInfo();
            vi.playUrl = ym.videoUrl;
            vi.seconds = ym.videoTime;
            ArrayList<VideoInfo> vis = new ArrayList<VideoInfo>();
            vis.add(vi);
            player.playUrl(vis, new VideoPlayerV7.OnPlayListner() {
                @Override
                public void onRepaly() {
                    refreshUi.post(new Runnable() {

                        @Override
                        public void run() {
                            ibtnPlayOrPause.setBackgroundResource(R.drawable.video_pause);
                            isPlaying = true;
                        }
                    });
                }

                @Override
                public void onProgress(final int progress, final int max) {
                    refreshUi.post(new Runnable() {

                        @Override
                        public void run() {
                            tvTime.setText(getTime(progress / 1000) + "/"
                                    + getTime(max));
                            sbVideo.setProgress(progress / 1000);
                        }
                    });
                }

                @Override
                public void onPlay() {
                    refreshUi.post(new Runnable() {
                        @Override
                        public void run() {
                            ibtnPlayOrPause
                                    .setBackgroundResource(R.drawable.video_pause);
                            isPlaying = true;
                            // Resumes from the seek bar's position: after an error the bar keeps
                            // its place, so 30 seeks to 30000, while completion resets the bar to
                            // 0 so playback starts over.
                            i = sbVideo.getProgress();
                            if (0 != i) {
                                player.seekTo(i * 1000);
                            }
                            tvStatus.setText("");
                            // 未登录用户只能试看，超时后停止播放并提示登录
                            if (null == timer && null == MBAApplication.user) {
                                // The timer is created only when none is pending and only while
                                // nobody is logged in.
                                timer = new Timer();
                                timer.schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        // A TimerTask runs on the Timer's own thread, so stopping
                                        // playback and showing the dialog are posted through
                                        // refreshUi.
                                        refreshUi.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                // isTimeout is set first, so startPlay no longer
                                                // begins a new playback.
                                                isTimeout = true;
                                                player.stop();
                                                ibtnPlayOrPause
                                                        .setBackgroundResource(R.drawable.video_play);
                                                isPlaying = false;
                                                timer.cancel();
                                                timer = null;
                                                // Any failure creating or showing the dialog is
                                                // ignored; playback stays stopped either way.
                                                try {
                                                    LoginAlertDialog lad = new LoginAlertDialog(ActivityPlayVideo.this, "登陆后可以观看完整视频", new LoginAlertDialog.ClickWhat() {

                                                        @Override
                                                        public void clickOk() {
                                                            // After signing in, returning to this screen runs
                                                            // onResume, which clears the timeout.
                                                            LoginActivity.lauchSelf(ActivityPlayVideo.this);
                                                        }

                                                        @Override
                                                        public void clickCancel() {
                                                        }
                                                    });
                                                    lad.show();
                                                    setDialogSize(lad);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }, timeOut);
                            }
                        }
                    });

                    // When the model has no length, the model and the seek bar max both take the
                    // player's length once playback starts.
                    if (0 == ym.videoTime) {
                        refreshUi.post(new Runnable() {

                            @Override
                            public void run() {
                                ym.videoTime = player.getVideoLength();
                                sbVideo.setMax(player.getVideoLength());
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    refreshUi.post(new Runnable() {

                        @Override
                        public void run() {
                            ibtnPlayOrPause
                                    .setBackgroundResource(R.drawable.video_play);
                            isPlaying = false;
                            // Progress is left where it was, so the next start resumes from that
                            // point.
                            tvStatus.setText(R.string.loading_error);
                        }
                    });

                }

                @Override
                public void onCompletion() {
                    refreshUi.post(new Runnable() {

                        @Override
                        public void run() {
                            ibtnPlayOrPause
                                    .setBackgroundResource(R.drawable.video_play);
                            isPlaying = false;
                            // Resetting to 0 makes the next onPlay start from the beginning
                            // instead of seeking.
                            sbVideo.setProgress(0);
                        }
                    });

                }

                @Override
                public void onBufferingUpdate(int bufferingProgress) {

                }

                @Override
                public void onSeekComplete() {
                    refreshUi.post(new Runnable() {

                        @Override
                        public void run() {
                            // Clears the loading text that was set when the user dragged the bar.
                            tvStatus.setText("");
                        }
                    });
                }
            });
        } else {
            // isPlaying stays true while paused, so repeated presses land here and toggle between
            // pause and resume.
            if (player.isPause()) {
                player.reStart(true);
                ibtnPlayOrPause.setBackgroundResource(R.drawable.video_pause);
            } else {
                player.pause();
                ibtnPlayOrPause.setBackgroundResource(R.drawable.video_play);
            }
        }
    }
}
