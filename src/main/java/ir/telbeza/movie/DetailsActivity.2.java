package ir.telbeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.orhanobut.hawk.Hawk;
import ir.telbeza.movie.adapters.EpisodeAdapter;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.models.EpiModel;
import ir.telbeza.movie.models.SubtitleModel;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.PreferenceUtils;
import ir.telbeza.movie.utils.ToastMsg;
import ir.telbeza.movie.utils.Tools;
import ir.telbeza.movie.utils.TrackSelectionDialog;
import java.util.ArrayList;
import java.util.List;

/*
 * Details page for a movie or series, with its embedded player.
 */
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {

    public static SimpleExoPlayer player;
    LinearLayout seen_count;
    public static LinearLayout playbackspeed;
    private LinearLayout serverIv;
    private LinearLayout reportIv;
    private ImageView shareIv2;
    public static LinearLayout aspectRatioIv; // Aspect ratio image view
    public static LinearLayout share_applicarion;
    public static LinearLayout video_sound;
    public static LinearLayout imgAudio;
    public static LinearLayout external_player_move;
    public ImageView mxplayer;
    public ImageView vlcplayer;
    private ImageView user_like;
    private ImageView user_dislike;
    public static ImageView imgBack;
    public static ImageView img_back1;
    public static PlayerView simpleExoPlayerView;
    public static RelativeLayout next_episode;
    public static RelativeLayout lPlay;
    public static ProgressBar progressBar;
    private TextView filmname, releasdate, qualityvideo, imdbrating;
    private ImageView descriptionContatainer;
    private ImageView playbackplus;
    private ImageView playbackneg;
    private TextView playbacktext;
    private CardView watchNowBt;
    private ImageView backIv;
    private ImageView trailerBt;
    public ImageView downloadBt;
    private ImageView imgAddFav;
    private LinearLayout tvTopLayout;
    private RelativeLayout descriptionLayout;
    private RelativeLayout playback;
    private TextView tvDes;
    private RelativeLayout swipeRefreshLayout;
    private int playerHeight;
    public static ProgressBar like_progress;
    private LinearLayout preview_link_more;
    private GestureDetector gestureDetector;

    double spd = 1.0;

    int result;

    private RelativeLayout previewlayout;
    // for preview mp4 video
    VideoView videoview;

    // ad link
    static String ad_video_link;

    private LinearLayout likes;
    private DefaultTrackSelector trackSelector;
    private Button gologin1;

    private String
            userId;

    PrefManager prf;

    String castImageUrl;

    static String trailerUrl = "";

    static boolean movie_is_free;

    LinearLayout bozorg;

    private int posEpisode = 0;
    private EpiModel nextEpi = new EpiModel();
    List<EpiModel> episodes_new = new ArrayList<>(); // for Next episode
    List<CommonModels> listServer = new ArrayList<>();
    private String categoryType = "";
    private String trailer = "";
    private String id = "";
    private String from = null;
    public static ProgressBar add_fav_progress;

    private boolean isFav = false;

    Long positionl = null;

    List<SubtitleModel> listSub = new ArrayList<>();

    private boolean isFromContinueWatching = false;
    private String title = "";
    private String genres = "";
    private String studio = "";
    private String mediaUrl;
    private static String serverType;
    private static long playerCurrentPosition;
    int liked = 2;
    private boolean activeSeries = false;
    private boolean activeMovie;
    private boolean player_is_on = false;
    private int aspectClickCount = 1; // Initial aspect ratio type
    private long resumePosition = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The theme has to be set before super.onCreate and setContentView, otherwise the views
        // are inflated with the default theme.
        setTheme(R.style.DetailsActivityDark);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // Keeps the display awake for the whole time this screen is in front, including while the
        // embedded player runs.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // These extras may be null. The continue-watching branch below replaces id and
        // categoryType with its own extras.
        categoryType = getIntent().getStringExtra("vType");
        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");

        // Runs before any of the view fields below are touched.
        initViews();

        result = 0;
        // getIdentifier returns 0 when the platform has no such dimension. In that case result
        // stays 0 and the top bar gets only the extra 10 px.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        // Pushes the top bar below the status bar plus 10 px. For example, a 63 px status bar
        // gives a top padding of 73 px.
        findViewById(R.id.top_bar_add).setPadding(0, result + 10, 0, 0);
        tvTopLayout.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        descriptionContatainer.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));

        // Records the inline player height from the layout, before the continue-watching path
        // below switches the player to full screen.
        playerHeight = lPlay.getLayoutParams().height;

        // Set The Max Limit
        progressBar.setMax(100);
        // Start Progress
        progressBar.setProgress(50);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img_back1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // user comes from the continue watching list
        if (isFromContinueWatching = getIntent().getBooleanExtra("continue_watching_bool", false)) {
            try {
                id = getIntent().getStringExtra("content_id");
                title = getIntent().getStringExtra("title");
                castImageUrl = getIntent().getStringExtra("image_url");
                categoryType = getIntent().getStringExtra("category_type");
                serverType = getIntent().getStringExtra("server_type");
                mediaUrl = getIntent().getStringExtra("stream_url");
                // The saved position goes both into this instance and into the static
                // playerCurrentPosition. A missing extra gives 0, so playback starts from the
                // beginning.
                resumePosition = playerCurrentPosition = getIntent().getLongExtra("position", 0);
                filmname.setText(title);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        videoview = (VideoView) findViewById(R.id.preview);
        previewlayout = (RelativeLayout) findViewById(R.id.previewlayout);

        videoview.setDrawingCacheEnabled(true);

        userId = prf.getString("USER_COLUMN_USER_ID");

        // fullscreen click listener
        bozorg.setOnClickListener(view -> controlFullScreenPlayer());

        // track selection dialogs
        imgAudio.setOnClickListener(view -> {
            // ExoPlayer returns null here until tracks have been selected for a prepared player,
            // so the dialog opens only once media is loaded.
            if (trackSelector.getCurrentMappedTrackInfo() != null) {

                TrackSelectionDialog trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(
                        2, listSub,
                        trackSelector, di -> {
                        });

                trackSelectionDialog.show(getSupportFragmentManager(), null);
            }
        });

        video_sound.setOnClickListener(view -> {
            if (trackSelector.getCurrentMappedTrackInfo() != null) {

                TrackSelectionDialog trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(1, listSub,
                        trackSelector, di -> {
                        });
                trackSelectionDialog.show(getSupportFragmentManager(), null);
            }
        });

        // Like Button
        user_like.setOnClickListener(view -> {

            // liked acts as a three-way state: 1 means the user liked it, 0 means disliked, 2
            // means no rating yet. Liking again removes the rating. Liking from 0 or 2 sends "1".
            if (prf.getBoolean("LOGGED")) {
                // The counters are hidden and a spinner shown while the rating request is in
                // flight.
                likes.setVisibility(View.INVISIBLE);
                like_progress.setVisibility(View.VISIBLE);

                if (liked == 1) {
                    remove_Rate();
                } else if (liked == 0) {
                    add_Rate("1");
                } else if (liked == 2) {
                    add_Rate("1");
                }
            } else {
                new ToastMsg(MyAppClass.getContext())
                        .toastIconError("باید وارد حساب خود شوید.");
            }
        });

        // Dislike Button
        user_dislike.setOnClickListener(view -> {

            // Mirror of the like button: disliking from 0 removes the rating, and disliking from 1
            // or 2 sends "0".
            if (prf.getBoolean("LOGGED")) {
                likes.setVisibility(View.INVISIBLE);
                like_progress.setVisibility(View.VISIBLE);

                if (liked == 1) {
                    add_Rate("0");
                } else if (liked == 0) {
                    remove_Rate();
                } else if (liked == 2) {
                    add_Rate("0");
                }
            } else {
                new ToastMsg(MyAppClass.getContext())
                        .toastIconError("باید وارد حساب خود شوید.");
            }
        });

        // img add favourite view
        imgAddFav.setOnClickListener(view -> {
            // The button is hidden while the request runs, which keeps a second tap from sending a
            // duplicate add or remove.
            imgAddFav.setVisibility(View.GONE);
            add_fav_progress.setVisibility(View.VISIBLE);
            if (isFav) {
                // already in favourites
                removeFromFav();
            } else {
                // add to favourites
                addToFav();
            }
        });

        // Only warns. Loading continues, so the screen still tries to fetch or play.
        if (!isNetworkAvailable()) {
            new ToastMsg(DetailsActivity.this)
                    .toastIconError(getString(R.string.no_internet));
        }

        // from continue watching: start the player directly in full screen
        try {
            // Continuing skips the detail fetch and plays the stored stream at once. Any earlier
            // player is released first so only one instance exists.
            if (isFromContinueWatching) {
                releasePlayer();
                setPlayerFullScreen();
                progressBar.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                lPlay.setVisibility(View.VISIBLE);
                player_is_on = true;
                serverIv.setVisibility(View.GONE);
                initVideoPlayer(mediaUrl, DetailsActivity.this, serverType, id);

            } else {
                initGetData();
            }
        } catch (NullPointerException e) {
            // If the direct-play setup throws, the screen falls back to loading the details
            // normally.
            initGetData();
        }

        aspectRatioIv.setOnClickListener(view -> {
            // Toggles between FILL (count 1 to 2) and FIT (count 2 to 1). The scaling mode is the
            // same in both states; only the resize mode changes.
            if (aspectClickCount == 1) {
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                aspectClickCount = 2;
            } else if (aspectClickCount == 2) {
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                aspectClickCount = 1;
            }

        });

        // Initialize the GestureDetector
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap to seek forward or backward
                float screenWidth = simpleExoPlayerView.getWidth();
                float touchX = e.getX();
                long currentPosition = player.getCurrentPosition();
                long duration = player.getDuration();

                // The view is split at its horizontal middle. A touch at x=300 on a 1080 px wide
                // view counts as left, so it rewinds.
                if (touchX < screenWidth / 2.0f) {
                    // Double-tap on the left side: Rewind 15 seconds
                    long newPosition = Math.max(currentPosition - 15000, 0);
                    player.seekTo(newPosition);
                } else {
                    // Double-tap on the right side: Forward 15 seconds
                    long newPosition = Math.min(currentPosition + 15000, duration);
                    player.seekTo(newPosition);
                }
                return super.onDoubleTap(e);
            }
        });

        simpleExoPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the PlayerView still gets the
                // tap and can show or hide its controller.
                return false;
            }
        });


        // Show share button when enabled
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            share_applicarion.setVisibility(View.VISIBLE);
        }

        // Show view count when enabled
        if (Hawk.get("COUNTING_VISIBLE").equals("true")) {
            seen_count.setVisibility(View.VISIBLE);
        }

        playbackspeed.setOnClickListener(view -> {
            if (playback.getVisibility() == View.VISIBLE) {
                // The panel is set to GONE only after the 500 ms fade-out ends, so the fade is
                // visible.
                playback.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        playback.setVisibility(View.GONE);
                    }
                });
            } else if (playback.getVisibility() == View.GONE) {
                playback.setVisibility(View.VISIBLE);
                // A listener set on the view's animator stays attached. This empty adapter
                // replaces the hide listener, so the fade-in does not end by hiding the panel
                // again.
                playback.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }
        });

        playbacktext.setText(Double.toString(spd));
        playbackplus.setOnClickListener(view -> {
            // Speed moves in steps of 0.1. Raising is allowed only while the speed is below 3.0,
            // and lowering only while it is above 0.2. The double is cast to float for
            // PlaybackParameters.
            if (spd < 3.0) {
                spd = spd + 0.1;
                playbacktext.setText(Double.toString(spd));
                PlaybackParameters param = new PlaybackParameters((float) spd);
                player.setPlaybackParameters(param);
            }

        });

        playbackneg.setOnClickListener(view -> {
            if (spd > 0.2) {
                spd = spd - 0.1;
                playbacktext.setText(Double.toString(spd));
                PlaybackParameters param = new PlaybackParameters((float) spd);
                player.setPlaybackParameters(param);
            }

        });

        // Hide external player buttons when disabled
        if (Hawk.get("EXTERNAL_PLAYER").equals("false")) {
            external_player_move.setVisibility(View.GONE);
        }

        // MX Player

        mxplayer.setOnClickListener(view -> {
            // Nothing happens until a stream URL is known. Playback is paused while the dialog is
            // open and resumes only on "No", and not if the activity is finishing.
            if (mediaUrl != null) {
                player.setPlayWhenReady(false);
                final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage("آیا می خواهید تصویر را به اپلیکیشن MX Player انتقال دهید؟");
                alert.setPositiveButton("بله", (alertDialog, whichButton) -> {
                    // Check whether MX Player is installed
                    final boolean isAppInstalled = appInstalledOrNot("com.mxtech.videoplayer.ad");
                    // requires an active subscription
                    if (isActivePlan()) {
                        if (PreferenceUtils.isValid(DetailsActivity.this)) {
                            if (isAppInstalled) {
                                Intent mxplayer = new Intent(Intent.ACTION_VIEW);
                                // The stream is always handed over with the HLS MIME type,
                                // whatever serverType is.
                                mxplayer.setDataAndType(Uri.parse(String.valueOf(Uri.parse(mediaUrl))),
                                        "application/x-mpegURL");
                                mxplayer.putExtra("title", title);

                                // Setting the package makes this explicit, so only MX Player can
                                // receive it and no chooser appears.
                                mxplayer.setPackage("com.mxtech.videoplayer.ad");
                                startActivity(mxplayer);
                            } else {
                                Toast.makeText(DetailsActivity.this,
                                        "اپلیکیشن MX Player \u200cنصب نیست.",
                                        Toast.LENGTH_SHORT).show();
                                // MX Player store page
                                final Intent vlc = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                                // Tries the store app first. If no app handles market: links, the
                                // web store page is opened instead.
                                try {
                                    startActivity(vlc);
                                } catch (ActivityNotFoundException mxplayer1) {
                                    final Intent mxplayer1new = new Intent("android.intent.action.VIEW",
                                            Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                                    startActivity(mxplayer1new);

                                }

                            }
                        } else {
                            new ToastMsg(MyAppClass.getContext())
                                    .toastIconError("این قابلیت نیازمند خرید اشتراک است.");
                        }
                    } else {
                        new ToastMsg(MyAppClass.getContext())
                                .toastIconError("این قابلیت نیازمند خرید اشتراک است.");
                    }
                }).setNegativeButton("خیر", (dialog, which) -> {
                    dialog.cancel();
                    if (!isFinishing()) {
                        player.setPlayWhenReady(true);
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });

        // VLC PLAYER CODE

        vlcplayer.setOnClickListener(view -> {
            // Same flow as MX Player, but aimed at VLC and with a result expected back.
            if (mediaUrl != null){
                player.setPlayWhenReady(false);
                final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage("آیا می خواهید تصویر را به اپلیکیشن VLC انتقال دهید؟");
                alert.setPositiveButton("بله", (alertDialog, whichButton) -> {
                    // Check whether VLC Player is installed
                    final boolean isAppInstalled = appInstalledOrNot("org.videolan.vlc");
                    // requires an active subscription
                    if (isActivePlan()) {
                        if (PreferenceUtils.isValid(DetailsActivity.this)) {
                            if (isAppInstalled) {
                                final Uri uri = Uri.parse(String.valueOf(Uri.parse(mediaUrl)));
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage("org.videolan.vlc");
                                intent.putExtra("title", title);
                                // setDataAndTypeAndNormalize lowercases the URI scheme and the
                                // MIME type before setting them.
                                intent.setDataAndTypeAndNormalize(uri, "video/*");
                                intent.putExtra("from_start", false);
                                // Request code 42 tags the VLC result when it comes back to
                                // onActivityResult.
                                startActivityForResult(intent, 42);
                            } else {
                                Toast.makeText(DetailsActivity.this,
                                        "اپلیکیشن VLC \u200cنصب نیست.",
                                        Toast.LENGTH_SHORT).show();
                                // VLC Player store page
                                final Intent vlc = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=org.videolan.vlc"));
                                try {
                                    startActivity(vlc);
                                } catch (ActivityNotFoundException va) {
                                    final Intent vlcnew = new Intent("android.intent.action.VIEW",
                                            Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc"));
                                    startActivity(vlcnew);
                                }

                            }
                        } else {
                            new ToastMsg(MyAppClass.getContext())
                                    .toastIconError("این قابلیت نیازمند خرید اشتراک است.");
                        }
                    } else {
                        new ToastMsg(MyAppClass.getContext())
                                .toastIconError("این قابلیت نیازمند خرید اشتراک است.");
                    }
                }).setNegativeButton("خیر", (dialog, which) -> {
                    dialog.cancel();
                    if (!isFinishing()) {
                        player.setPlayWhenReady(true);
                    }
                });

                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });


        // Watch Now Button
        watchNowBt.setOnClickListener(v -> {
            // Checks run in this order: a server exists, the user is logged in, the app is free,
            // this title is free, the plan is active, the subscription is valid. The first check
            // that passes grants playback.
            if (!listServer.isEmpty()) {
                if (prf.getBoolean("LOGGED")) {
                    // if APP is FREE, show movies regardless paid/free
                    if (prf.getString("IS_APP_FREE").equals("1")) {
                        // With one server, play it directly. With several, the user picks one in
                        // the dialog.
                        if (listServer.size() == 1) {
                            releasePlayer();
                            preparePlayer(listServer.get(0));
                            descriptionLayout.setVisibility(View.GONE);
                            lPlay.setVisibility(View.VISIBLE);
                        } else {
                            // multi server exist, show list to play video
                            if (!isFinishing()) {
                                openServerDialog();
                            }
                        }

                        // Clearing trailer makes the controller listener show the server button
                        // again for the real content.
                        trailer = "";

                    } else { // App not free, check isMovie free

                        // if isMovie free, show multi server
                        if (movie_is_free) {
                            if (listServer.size() == 1) {
                                // show single server
                                releasePlayer();
                                preparePlayer(listServer.get(0));
                                descriptionLayout.setVisibility(View.GONE);
                                lPlay.setVisibility(View.VISIBLE);
                            } else {
                                // multi server exist, show list to play video
                                if (!isFinishing()) {
                                    openServerDialog();
                                }
                            }

                            trailer = "";

                            // if Movie not free, check user payment status
                        } else {
                            if (isActivePlan()) {
                                // check active/expired
                                if (PreferenceUtils.isValid(DetailsActivity.this)) {
                                    // show movie
                                    if (listServer.size() == 1) {
                                        releasePlayer();
                                        preparePlayer(listServer.get(0));
                                        descriptionLayout.setVisibility(View.GONE);
                                        lPlay.setVisibility(View.VISIBLE);
                                    } else {
                                        // multi server exist, show list to play video
                                        if (!isFinishing()) {
                                            openServerDialog();
                                        }
                                    }
                                    trailer = "";
                                } else {
                                    // An active but no longer valid plan only refreshes the
                                    // subscription status. Nothing plays on this tap.
                                    PreferenceUtils.updateSubscriptionStatus(DetailsActivity.this);
                                }
                            } else {
                                // no active plan
                                paySubscriptionDialog();
                            }
                        }
                    }
                } else {
                    new ToastMsg(MyAppClass.getContext())
                            .toastIconError("برای دسترسی به محتوا باید وارد حساب خود شوید.");
                    // Users who are not logged in are sent to login instead of playing.
                    startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            } else {
                new ToastMsg(DetailsActivity.this)
                        .toastIconError(getString(R.string.no_video_found));
            }
        });

        // Download Button
        downloadBt.setOnClickListener(v -> {
            // Same gating as Watch Now, with IS_DOWNLOAD_FREE in place of IS_APP_FREE.
            if (!listServer.isEmpty()) {
                if (prf.getBoolean("LOGGED")) {

                    // if downloads are free

                    if (prf.getString("IS_DOWNLOAD_FREE").equals("1")) {
                        Downloadlinks();
                    } else {
                        // if isMovie free
                        if (movie_is_free) {
                            Downloadlinks();
                            // isMovie not free, check user status
                        } else {
                            if (isActivePlan()) {
                                // user Subscription active -> Download Available
                                if (PreferenceUtils.isValid(DetailsActivity.this)) {
                                    Downloadlinks();
                                } else {
                                    PreferenceUtils.updateSubscriptionStatus(DetailsActivity.this);
                                }
                            } else {
                                paySubscriptionDialog();
                            }
                        }
                    }

                } else {
                    new ToastMsg(MyAppClass.getContext())
                            .toastIconError("برای دسترسی به محتوا باید وارد حساب خود شوید.");
                    startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            } else {
                new ToastMsg(DetailsActivity.this)
                        .toastIconError(getString(R.string.no_download_server_found));
            }
        });

        // Play Trailer Button
        trailerBt.setOnClickListener(view -> {
            // An empty or null trailer URL makes the button do nothing.
            if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {
                lPlay.setPadding(0, 0, 0, 0);
                setepisode("پیش نمایش", "");

                // A null position means the trailer starts from the beginning instead of resuming.
                positionl = null;

                serverType = "mp4";

                // This marker makes the controller listener hide the server and full-screen
                // buttons while the trailer plays.
                trailer = "trailer";

                mediaUrl = trailerUrl;
                CommonModels obj1 = new CommonModels();

                // A one-off server entry with id "0" and type mp4, built only for the trailer URL.
                obj1.setId("0");
                obj1.setStremURL(trailerUrl);
                obj1.setServerType("mp4");

                descriptionLayout.setVisibility(View.GONE);
                lPlay.setVisibility(View.VISIBLE);
                player_is_on = true;

                // The current player is released before the trailer is prepared, so two players
                // never run at once.
                releasePlayer();

                preparePlayer(obj1);
            }

        });

        // Share Button
        shareIv2.setOnClickListener(view -> {
            // Only a null title is rejected. An empty title is still shared.
            if (title == null) {
                new ToastMsg(DetailsActivity.this)
                        .toastIconError("عنوان نباید خالی باشد");
            } else {
                // categoryType "movie" selects the movie text and the /share/movie/ link. Any
                // other value selects the per-episode wording and the /share/series/ link.
                Tools.share(DetailsActivity.this, categoryType.equals("movie") ? "نام فیلم : "
                        + title + "\n"
                        + "سال ساخت : " +
                        releasdate.getText().toString() + "\n"
                        + "امتیاز IMDB : " +
                        imdbrating.getText().toString() + "\n" +
                        "مدت زمان : " + qualityvideo.getText().toString() + "\n" + "محصول : " + studio
                        + "\n"
                        + "ژانر : " + genres + "\n"
                        + "درباره فیلم : " + tvDes.getText().toString() + "\n" +
                        "مشاهده فیلم : https://" + getString(R.string.share_url) + "/share/movie/" + id + ".html"
                        : "نام فیلم : " + title + "\n"
                        + "سال ساخت : " + releasdate.getText().toString() + "\n" +
                        "امتیاز IMDB : " +
                        imdbrating.getText().toString() +
                        "\n" + "مدت زمان هر قسمت : " + qualityvideo.getText().toString() + "\n" + "محصول : "
                        + studio + "\n"
                        + "ژانر : " + genres + "\n"
                        + "درباره فیلم : " + tvDes.getText().toString() + "\n" +
                        "مشاهده فیلم : https://" + getString(R.string.share_url)
                        + "/share/series/" + id + ".html");
            }
        });

        // Report Button
        reportIv.setOnClickListener(view -> {
            if (prf.getBoolean("LOGGED")) {
                if (!isFinishing()) {
                    showreportDialog();
                }
            } else {
                new ToastMsg(DetailsActivity.this)
                        .toastIconError("برای ارسال گزارش ابتدا باید وارد حساب خود شوید.");
            }
        });

        // Server Button
        serverIv.setOnClickListener(view -> {

            if (!isFinishing()) {
                openServerDialog();
            }

        });

        next_episode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is advanced before reading, so the episode after the current one is
                // played.
                posEpisode++;
                // The fields are copied into the reused nextEpi object rather than storing the
                // list element itself.
                nextEpi.setid(episodes_new.get(posEpisode).getid());
                nextEpi.setEpi(episodes_new.get(posEpisode).getEpi());
                nextEpi.setStreamURL(episodes_new.get(posEpisode).getStreamURL());
                nextEpi.setServerType(episodes_new.get(posEpisode).getServerType());
                nextEpi.setSubtitleList(episodes_new.get(posEpisode).getSubtitleList());
                // Both position fields are reset so the new episode starts at 0 instead of at the
                // previous episode's position.
                playerCurrentPosition = 0;
                resumePosition = 0;

                setepisode(nextEpi.getEpi(), nextEpi.getSeson());
                onEpisodeItemClickTvSeries(nextEpi.getServerType(), nextEpi, posEpisode, null, episodes_new);
                lPlay.setPadding(0, 0, 0, 0);
            }

        });

        // Preview Clicking
        preview_link_more.setOnClickListener(view -> {


            // First Check The Google Chrome
            if (appInstalledOrNot("com.android.chrome")) {
                // Opens the link in Chrome when it is installed. Otherwise the system picks a
                // handler.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ad_video_link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.android.chrome");
                startActivity(intent);
            } else {
                // Show Custom Open Alternative
                Intent open = new Intent("android.intent.action.VIEW", Uri.parse(ad_video_link));
                // The activity is started from the application context, and Android requires
                // FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context.
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle b = ActivityOptions.makeCustomAnimation(
                        MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right)
                        .toBundle();
                MyAppClass.getContext().startActivity(open, b);
            }
            // Runs after either branch, so the ad ends whichever browser opened the link.
            end_ads(); // End AD Click
        });

        // gologin button AD
        gologin1.setOnClickListener(view -> {

            // Logged-in users go to the subscription screen. Other users go to login first.
            if (prf.getBoolean("LOGGED")) {
                startActivity(new Intent(DetailsActivity.this, SubscriptionActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // Show or hide player overlay buttons with the controller
        simpleExoPlayerView.setControllerVisibilityListener(visibility -> {
            // 0 is View.VISIBLE, meaning the controller has just been shown.
            if (visibility == 0) {
                imgBack.setVisibility(View.VISIBLE);
                // Series never show the full-screen button over the controls.
                if (activeSeries == true) {
                    bozorg.setVisibility(View.GONE);
                }
                if (activeMovie == true) {
                    // The server button appears for movies, but not while the trailer plays.
                    if (!trailer.equals("trailer")) {
                        serverIv.setVisibility(View.VISIBLE);
                    } else {
                        bozorg.setVisibility(View.GONE);
                        serverIv.setVisibility(View.GONE);
                    }

                }
            } else {
                // The back button is hidden together with the controller.
                imgBack.setVisibility(View.GONE);
            }
        });

        backIv.setOnClickListener(view -> onBackPressed());

    }

}
