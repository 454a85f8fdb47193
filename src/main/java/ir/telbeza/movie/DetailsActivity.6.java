package ir.telbeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.orhanobut.hawk.Hawk;
import ir.telbeza.movie.adapters.EpisodeAdapter;
import ir.telbeza.movie.models.SubtitleModel;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.FavouriteApi;
import ir.telbeza.movie.network.model.FavoriteModel;
import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.PreferenceUtils;
import ir.telbeza.movie.utils.ToastMsg;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {

    public static ProgressBar like_progress;
    public static ProgressBar add_fav_progress;
    private ImageView user_dislike, user_like;
    private LinearLayout likes;

    public static boolean isFullScr = false;
    public static boolean isPlaying;
    private static long playerCurrentPosition;
    public static MediaSource mediaSource;
    public static SimpleExoPlayer player;
    public static PlayerView simpleExoPlayerView;
    public static Timer timer_check = new Timer();
    static boolean movie_is_free;
    private boolean activeMovie;
    private boolean activeSeries = false;
    PrefManager prf;
    private String userId;
    public static LinearLayout imgAudio, video_sound;
    private Button gologin1;
    CountDownTimer timer;
    public static RelativeLayout movie_buy;
    private RelativeLayout previewlayout;
    VideoView videoview;
    TextView neveshte1;
    private ImageView imgAddFav;
    private String categoryType = "";
    private String id = "";
    private boolean isFav = false;
    String sourceid = "0";
    public boolean internet_dialog = false;
    public boolean player_error = false;
    Timer timer_error = new Timer();
    static String ad_video = "";
    int pre = 0;
    int liked = 2;

    /**
     * Starts playback at pos milliseconds. When pre is exactly 1 the ad video plays first; after
     * that pre is raised, so later calls such as the network retry go straight to the content.
     */
    private void play(long pos) {

        // Without an ad video the preview step is skipped
        if (ad_video == null || ad_video.equals("")) {
            // 3 is past the ad state, so the else branch below always runs when there is no ad
            // URL.
            pre = 3;
        }

        if (pre == 1) {
            // The content is prepared and seeked in the background, but not attached to the view,
            // so it stays hidden until the ad hands over.
            player.prepare(mediaSource, true, false);
            player.seekTo(pos);

            previewlayout.setVisibility(View.VISIBLE);
            videoview.animate().alpha(1f);

            videoview.setVideoURI(Uri.parse(ad_video));
            videoview.start();
            // Normal handover: when the ad ends, the player is attached, the ad slides down and
            // fades out over 500 ms, and then playback starts.
            videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    simpleExoPlayerView.showController();
                    simpleExoPlayerView.setPlayer(player);
                    videoview.animate()
                            .translationY(videoview.getHeight())
                            .alpha(0.0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    videoview.setVisibility(View.GONE);
                                    previewlayout.setVisibility(View.GONE);
                                }
                            });
                    if (!isFinishing())
                        player.setPlayWhenReady(true); //run file/link when ready to play.
                }
            });

            // Fallback handover after 100 s (100000 ms; the 100 ms ticks do nothing). It only acts
            // if the ad is no longer playing; otherwise the completion listener does the handover.
            timer = new CountDownTimer(100000, 100) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (!videoview.isPlaying()) {
                        simpleExoPlayerView.setPlayer(player);
                        videoview.animate()
                                .translationY(videoview.getHeight())
                                .alpha(0.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        videoview.setVisibility(View.GONE);
                                        previewlayout.setVisibility(View.GONE);
                                    }
                                });
                        if (!isFinishing())
                            player.setPlayWhenReady(true); //run file/link when ready to play.
                    }
                }
            }.start();
            // Leaves the ad state, so the ad is shown only once per activity instance.
            pre++;
        } else {
            player.prepare(mediaSource, true, false);
            simpleExoPlayerView.setPlayer(player);
            if (!isFinishing())
                player.setPlayWhenReady(true); //run file/link when ready to play.
            simpleExoPlayerView.showController();
            // A seek is done only for a saved position. pos 0 plays from the start without a seek.
            if (pos > 0) {
                player.seekTo(pos);
                if (!isFinishing())
                    player.setPlayWhenReady(true); //run file/link when ready to play.
            }
        }

        if (categoryType.equals("movie")) {


            // The admin watch count is sent only when Hawk has no entry under "m_" + sourceid.
            // Categories other than movie and tvseries send no admin count.
            if (Hawk.get("m_" + sourceid) == null) {
                update_watch_count_admin();
            }
        } else if (categoryType.equals("tvseries")) {

            if (Hawk.get("s_" + sourceid) == null) {
                update_watch_count_admin();
            }
        }

        // Re-prepares the player with the first subtitle merged in. Passing "main" keeps
        // setSelectedSubtitle from forcing play, since play state was already set above.
        if (listSub.size() > 0) {
            setSelectedSubtitle(mediaSource, listSub.get(0).getUrl(), this, "main");
        }

        update_watch_count_user();
        save();
    }

    public void setdesable() {
        imgAudio.setEnabled(false);
        video_sound.setEnabled(false);
    }

    /**
     * Polls every 1000 ms from the start on a Timer thread, so all UI and player calls are posted
     * to the UI thread.
     */
    public void check_internet() {

        timer_error = new Timer();
        timer_error.schedule(new TimerTask() {
            @Override
            public void run() {

                // internet_dialog stops a new dialog from opening on every tick while the network
                // stays down.
                if (!internet_dialog && !isNetworkAvailable()) {
                    runOnUiThread(() -> {
                        internet_dialog = true;
                        if (!isFinishing()) {
                            internet_not_connected(DetailsActivity.this);
                            player.setPlayWhenReady(false);
                        }

                    });
                }

                // After a player error, once the network is back, playback is rebuilt at the last
                // saved position and left paused. Then this poll stops.
                if (player_error && isNetworkAvailable()) {

                    runOnUiThread(() -> {
                        player_error = false;
                        play(playerCurrentPosition);
                        // play() has just set play-when-ready. This overrides it, so the user
                        // resumes by hand.
                        player.setPlayWhenReady(false);
                        timer_error.cancel();
                    });

                }
            }
        }, 0, 1000);
    }

    /**
     * background must be a DetailsActivity, or the cast throws ClassCastException.
     */
    public void internet_not_connected(Context background) {
        DetailsActivity activity = (DetailsActivity) background;
        Dialog dialog = new Dialog(activity, R.style.Dialogplayerror);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled. It closes only through the close button, which leaves
        // the screen, or when the network check below succeeds.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        activity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Fullscreen is dropped while the dialog shows. It is added back on reconnect only if
        // isFullScr is set.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        dialog.setContentView(R.layout.dialog_internet_not_connected);


        Button b = dialog.findViewById(R.id.close_app);
        b.setOnClickListener(v -> {
            activeMovie = false;
            activeSeries = false;
            onBackPressed();
        });
        // Replaces the shared static timer_check with a new Timer that checks the network every
        // second.
        timer_check = new Timer();
        timer_check.schedule(new TimerTask() {
            @Override
            public void run() {

                if (activity.isNetworkAvailable()) {
                    if (isFullScr) {
                        activity.runOnUiThread(() -> {
                            // Force fullscreen mode
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        });
                    }
                    // Clearing the flag lets check_internet open the dialog again on a later
                    // outage.
                    activity.internet_dialog = false;
                    dialog.dismiss();
                }
            }
        }, 0, 1000);

        dialog.show();
    }

    /**
     * Returns whole percent, truncated. For example, position 30000 and duration 120000 give
     * 3000000 / 120000 = 25. A duration of 0 throws ArithmeticException.
     */
    private long calculateProgress(long position, long duration) {
        return position * 100 / duration;
    }

    private MediaSource mediaSource(Uri url) {
        // Progressive (non-adaptive) HTTP source with the user agent "exoplayer".
        ExtractorMediaSource.Factory media = new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer"));
        return media.createMediaSource(url);
    }

    /**
     * Replaces the player's source with mediaSource plus one subtitle track. resetPosition false
     * keeps the current position. Any main value other than "main" also starts playback.
     */
    public void setSelectedSubtitle(MediaSource mediaSource, String subtitle, Context mContext, String main) {
        if (subtitle != null) {
            Uri subtitleUri = Uri.parse(subtitle);
            Format subtitleFormat;
            // The format comes from a substring test anywhere in the URL: "srt" means SubRip, and
            // anything else is treated as WebVTT. The track is always tagged "en".
            if (subtitle.contains("srt")) {
                subtitleFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP,
                        Format.NO_VALUE, "en");
            } else {
                subtitleFormat = Format.createTextSampleFormat(null, MimeTypes.TEXT_VTT,
                        Format.NO_VALUE, "en");
            }

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                    mContext, Util.getUserAgent(mContext, getLocalClassName()),
                    new DefaultBandwidthMeter());
            SingleSampleMediaSource subtitleSource =
                    new SingleSampleMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(subtitleUri, subtitleFormat, C.TIME_UNSET);
            MergingMediaSource mergedSource =
                    new MergingMediaSource(mediaSource, subtitleSource);
            player.prepare(mergedSource, false, false);
            if (!main.equals("main")) {
                if (!isFinishing())
                    player.setPlayWhenReady(true); //run file/link when ready to play.
            }
        } else {
            // A null subtitle leaves the player untouched and only shows an error toast.
            Toast.makeText(mContext, "خطا در انجام عملیات", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Removes the user's rating for id. On success liked goes back to its initial value 2, both
     * thumbs go back to outlines, and the rate status is fetched again.
     */
    private void remove_Rate() {

        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        String cat = "YOUR_API_KEY";
        Call<FavoriteModel> call = api.removevideorating(cat, userId, id);
        call.enqueue(new Callback<FavoriteModel>() {
            @Override
            public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                if (response.code() == 200) {

                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        liked = 2;

                        new ToastMsg(DetailsActivity.this).toastIconSuccess(response.body().getMessage());
                        user_dislike.setImageDrawable(getResources().getDrawable(R.drawable.thumb_down_outline));
                        user_like.setImageDrawable(getResources().getDrawable(R.drawable.thumb_up_outline));

                        getRateStatus();

                    } else {
                        // On every error path the like buttons come back and the progress bar is
                        // hidden, so the user can try again.
                        likes.setVisibility(View.VISIBLE);
                        like_progress.setVisibility(View.GONE);
                        new ToastMsg(DetailsActivity.this).toastIconError(response.body().getMessage());
                    }
                } else {
                    likes.setVisibility(View.VISIBLE);
                    like_progress.setVisibility(View.GONE);
                    new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call<FavoriteModel> call, Throwable t) {
                likes.setVisibility(View.VISIBLE);
                like_progress.setVisibility(View.GONE);
                new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.error_toast));
            }
        });
    }


    /**
     * rated is passed to the server as given. The thumb icons are not changed here; they are left
     * to getRateStatus.
     */
    private void add_Rate(String rated) {

        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        String cat = "YOUR_API_KEY";
        Call<FavoriteModel> call = api.addvideorating(cat, userId, rated, id);
        call.enqueue(new Callback<FavoriteModel>() {
            @Override
            public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                if (response.code() == 200) {

                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        new ToastMsg(DetailsActivity.this).toastIconSuccess(response.body().getMessage());
                        getRateStatus();

                    } else {
                        likes.setVisibility(View.VISIBLE);
                        like_progress.setVisibility(View.GONE);
                        new ToastMsg(DetailsActivity.this).toastIconError(response.body().getMessage());
                    }
                } else {
                    likes.setVisibility(View.VISIBLE);
                    like_progress.setVisibility(View.GONE);
                    new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call<FavoriteModel> call, Throwable t) {
                likes.setVisibility(View.VISIBLE);
                like_progress.setVisibility(View.GONE);
                new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.error_toast));
            }
        });
    }

    /**
     * Adds id to the user's favourites. The button and progress bar are restored only when the
     * HTTP code is 200.
     */
    private void addToFav() {

        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        String cat = "YOUR_API_KEY";
        Call<FavoriteModel> call = api.addToFavorite(cat, userId, id);
        call.enqueue(new Callback<FavoriteModel>() {
            @Override
            public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                if (response.code() == 200) {

                    imgAddFav.setVisibility(View.VISIBLE);
                    add_fav_progress.setVisibility(View.GONE);
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        new ToastMsg(DetailsActivity.this).toastIconSuccess(response.body().getMessage());
                        isFav = true;
                        imgAddFav.setImageResource(R.drawable.ic_favorite_white);
                    } else {

                        new ToastMsg(DetailsActivity.this).toastIconError(response.body().getMessage());
                    }
                } else {
                    new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call<FavoriteModel> call, Throwable t) {
                new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.error_toast));
            }
        });
    }

    /**
     * "1" marks a paid item and "0" a free one. Any other value leaves movie_is_free and the buy
     * overlay as they were.
     */
    private void paidControl(String is_paid_item) {
        if (is_paid_item.equals("1")) {

            movie_is_free = false;

            // IS_APP_FREE "1" hides the buy overlay for everyone, logged in or not.
            if (prf.getString("IS_APP_FREE").equals("1")) {
                movie_buy.setVisibility(View.GONE);
            } else {

                if (prf.getBoolean("LOGGED")) {

                    if (isActivePlan()) {

                        if (PreferenceUtils.isValid(this)) {
                            movie_buy.setVisibility(View.GONE);
                        } else {
                            // The plan is active but not valid, so only a status refresh is
                            // requested. The overlay's visibility is left unchanged here.
                            PreferenceUtils.updateSubscriptionStatus(this);
                        }
                    } else {
                        movie_buy.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A logged-out user sees the buy overlay with its text switched to a login
                    // prompt.
                    movie_buy.setVisibility(View.VISIBLE);
                    neveshte1.setText("نیازمند ورود!");
                    gologin1.setText("ورود / ثبت نام");
                }
            }
        } else if (is_paid_item.equals("0")) {
            movie_is_free = true;
            movie_buy.setVisibility(View.GONE);
        }

    }

    /**
     * Subtitles for the current item. play() merges in only the first entry.
     */
    List<SubtitleModel> listSub = new ArrayList<>();
}
