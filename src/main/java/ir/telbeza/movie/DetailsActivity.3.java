package ir.telbeza.movie;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import ir.telbeza.movie.adapters.EpisodeAdapter;
import ir.telbeza.movie.database.continueWatching.ContinueWatchingViewModel;
import ir.telbeza.movie.utils.PrefManager;

import java.lang.reflect.Field;
import java.util.Objects;

public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {
    public static ProgressBar progressBar, like_progress, add_fav_progress;
    public static LinearLayout aspectRatioIv, external_player_move, imgAudio, llBottomParent, playbackspeed,
            share_applicarion, video_sound;
    private static RelativeLayout exoplayerLayout;
    public static ImageView imgBack, imgFull, img_back1;
    public static RelativeLayout lPlay, movie_buy, next_episode;
    public static SimpleExoPlayer player;
    public static View playerLayout;
    public static PlayerView simpleExoPlayerView;

    LinearLayout volumeLayout, brightnessLayout;
    private AudioManager mAudioManager;
    PrefManager prf;
    private String id = "";
    LinearLayout llBottom, bozorg, seen_count;
    private LinearLayout seasonSpinnerContainer;
    public ImageView mxplayer, vlcplayer;
    private ImageView lock_open, user_like, user_dislike;
    private ImageView trailerBt;

    private RelativeLayout controller_xcreen, swipeRefreshLayout, shimmerlayout, news_lay;
    RelativeLayout lay_like_dislike;
    TextView textView17, textView18;
    private ImageView descriptionContatainer;
    private RelativeLayout descriptionLayout;
    private LinearLayout tvTopLayout;
    public ImageView downloadBt;
    private LinearLayout downloadAndTrailerBtContainer;
    private RelativeLayout previewlayout;
    private ContinueWatchingViewModel viewModel;
    private ImageView backIv, poster_iv2;
    private LinearLayout quality_view, reportIv, layoutimdb, create_year, likes;
    private CardView watchNowBt;
    private ImageView floating_action_button_activity_movie_comment;

    private LinearLayout downloadlayout, serverIv;
    private TextView textView19, filmname, film_details, film_details2, tv_detai45ls,
            tv_detai45ls2, qualityvideo, releasdate, imdbrating;
    private ImageView posterIv, imgAddFav;
    private ImageView shareIv2, thumbIv;
    private TextView tvName, tvDes, preview_link_text, ads_title_text, news_about_movie, tvRelated;
    TextView neveshte1;
    private RecyclerView recycle_view_activity_movie_genres, recycle_view_activity_movie_company,
            rvRelated, castRv, rv_server_list2;
    private RelativeLayout playback;
    private LinearLayout preview_link_more;
    private Button gologin1;

    TextView user_like_count, user_dislike_count, pepol_liked;
    int tagh;
    VideoView videoview;

    private TextView playbacktext;

    private ImageView playbackplus, playbackneg;

    BoxedVertical volume1;

    private boolean activeSeries = false;
    private boolean activeMovie;

    boolean isFabHide = false;

    int maxBrightness;

    /**
     * Stops the ad video at once, with no animation, and hides both the ad view and its container.
     */
    public void calcel_ads() {
        videoview.stopPlayback();
        videoview.setVisibility(View.GONE);
        previewlayout.setVisibility(View.GONE);
    }

    /**
     * Hands the screen back to the main player: binds it to the view and shows its controls, then
     * slides the ad view down out of sight while it fades.
     */
    public void end_ads() {


        simpleExoPlayerView.showController();
        simpleExoPlayerView.setPlayer(player);

        // The ad view moves down by its own height over 900 ms; both views are set to GONE only
        // when that animation ends, so the fade stays visible.
        videoview.animate().translationY(videoview.getHeight()).alpha(0.0f)
                .setDuration(900)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        videoview.setVisibility(View.GONE);
                        previewlayout.setVisibility(View.GONE);

                    }
                });


        // Playback does not start once the activity is closing.
        if (!isFinishing()) {
            player.setPlayWhenReady(true);
        }

    }

    public void initViews() {
        floating_action_button_activity_movie_comment = findViewById(R.id.floating_action_button_activity_movie_comment);
        NestedScrollView nested_content = findViewById(R.id.nested_content);
        // Scrolling down hides the comment button and scrolling up shows it again; events with no
        // vertical change do nothing.
        nested_content.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {


            if (scrollY < oldScrollY) {
                animateFab(false);
            }
            if (scrollY > oldScrollY) {
                animateFab(true);
            }

        });


        prf = new PrefManager(getApplicationContext());
        viewModel = ViewModelProviders.of(this).get(ContinueWatchingViewModel.class);
        img_back1 = findViewById(R.id.img_back1);

        tvDes = findViewById(R.id.tv_details);
        tvName = findViewById(R.id.text_name);
        tvName.setSelected(true);

        swipeRefreshLayout = findViewById(R.id.swipe_layout);


        llBottom = findViewById(R.id.llbottom);
        tv_detai45ls = findViewById(R.id.tv_detai45ls);
        tv_detai45ls2 = findViewById(R.id.tv_detai45ls2);
        imgAddFav = findViewById(R.id.add_fav);
        add_fav_progress = findViewById(R.id.add_fav_progress);

        recycle_view_activity_movie_genres = findViewById(R.id.recycle_view_activity_movie_genres);
        recycle_view_activity_movie_company = findViewById(R.id.recycle_view_activity_movie_company);

        downloadlayout = findViewById(R.id.downloadlayout);
        imgBack = findViewById(R.id.img_back);


        lock_open = findViewById(R.id.lock_open);
        LinearLayout screen_lock_btn = findViewById(R.id.screen_lock_btn);
        controller_xcreen = findViewById(R.id.controller_xcreen);
        progressBar = findViewById(R.id.progressBar);
        llBottomParent = findViewById(R.id.llbottomparent);

        next_episode = findViewById(R.id.next_episode);
        lPlay = findViewById(R.id.play);
        rvRelated = findViewById(R.id.rv_related);
        tvRelated = findViewById(R.id.tv_related);
        qualityvideo = findViewById(R.id.qualityvideo);
        quality_view = findViewById(R.id.qualitty);
        create_year = findViewById(R.id.create_year);
        layoutimdb = findViewById(R.id.layoutimdb);
        releasdate = findViewById(R.id.releasdate);
        imdbrating = findViewById(R.id.imdbrating);

        simpleExoPlayerView = findViewById(R.id.video_view);
        exoplayerLayout = findViewById(R.id.exoPlayerLayout);

        lay_like_dislike = findViewById(R.id.lay_like_dislike);

        textView18 = findViewById(R.id.textView18);
        textView17 = findViewById(R.id.textView17);
        playerLayout = findViewById(R.id.player_layout);
        imgFull = findViewById(R.id.img_full_scr);
        bozorg = findViewById(R.id.bozorg);
        aspectRatioIv = findViewById(R.id.aspect_ratio_iv);
        share_applicarion = findViewById(R.id.share_applicarion);
        playbackspeed = findViewById(R.id.playbackspeed);

        playback = findViewById(R.id.playback);

        playbackneg = findViewById(R.id.playbackneg);
        playbacktext = findViewById(R.id.playbacktext);
        playbackplus = findViewById(R.id.playbackplus);
        mxplayer = findViewById(R.id.mxplayer);
        external_player_move = findViewById(R.id.external_player_move);
        vlcplayer = findViewById(R.id.vlcplayer);
        rv_server_list2 = findViewById(R.id.rv_server_list2);
        seasonSpinnerContainer = findViewById(R.id.spinner_container);
        preview_link_more = findViewById(R.id.preview_link_more);
        shimmerlayout = findViewById(R.id.shimmerlayout);


        news_lay = findViewById(R.id.news_lay);
        movie_buy = findViewById(R.id.movie_buy);
        neveshte1 = findViewById(R.id.neveshte1);
        pepol_liked = findViewById(R.id.pepol_liked);
        user_like_count = findViewById(R.id.user_like_count);
        user_dislike_count = findViewById(R.id.user_dislike_count);
        user_dislike_count = findViewById(R.id.user_dislike_count);
        user_dislike = findViewById(R.id.user_dislike);
        user_like = findViewById(R.id.user_like);
        gologin1 = findViewById(R.id.gologin1);

        castRv = findViewById(R.id.cast_rv);
        imgAudio = findViewById(R.id.img_audio);
        video_sound = findViewById(R.id.video_sound);
        imgAudio.setEnabled(false);
        video_sound.setEnabled(false);
        seen_count = findViewById(R.id.seen_count);
        likes = findViewById(R.id.likes);
        like_progress = findViewById(R.id.like_progress);
        tvTopLayout = findViewById(R.id.tv_top_layout);
        // Throws if the player view has no subtitle view. Embedded sizes and styles are turned off
        // so the size and colours saved in preferences always win.
        Objects.requireNonNull(simpleExoPlayerView.getSubtitleView()).setApplyEmbeddedFontSizes(false);
        simpleExoPlayerView.getSubtitleView().setApplyEmbeddedStyles(false);
        simpleExoPlayerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, prf.getInt("TXT_SIZE"));
        // Text and background colours come from preferences; window colour 0, edge type 0 and edge
        // colour 0 with a null typeface leave the default font with no edge.
        simpleExoPlayerView.getSubtitleView().setStyle(new CaptionStyleCompat(prf.getInt("TXT_COLOR"), prf.getInt("BG_COLOR"), 0, 0, 0, null));

        backIv = findViewById(R.id.des_back_iv);

        descriptionLayout = findViewById(R.id.description_layout);
        descriptionContatainer = findViewById(R.id.lyt_parent);
        watchNowBt = findViewById(R.id.watch_now_bt);
        downloadBt = findViewById(R.id.download_bt);
        trailerBt = findViewById(R.id.trailer_bt);
        downloadAndTrailerBtContainer = findViewById(R.id.downloadBt_container);


        posterIv = findViewById(R.id.poster_iv);
        poster_iv2 = findViewById(R.id.poster_iv2);
        volumeLayout=findViewById(R.id.volumeLayout);
        brightnessLayout=findViewById(R.id.brightnessLayout);

        thumbIv = findViewById(R.id.image_thumb);
        serverIv = findViewById(R.id.img_server);
        shareIv2 = findViewById(R.id.share_iv2);
        reportIv = findViewById(R.id.report_iv);
        filmname = findViewById(R.id.filmname);
        news_about_movie = findViewById(R.id.news_about_movie);
        preview_link_text = findViewById(R.id.preview_link_text);
        ads_title_text = findViewById(R.id.ads_title_text);
        film_details = findViewById(R.id.film_details);
        film_details2 = findViewById(R.id.film_details2);
        textView19 = findViewById(R.id.textView19);
        // Locking fades the controls out over 500 ms, then removes them and shows only the unlock
        // icon.
        screen_lock_btn.setOnClickListener(v -> controller_xcreen.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                controller_xcreen.setVisibility(View.GONE);
                lock_open.setVisibility(View.VISIBLE);
            }
        }));
        // The like and dislike row is shown only to logged-in users.
        if (prf.getBoolean("LOGGED")) {

            lay_like_dislike.setVisibility(View.VISIBLE);
        }

        // The controls must be VISIBLE before their alpha animates back to 1, or the fade-in
        // cannot be seen.
        lock_open.setOnClickListener(v -> {
            lock_open.setVisibility(View.GONE);


            controller_xcreen.setVisibility(View.VISIBLE);
            // This empty listener replaces the one set when locking. The view's animator keeps its
            // listener, so without this the end of the fade-in would hide the controls again.
            controller_xcreen.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
        });
        // Expanding shows up to 100 lines and swaps in the collapse button; collapsing returns to
        // 3 lines.
        tv_detai45ls.setOnClickListener(v -> {
            tvDes.setMaxLines(100);
            tv_detai45ls2.setVisibility(View.VISIBLE);
            tv_detai45ls.setVisibility(View.GONE);
        });
        tv_detai45ls2.setOnClickListener(v -> {
            tvDes.setMaxLines(3);
            tv_detai45ls2.setVisibility(View.GONE);

            tv_detai45ls.setVisibility(View.VISIBLE);


        });
        volume1 = findViewById(R.id.volume);

        floating_action_button_activity_movie_comment.setOnClickListener(view ->
        {
            if (!isFinishing()) {
                showCommentsDialog();

            }
        });
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        // The slider works in tenths of a system volume step. With a maximum of 15, it runs from 0
        // to 150.
        if (mAudioManager != null) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume1.setMax(maxVolume * 10);
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volume1.setValue(currentVolume * 10);
        }
        volume1.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(BoxedVertical boxedPoints, final int value) {
                // Converts slider units back to a volume step, for example 73 becomes round(7.3) =
                // 7.
                int currentVolume = Math.round(value / 10.0f);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }

            @Override
            public void onStartTrackingTouch(BoxedVertical boxedPoints) {
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedPoints) {
            }
        });
        // maxBrightness must be set before setBrightness runs, because it is the divisor there.
        BoxedVertical brightness = findViewById(R.id.brightness);
        maxBrightness = getMaxBrightness(DetailsActivity.this);
        brightness.setMax(maxBrightness);
        brightness.setValue(getBrightness(DetailsActivity.this));
        setBrightness(getBrightness(DetailsActivity.this));
        brightness.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(BoxedVertical boxedPoints, int points) {
                setBrightness(boxedPoints.getValue());
            }

            @Override
            public void onStartTrackingTouch(BoxedVertical boxedPoints) {
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedPoints) {
            }
        });
        Animation zoom_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_and_out);

        posterIv.startAnimation(zoom_in);
    }

    /**
     * Does nothing if the button is already in the requested state, so a stream of scroll events
     * does not restart the animation.
     */
    private void animateFab(final boolean hide) {
        if (isFabHide && hide || !isFabHide && !hide) return;
        isFabHide = hide;
        // Hiding moves the button down by twice its height; showing moves it back to 0.
        int moveY = hide ? (2 * floating_action_button_activity_movie_comment.getHeight()) : 0;
        floating_action_button_activity_movie_comment.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // The back key always goes to onBackPressed and is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
        } else {
            // Volume keys drive the on-screen slider only while a movie or series is active.
            // Otherwise false is returned, so the system handles the key as usual.
            if (activeMovie || activeSeries) {
                if (!simpleExoPlayerView.isControllerVisible()) {
                    simpleExoPlayerView.showController();
                }

                // Each key press moves the slider by one fifteenth of its range. With a maximum of
                // 15 steps, the range is 150 and each press moves 10 units, one step.
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10;
                tagh = max / 15;
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    int currentVolume = (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10) - tagh;
                    volume1.setValue(currentVolume);
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    int currentVolume = (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10) + tagh;
                    volume1.setValue(currentVolume);
                }
            } else {
                return false;
            }
        }
        // Returning true consumes the key, so the system does not change the volume a second time.
        return true;


    }

    /**
     * Sets the brightness of this window only, as a fraction of maxBrightness; 128 with a maximum
     * of 255 gives about 0.50. The float cast keeps the division from truncating to 0.
     */
    public void setBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = (float)brightness / maxBrightness;
        getWindow().setAttributes(lp);
    }

    /**
     * Reads the platform's BRIGHTNESS_ON field by name through reflection. Returns 1000 if the
     * power service is missing, no such field exists, or it cannot be read.
     */
    int getMaxBrightness(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(
                Context.POWER_SERVICE);
        if (powerManager != null) {
            // read the constant PowerManager.BRIGHTNESS_ON through reflection
            for (Field field : powerManager.getClass().getDeclaredFields()) {
                if (field.getName().equals("BRIGHTNESS_ON")) {
                    field.setAccessible(true);
                    try {
                        return (Integer) field.get(powerManager);
                    } catch (IllegalAccessException e) {
                        return 1000;
                    }
                }
            }
        }

        return 1000;
    }

    /**
     * Returns the current system brightness level from the "screen_brightness" setting, or 0 if
     * that setting does not exist.
     */
    public static int getBrightness(Context context) {
        ContentResolver cResolver = context.getContentResolver();
        int brightnessMode = 0;
        try {
            //Get the current system brightness
            brightnessMode = Settings.System.getInt(cResolver, "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            // falls back to 0
        }
        return brightnessMode;

    }

}
