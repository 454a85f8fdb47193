/*
 * Shows one movie or TV series and plays it. It fetches the title's details from the server, fills
 * the description screen, and plays a chosen stream in an embedded ExoPlayer with an optional ad
 * preview, resume prompt, subtitles, speed, brightness and volume controls. onCreate reads the
 * intent extras, binds views through initViews and wires the buttons. It then either starts
 * playback at once (continue-watching launch) or calls initGetData, whose
 * getMovieData/getSeriesData callbacks fill listServer, the season list and the related titles.
 * Most playback runs preparePlayer or an episode click → initMoviePlayer → initVideoPlayer → play,
 * and play gives the prepared player to the view either at once or after the ad VideoView.
 * Progress goes to the continue-watching database and to Hawk keys every 10 seconds through save()
 * and once more in onDestroy; rating, favourites, comments, replies and reports use Retrofit calls
 * whose callbacks restore the spinners.
 */
package ir.telbeza.movie;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import ir.telbeza.movie.adapters.CastCrewAdapter;
import ir.telbeza.movie.adapters.CommentsAdapter;
import ir.telbeza.movie.adapters.CommonGridAdapter;
import ir.telbeza.movie.adapters.CompanyAdapterDetails;
import ir.telbeza.movie.adapters.EpisodeAdapter;
import ir.telbeza.movie.adapters.GenreAdapterDetails;
import ir.telbeza.movie.adapters.ReplyAdapter;
import ir.telbeza.movie.adapters.ServerAdapter;
import ir.telbeza.movie.database.continueWatching.ContinueWatchingModel;
import ir.telbeza.movie.database.continueWatching.ContinueWatchingViewModel;
import ir.telbeza.movie.models.CastCrew;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.models.EpiModel;
import ir.telbeza.movie.models.GetCommentsModel;
import ir.telbeza.movie.models.SesonModel;
import ir.telbeza.movie.models.SubtitleModel;
import ir.telbeza.movie.utils.PrefManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import androidx.appcompat.app.AlertDialog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.orhanobut.hawk.Hawk;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.PreferenceUtils;
import ir.telbeza.movie.utils.ToastMsg;
import ir.telbeza.movie.utils.Tools;
import ir.telbeza.movie.utils.TrackSelectionDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import java.lang.reflect.Field;
import java.util.Objects;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.ReportApi;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import java.util.TimerTask;
import android.media.MediaPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import ir.telbeza.movie.network.apis.FavouriteApi;
import ir.telbeza.movie.network.model.FavoriteModel;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import ir.telbeza.movie.adapters.SesonAdapter;
import ir.telbeza.movie.models.single_details.Cast;
import ir.telbeza.movie.models.single_details.Country;
import ir.telbeza.movie.models.single_details.Episode;
import ir.telbeza.movie.models.single_details.Genre;
import ir.telbeza.movie.models.single_details.RelatedMovie;
import ir.telbeza.movie.models.single_details.Season;
import ir.telbeza.movie.models.single_details.SingleDetails;
import ir.telbeza.movie.network.apis.SingleDetailsApi;
import ir.telbeza.movie.network.apis.SubscriptionApi;
import ir.telbeza.movie.network.model.ActiveStatus;
import ir.telbeza.movie.models.single_details.Subtitle;
import ir.telbeza.movie.models.single_details.Video;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PersistableBundle;
import ir.telbeza.movie.models.PostCommentModel;
import ir.telbeza.movie.network.apis.CommentApi;
import ir.telbeza.movie.network.model.RatingModel;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import com.google.android.material.snackbar.Snackbar;

/**
 * The activity is also the episode click listener, so episode lists and the next-episode button
 * play an episode through onEpisodeItemClickTvSeries.
 */
@SuppressWarnings({"ConstantConditions", "deprecation"})
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {
    // URL of the ad clip that play() shows in the preview VideoView before the main stream; play()
    // skips the ad step when it is null or empty. It is static and is only overwritten by a
    // non-empty server value, so a value from an earlier opened title stays in place when the next
    // title sends none.
    static String ad_video = "";
    // ad link
    static String ad_video_link;
    // These views and the player are static, so every DetailsActivity instance shares them; each
    // initViews call rebinds them to the views of the instance that ran it last.
    public static LinearLayout llBottomParent;
    public static RelativeLayout lPlay;
    public static ProgressBar like_progress;
    public static ProgressBar add_fav_progress;
    public static ProgressBar progress_comment;
    public static View playerLayout;
    public static PlayerView simpleExoPlayerView;
    // The single ExoPlayer instance. initVideoPlayer stops and releases any earlier one before
    // building a new one, and releasePlayer sets this field back to null.
    public static SimpleExoPlayer player;
    // Written only by playerListener: true only in STATE_READY with playWhenReady, false in every
    // other state and after an error. onPause pauses the player only when this is true.
    public static boolean isPlaying;
    // Set by initMoviePlayer: false for stream types opened in the web view (embed, vimeo,
    // gdrive), true for the rest.
    public static boolean isVideo = true;
    public static RelativeLayout next_episode;
    // Set by paidControl from the item's paid flag ("0" free, "1" paid). The watch and download
    // buttons skip the subscription check while it is true.
    static boolean movie_is_free;
    public static LinearLayout external_player_move;
    public static LinearLayout aspectRatioIv;
    public static MediaSource mediaSource;
    public static LinearLayout imgAudio;
    public static LinearLayout video_sound;

    // Timer that checks connectivity every second while the no-internet dialog is open.
    // internet_not_connected replaces it, and onDestroy cancels the current one.
    public static Timer timer_check=new Timer();

    // Trailer stream URL from the details response. The trailer button plays it only when it is
    // non-null and non-empty.
    static String trailerUrl="";
    private static RelativeLayout exoplayerLayout;
    // Last position and duration read from the player after each state change.
    // updateContinueWatchingData saves them and check_internet resumes from the position. Being
    // static, they carry over into the next DetailsActivity instance.
    private static long mediaDuration, playerCurrentPosition;
    // Stream type of what is playing (for example mp4, hls, embed). It is stored with
    // continue-watching rows and reused when playback resumes from that list.
    private static String serverType;
    public ImageView vlcplayer;
    public ImageView mxplayer;
    public ProgressBar actor_progress;
    public RecyclerView actor_movies;
    // Scratch flag for whether the current title id is already in the Hawk "poster_watch" list.
    Boolean exist;
    // Playback speed. The plus button adds 0.1 only while spd < 3.0 and the minus button subtracts
    // 0.1 only while spd > 0.2. Because the steps are summed as doubles, the text shows raw sums
    // (1.0 − 0.1 three times prints 0.7000000000000001), and the value just above 0.2 still passes
    // the test, so the speed can go down to about 0.1.
    double spd=1;
    public GridLayoutManager gridLayoutManager;
    public static RelativeLayout movie_buy;
    public int pageCount= 1;
    int page = 1;
    public final List<CommonModels> list = new ArrayList<>();
    public boolean isLoading = false;
    public boolean actor_list_finish =false;
    public CommonGridAdapter mAdapter;
    // Volume step for the hardware keys, computed in onKeyDown as one fifteenth of the slider
    // maximum.
    int tagh;
    private ImageView thumbIv, posterIv, backIv;
    private CardView watchNowBt;
    private ImageView trailerBt;
    private TextView tvName, tvDes,qualityvideo;
    public static LinearLayout share_applicarion;
    private RelativeLayout previewlayout,swipeRefreshLayout;

    private LinearLayout tvTopLayout;

    private TextView tvRelated;
    private RecyclerView rvRelated,recycle_view_activity_movie_genres;
    private RelatedAdapter relatedAdapter;

    private RecyclerView castRv;
    private CastCrewAdapter castCrewAdapter;

    private RelativeLayout descriptionLayout;

    private RecyclerView rvComment;
    private CommentsAdapter commentsAdapter;
    ReplyAdapter commentsAdapterreply;
    RecyclerView rvCommentreply;

    private RecyclerView rv_server_list2;

    private ImageView shareIv2, btnComment, descriptionContatainer,floating_action_button_activity_movie_comment,imgAddFav;
    private EditText etComment;

    private LinearLayout reportIv;
    private LinearLayout layoutimdb,quality_view,preview_link_more;
    private TextView tv_detai45ls;
    private TextView tv_detai45ls2;
    private ImageView poster_iv2;
    // Turns double taps on the player view into 15-second seeks; onTouch gives it every event.
    private GestureDetector gestureDetector;
    private LinearLayout seasonSpinnerContainer;
    private LinearLayout downloadAndTrailerBtContainer;
    private LinearLayout downloadlayout,create_year,serverIv;
    private RelativeLayout controller_xcreen;
    private RecyclerView serverRv;
    // Adapter of whichever server dialog opened last, in either server or download mode;
    // getMovieData refreshes it if one already exists.
    private ServerAdapter serverAdapter;
    // Rebuilt with each new player in initVideoPlayer. The audio and video track buttons read its
    // mapped track info, which stays null until a stream is prepared.
    private DefaultTrackSelector trackSelector;
    String castImageUrl;
    private ImageView playbackneg;
    private ImageView playbackplus;
    private TextView imdbrating;
    private TextView preview_link_text;
    private TextView playbacktext;
    public static ImageView imgBack;
    public ImageView downloadBt;
    public static ImageView imgFull;
    public static boolean isFullScr;
    private RelativeLayout shimmerlayout;
    private RelativeLayout playback;
    private RelativeLayout news_lay;
    private TextView film_details;
    private TextView film_details2;
    private TextView releasdate;
    private ImageView lock_open;
    private LinearLayout likes;
    private TextView filmname;
    public static ImageView img_back1;
    TextView textView18;
    private TextView textView19;
    private TextView news_about_movie;
    private TextView ads_title_text;
    private Button gologin1;
    // Player height from the layout, read once in onCreate so that leaving full screen can restore
    // lPlay to it.
    private int playerHeight;
    public static LinearLayout playbackspeed;
    private RecyclerView recycle_view_activity_movie_company;
    private CompanyAdapterDetails companyAdapter;
    private LinearLayoutManager linearLayoutManagerCompany;
    private LinearLayoutManager linearLayoutManagerGenre;
    private GenreAdapterDetails genreAdapter;
    // for preview mp4 video
    VideoView videoview;

    // shows the next-episode button near the end of an episode
    Runnable play_timer_series = new Runnable() {
        @Override
        public void run() {
            try {
                // Percent watched by integer division: 5,700,000 ms of 6,000,000 ms gives 95,
                // which is not above 95, so the button appears only after 95%. A zero duration
                // would throw ArithmeticException and a missing player would throw
                // NullPointerException; the catch below drops both for that tick.
                long percent = player.getCurrentPosition() * 100 / player.getDuration();
                // Only for series, only when another episode follows posEpisode in episodes_new,
                // and only while the button is still hidden. The hidden check keeps the controller
                // from being shown again on every one-second tick.
                if (categoryType.equals("tvseries") && percent > 95
                        && episodes_new.size() > posEpisode + 1
                        && next_episode.getVisibility() == View.GONE) {
                    next_episode.setVisibility(View.VISIBLE);
                    simpleExoPlayerView.showController();
                }
            } catch (Exception e) {
                // ignored: player may be missing or not ready yet
            }
        }
    };

    // Listener that initVideoPlayer adds to each new player. It copies the player state into
    // isPlaying, the loading spinner and the track buttons, and records position and duration
    // after every change.
    private final Player.EventListener playerListener = new Player.EventListener() {

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // Ready and playing: hide the spinner and enable both track-selection buttons.
            if (playWhenReady && playbackState == Player.STATE_READY) {

                isPlaying = true;
                progressBar.setVisibility(View.GONE);
                imgAudio.setEnabled(true);
                video_sound.setEnabled(true);


            } else if (playbackState == Player.STATE_READY) {

                // Ready but paused: the same UI as playing, but isPlaying stays false, so onPause
                // leaves the player alone.
                progressBar.setVisibility(View.GONE);
                imgAudio.setEnabled(true);
                video_sound.setEnabled(true);
                isPlaying = false;

            } else if (playbackState == Player.STATE_BUFFERING) {
                // Buffering shows the spinner and disables the track buttons until the player
                // reports ready again.
                isPlaying = false;
                progressBar.setVisibility(View.VISIBLE);
                imgAudio.setEnabled(false);
                video_sound.setEnabled(false);
            } else if (playbackState == Player.STATE_ENDED) {
                // At the end of a non-trailer stream, this title's continue-watching entry is
                // deleted through the view model, so a finished title leaves that list.
                if (!trailer.equals("trailer")) {
                    ContinueWatchingModel continueWatchingModel = new ContinueWatchingModel(id, title, castImageUrl, 0, 0, mediaUrl, categoryType, serverType);
                    viewModel.delete(continueWatchingModel);
                }
                // For series, the next-episode button appears if posEpisode is not the last index;
                // with 10 episodes and posEpisode 9 it stays hidden.
                if (categoryType.equals("tvseries")) {

                    if (episodes_new.size() > posEpisode + 1) {
                        next_episode.setVisibility(View.VISIBLE);
                    }

                }

            } else {
                isPlaying = false;
            }

            // Read on every state change, so the progress that updateContinueWatchingData saves
            // reflects the last transition, not the moment of saving.
            playerCurrentPosition = player.getCurrentPosition();
            mediaDuration = player.getDuration();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Stops playback and sets player_error; the check_internet timer uses that flag to
            // retry from playerCurrentPosition once the network is back.
            player.setPlayWhenReady(false);
            player_error=true;

            isPlaying = false;
            progressBar.setVisibility(View.VISIBLE);
            isFromContinueWatching = false;

            // If the error comes before any position was recorded and the network is up, the
            // server's error clip plays instead. Without network, or after playback had
            // progressed, the reconnect poll starts.
            if (playerCurrentPosition <= 0) {
                if (isNetworkAvailable()) {
                    // The clip URL is SERVER_URL plus "uploads/error.mp4". mediaUrl is set after
                    // initMoviePlayer returns, so later saves and external players point at the
                    // clip.
                    initMoviePlayer(prf.getString("SERVER_URL")+"uploads/error.mp4", "mp4",DetailsActivity.this,id);
                    mediaUrl = prf.getString("SERVER_URL")+"uploads/error.mp4";
                } else {
                    check_internet();
                }
            } else {
                check_internet();
            }


            // Keeps the player area and its controller visible so the user can pick another server
            // or go back.
            lPlay.setVisibility(View.VISIBLE);
            player_is_on=true;
            simpleExoPlayerView.showController();


            // Only error type 4 shows an extra long toast; other types get only the spinner and
            // controller.
            if(error.type == 4){
                Toast.makeText(DetailsActivity.this,"\u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u0627\u06cc\u0646 \u06a9\u06cc\u0641\u06cc\u062a \u0631\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0646\u0645\u06cc \u06a9\u0646\u062f.",Toast.LENGTH_LONG).show();
            }

        }

    };
    // For a movie: one entry whose episode list holds every video file. For a series: one entry
    // per season with its episodes. The watch and download buttons need it non-empty.
    List<CommonModels> listServer = new ArrayList<>();
    // Related titles that RelatedAdapter shows; initGetData clears it and the details callback
    // fills it.
    List<CommonModels> listRelated = new ArrayList<>();
    // Loaded comment pages in order; showCommentsDialog and a successful post empty it before
    // loading page 1 again.
    List<GetCommentsModel> listComment= new ArrayList<>();
    List<CommonModels> listDownload = new ArrayList<>();
    // trailer holds "trailer" while the trailer plays; that stops progress saving,
    // continue-watching inserts and resume lookups. categoryType is "movie" or "tvseries", from
    // the intent.
    private String mediaUrl, title = "", id = "", trailer = "", categoryType = "";
    // Non-null when the launching intent had a "from" extra; back then opens MainActivity instead
    // of returning to the previous screen.
    private String from = null;
    private String userId;
    private String genres = "";
    private String studio = "";
    // Fallback countdown for the ad preview, created in play() and cancelled when the ad completes
    // or in onDestroy.
    CountDownTimer timer;
    private final List<CastCrew> castCrews = new ArrayList<>();
    // 1 means the next aspect tap switches to fill, 2 means it switches back to fit.
    private int aspectClickCount = 1;
    // True only for a launch from the continue-watching list, which plays straight away without
    // loading details first.
    private boolean isFromContinueWatching = false;
    // Position passed by a continue-watching launch; the next-episode button resets it to 0.
    private long resumePosition = 0;
    private ContinueWatchingViewModel viewModel;
    // Season names in order; for a movie there is a single fixed label.
    final List<String> seasonList = new ArrayList<>();
    // Season models handed to SesonAdapter through setSeasonData, one per season (one for a
    // movie).
    final List<SesonModel> Listseason = new ArrayList<>();
    final List<String> seasonListForDownload = new ArrayList<>();
    LinearLayout brightnessLayout,volumeLayout;
    // Upper end of the brightness slider, from getMaxBrightness; setBrightness divides by it.
    int maxBrightness;
    LinearLayout bozorg;
    BoxedVertical volume1;
    // Used by the volume slider and the volume keys; null-checked only in initViews.
    private AudioManager mAudioManager;
    Handler handler = new Handler();
    // Interval in ms (10 s) of save()'s repeating progress save.
    int delay = 10000;
    String episdid = "0";
    // The current self-reposting save task, kept so it can be removed before a new chain starts
    // and in onDestroy.
    Runnable runnable;
    // Status bar height in px, or 0 if the platform has no such dimension; used as top padding
    // outside full screen.
    int statusBarHeight;
    // Numeric id of what is playing, parsed in initVideoPlayer. initMoviePlayer resets it to 0, so
    // web-view types leave it at 0.
    int player_episode_id = 0;
    // Incremented by each initVideoPlayer call. play() shows the ad only when pre equals 1, which
    // is the first stream of this instance, and then raises it. An empty ad_video forces it to 3,
    // so the ad never shows.
    int pre = 0;
    // Index of the playing episode in episodes_new; the next-episode button increments it.
    private int posEpisode = 0;
    // Reused holder filled from episodes_new[posEpisode] when next is tapped.
    private EpiModel nextEpi = new EpiModel();
    // Episode list of the season being played, handed in by onEpisodeItemClickTvSeries.
    List<EpiModel> episodes_new = new ArrayList<>();
    // For series, fires every second and posts play_timer_series on the main handler; it is
    // cancelled and replaced for each new series stream.
    Timer timer_next = new Timer();
    // Id of the playing file or episode; it forms the Hawk keys m_/me_ (movie) and s_/se_ (series)
    // for saved positions and durations per file.
    String sourceid = "0";
    private boolean isFav = false;
    // Saved resume position read from Hawk; null means nothing is saved for this file, or a
    // trailer is playing.
    Long positionl = null;
    // True while the no-internet dialog is shown, so the polling timers open only one;
    // internet_not_connected's timer clears it on reconnect.
    public boolean internet_dialog =false;
    // Set by onPlayerError and cleared by check_internet once it has replayed after the network
    // returned.
    public boolean player_error =false;
    // Timer of the latest check_internet call; onDestroy cancels it.
    Timer timer_error=new Timer();
    String episodename="0";
    String seasonname="0";
    // Subtitles of the current stream. play() attaches the first one and both track dialogs
    // receive the list.
    List<SubtitleModel> listSub = new ArrayList<>();
    List<String> poster_watched = new ArrayList<>();
    // Starting list ["0"] written to Hawk "poster_watch" when that key does not exist yet.
    List<String> poster_watch_seed = new ArrayList<>();
    // Whether the comment button is moved off screen; animateFab compares against it so it
    // animates only on a change.
    boolean isFabHide = false;
    // These four strings are sent by the report dialog: the texts of the chosen radio buttons and
    // the trimmed message.
    String videoReport = "";
    String audioReport = "";
    String subtitleReport = "";
    String messageReport = "";
    ImageView btnComment1,image_view_comment_dialog_empty;
    EditText etComment1;
    TextView dialog_count;
    TextView dialog_countreply;
    LinearLayout seen_count;

    TextView textView17;
    //rate and like
    private ImageView user_like,user_dislike;
    TextView user_like_count,user_dislike_count;
    RelativeLayout lay_like_dislike;
    // The current user's rating as last read by getRateStatus: 1 liked, 0 disliked, 2 none. The
    // like and dislike buttons choose add or remove from it.
    int liked = 2;
    // True after preparePlayer; back then stops playback and returns to the description instead of
    // leaving.
    private boolean activeMovie;
    // True while controlFullScreenPlayer has the player in full screen.
    private boolean activeSeries = false;
    TextView pepol_liked;
    //progressbar for comments
    ProgressBar sendcomment,sendreply;
    // True while the player area is in use; back then releases the player before any other step.
    private boolean player_is_on=false;
    //spoil coment reply
    SwitchCompat spoil;
    // comment limit
    RelativeLayout comment_reply_limit;
    TextView neveshte1;
    public static ProgressBar progressBar;

    // Last requested comment page, starting at 1; scrolling to the end requests the next one.
    int commentpage = 1;
    // Set when a page comes back with fewer than 20 comments, which stops further page requests.
    boolean finishedcommentlist = false;
    private final List<GetCommentsModel> listCommentreply = new ArrayList<>();

    PrefManager prf;
    LinearLayout llBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The theme has to be set before super.onCreate and setContentView so the views inflate
        // with it.
        setTheme(R.style.DetailsActivityDark);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // Keeps the screen on for as long as this activity's window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A continue-watching launch overwrites categoryType and id from its own extras further
        // down.
        categoryType = getIntent().getStringExtra("vType");
        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");

        // initViews creates prf and viewModel and binds every view, so it has to run before any
        // code below that uses them.
        initViews();

        statusBarHeight = 0;
        // getIdentifier returns 0 when the platform has no such dimension. In that case statusBarHeight
        // stays 0 and the top bar gets only the extra 10 px.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Pushes the top bar below the status bar: with a 63 px status bar the top padding is 73
        // px.
        findViewById(R.id.top_bar_add).setPadding(0, statusBarHeight + 10, 0, 0);
        tvTopLayout.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        descriptionContatainer.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));

        // The height from the layout params, i.e. the XML height; controlFullScreenPlayer and back
        // restore lPlay to it.
        playerHeight = lPlay.getLayoutParams().height;

        // Set The Max Limit
        progressBar.setMax(100);
        // Start Progress
        progressBar.setProgress(50);

        // Both back arrows go to onBackPressed, which steps back through full screen, player and
        // description before leaving.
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
            // The assignment inside the if both stores the flag and tests it. These extras replace
            // the id and categoryType read above, and a missing extra only reaches the catch if
            // setText fails.
            try {
                id = getIntent().getStringExtra("content_id");
                title = getIntent().getStringExtra("title");
                castImageUrl = getIntent().getStringExtra("image_url");
                categoryType = getIntent().getStringExtra("category_type");
                serverType = getIntent().getStringExtra("server_type");
                mediaUrl = getIntent().getStringExtra("stream_url");
                // Chained assignment: the saved position goes into both resumePosition and the
                // static playerCurrentPosition, so a save before the first state change keeps it.
                resumePosition = playerCurrentPosition = getIntent().getLongExtra("position", 0);
                filmname.setText(title);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        videoview = findViewById(R.id.preview);
        previewlayout = findViewById(R.id.previewlayout);

        // Enables the drawing cache on the ad view.
        videoview.setDrawingCacheEnabled(true);

        // User id from prefs, sent with the details, rating, favourite and report requests.
        userId = prf.getString("USER_COLUMN_USER_ID");

        // fullscreen click listener
        bozorg.setOnClickListener(view -> controlFullScreenPlayer());

        // track selection dialogs
        imgAudio.setOnClickListener(view -> {
            // Track info is null until the player has mapped tracks for a prepared stream, so the
            // dialog opens only after loading. The audio button passes 2 and the other button
            // passes 1 as the first argument, both with the current listSub.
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

            // Rating needs login. The like row is hidden and its spinner shown until a callback
            // restores them.
            if (prf.getBoolean("LOGGED")) {
                likes.setVisibility(View.INVISIBLE);
                like_progress.setVisibility(View.VISIBLE);

                // Tapping like when already liked (1) removes the rating; from disliked (0) or
                // none (2) it sends "1".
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

            if (prf.getBoolean("LOGGED")) {
                likes.setVisibility(View.INVISIBLE);
                like_progress.setVisibility(View.VISIBLE);

                // Dislike mirrors like: from liked it sends "0", from disliked it removes the
                // rating, from none it sends "0".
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
            // The heart stays hidden until the add or remove callback shows it again, so it cannot
            // be tapped twice during a request.
            imgAddFav.setVisibility(View.GONE);
            add_fav_progress.setVisibility(View.VISIBLE);
            // isFav comes from getFavStatus and from the last add or remove response.
            if (isFav) {
                // already in favourites
                removeFromFav();
            } else {
                // add to favourites
                addToFav();
            }
        });

        // Only warns; the details request below is still sent.
        if (!isNetworkAvailable()) {
            new ToastMsg(DetailsActivity.this)
                    .toastIconError(getString(R.string.no_internet));
        }

        // from continue watching: start the player directly in full screen
        try {
            // A continue-watching launch skips the details request and plays mediaUrl full screen
            // with the saved serverType. A NullPointerException anywhere in this block loads the
            // details instead.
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
            initGetData();
        }

        aspectRatioIv.setOnClickListener(view -> {
            // Each tap switches between fill and fit resize modes; both set the same scaling mode
            // on the player.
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

                // The left half rewinds and the right half moves forward, by 15000 ms clamped to
                // [0, duration]. At 0:10 a left double tap seeks to 0; at 1:00 of a 1:05 video a
                // right double tap seeks to 1:05.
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
                // Returning false leaves the touch to the PlayerView as well, so its own
                // controller handling still runs after the detector has seen the event.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });


        // Show share button when enabled
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            // The share button appears only when the Hawk value "SHARE_VISIBLE" is the string
            // "true"; the view count below follows the same rule with "COUNTING_VISIBLE".
            share_applicarion.setVisibility(View.VISIBLE);
        }

        // Show view count when enabled
        if (Hawk.get("COUNTING_VISIBLE").equals("true")) {
            seen_count.setVisibility(View.VISIBLE);
        }

        // Toggles the speed panel with a 500 ms fade; it is set GONE only when the fade-out ends.
        playbackspeed.setOnClickListener(view -> {
            if (playback.getVisibility() == View.VISIBLE) {
                playback.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        playback.setVisibility(View.GONE);
                    }
                });
            } else if (playback.getVisibility() == View.GONE) {
                // Made visible first so that the fade back to alpha 1 can be seen.
                playback.setVisibility(View.VISIBLE);
                playback.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }
        });

        // Shows the starting speed, "1.0".
        playbacktext.setText(Double.toString(spd));
        playbackplus.setOnClickListener(view -> {
            // Each press sets the new speed on the player at once, e.g. 1.0 → 1.1.
            if (spd < 3.0) {
                spd = spd + 0.1;
                playbacktext.setText(Double.toString(spd));
                PlaybackParameters param = new PlaybackParameters((float) spd);
                player.setPlaybackParameters(param);
            }

        });

        playbackneg.setOnClickListener(view -> {
            // The lower bound is checked before subtracting, so from 0.3 one press gives about 0.2
            // and, because of the summed error, one more gives about 0.1.
            if (spd > 0.2) {
                spd = spd - 0.1;
                playbacktext.setText(Double.toString(spd));
                PlaybackParameters param = new PlaybackParameters((float) spd);
                player.setPlaybackParameters(param);
            }

        });

        // Hide external player buttons when disabled
        if (Hawk.get("EXTERNAL_PLAYER").equals("false")) {
            // The Hawk value "EXTERNAL_PLAYER" set to "false" hides both external player buttons.
            external_player_move.setVisibility(View.GONE);
        }

        // MX Player

        mxplayer.setOnClickListener(view -> {
            // External player handover: pauses, asks for confirmation, and on yes needs an active
            // and valid subscription before sending mediaUrl to the package id below. If that
            // package is not installed, the market page opens, with a web store page when no
            // market handler exists.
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
                                // The data type is always the HLS playlist type, whatever
                                // serverType is.
                                mxplayer.setDataAndType(Uri.parse(mediaUrl),
                                        "application/x-mpegURL");
                                mxplayer.putExtra("title", title);

                                mxplayer.setPackage("com.mxtech.videoplayer.ad");
                                startActivity(mxplayer);
                            } else {
                                Toast.makeText(DetailsActivity.this,
                                        "اپلیکیشن MX Player \u200cنصب نیست.",
                                        Toast.LENGTH_SHORT).show();
                                // MX Player store page
                                final Intent mxStore = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                                try {
                                    startActivity(mxStore);
                                } catch (ActivityNotFoundException e) {
                                    final Intent mxWebStore = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                                    startActivity(mxWebStore);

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
                    // Declining closes the dialog and resumes playback unless the activity is
                    // finishing.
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
                                final Uri uri = Uri.parse(mediaUrl);
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage("org.videolan.vlc");
                                intent.putExtra("title", title);
                                intent.setDataAndTypeAndNormalize(uri, "video/*");
                                intent.putExtra("from_start", false);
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
                                } catch (ActivityNotFoundException e) {
                                    final Intent vlcWebStore = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc"));
                                    startActivity(vlcWebStore);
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
            // Access order: a server must exist, then login, then the app-wide flag IS_APP_FREE
            // "1", then the item's own free flag, then an active and valid subscription. Each
            // grant either plays the single server directly or opens the server chooser when there
            // are several.
            if (!listServer.isEmpty()) {
                if (prf.getBoolean("LOGGED")) {
                    // if APP is FREE, show movies regardless paid/free
                    if (prf.getString("IS_APP_FREE").equals("1")) {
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

                        // Clearing trailer turns progress saving and resume lookups back on for
                        // the real stream.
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
                            // A locally active plan is also checked with PreferenceUtils.isValid;
                            // without an active plan the payment dialog opens.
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
                                    // The plan is marked active but not valid: the subscription
                                    // status is refreshed instead of playing.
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
                    // Guests are sent to LoginActivity after the error toast.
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
            // The same gate as watching, but with IS_DOWNLOAD_FREE instead of IS_APP_FREE; granted
            // users get the server dialog in download mode.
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
            // Plays the trailer as an mp4 with id "0". Setting trailer to "trailer" and positionl
            // to null stops database and Hawk progress writes and the resume prompt for it.
            if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {
                lPlay.setPadding(0, 0, 0, 0);
                setepisode("پیش نمایش", "");

                positionl = null;

                serverType = "mp4";

                trailer = "trailer";

                mediaUrl = trailerUrl;
                CommonModels trailerServer = new CommonModels();

                trailerServer.setId("0");
                trailerServer.setStremURL(trailerUrl);
                trailerServer.setServerType("mp4");

                descriptionLayout.setVisibility(View.GONE);
                lPlay.setVisibility(View.VISIBLE);
                player_is_on = true;

                releasePlayer();

                preparePlayer(trailerServer);
            }

        });

        // Share Button
        shareIv2.setOnClickListener(view -> {
            // Builds a multi-line text from the values shown on screen and a link made of
            // R.string.share_url, "/share/movie/" or "/share/series/", and the id.
            if (title == null) {
                new ToastMsg(DetailsActivity.this)
                        .toastIconError("عنوان نباید خالی باشد");
            } else {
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
            // Only logged-in users can report; the dialog opens only while the activity is not
            // finishing.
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

            // Opens the server chooser again during playback.
            if (!isFinishing()) {
                openServerDialog();
            }

        });

        // Advances posEpisode, copies that entry into nextEpi, zeroes both resume values, updates
        // the labels, and plays through the same path as an episode tap. The button is shown only
        // while posEpisode + 1 is a valid index.
        next_episode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posEpisode++;
                nextEpi.setid(episodes_new.get(posEpisode).getid());
                nextEpi.setEpi(episodes_new.get(posEpisode).getEpi());
                nextEpi.setStreamURL(episodes_new.get(posEpisode).getStreamURL());
                nextEpi.setServerType(episodes_new.get(posEpisode).getServerType());
                nextEpi.setSubtitleList(episodes_new.get(posEpisode).getSubtitleList());
                nextEpi.setSeson(episodes_new.get(posEpisode).getSeson());
                playerCurrentPosition = 0;
                resumePosition = 0;

                setepisode(nextEpi.getEpi(), nextEpi.getSeson());
                setMediaUrlForTvSeries(nextEpi.getStreamURL());
                onEpisodeItemClickTvSeries(nextEpi.getServerType(), nextEpi, posEpisode, null, episodes_new);
                lPlay.setPadding(0, 0, 0, 0);
            }

        });

        // Preview Clicking
        preview_link_more.setOnClickListener(view -> {


            // First Check The Google Chrome
            if (appInstalledOrNot("com.android.chrome")) {
                // Opens ad_video_link with the browser package named here if it is installed.
                // Otherwise any handler starts it through the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK. end_ads then gives the screen back to the player.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad_video_link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.android.chrome");
                startActivity(intent);
            } else {
                // Show Custom Open Alternative
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(ad_video_link));
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle b = ActivityOptions.makeCustomAnimation(
                        MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right)
                        .toBundle();
                MyAppClass.getContext().startActivity(open, b);
            }
            end_ads(); // End AD Click
        });

        // gologin button AD
        gologin1.setOnClickListener(view -> {

            // The ad banner's button opens subscriptions for logged-in users and login for guests.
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
            // The controller has just been shown.
            if (visibility == View.VISIBLE) {
                // When the controller shows: the back arrow always appears. In full screen, bozorg
                // is hidden. For a movie the server button appears, except during the trailer,
                // when the server button and bozorg are both hidden.
                imgBack.setVisibility(View.VISIBLE);
                if (activeSeries == true) {
                    bozorg.setVisibility(View.GONE);
                }
                if (activeMovie == true) {
                    if (!trailer.equals("trailer")) {
                        serverIv.setVisibility(View.VISIBLE);
                    } else {
                        bozorg.setVisibility(View.GONE);
                        serverIv.setVisibility(View.GONE);
                    }

                }
            } else {
                // When the controller hides, only the back arrow is hidden.
                imgBack.setVisibility(View.GONE);
            }
        });

        // The description's back icon follows the same back steps as the hardware key.
        backIv.setOnClickListener(view -> onBackPressed());

    }


    // Stops and hides the ad preview at once; back calls it when leaving a movie.
    public void calcel_ads() {
        videoview.stopPlayback();
        videoview.setVisibility(View.GONE);
        previewlayout.setVisibility(View.GONE);
    }

    // Ends the ad early after its link was opened: attaches the player to the view, slides the ad
    // down and fades it over 900 ms, hides both ad views when the animation ends, and starts the
    // main stream.
    public void end_ads() {


        simpleExoPlayerView.showController();
        simpleExoPlayerView.setPlayer(player);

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


        if (!isFinishing()) {
            player.setPlayWhenReady(true);
        }

    }

    // Binds all views and sets the listeners that only touch views. It runs from both onCreate and
    // onStart, so views, listeners, prf and viewModel are set again and the poster animation
    // restarts each time the activity starts.
    public void initViews() {
        floating_action_button_activity_movie_comment = findViewById(R.id.floating_action_button_activity_movie_comment);
        NestedScrollView nested_content = findViewById(R.id.nested_content);
        // Scrolling down hides the comment button and scrolling up shows it; an unchanged position
        // does nothing.
        nested_content.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {


            if (scrollY < oldScrollY) {
                animateFab(false);
            }
            if (scrollY > oldScrollY) {
                animateFab(true);
            }

        });


        // Application-context preferences; onCreate reads login state, user id and flags from it
        // right after this method.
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
        // Subtitles ignore embedded sizes and styles and use the user's TXT_SIZE in sp and
        // TXT_COLOR/BG_COLOR from prefs, with no edge and a transparent window. requireNonNull
        // throws if the view has no subtitle view.
        Objects.requireNonNull(simpleExoPlayerView.getSubtitleView()).setApplyEmbeddedFontSizes(false);
        simpleExoPlayerView.getSubtitleView().setApplyEmbeddedStyles(false);
        simpleExoPlayerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, prf.getInt("TXT_SIZE"));
        simpleExoPlayerView.getSubtitleView().setStyle(new CaptionStyleCompat(prf.getInt("TXT_COLOR"), prf.getInt("BG_COLOR"), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null));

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
        // Locking fades the controls out over 500 ms and then shows only the unlock icon;
        // unlocking reverses it.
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

        lock_open.setOnClickListener(v -> {
            lock_open.setVisibility(View.GONE);


            controller_xcreen.setVisibility(View.VISIBLE);
            controller_xcreen.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
        });
        // Expanding allows up to 100 description lines and swaps the links; collapsing goes back
        // to 3 lines.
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

        // The comment button opens the comments sheet unless the activity is finishing.
        floating_action_button_activity_movie_comment.setOnClickListener(view ->
        {
            if (!isFinishing()) {
                showCommentsDialog();

            }
        });
        // The volume slider works in tenths of a volume step: max = maxVolume × 10. With 15 steps
        // the slider runs to 150, and a value of 73 sets the volume to round(7.3) = 7.
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        if (mAudioManager != null) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume1.setMax(maxVolume * 10);
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volume1.setValue(currentVolume * 10);
        }
        volume1.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(BoxedVertical boxedPoints, final int value) {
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
        // The slider range is the platform's maximum brightness. Setting it from the system
        // setting at start also gives this window a matching brightness override.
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

        // Starts the poster's zoom animation from R.anim.zoom_in_and_out.
        posterIv.startAnimation(zoom_in);
    }

    // Returns early when the button is already in the wanted state, so repeated scroll events
    // don't restart the animation.
    private void animateFab(final boolean hide) {
        if (isFabHide && hide || !isFabHide && !hide) return;
        isFabHide = hide;
        // Hiding moves the button down by twice its height; showing returns it to 0, after a 100
        // ms delay, over 300 ms.
        int moveY = hide ? (2 * floating_action_button_activity_movie_comment.getHeight()) : 0;
        floating_action_button_activity_movie_comment.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

    // Back always goes to onBackPressed and consumes the key. Other keys are consumed only while a
    // movie or full-screen playback is active: the volume keys move the slider, and the slider's
    // listener sets the system volume. Returning false otherwise lets the system handle the key.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
        } else {
            if (activeMovie || activeSeries) {
                if (!simpleExoPlayerView.isControllerVisible()) {
                    simpleExoPlayerView.showController();
                }

                // Step = (maxVolume × 10) / 15. With 15 steps: 150 / 15 = 10 slider points, one
                // volume step. With 25 steps: 250 / 15 = 16 points, so from volume 10 one press
                // gives 116 → round(11.6) = 12, two steps.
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
        return true;


    }

    // Window brightness is a fraction of maxBrightness: 128 of 255 gives about 0.50. It changes
    // only this window, not the system setting.
    public void setBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = (float)brightness / maxBrightness;
        getWindow().setAttributes(lp);
    }

    // Reads PowerManager's BRIGHTNESS_ON through reflection; if no such field is declared, or it
    // cannot be read, 1000 is used.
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

    // The system brightness setting, or 0 when it cannot be read.
    public static int getBrightness(Context context) {
        ContentResolver cResolver = context.getContentResolver();
        int brightness = 0;
        try {
            //Get the current system brightness
            brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // falls back to 0
        }
        return brightness;

    }


    // Toggles full screen; isFullScr and activeSeries always change together. Exiting restores the
    // XML player height, statusBarHeight top padding and the normal buttons. Entering hides the
    // system bars immersively, makes the player fill its parent, forces sensor landscape and shows
    // the brightness and volume sliders.
    public void controlFullScreenPlayer() {

        if (isFullScr) {
            activeSeries = false;
            isFullScr = false;
            floating_action_button_activity_movie_comment.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait is requested first to rotate back, and the unspecified request below then
            // lets the sensor decide again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isVideo)
                lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
            else
                lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            // getDrawable(int) on Context exists from Lollipop on, so older versions keep the
            // current icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgFull.setImageDrawable(getDrawable(R.drawable.ic_full));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Normal mode pads the player's top by statusBarHeight. Full screen sets this padding back to
            // 0.
            lPlay.setPadding(0, statusBarHeight, 0, 0);
            imgAudio.setVisibility(View.GONE);
            aspectRatioIv.setVisibility(View.GONE);
            bozorg.setVisibility(View.VISIBLE);

        } else {
            activeSeries = true;
            isFullScr = true;
            lPlay.setPadding(0, 0, 0, 0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            volumeLayout.setVisibility(View.VISIBLE);
            brightnessLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgFull.setImageDrawable(getDrawable(R.drawable.ic_baseline_fullscreen_exit_24));
            }

            swipeRefreshLayout.setVisibility(View.GONE);
            floating_action_button_activity_movie_comment.setVisibility(View.GONE);

            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            imgAudio.setVisibility(View.VISIBLE);
            aspectRatioIv.setVisibility(View.VISIBLE);
            bozorg.setVisibility(View.GONE);

        }

    }

    // True when PackageManager finds the package; NameNotFoundException means it is not installed.
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Five-page report wizard driven by the page field: pages 1–4 pick video, audio and subtitle
    // issues through radio groups, and page 5 sends the message. page is set to 5 before showing,
    // so the dialog opens on the message page and the three issue fields keep earlier choices,
    // empty on first use.
    public void showreportDialog() {

        Dialog dialog = new Dialog(this, R.style.PauseDialogdark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // This sets the activity window to match parent; the dialog itself is placed at the bottom
        // through its own gravity.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.movie_report_dialog);

        TextView movie_title = dialog.findViewById(R.id.movie_title);
        ImageView image_view_comment_dialog_close = dialog.findViewById(R.id.image_view_comment_dialog_close);
        RadioGroup radioGroupVideo = dialog.findViewById(R.id.radio_group_video);
        RadioGroup radioGroupAudio = dialog.findViewById(R.id.radio_group_audio);
        RadioGroup radioGroupSubtitle = dialog.findViewById(R.id.radio_group_subtitle);
        TextInputEditText reportMessageEt = dialog.findViewById(R.id.report_message_et);
        Button submitButton = dialog.findViewById(R.id.submit_button);
        Button cancelButton = dialog.findViewById(R.id.cancel_button);
        LinearLayout page1 = dialog.findViewById(R.id.page1);
        LinearLayout page2 = dialog.findViewById(R.id.page2);
        LinearLayout page3 = dialog.findViewById(R.id.page3);
        LinearLayout page4 = dialog.findViewById(R.id.page4);
        RelativeLayout reportcontroller = dialog.findViewById(R.id.reportcontroller);
        ProgressBar sendreport = dialog.findViewById(R.id.sendreport);
        TextInputLayout page5 = dialog.findViewById(R.id.page5);



        // The dialog opens directly on the message page
        page = 5;
        submitButton.setText("ارسال");
        page5.setVisibility(View.VISIBLE);



        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each forward step slides the current page out to the right over 500 ms, hides
                // it, and resets its translation so it can slide in again later.
                if (page == 1) {

                    submitButton.setText("بعدی");
                    cancelButton.setText("قبلی");

                    page++;

                    page1.animate()
                            .translationX(page1.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page1.setVisibility(View.GONE);
                                    page1.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);


                                        }
                                    });


                                }
                            });
                    page2.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                    page2.startAnimation(animSlide);


                } else if (page == 2) {


                    // Pages 2–4 advance only when their radio group has a selection; -1 means
                    // none.
                    if (radioGroupVideo.getCheckedRadioButtonId() != -1) {

                        submitButton.setText("بعدی");

                        page++;

                        page2.animate()
                                .translationX(page2.getWidth())
                                .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page2.setVisibility(View.GONE);
                                        page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });
                        page3.setVisibility(View.VISIBLE);

                        Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        page3.startAnimation(animSlide);

                    } else {
                        new ToastMsg(DetailsActivity.this).toastIconError("لطفا یک گزینه را انتخاب کنید.");
                    }

                } else if (page == 3) {

                    if (radioGroupAudio.getCheckedRadioButtonId() != -1) {

                        submitButton.setText("بعدی");

                        page++;

                        page3.animate()
                                .translationX(page3.getWidth())
                                .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page3.setVisibility(View.GONE);
                                        page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });
                        page4.setVisibility(View.VISIBLE);
                        Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        page4.startAnimation(animSlide);

                    } else {
                        new ToastMsg(DetailsActivity.this).toastIconError("لطفا یک گزینه را انتخاب کنید.");
                    }

                } else if (page == 4) {


                    if (radioGroupSubtitle.getCheckedRadioButtonId() != -1) {

                    submitButton.setText("ارسال");
                    page++;

                    page4.animate()
                            .translationX(page4.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page4.setVisibility(View.GONE);
                                    page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });
                    page5.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                    page5.startAnimation(animSlide);

                    } else {
                        new ToastMsg(DetailsActivity.this).toastIconError("لطفا یک گزینه را انتخاب کنید.");
                    }
                } else if (page == 5) {

                        // Sending hides the buttons behind a spinner, and both outcomes restore
                        // them. Only HTTP 200 counts as success: it closes the dialog, resets page
                        // to 1 and shows the snack bar that links to ReportsActivity.
                        reportcontroller.setVisibility(View.GONE);
                        sendreport.setVisibility(View.VISIBLE);
                        messageReport = Objects.requireNonNull(reportMessageEt.getText()).toString().trim();

                        Call<ResponseBody> call = RetrofitClient.getRetrofitInstance().create(ReportApi.class).submitReport("YOUR_API_KEY", categoryType, id, videoReport, audioReport, subtitleReport, messageReport, userId);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                if (response.code() == 200) {
                                    dialog.dismiss();
                                    reportcontroller.setVisibility(View.VISIBLE);
                                    sendreport.setVisibility(View.GONE);
                                    page = 1;
                                    showSnackBar("", "گزارش با موفقیت ارسال شد.");
                                } else {
                                    reportcontroller.setVisibility(View.VISIBLE);
                                    sendreport.setVisibility(View.GONE);
                                    new ToastMsg(DetailsActivity.this).toastIconError("خطا در برقراری ارتباط با سرور.");
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                                new ToastMsg(DetailsActivity.this).toastIconError("خطا در برقراری ارتباط با سرور.");
                                reportcontroller.setVisibility(View.VISIBLE);
                                sendreport.setVisibility(View.GONE);

                            }
                        });

                }


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backward steps mirror the forward ones, sliding pages out to the left; on page 1
                // the dialog closes.
                if (page == 1) {
                    dialog.dismiss();
                    page = 1;
                } else if (page == 2) {

                    submitButton.setText("ادامه");
                    cancelButton.setText("لغو");
                    page--;
                    page2.animate()
                            .translationX(-page2.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            page2.setVisibility(View.GONE);
                            page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                        }
                    });
                    page1.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page1.startAnimation(animSlide);

                } else if (page == 3) {

                    page--;
                    page3.animate()
                            .translationX(-page3.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page3.setVisibility(View.GONE);
                                    page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });


                                }
                            });
                    page2.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page2.startAnimation(animSlide);

                } else if (page == 4) {

                    page--;
                    page4.animate()
                            .translationX(-page4.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page4.setVisibility(View.GONE);
                                    page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });

                                }
                            });
                    page3.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page3.startAnimation(animSlide);

                } else if (page == 5) {

                    submitButton.setText("بعدی");
                    page--;
                    page5.animate()
                            .translationX(-page5.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page5.setVisibility(View.GONE);
                                    page5.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });

                                }
                            });
                    page4.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page4.startAnimation(animSlide);

                }
            }
        });

        // The title shown is the one from the last details response.
        movie_title.setText("گزارش برای : " + title);
        // Each radio group stores the text of the chosen button into its report field.
        radioGroupVideo.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = dialog.findViewById(checkedId);
            videoReport = radioButton.getText().toString();
        });
        radioGroupAudio.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = dialog.findViewById(checkedId);
            audioReport = radioButton.getText().toString();
        });
        radioGroupSubtitle.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = dialog.findViewById(checkedId);
            subtitleReport = radioButton.getText().toString();
        });


        // Closing resets page so the next dialog does not start mid-wizard.
        image_view_comment_dialog_close.setOnClickListener(view -> {
            dialog.dismiss();
            page = 1;
        });


        dialog.show();
    }

    // Saves progress unless a trailer is playing. Progress is a percent by integer division (30
    // min of 120 min → 25); a zero position or duration saves 0, which keeps the division from
    // dividing by zero.
    public void updateContinueWatchingData() {

        if (!trailer.equals("trailer")) {
            try {
                // Update continue watching data in the database
                long position = playerCurrentPosition;
                long duration = mediaDuration;
                float progress;
                if (position != 0 && duration != 0) {
                    progress = calculateProgress(position, duration);
                } else {
                    progress = 0f;
                }
                ContinueWatchingModel continueWatchingModel = new ContinueWatchingModel(id, title, castImageUrl, progress, position, mediaUrl, categoryType, serverType);
                viewModel.update(continueWatchingModel);

                // The position key (m_ for movies, s_ for series) is overwritten on each save; the
                // duration key (me_/se_) is written only while still missing. play() and
                // initVideoPlayer read these keys back.
                if (categoryType.equals("movie")) {
                    Hawk.put("m_" + sourceid, position);
                    if (Hawk.get("me_" + sourceid) == null) {
                        Hawk.put("me_" + sourceid, duration);
                    }
                } else if (categoryType.equals("tvseries")) {
                    Hawk.put("s_" + sourceid, playerCurrentPosition);
                    if (Hawk.get("se_" + sourceid) == null) {
                        Hawk.put("se_" + sourceid, duration);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    // Id of the current file for code outside this class.
    public String playerid() {
        return sourceid;
    }

    // Hides the player and restores the scroll content, portrait orientation and the XML player
    // height; back uses it when leaving a movie.
    public void setPlayerNormalScreen() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        floating_action_button_activity_movie_comment.setVisibility(View.VISIBLE);
        lPlay.setVisibility(View.GONE);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isVideo) {
            lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
        } else {
            lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
        }
    }

    // Hides the scroll content and comment button, sets the window full screen in sensor
    // landscape, and makes the player fill its parent.
    public void setPlayerFullScreen() {

        swipeRefreshLayout.setVisibility(View.GONE);
        floating_action_button_activity_movie_comment.setVisibility(View.GONE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (isVideo)
            lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        else
            lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }


    // Bottom dialog listing listServer through ServerAdapter in "server" mode. Embed entries open
    // the web view activity; others rebuild the player, disable the track buttons until it is
    // ready, and move the highlight from the last tapped row to this one.
    private void openServerDialog() {
        final Dialog builder = new Dialog(this, R.style.dialogman);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setCancelable(true);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = builder.getWindow();
        WindowManager.LayoutParams wlp2 = window.getAttributes();
        this.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        wlp2.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp2);
        builder.setContentView(R.layout.layout_server_dialog);
        RelativeLayout dialog_main = builder.findViewById(R.id.relative_layout_dialog_source_close);

        serverRv = builder.findViewById(R.id.serverRv);
        serverAdapter = new ServerAdapter(DetailsActivity.this, listServer, "server");
        serverRv.setLayoutManager(new LinearLayoutManager(DetailsActivity.this));
        serverRv.setHasFixedSize(true);
        serverRv.setAdapter(serverAdapter);

        dialog_main.setOnClickListener(view -> builder.dismiss());


        // A one-element array, so the anonymous listener can replace the last selected holder; it
        // starts null, so the first chanColor call gets null.
        final ServerAdapter.OriginalViewHolder[] viewHolder = {null};

        serverAdapter.setOnItemClickListener(new ServerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CommonModels obj, int position, ServerAdapter.OriginalViewHolder holder) {

                if (obj.getServerType().equalsIgnoreCase("embed")) {

                    Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);

                    intent.putExtra("url", obj.getStremURL());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


                    Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(intent, bundle);

                } else {


                    releasePlayer();
                    preparePlayer(obj);
                    imgAudio.setEnabled(false);
                    video_sound.setEnabled(false);
                    serverAdapter.chanColor(viewHolder[0], position);
                    viewHolder[0] = holder;
                }
            }

            @Override
            public void getFirstUrl(String url) {

                // The adapter hands over a URL through this callback, which gives external players
                // a URL before playback starts.
                mediaUrl = url;
            }


            @Override
            public void hideDescriptionLayout() {
                // Called by the adapter to switch from the description to the player and close the
                // dialog.
                descriptionLayout.setVisibility(View.GONE);
                lPlay.setVisibility(View.VISIBLE);


                player_is_on = true;
                builder.dismiss();
            }
        });
        builder.show();

    }

    // The same dialog in "download" mode; its item, URL and hide callbacks match
    // openServerDialog's.
    private void Downloadlinks() {
        final Dialog builder = new Dialog(this, R.style.dialogman);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setCancelable(true);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = builder.getWindow();
        WindowManager.LayoutParams wlp2 = window.getAttributes();
        this.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        wlp2.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp2);
        builder.setContentView(R.layout.layout_server_dialog);
        RelativeLayout dialog_main = builder.findViewById(R.id.relative_layout_dialog_source_close);

        serverRv = builder.findViewById(R.id.serverRv);
        serverAdapter = new ServerAdapter(DetailsActivity.this, listServer, "download");
        serverRv.setLayoutManager(new LinearLayoutManager(DetailsActivity.this));
        serverRv.setHasFixedSize(true);
        serverRv.setAdapter(serverAdapter);

        dialog_main.setOnClickListener(view -> builder.dismiss());


        final ServerAdapter.OriginalViewHolder[] viewHolder = {null};

        serverAdapter.setOnItemClickListener(new ServerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CommonModels obj, int position, ServerAdapter.OriginalViewHolder holder) {

                if (obj.getServerType().equalsIgnoreCase("embed")) {

                    Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);

                    intent.putExtra("url", obj.getStremURL());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


                    Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(intent, bundle);

                } else {

                    releasePlayer();
                    preparePlayer(obj);
                    imgAudio.setEnabled(false);
                    video_sound.setEnabled(false);
                    serverAdapter.chanColor(viewHolder[0], position);
                    viewHolder[0] = holder;
                }
            }

            @Override
            public void getFirstUrl(String url) {

                mediaUrl = url;
            }


            @Override
            public void hideDescriptionLayout() {
                descriptionLayout.setVisibility(View.GONE);
                lPlay.setVisibility(View.VISIBLE);

                player_is_on = true;
                builder.dismiss();
            }
        });
        builder.show();

    }


    // Entry point for movie servers and the trailer: marks a movie as active, goes immersive full
    // screen, then calls initMoviePlayer. listSub is replaced from obj after the player has been
    // built.
    public void preparePlayer(final CommonModels obj) {

        activeMovie = true;


        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setPlayerFullScreen();

        mediaUrl = obj.getStremURL();
        initMoviePlayer(obj.getStremURL(), obj.getServerType(), DetailsActivity.this, obj.getId());
        listSub.clear();

        if (obj.getListSub() != null) {
            listSub.addAll(obj.getListSub());
        }

    }

    // A centered dialog that cannot be cancelled by back; the button opens subscriptions when
    // logged in, login otherwise.
    public void paySubscriptionDialog() {


        final Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp2 = window.getAttributes();
        this.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        wlp2.gravity = Gravity.CENTER;
        window.setAttributes(wlp2);
        dialog.setContentView(R.layout.dialog_pay_subscription);

        ImageView close = dialog.findViewById(R.id.close);
        Button resume = dialog.findViewById(R.id.resume);

        close.setOnClickListener(view -> dialog.dismiss());

        resume.setOnClickListener(view -> {
            startActivity(new Intent(DetailsActivity.this, prf.getBoolean("LOGGED") ? SubscriptionActivity.class : LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            dialog.dismiss();
        });
        dialog.show();
    }


    // Stores the episode and season labels and shows them above the player.
    public void setepisode(String episode, String season) {
        episodename = episode;
        seasonname = season;
        film_details.setText(episode);
        film_details2.setText(season);
    }

    public void initServerTypeForTv(String serverType) {

        // Sets the static serverType for code outside this class.
        DetailsActivity.serverType = serverType;
    }


    // Called by the episode list and by next_episode. It records position and list for the
    // next-episode logic and hides the next button. Embed episodes open in the web view; others
    // take the episode's subtitles and play through initMoviePlayer.
    @Override
    public void onEpisodeItemClickTvSeries(String episodeServerType, EpiModel episodeModel, int position, EpisodeAdapter.OriginalViewHolder viewHolder, List<EpiModel> items) {

        bozorg.setVisibility(View.VISIBLE);
        next_episode.setVisibility(View.GONE);
        posEpisode = position;
        episodes_new = items;

        if (episodeServerType.equalsIgnoreCase("embed")) {

            Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);

            intent.putExtra("url", episodeModel.getStreamURL());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


            Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(intent, bundle);

        } else {

            // Episodes use statusBarHeight as top padding, while movies reset it to 0 in initGetData.
            lPlay.setPadding(0, statusBarHeight, 0, 0);
            if (episodeModel != null) {

                // The episode's subtitles replace listSub; an empty list clears it.
                if (episodeModel.getSubtitleList().size() != 0) {

                    listSub.clear();
                    listSub.addAll(episodeModel.getSubtitleList());

                } else {
                    listSub.clear();

                }
                initMoviePlayer(episodeModel.getStreamURL(), episodeModel.getServerType(), DetailsActivity.this, episodeModel.getid());
            }

        }
    }


    // Resets the server, related and cast views for the type, then sends the details request.
    // Favourite status is requested only for logged-in users, rating status always. The related
    // adapter is attached right after the request is sent and before its callback can run.
    private void initGetData() {

        seasonSpinnerContainer.setVisibility(View.VISIBLE);
        rv_server_list2.setVisibility(View.VISIBLE);
        rv_server_list2.removeAllViews();
        serverIv.setVisibility(View.GONE);
        downloadlayout.setVisibility(View.GONE);
        watchNowBt.setVisibility(View.GONE);

        if (categoryType.equals("movie")) {

            listServer.clear();
            listDownload.clear();
            rvRelated.removeAllViews();
            listRelated.clear();

            castCrewAdapter = new CastCrewAdapter(DetailsActivity.this, castCrews);
            castRv.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
            castRv.setHasFixedSize(true);
            castRv.setAdapter(castCrewAdapter);

            getMovieData(categoryType, id);
            // Movies play with no top padding; episodes set statusBarHeight in
            // onEpisodeItemClickTvSeries.
            lPlay.setPadding(0, 0, 0, 0);

        } else if (categoryType.equals("tvseries")) {

            rvRelated.removeAllViews();
            listRelated.clear();
            listServer.clear();
            listDownload.clear();
            // Series hide the trailer button until the response shows there is a trailer.
            trailerBt.setVisibility(View.GONE);

            castCrewAdapter = new CastCrewAdapter(DetailsActivity.this, castCrews);
            castRv.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
            castRv.setHasFixedSize(true);
            castRv.setAdapter(castCrewAdapter);

            getSeriesData(categoryType, id);
        }

        if (prf.getBoolean("LOGGED")) {
            getFavStatus();
            imgAddFav.setVisibility(View.GONE);
            add_fav_progress.setVisibility(View.VISIBLE);
        }

        getRateStatus();

        relatedAdapter = new RelatedAdapter(DetailsActivity.this, listRelated);
        rvRelated.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvRelated.setHasFixedSize(true);
        rvRelated.setAdapter(relatedAdapter);
    }

    // Opens the URL in WebViewActivity through the application context, which needs
    // FLAG_ACTIVITY_NEW_TASK.
    private void openWebActivity(String urlPlayer) {
        Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);

        intent.putExtra("url", urlPlayer);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getContext().startActivity(intent, bundle);
    }

    // Chooses by stream type: embed, vimeo and gdrive open the web view and set isVideo false;
    // everything else builds the ExoPlayer. player_episode_id is reset first, so web types leave
    // it at 0.
    public void initMoviePlayer(String urlPlayer, String stream_type, Context context, String id) {


        player_episode_id = 0;
        serverType = stream_type;
        switch (stream_type) {

            case "embed":
            case "vimeo":
            case "gdrive":
                isVideo = false;
                openWebActivity(urlPlayer);
                break;
            default:
                isVideo = true;
                initVideoPlayer(urlPlayer, context, stream_type, id);
        }


    }

    // Builds a fresh player for urlPlayer and decides how it starts: from the start, from a saved
    // Hawk position, behind the resume dialog, or from resumePosition. It also records the title
    // as watched and, for series, starts the next-episode timer.
    public void initVideoPlayer(String urlPlayer, Context context, String stream_type, String id) {

        player_is_on = true;

        progressBar.setVisibility(View.VISIBLE);

        player_episode_id = Integer.parseInt(id);

        // Non-trailer streams get a zero-progress continue-watching row, and the title id joins
        // the Hawk "poster_watch" list (seeded with "0" when missing), which RelatedAdapter uses
        // to mark watched titles.
        if (!trailer.equals("trailer")) {
            viewModel.insert(new ContinueWatchingModel(DetailsActivity.this.id, title, castImageUrl, 0.0f, 0L, urlPlayer, categoryType, stream_type));

            List<String> watchedList = Hawk.get("poster_watch");
            exist = false;
            if (watchedList != null) {
                for (int i = 0; i < watchedList.size(); i++) {

                    if (watchedList.get(i).equals(DetailsActivity.this.id)) {
                        exist = true;
                    }
                }

            } else {

                poster_watch_seed.add("0");
                Hawk.put("poster_watch", poster_watch_seed);

            }
            if (!exist) {

                poster_watched = Hawk.get("poster_watch");
                poster_watched.add(DetailsActivity.this.id);
                Hawk.put("poster_watch", poster_watched);

            }
        }

        // Any earlier player is stopped and released before the new one replaces the field.
        if (player != null) {

            player.stop();
            player.release();

        }

        playerLayout.setVisibility(View.VISIBLE);
        exoplayerLayout.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // Adaptive track selection, with extension renderers preferred over the platform's
        // decoders.
        final AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        player = new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .build();
        // A null URL falls back to the server's error clip.
        Uri video;
        if (urlPlayer != null) {

            video = Uri.parse(urlPlayer);
        } else {

            video = Uri.parse(prf.getString("SERVER_URL") + "uploads/error.mp4");

        }


        // Every type, including hls and rtmp, gets the same progressive source.
        switch (stream_type) {
            case "hls":
                mediaSource = mediaSource(video);
                break;
            case "rtmp":
                mediaSource = mediaSource(video);
                break;
            default:
                mediaSource = mediaSource(video);
        }


        if (!(stream_type.equalsIgnoreCase("youtube") || stream_type.equalsIgnoreCase("youtube_live"))) {
            try {
                if (!trailer.equals("trailer")) {
                    // sourceid is set only for non-trailers, so a trailer keeps the previous
                    // file's keys.
                    sourceid = id;
                    if (categoryType.equals("movie")) {

                        positionl = Hawk.get("m_" + id);

                    } else if (categoryType.equals("tvseries")) {

                        positionl = Hawk.get("s_" + id);

                    }

                }
                // Counts this call for the ad rule in play().
                pre = pre + 1;

                if (categoryType.equals("tvseries")) {
                    // One timer per series stream: the earlier one is cancelled, and the new one
                    // posts play_timer_series every 1000 ms starting at once.
                    timer_next.cancel();
                    timer_next = new Timer();
                    timer_next.scheduleAtFixedRate(new TimerTask() {
                                                       @Override
                                                       public void run() {

                                                           handler.post(play_timer_series);

                                                       }
                                                   },
                            0, 1000);
                }
                // Nothing saved for this file: play from the start.
                if (positionl == null) {

                    player.setPlayWhenReady(false);
                    play(0L);


                } else {
                    if (!trailer.equals("trailer")) {

                        // Saved ms to whole minutes: 754000 ms → 12. Under one minute, playback
                        // restarts from 0 with no prompt.
                        long finaltime = positionl / 1000 / 60;

                        if (finaltime > 0) {
                            // VIDEO_RESUME 1 resumes, 2 restarts, and any other value, including an
                            // unset one, asks the user.
                            int result = prf.getInt("VIDEO_RESUME");
                            if (result == 1) {
                                play(positionl);
                            } else if (result == 2) {
                                play(0L);
                            } else {
                                player.setPlayWhenReady(false);
                                if (!isFinishing()) {
                                    showResumeDialog(finaltime, positionl);
                                }
                            }
                        } else {
                            player.setPlayWhenReady(false);
                            play(0L);
                        }
                    } else {

                        // Reached when positionl is set but a trailer is playing; it seeks to
                        // resumePosition without calling play().
                        player.seekTo(resumePosition);

                        if (!isFinishing()) {
                            player.setPlayWhenReady(true);
                        }
                    }

                }


            } catch (Exception ex) {
                // Any exception while setting up the start is only logged, which can leave the new
                // player unprepared.
                ex.printStackTrace();
            }

        }


        if (player != null) {

            // The listener is added after play() has prepared the player.
            player.addListener(playerListener);

        }


    }


    // Prepares mediaSource and starts it, directly or behind the ad. With pre == 1 and an ad URL,
    // the player is prepared and seeked while paused, the ad plays in videoview, and control
    // passes to the player when the ad completes or after the 100 s fallback. It then counts
    // views, attaches the first subtitle and restarts the periodic save.
    private void play(long pos) {

        // Without an ad video the preview step is skipped
        if (ad_video == null || ad_video.equals("")) {
            // With no ad, pre is forced to 3 so only the direct branch below runs.
            pre = 3;
        }

        if (pre == 1) {
            // In ExoPlayer 2's prepare(source, resetPosition, resetState), resetPosition true
            // starts from the default position; the seek then moves to pos while the ad covers the
            // player.
            player.prepare(mediaSource, true, false);
            player.seekTo(pos);

            previewlayout.setVisibility(View.VISIBLE);
            videoview.animate().alpha(1f);

            videoview.setVideoURI(Uri.parse(ad_video));
            videoview.start();
            // The ad's natural end cancels the fallback timer, attaches the player, slides the ad
            // away over 500 ms and starts the main stream.
            videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    timer.cancel();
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
            // if the ad is no longer playing; an ad that ends normally hands over in the completion
            // listener, which cancels this timer.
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
            // Raises pre past 1, so later play() calls in this activity skip the ad.
            pre++;
        } else {
            // Direct path: prepare, attach to the view, start, and seek only when pos > 0, e.g.
            // play(0L) starts from the beginning.
            player.prepare(mediaSource, true, false);
            simpleExoPlayerView.setPlayer(player);
            if (!isFinishing())
                player.setPlayWhenReady(true); //run file/link when ready to play.
            simpleExoPlayerView.showController();
            if (pos > 0) {
                player.seekTo(pos);
                if (!isFinishing())
                    player.setPlayWhenReady(true); //run file/link when ready to play.
            }
        }

        // A missing m_/s_ key means this file was never saved on this device, so the admin watch
        // count is raised only before the first save for each file.
        if (categoryType.equals("movie")) {


            if (Hawk.get("m_" + sourceid) == null) {
                update_watch_count_admin();
            }
        } else if (categoryType.equals("tvseries")) {

            if (Hawk.get("s_" + sourceid) == null) {
                update_watch_count_admin();
            }
        }

        // Re-prepares the player with the first subtitle merged in; "main" keeps
        // setSelectedSubtitle from starting playback itself.
        if (listSub.size() > 0) {
            setSelectedSubtitle(mediaSource, listSub.get(0).getUrl(), this, "main");
        }

        // The user watch count is sent on every play() call, retries included.
        update_watch_count_user();
        // Restarts the 10-second progress save chain.
        save();
    }

    // Disables both track buttons.
    public void setdesable() {
        imgAudio.setEnabled(false);
        video_sound.setEnabled(false);
    }

    // Checks every second. When offline with no dialog open, it shows the no-internet dialog and
    // pauses. When online after a player error, it clears the flag, replays from
    // playerCurrentPosition paused, and cancels itself.
    public void check_internet() {

        timer_error = new Timer();
        timer_error.schedule(new TimerTask() {
            @Override
            public void run() {

                if (!internet_dialog && !isNetworkAvailable()) {
                    runOnUiThread(() -> {
                        internet_dialog = true;
                        if (!isFinishing()) {
                            internet_not_connected(DetailsActivity.this);
                            player.setPlayWhenReady(false);
                        }

                    });
                }

                if (player_error && isNetworkAvailable()) {

                    runOnUiThread(() -> {
                        player_error = false;
                        // play() prepares the existing mediaSource again and seeks when the
                        // position is above 0; pausing afterwards lets the user restart playback.
                        play(playerCurrentPosition);
                        player.setPlayWhenReady(false);
                        timer_error.cancel();
                    });

                }
            }
        }, 0, 1000);
    }

    /**
     * context must be a DetailsActivity, or the cast throws ClassCastException.
     */
    public void internet_not_connected(Context context) {
        DetailsActivity activity = (DetailsActivity) context;
        Dialog dialog = new Dialog(activity, R.style.Dialogplayerror);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        activity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Leaves full screen so the bottom dialog is visible; the reconnect check adds
        // FLAG_FULLSCREEN again if isFullScr is set.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        dialog.setContentView(R.layout.dialog_internet_not_connected);


        Button close = dialog.findViewById(R.id.close_app);
        // Clearing both flags makes onBackPressed skip its movie and full-screen branches, so back
        // goes on to releasing the player or leaving.
        close.setOnClickListener(v -> {
            activeMovie = false;
            activeSeries = false;
            onBackPressed();
        });
        timer_check = new Timer();
        timer_check.schedule(new TimerTask() {
            @Override
            public void run() {

                // Runs on the timer thread; window changes are posted to the UI thread.
                if (activity.isNetworkAvailable()) {
                    if (isFullScr) {
                        activity.runOnUiThread(() -> {
                            // Force fullscreen mode
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        });
                    }
                    // Clearing the flag lets check_internet open the dialog again on a later
                    // outage, which starts a new check; this one stops.
                    activity.internet_dialog = false;
                    dialog.dismiss();
                    timer_check.cancel();
                }
            }
        }, 0, 1000);

        dialog.show();
    }

    // Integer percent: 45000 of 180000 ms → 25. The duration must not be zero;
    // updateContinueWatchingData checks that before calling.
    private long calculateProgress(long position, long duration) {
        return position * 100 / duration;
    }

    // Progressive source over HTTP with the user agent "exoplayer", used for every stream type.
    private MediaSource mediaSource(Uri url) {
        return new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer")).createMediaSource(url);
    }

    // Picks SubRip when the URL contains "srt" anywhere, otherwise WebVTT; the language is tagged
    // "en". The subtitle source is merged with mediaSource and the player is prepared again
    // without resetting position; only callers not passing "main" start playback. A null URL shows
    // an error toast.
    public void setSelectedSubtitle(MediaSource mediaSource, String subtitle, Context mContext, String main) {
        if (subtitle != null) {
            Uri subtitleUri = Uri.parse(subtitle);
            Format subtitleFormat;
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
            Toast.makeText(mContext, "خطا در انجام عملیات", Toast.LENGTH_SHORT).show();
        }

    }

    // Deletes the user's rating. On success, liked becomes 2 and both icons go back to outlines,
    // and getRateStatus refreshes the counts and hides the spinner; errors restore the row here.
    private void remove_Rate() {

        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<FavoriteModel> call = api.removevideorating("YOUR_API_KEY", userId, id);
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


    // Sends "1" for like or "0" for dislike. On success, getRateStatus updates the icons, liked
    // and the spinner.
    private void add_Rate(String rated) {

        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<FavoriteModel> call = api.addvideorating("YOUR_API_KEY", userId, rated, id);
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

    // Adds the title to favourites. The heart is restored on any HTTP 200 and filled only for a
    // "success" status; otherwise the server message is shown.
    private void addToFav() {

        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<FavoriteModel> call = api.addToFavorite("YOUR_API_KEY", userId, id);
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
                    imgAddFav.setVisibility(View.VISIBLE);
                    add_fav_progress.setVisibility(View.GONE);
                    new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call<FavoriteModel> call, Throwable t) {
                imgAddFav.setVisibility(View.VISIBLE);
                add_fav_progress.setVisibility(View.GONE);
                new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.error_toast));
            }
        });
    }

    // Sets movie_is_free and the buy banner. "1" is paid: the banner is hidden when the app is
    // free or the user has an active, valid plan, and shown otherwise, with login texts for
    // guests. An active plan that fails isValid refreshes the status and leaves the banner as it
    // was. "0" is free; any other value changes nothing.
    private void paidControl(String is_paid_item) {
        if (is_paid_item.equals("1")) {

            movie_is_free = false;

            if (prf.getString("IS_APP_FREE").equals("1")) {
                movie_buy.setVisibility(View.GONE);
            } else {

                if (prf.getBoolean("LOGGED")) {

                    if (isActivePlan()) {

                        if (PreferenceUtils.isValid(this)) {
                            movie_buy.setVisibility(View.GONE);
                        } else {
                            PreferenceUtils.updateSubscriptionStatus(this);
                        }
                    } else {
                        movie_buy.setVisibility(View.VISIBLE);
                    }
                } else {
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


    // Requests series details with the user id and the device's ANDROID_ID. HTTP 200 fills the
    // header, paid state, ad links, view count, images, cast, genres, countries, related series,
    // and one listServer/Listseason entry per season with its episodes. Non-200 and failed
    // requests leave the loading shimmer in place.
    private void getSeriesData(String vtype, String vId) {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RetrofitClient.getRetrofitInstance().create(SingleDetailsApi.class)
                .getSingleDetails("YOUR_API_KEY", vtype, vId,userId,android_id).enqueue(new Callback<SingleDetails>() {
                    @Override
                    public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {
                            if (response.code() == 200) {
                                floating_action_button_activity_movie_comment.setVisibility(View.VISIBLE);
                                SingleDetails seriesDetails = response.body();
                                String ghofl = seriesDetails.getIsPaid();
                                paidControl(ghofl);



                                title = seriesDetails.getTitle();
                                filmname.setText(title);
                                textView17.setText("درباره سریال");
                                textView18.setText("عوامل سریال");
                                // The ad link is always replaced; the ad clip only when the
                                // response has a non-empty one.
                                ad_video_link = seriesDetails.getads_video_go_link();
                                if(seriesDetails.getads_video_link()!=null && !seriesDetails.getads_video_link().equals("")){
                                    ad_video = seriesDetails.getads_video_link();
                                }

                              //مشاهدات
                                int view = Integer.parseInt(seriesDetails.gettotal_view());
                                // Shortens the count by truncation: 7 → "7", 57 → "+50", 570 →
                                // "+500", 5700 → "+5k", 2500000 → "+2m"; exactly 10 is shown as
                                // "10".
                                if(view <= 10){
                                    textView19.setText(String.valueOf(view));
                                }
                                else if(view < 100){
                                    view /= 10;
                                    textView19.setText("+" + view + "0");
                                }
                                else if(view < 1000){
                                    view /= 100;
                                    textView19.setText("+" + view + "00");
                                }
                                else if(view < 1000000){
                                    view /= 1000;
                                    textView19.setText("+" + view + "k");
                                }
                                else {
                                    view /= 1000000;
                                    textView19.setText("+" + view + "m");
                                }

                                seen_count.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new ToastMsg(MyAppClass.getContext()).toastIconSuccess("قسمت های این سریال " + seriesDetails.gettotal_view() + " بار تماشا شده");
                                    }
                                });

                                castImageUrl = seriesDetails.getThumbnailUrl();

                                tvName.setText(title);
                                // A runtime, release year or IMDb value of "0" hides its row; an
                                // empty runtime also hides the runtime row.
                                if(seriesDetails.getRuntime().equals("0")){
                                    quality_view.setVisibility(View.GONE);
                                }

                                if(seriesDetails.getRelease().equals("0")){
                                    create_year.setVisibility(View.GONE);
                                }
                                if(seriesDetails.getimdbrating().equals("0")){
                                    layoutimdb.setVisibility(View.GONE);
                                }
                                qualityvideo.setText(seriesDetails.getRuntime());
                                if(seriesDetails.getRuntime().equals("")){
                                    quality_view.setVisibility(View.GONE);
                                }
                                releasdate.setText(seriesDetails.getRelease());
                                imdbrating.setText(seriesDetails.getimdbrating());
                                tvDes.setText(seriesDetails.getDescription());

                                RequestBuilder<Drawable> thumbnailRequest = Glide
                                        .with(MyAppClass.getContext())
                                        .load(seriesDetails.getThumbnailUrl())
                                        .placeholder(R.drawable.poster_placeholder);

                                thumbnailRequest.into(poster_iv2);



                                Glide.with(MyAppClass.getContext())
                                        .load(seriesDetails.getPosterUrl())
                                        .into(posterIv);

                                Glide.with(MyAppClass.getContext())
                                        .load(seriesDetails.getThumbnailUrl())
                                        .into(thumbIv);

                                trailerUrl = seriesDetails.getTrailerUrl();
                                castImageUrl = seriesDetails.getThumbnailUrl();

                                downloadlayout.setVisibility(View.GONE);
                                trailerBt.setVisibility(View.GONE);
                                downloadAndTrailerBtContainer.setVisibility(View.GONE);
                                // The trailer button appears only for a URL that is non-empty and
                                // not "0" after trimming.
                                if (trailerUrl != null && !trailerUrl.trim().isEmpty() && !trailerUrl.trim().equals("0")) {
                                    downloadAndTrailerBtContainer.setVisibility(View.VISIBLE);
                                    trailerBt.setVisibility(View.VISIBLE);
                                }

                                // With no cast at all the whole cast block is hidden; entries
                                // named "0" are skipped below.
                                if (seriesDetails.getCast().size() == 0) {
                                    llBottom.setVisibility(View.GONE);
                                }
                                for (int i = 0; i < seriesDetails.getCast().size(); i++) {
                                    Cast cast = seriesDetails.getCast().get(i);
                                    if (!cast.getName().equals("0")) {
                                        CastCrew castCrew = new CastCrew();
                                        castCrew.setId(cast.getStarId());
                                        castCrew.setName(cast.getName());
                                        castCrew.setUrl(cast.getUrl());
                                        castCrew.setImageUrl(cast.getImageUrl());
                                        castCrews.add(castCrew);
                                    }
                                }
                                castCrewAdapter.notifyDataSetChanged();

                                linearLayoutManagerGenre = new LinearLayoutManager(DetailsActivity.this,
                                        RecyclerView.HORIZONTAL, false);

                                genreAdapter = new GenreAdapterDetails(seriesDetails.getGenre(), DetailsActivity.this);

                                recycle_view_activity_movie_genres.setHasFixedSize(true);
                                recycle_view_activity_movie_genres.setAdapter(genreAdapter);
                                recycle_view_activity_movie_genres.setLayoutManager(linearLayoutManagerGenre);


                                // Joins the genre names with " , " and leaves the separator off
                                // the last index: A, B, C gives "A , B , C". Names equal to "0"
                                // are skipped. The countries loop below builds studio the same
                                // way.
                                for (int i = 0; i < seriesDetails.getGenre().size(); i++) {
                                    Genre genre = seriesDetails.getGenre().get(i);

                                    if (!genre.getName().equals("0")) {
                                        if (i == (seriesDetails.getGenre().size() - 1)) {
                                            genres += genre.getName();
                                        } else if (i == (seriesDetails.getGenre().size() - 1)) {
                                            genres += genre.getName();
                                        } else
                                            genres += genre.getName() + " , ";
                                    }
                                }
                                for (int i = 0; i < seriesDetails.getCountry().size(); i++) {
                                    Country country = seriesDetails.getCountry().get(i);
                                    if (!country.getName().equals("0")) {
                                        if (i == (seriesDetails.getCountry().size() - 1)) {
                                            studio += country.getName();
                                        } else if (i == (seriesDetails.getCountry().size() - 1)) {
                                            studio += country.getName();
                                        } else
                                            studio += country.getName() + " , ";
                                    }
                                }

                                linearLayoutManagerCompany = new LinearLayoutManager(DetailsActivity.this, RecyclerView.HORIZONTAL, false);
                                companyAdapter = new CompanyAdapterDetails(seriesDetails.getCountry(), DetailsActivity.this);

                                recycle_view_activity_movie_company.setHasFixedSize(true);
                                recycle_view_activity_movie_company.setAdapter(companyAdapter);
                                recycle_view_activity_movie_company.setLayoutManager(linearLayoutManagerCompany);


                                for (int i = 0; i < seriesDetails.getRelatedTvseries().size(); i++) {
                                    RelatedMovie relatedMovie = seriesDetails.getRelatedTvseries().get(i);
                                    CommonModels model = new CommonModels();
                                    model.setTitle(relatedMovie.getTitle());
                                    model.setImageUrl(relatedMovie.getThumbnailUrl());
                                    model.setId(relatedMovie.getVideosId());
                                    model.setVideoType("tvseries");
                                    model.setIsPaid(relatedMovie.getIsPaid());
                                    model.setisPersian(relatedMovie.getisPersian());
                                    model.setimdb(relatedMovie.getimdbrating());
                                    model.setReleaseDate(relatedMovie.getRelease());
                                    listRelated.add(model);
                                }
                                if(listRelated.size()==0){
                                    tvRelated.setVisibility(View.GONE);
                                }
                                relatedAdapter.notifyDataSetChanged();
                                // Each season becomes one CommonModels (title plus episode list)
                                // in listServer and one SesonModel in Listseason. Each episode
                                // combines series-level values (title, thumbnail, download and
                                // paid flags) with its own URL, type, image, description and
                                // subtitles.
                                for (int i = 0; i < seriesDetails.getSeason().size(); i++) {
                                    Season season = seriesDetails.getSeason().get(i);

                                    CommonModels serverModels = new CommonModels();

                                    SesonModel seasonModel = new SesonModel();
                                    String season_name = season.getSeasonsName();
                                    serverModels.setTitle(season.getSeasonsName());
                                    seasonModel.setName(season.getSeasonsName());

                                    seasonList.add(season.getSeasonsName());
                                    seasonListForDownload.add(season.getSeasonsName());
                                    List<EpiModel> listEpi = new ArrayList<>();

                                    for (int j = 0; j < seriesDetails.getSeason().get(i).getEpisodes().size(); j++) {
                                        EpiModel epiModels = new EpiModel();
                                        Episode episode = seriesDetails.getSeason().get(i).getEpisodes().get(j);

                                        epiModels.setSeson(season_name);
                                        epiModels.setEpi(episode.getEpisodesName());
                                        epiModels.setvideo_type("tvseries");
                                        epiModels.setid(episode.getEpisodesId());
                                        epiModels.setserial(seriesDetails.getTitle());
                                        epiModels.setdown(seriesDetails.getEnableDownload());
                                        epiModels.setStreamURL(episode.getFileUrl());
                                        epiModels.setServerType(episode.getFileType());
                                        epiModels.setImageUrl(episode.getImageUrl());
                                        epiModels.setSubtitleList(episode.getSubtitle());
                                        epiModels.settumbnail(seriesDetails.getThumbnailUrl());
                                        epiModels.setghofl(ghofl);
                                        epiModels.setdescription(episode.getdescription());

                                        listEpi.add(epiModels);
                                        seasonModel.setList(listEpi);
                                        // After the loops, episdid holds the last episode id read.
                                        episdid = episode.getEpisodesId();
                                    }
                                    serverModels.setListEpi(listEpi);

                                    listServer.add(serverModels);
                                    Listseason.add(seasonModel);
                                }
                                // Shows the season list, or hides its container when there are no
                                // seasons.
                                if (seasonList.size() > 0) {
                                    setSeasonData(Listseason);
                                } else {
                                    seasonSpinnerContainer.setVisibility(View.GONE);
                                }

                                // Three or fewer description lines hide both expand and collapse
                                // links.
                                int lineCount = tvDes.getLineCount();
                                if (lineCount <= 3) {
                                    tv_detai45ls.setVisibility(View.GONE);
                                    tv_detai45ls2.setVisibility(View.GONE);
                                }
                                // News text: the update text unless it is empty or "0", plus fixed
                                // lines when coming_soon or not_sub is not "0"; coming soon also
                                // hides the season list. Text that is blank after trimming hides
                                // the news block.
                                String news = "";
                                    if(!seriesDetails.getmovie_update_text().equals("") && !seriesDetails.getmovie_update_text().equals("0")){
                                        news = seriesDetails.getmovie_update_text();
                                    }
                                    if(!seriesDetails.getcoming_soon().equals("0")){
                                        news +=  "\n لینک های دانلود هنوز منتشر نشده! (بزودی)";
                                        seasonSpinnerContainer.setVisibility(View.GONE);
                                    }
                                    if(!seriesDetails.getnot_sub().equals("0")){
                                        news +=  "\n نسخه بدونه زیرنویس اضافه شد";
                                    }

                                if(news.trim().equals("")) {
                                news_lay.setVisibility(View.GONE);
                                }
                                else{
                                news_about_movie.setText(news.trim());
                                }

                                // When the stored country code is not "IR", the watch button,
                                // season list and download area are hidden.
                                if(!Hawk.get("COUNTRY").equals("IR")){
                                watchNowBt.setVisibility(View.GONE);
                                seasonSpinnerContainer.setVisibility(View.GONE);
                                downloadlayout.setVisibility(View.GONE);
                                }
                                // has_dubbed "on" shows the video_sound button.
                                if(seriesDetails.gethas_dubbed().equals("on")){
                                    video_sound.setVisibility(View.VISIBLE);
                                }

                                // Fades the loading shimmer out over 400 ms and removes it when
                                // the fade ends.
                                shimmerlayout.animate()
                                        .alpha(0f)
                                        .setDuration(400)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {

                                                shimmerlayout.setVisibility(View.GONE);

                                            }
                                        });

                            }
                    }

                    @Override
                    public void onFailure(Call<SingleDetails> call, Throwable t) {
                    }
                });


    }
    // Shows the seasons in a vertical list through a new SesonAdapter each time.
    public void setSeasonData(List<SesonModel> Listserver) {
        rv_server_list2.setVisibility(View.VISIBLE);
        rv_server_list2.removeAllViewsInLayout();
        SesonAdapter adapter = new SesonAdapter(DetailsActivity.this, Listserver);
        rv_server_list2.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, RecyclerView.VERTICAL, false));
        rv_server_list2.setAdapter(adapter);
    }


    // Raises the title's admin watch count; the response is ignored and failures are only logged.
    private void update_watch_count_admin(){
        RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class).setwatch_count_admin("YOUR_API_KEY", id ).
                enqueue(new Callback<ActiveStatus>() {
                    @Override
                    public void onFailure(Call<ActiveStatus> call, Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call<ActiveStatus> call, Response<ActiveStatus> response) {
                    }
                });
    }

    // Raises the watch count on every play; the response is ignored and failures are only logged.
    private void update_watch_count_user(){
        RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class).
                setwatch_count("YOUR_API_KEY", id ).
                enqueue(new Callback<ActiveStatus>() {
                    @Override
                    public void onFailure(Call<ActiveStatus> call, Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call<ActiveStatus> call, Response<ActiveStatus> response) {
                    }
                });
    }

    // Movie counterpart of getSeriesData, with the same header, view-count, cast, genre, country,
    // related and news handling. All video files become one pseudo-season, so movies reuse the
    // season and episode list UI.
    private void getMovieData(String vtype, String vId) {
        final String androidId = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        RetrofitClient.getRetrofitInstance().create(SingleDetailsApi.class).getSingleDetails("YOUR_API_KEY", vtype, vId, userId, androidId).enqueue(new Callback<SingleDetails>() {
            @Override
            public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {
                if (response.code() == 200) {
                    floating_action_button_activity_movie_comment.setVisibility(View.VISIBLE);
                    SingleDetails singleDetails = response.body();
                    paidControl(singleDetails.getIsPaid());
                    trailerUrl = singleDetails.getTrailerUrl();
                    castImageUrl = singleDetails.getThumbnailUrl();

                    if (singleDetails.getCast().size()==0)
                    {
                        llBottom.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < singleDetails.getCast().size(); i++) {
                        Cast cast = singleDetails.getCast().get(i);


                        if (!cast.getName().equals("0")) {
                            CastCrew castCrew = new CastCrew();
                            castCrew.setId(cast.getStarId());
                            castCrew.setName(cast.getName());
                            castCrew.setUrl(cast.getUrl());
                            castCrew.setImageUrl(cast.getImageUrl());
                            castCrews.add(castCrew);
                        }
                    }

                    castCrewAdapter.notifyDataSetChanged();


                    // The trailer button and its container appear only when the URL is non-empty
                    // and not "0" after trimming.
                    if (trailerUrl != null && !trailerUrl.trim().isEmpty() ) {
                        if (!trailerUrl.trim().equals("0")) {
                            downloadAndTrailerBtContainer.setVisibility(View.VISIBLE);
                            trailerBt.setVisibility(View.VISIBLE);
                        } else {
                            trailerBt.setVisibility(View.GONE);
                            downloadAndTrailerBtContainer.setVisibility(View.GONE);
                        }
                    } else {
                        trailerBt.setVisibility(View.GONE);
                        downloadAndTrailerBtContainer.setVisibility(View.GONE);
                    }
                    title = singleDetails.getTitle();
                    filmname.setText(title);
                    ad_video_link =singleDetails.getads_video_go_link();
                    // The ad clip is replaced only by a non-empty value; the ad link above is
                    // always replaced.
                    if ((singleDetails.getads_video_link()!=null)&&(!singleDetails.getads_video_link().equals(""))){
                        ad_video=singleDetails.getads_video_link();
                    }
                    // Abbreviated view count
                    int views = Integer.parseInt(singleDetails.gettotal_view());
                    // Same truncation as for series: 57 → "+50", 5700 → "+5k", 2500000 → "+2m".
                    if (views<= 10) {
                        textView19.setText(String.valueOf(views));
                    } else if (views< 100) {
                        int tens = views /10;
                        textView19.setText("+"+tens+"0");
                    } else if (views< 1000) {
                        int hundreds = views /100;
                        textView19.setText("+"+hundreds+"00");
                    } else if (views< 1000000) {
                        int thousands = views /1000;
                        textView19.setText("+"+thousands+"k");
                    } else if (views>= 1000000) {
                        int millions = views / 1000000;
                        textView19.setText("+" + millions + "m");
                    }
                    seen_count.setOnClickListener(view -> new ToastMsg(MyAppClass.getContext()).toastIconSuccess("این فیلم " + singleDetails.gettotal_view()+ " بار تماشا شده"));
                    tvName.setText(title);
                    if (singleDetails.getRuntime().equals("0")){
                        quality_view.setVisibility(View.GONE);
                    }
                    if (singleDetails.getRelease().equals("0")){
                        create_year.setVisibility(View.GONE);
                    }
                    if (singleDetails.getimdbrating().equals("0")){
                        layoutimdb.setVisibility(View.GONE);
                    }
                    qualityvideo.setText(singleDetails.getRuntime());

                        if (singleDetails.getRuntime().equals("")){
                        quality_view.setVisibility(View.GONE);
                    }


                    releasdate.setText(singleDetails.getRelease());
                    imdbrating.setText(singleDetails.getimdbrating());
                    tvDes.setText(singleDetails.getDescription());
                    Glide.with(MyAppClass.getContext()).load(singleDetails.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into(poster_iv2);
                    Glide.with(MyAppClass.getContext()).load(singleDetails.getPosterUrl()).into(posterIv);
                    Glide.with(MyAppClass.getContext()).load(singleDetails.getThumbnailUrl()).into(thumbIv);
                    linearLayoutManagerGenre = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    genreAdapter = new GenreAdapterDetails(singleDetails.getGenre(), DetailsActivity.this);
                    recycle_view_activity_movie_genres.setHasFixedSize(true);
                    recycle_view_activity_movie_genres.setAdapter(genreAdapter);
                    recycle_view_activity_movie_genres.setLayoutManager(linearLayoutManagerGenre);

                    linearLayoutManagerCompany = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    companyAdapter = new CompanyAdapterDetails(singleDetails.getCountry(), DetailsActivity.this);
                    recycle_view_activity_movie_company.setHasFixedSize(true);
                    recycle_view_activity_movie_company.setAdapter(companyAdapter);
                    recycle_view_activity_movie_company.setLayoutManager(linearLayoutManagerCompany);
                    // Refreshes the server dialog's adapter if one was opened before this
                    // response.
                    if (serverAdapter != null) {
                        serverAdapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < singleDetails.getRelatedMovie().size(); i++) {
                        RelatedMovie relatedMovie = singleDetails.getRelatedMovie().get(i);
                        CommonModels commonModels = new CommonModels();
                        commonModels.setTitle(relatedMovie.getTitle());
                        commonModels.setImageUrl(relatedMovie.getThumbnailUrl());
                        commonModels.setId(relatedMovie.getVideosId());
                        commonModels.setVideoType("movie");
                        commonModels.setIsPaid(relatedMovie.getIsPaid());
                        commonModels.setisPersian(relatedMovie.getisPersian());
                        commonModels.setimdb(relatedMovie.getimdbrating());
                        commonModels.setReleaseDate(relatedMovie.getRelease());
                        listRelated.add(commonModels);
                    }
                    if(listRelated.size()==0){
                        tvRelated.setVisibility(View.GONE);
                    }
                    relatedAdapter.notifyDataSetChanged();
                    for (int i = 0; i < singleDetails.getGenre().size(); i++) {
                        Genre genre = singleDetails.getGenre().get(i);
                        if (!genre.getName().equals("0")) {
                            if (i == singleDetails.getGenre().size() - 1) {
                                genres = genres + genre.getName();
                            } else if (i == singleDetails.getGenre().size() - 1) {
                                genres = genres + genre.getName();
                            } else {
                                genres = genres + genre.getName() + " , ";
                            }
                        }
                    }

                    for (int i = 0; i < singleDetails.getCountry().size(); i++) {
                        Country country = singleDetails.getCountry().get(i);
                        if (!country.getName().equals("0")) {
                            if (i == singleDetails.getCountry().size() - 1) {
                                studio = studio + country.getName();
                            } else if (i == singleDetails.getCountry().size() - 1) {
                                studio = studio + country.getName();
                            } else {
                                studio = studio + country.getName() + " , ";
                            }
                        }
                    }


                    // One entry with a fixed label holds every video file, as EpiModels with an
                    // empty season name and the movie's title, thumbnail and paid flag.
                    CommonModels commonModels = new CommonModels();
                    SesonModel sesonModel = new SesonModel();

                    commonModels.setTitle("تماشا + دانلود");
                    sesonModel.setName("تماشا + دانلود");

                    seasonList.add("تماشا + دانلود");
                    seasonListForDownload.add("تماشا + دانلود");

                    List<EpiModel> listEpi = new ArrayList<>();

                    List<Video> videos = new ArrayList<>(singleDetails.getVideos());
                    for (int i = 0; i < videos.size(); i++) {
                        Video video = videos.get(i);
                        EpiModel epiModel = new EpiModel();
                        epiModel.setSeson("");
                        epiModel.setEpi(video.getLabel());
                        epiModel.setvideo_type("movie");
                        epiModel.setid(video.getVideoFileId());
                        epiModel.setserial(singleDetails.getTitle());
                        epiModel.setdown(singleDetails.getEnableDownload());
                        epiModel.setStreamURL(video.getFileUrl());
                        epiModel.setServerType(video.getFileType());
                        epiModel.settumbnail(singleDetails.getThumbnailUrl());
                        epiModel.setghofl(singleDetails.getIsPaid());

                        // Each file's subtitles become SubtitleModels; only the first file's list
                        // also goes into listSub, so the default server starts with its subtitles.
                        List<Subtitle> subtitleList = new ArrayList<>(video.getSubtitle());
                        if (subtitleList.size() != 0) {
                            List<SubtitleModel> listSub2 = new ArrayList<>();
                            for (int b = 0; b < subtitleList.size(); b++) {
                                Subtitle subtitle = subtitleList.get(b);
                                SubtitleModel subtitleModel = new SubtitleModel();
                                subtitleModel.setUrl(subtitle.getUrl());
                                subtitleModel.setLanguage(subtitle.getLanguage());
                                listSub2.add(subtitleModel);
                            }
                            if (i == 0) {
                                listSub.addAll(listSub2);
                            }
                            epiModel.setSubtitleList(listSub2);
                        } else {
                            epiModel.setSubtitleList(new ArrayList<>());
                        }

                        listEpi.add(epiModel);
                        sesonModel.setList(listEpi);
                        // After the loop, episdid holds the last file id read.
                        episdid = video.getVideoFileId();
                    }

                    commonModels.setListEpi(listEpi);

                    listServer.add(commonModels);
                    Listseason.add(sesonModel);
                    if (seasonList.size() > 0) {
                        setSeasonData(Listseason);
                    }else{
                        seasonSpinnerContainer.setVisibility(View.GONE);
                    }
                    if (tvDes.getLineCount() <= 3) {
                        tv_detai45ls.setVisibility(View.GONE);
                        tv_detai45ls2.setVisibility(View.GONE);
                    }
                    String newsText = "";
                    if (!singleDetails.getmovie_update_text().equals("")&&!singleDetails.getmovie_update_text().equals("0")) {
                        newsText = singleDetails.getmovie_update_text();
                    }

                    if (!singleDetails.getcoming_soon().equals("0")) {
                        newsText = newsText + "\n لینک های دانلود هنوز منتشر نشده! (بزودی)";
                        seasonSpinnerContainer.setVisibility(View.GONE);
                    }

                    if (!singleDetails.getnot_sub().equals("0")) {
                        newsText = newsText + "\n نسخه بدونه زیرنویس اضافه شد";
                    }

                    if (newsText.trim().equals("")) {
                        news_lay.setVisibility(View.GONE);
                    } else {
                        news_about_movie.setText(newsText.trim());
                    }

                    if (!Hawk.get("COUNTRY").equals("IR")) {
                        watchNowBt.setVisibility(View.GONE);
                        seasonSpinnerContainer.setVisibility(View.GONE);
                        downloadlayout.setVisibility(View.GONE);
                    }

                    if (singleDetails.gethas_dubbed().equals("on")) {
                        video_sound.setVisibility(View.VISIBLE);
                    }

                    shimmerlayout.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            shimmerlayout.setVisibility(View.GONE);
                        }
                    });


                }
            }

            @Override
            public void onFailure(Call<SingleDetails> call, Throwable t) {

            }
        });
    }


    // A "success" status means the title is a favourite and fills the heart; anything else shows
    // the outline. Only HTTP 200 replaces the spinner with the heart.
    private void getFavStatus() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class).verifyFavoriteList("YOUR_API_KEY", userId, id).enqueue(new Callback<FavoriteModel>() {
            @Override
            public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                if (response.code() == 200) {
                    imgAddFav.setVisibility(View.VISIBLE);
                    add_fav_progress.setVisibility(View.GONE);
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        isFav = true;
                        imgAddFav.setImageResource(R.drawable.ic_favorite_white);
                    } else {
                        isFav = false;
                        imgAddFav.setImageResource(R.drawable.ic_favorite_border_white);
                    }
                    imgAddFav.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FavoriteModel> call, Throwable t) {

            }
        });
    }



    // Both icons are reset to outlines first, then the one matching status "1" or "0" is filled.
    // Recommendation percent = round(likes / rates × 100): 37 of 50 → 74. A rate count of "0"
    // shows a no-ratings text, so the division is not reached. Any response or failure hides the
    // spinner.
    private void getRateStatus() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .verifyvideorating("YOUR_API_KEY", userId, id)
                .enqueue(new Callback<RatingModel>() {
                    @Override
                    public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                        likes.setVisibility(View.VISIBLE);
                        like_progress.setVisibility(View.GONE);
                        if (response.code() == 200) {
                            user_like.setImageDrawable(getResources().getDrawable(R.drawable.thumb_up_outline));
                            user_dislike.setImageDrawable(getResources().getDrawable(R.drawable.thumb_down_outline));
                            if (response.body().getStatus().equalsIgnoreCase("1")) {
                                user_like.setImageDrawable(getResources().getDrawable(R.drawable.thumb_up));
                                liked = 1;
                            } else if (response.body().getStatus().equalsIgnoreCase("0")) {
                                user_dislike.setImageDrawable(getResources().getDrawable(R.drawable.thumb_down));
                                liked = 0;
                            }
                            user_like_count.setText(response.body().getuser_likes_count());
                            user_dislike_count.setText(response.body().getuser_dislikes_count());

                            if (!response.body().getuser_rates_count().equals("0")) {
                                float countrate = Float.parseFloat(response.body().getuser_rates_count());
                                float countlike = Float.parseFloat(response.body().getuser_likes_count());
                                int mokaresh = Math.round(countlike / countrate * 100);
                                if (categoryType.equals("tvseries")) {
                                    pepol_liked.setText(mokaresh + " درصد کاربران این سریال را پیشنهاد کرده اند.");
                                } else {
                                    pepol_liked.setText(mokaresh + " درصد کاربران این فیلم را پیشنهاد کرده اند.");
                                }

                            } else {
                                pepol_liked.setText("هنوز امتیازی ثبت نشده.");
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<RatingModel> call, Throwable t) {
                        likes.setVisibility(View.VISIBLE);
                        like_progress.setVisibility(View.GONE);
                    }
                });
    }

    // A "success" status clears the favourite; any other status keeps the heart filled and shows
    // the server's message.
    private void removeFromFav() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .removeFromFavorite("YOUR_API_KEY", userId, id)
                .enqueue(new Callback<FavoriteModel>() {
                    @Override
                    public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                        if (response.code() == 200) {
                            imgAddFav.setVisibility(View.VISIBLE);
                            add_fav_progress.setVisibility(View.GONE);
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                isFav = false;
                                new ToastMsg(DetailsActivity.this).toastIconSuccess(response.body().getMessage());
                                imgAddFav.setImageResource(R.drawable.ic_favorite_border_white);

                            } else {
                                isFav = true;
                                new ToastMsg(DetailsActivity.this).toastIconError(response.body().getMessage());
                                imgAddFav.setImageResource(R.drawable.ic_favorite_white);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FavoriteModel> call, Throwable t) {
                        imgAddFav.setVisibility(View.VISIBLE);
                        add_fav_progress.setVisibility(View.GONE);
                        new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.fetch_error));
                    }
                });
    }

    // True only when an active network exists and reports itself connected.
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Posts a comment with the spoiler flag (1 or 0) and the device's ANDROID_ID; both outcomes
    // restore the send button.
    private void addComment(String postid, String userId, final String comment,int isspoil) {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RetrofitClient.getRetrofitInstance().create(CommentApi.class)
                .postComment("YOUR_API_KEY", postid, userId, comment,isspoil,android_id)
                .enqueue(new Callback<PostCommentModel>() {
                    @Override
                    public void onResponse(Call<PostCommentModel> call, Response<PostCommentModel> response) {
                        if (response.body() == null) {
                            new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.error_toast));
                        } else if (response.body().getStatus().equals("success")) {
                            // After a successful post, the list is emptied and paging restarts
                            // from page 1 with the finished flag cleared, so the new comment
                            // shows up through a fresh load. Appending to the current pages is
                            // not used.
                            rvComment.removeAllViews();
                            rvComment.setVisibility(View.GONE);
                            rvComment.clearAnimation();
                            listComment.clear();
                            finishedcommentlist = false;
                            commentpage = 1;
                            getComments(commentpage);
                            etComment.setText("");
                            new ToastMsg(DetailsActivity.this).toastIconSuccess(response.body().getMessage());
                        } else {
                            new ToastMsg(DetailsActivity.this).toastIconError(response.body().getMessage());
                        }
                        btnComment.setVisibility(View.VISIBLE);
                        sendcomment.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(Call<PostCommentModel> call, Throwable t) {
                        new ToastMsg(DetailsActivity.this).toastIconError(t.getMessage());
                        btnComment.setVisibility(View.VISIBLE);
                        sendcomment.setVisibility(View.GONE);
                    }
                });
    }

    // Requests one comment page by number. A page with fewer than 20 items, or none, marks the
    // list finished. Results are appended to listComment; the empty image shows while the total is
    // 0, and page 1 with items reveals the list with its layout animation. isLoading and the page
    // spinner are cleared in both outcomes.
    private void getComments(int number) {
        RetrofitClient.getRetrofitInstance().create(CommentApi.class)
                .getnumberComments("YOUR_API_KEY", id, number)
                .enqueue(new Callback<List<GetCommentsModel>>() {
                    @Override
                    public void onResponse(Call<List<GetCommentsModel>> call, Response<List<GetCommentsModel>> response) {
                        if (response.code() == 200) {
                            if(response.body().size() == 0){
                                finishedcommentlist =true;
                            }else{
                                if(response.body().size() < 20){
                                    finishedcommentlist = true;
                                }
                            }
                            listComment.addAll(response.body());
                            commentsAdapter.notifyDataSetChanged();
                            if(listComment.size()==0){
                                image_view_comment_dialog_empty.setVisibility(View.VISIBLE);
                            } else {
                                image_view_comment_dialog_empty.setVisibility(View.GONE);
                            }
                            if (number==1 && listComment.size() !=0) {
                                rvComment.setVisibility(View.VISIBLE);
                                rvComment.startLayoutAnimation();
                            }
                        }
                        isLoading = false;
                        progress_comment.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<GetCommentsModel>> call, Throwable t) {
                        isLoading = false;
                        progress_comment.setVisibility(View.GONE);
                    }
                });
    }

    // Slides the description up by its own height over 500 ms, hides it, and then shows lPlay with
    // a slide-down animation if it was hidden.
    public void hideDescriptionLayout() {

        descriptionLayout.animate().translationY(-descriptionLayout.getHeight()).setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        descriptionLayout.setVisibility(View.GONE);
                        if (lPlay.getVisibility() != View.VISIBLE) {
                            lPlay.setVisibility(View.VISIBLE);
                            lPlay.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slidedownfromtop));
                        }
                    }
                });

    }

    // Hides the player, slides the description back to 0 over 300 ms and makes it visible again.
    public void showDescriptionLayout() {
        descriptionLayout.animate().translationY(0).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                    }
                });

        lPlay.setVisibility(View.GONE);


        if (descriptionLayout.getVisibility() == View.GONE) {
            descriptionLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onStart() {
        // initViews runs again on every start, then the country rule is applied again.
        super.onStart();
        initViews();
        if(!Hawk.get("COUNTRY").equals("IR")) {
            watchNowBt.setVisibility(View.GONE);
            seasonSpinnerContainer.setVisibility(View.GONE);
            downloadlayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Pauses only while actually playing, so a paused or buffering player is left as it is.
        super.onPause();
        if (isPlaying) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Saves progress one last time, then removes the save chain and cancels every timer, so
        // none of them fires after destruction.
        super.onDestroy();
        updateContinueWatchingData();
        handler.removeCallbacks(runnable);
        if (timer_next != null) {
            timer_next.cancel();
        }
        if (timer_check != null) {
            timer_check.cancel();
        }
        if (timer_error != null) {
            timer_error.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (handler!=null){
            handler.removeCallbacks(runnable);
        }

    }

    // Each press goes back one step: stop a movie and show the description; else leave full-screen
    // mode; else release the player; else open MainActivity when started with "from"; else finish
    // normally. page is reset to 1 each time.
    @Override
    public void onBackPressed() {
        page=1;


        if (activeMovie) {
            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop();
            }
            calcel_ads();
            setPlayerNormalScreen();
            showDescriptionLayout();
            activeMovie = false;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }else if (activeSeries) {
            activeSeries = false;
            isFullScr = false;
            floating_action_button_activity_movie_comment.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isVideo) {
                lPlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));

            } else {
                lPlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));
            }

            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgFull.setImageDrawable(getDrawable(R.drawable.ic_full));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The top padding statusBarHeight is restored after it was dropped for fullscreen.
            lPlay.setPadding(0, statusBarHeight, 0, 0);
            imgAudio.setVisibility(View.GONE);
            aspectRatioIv.setVisibility(View.GONE);
            bozorg.setVisibility(View.VISIBLE);
        } else if (player_is_on) {
            player_is_on = false;
            releasePlayer();
            showDescriptionLayout();
        } else if (from != null) {
            Intent intent = new Intent(DetailsActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            releasePlayer();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }



    // Pauses, stops and releases the player, then detaches it from the view; nothing happens when
    // there is no player.
    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
            simpleExoPlayerView.setPlayer(null);
        }
    }

    // Also clears trailer, so the next episode saves progress and looks up its resume point.
    public void setMediaUrlForTvSeries(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        this.trailer = "";
    }


    // Numeric id of the playing stream for code outside this class; 0 for web-view types.
    public int get_player_episode_id() {
        return this.player_episode_id;

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


    }

    // Opens the comments sheet and requests page 1 before the adapter exists; the Retrofit
    // callback runs later on the main thread, after commentsAdapter has been assigned.
    public void showCommentsDialog() {
        listComment.clear();
        finishedcommentlist = false;
        Dialog dialog = new Dialog(DetailsActivity.this, R.style.PauseDialogdarkreply);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_comment);
        image_view_comment_dialog_empty = dialog.findViewById(R.id.image_view_comment_dialog_empty);
        dialog_count = dialog.findViewById(R.id.dialog_count);

        dialog_count.setText("نظرات "+ title);
        final ImageView close = dialog.findViewById(R.id.image_view_comment_dialog_close);
        rvComment = dialog.findViewById(R.id.allcomments);
        etComment = dialog.findViewById(R.id.et_comment);
        btnComment = dialog.findViewById(R.id.btn_comment);
        sendcomment = dialog.findViewById(R.id.sendcomment);
        progress_comment = dialog.findViewById(R.id.progress_comment);
        spoil = dialog.findViewById(R.id.spoil);


        commentpage = 1;
        getComments(commentpage);

        commentsAdapter = new CommentsAdapter(DetailsActivity.this, listComment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvComment.setAdapter(commentsAdapter);
        rvComment.setLayoutManager(linearLayoutManager);
        rvComment.setItemViewCacheSize(100);
        rvComment.setHasFixedSize(true);
        rvComment.setNestedScrollingEnabled(false);
        // Load the next page of comments when the list is scrolled to its end
        rvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling changes state at the bottom (canScrollVertically(1) is false),
                // the next page is requested unless all pages are loaded or a load is pending.
                if ( !finishedcommentlist && !recyclerView.canScrollVertically(1) && !isLoading) {
                    commentpage++;
                    isLoading = true;
                    progress_comment.setVisibility(View.VISIBLE);
                    getComments(commentpage);
                }
            }
        });
        // Guests go to login; empty text shows an error; otherwise the spoiler switch decides the
        // flag 1 or 0, and the button is swapped for a spinner until the callback.
        btnComment.setOnClickListener(v -> {
            if (!prf.getBoolean("LOGGED")) {
                Intent login = new Intent(DetailsActivity.this, LoginActivity.class);
                startActivity(login);
                new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.login_first));
            } else if (etComment.getText().toString().equals("")) {
                new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.comment_empty));
            } else {
                String comment = etComment.getText().toString();
                if(spoil.isChecked()){
                    addComment(id,prf.getString("USER_COLUMN_USER_ID"),comment,1);
                }else {
                    addComment(id,prf.getString("USER_COLUMN_USER_ID"),comment,0);
                }
                btnComment.setVisibility(View.GONE);
                sendcomment.setVisibility(View.VISIBLE);

            }
        });
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();

    }




    // True only when the stored SUBS_COLUMN_STATUS is exactly "active"; callers also check
    // PreferenceUtils.isValid.
    public static boolean isActivePlan() {
        PrefManager prf = new PrefManager(MyAppClass.getContext());
        String subStatus = prf.getString("SUBS_COLUMN_STATUS");
        if (subStatus != null) {
            return subStatus.equals("active");
        }
        return false;
    }


    // Offers three actions for a download URL: open it with any handler, pass it to the download
    // manager package named below (or its store page when missing), or copy it. The Hawk values
    // INTERNAL_DOWNLOAD and EXTERNAL_DOWNLOAD set to "false" hide the first two.
    public void downloaddialog(String filmName, String downloadurl) {
        final Dialog dialog = new Dialog(DetailsActivity.this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_download);
        ImageView close = dialog.findViewById(R.id.image_view_comment_dialog_close1);
        RelativeLayout click = dialog.findViewById(R.id.click);
        TextView pish = dialog.findViewById(R.id.pish);

        TextView copy = dialog.findViewById(R.id.copy_link);
        TextView adm = dialog.findViewById(R.id.adm);
        if(Hawk.get("INTERNAL_DOWNLOAD").equals("false")){
            pish.setVisibility(View.GONE);
        }
        if(Hawk.get("EXTERNAL_DOWNLOAD").equals("false")){
            adm.setVisibility(View.GONE);
        }
        close.setOnClickListener(kp -> dialog.dismiss());
        click.setOnClickListener(kp -> dialog.dismiss());
        adm.setOnClickListener(kp -> {
            dialog.dismiss();
            if (appInstalledOrNot("com.dv.adm")) {
                // From API 33 (Tiramisu) the URL goes as a VIEW intent to the package; below that
                // an explicit activity class receives it as list extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                        Intent send = new Intent(Intent.ACTION_VIEW);
                        send.setDataAndType(Uri.parse(downloadurl),
                                "application/vnd.android.package-archive");
                        send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        send.setPackage("com.dv.adm");
                        startActivity(send);

                } else {

                    Intent send = new Intent(Intent.ACTION_MAIN);
                    send.setClassName("com.dv.adm", "com.dv.adm.AEditor");
                    send.putExtra("com.dv.get.ACTION_LIST_ADD", downloadurl);
                    send.putExtra("com.dv.get.ACTION_LIST_OPEN", true);
                    startActivity(send);


                }
            } else {
                Toast.makeText(this, "اپلیکیشن ADM \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                try {
                    // The market page is tried first, and the web store page is the fallback when
                    // no market handler exists.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dv.adm")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dv.adm")));
                }
            }

        });

        pish.setOnClickListener(kp -> {

            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadurl));
            startActivity(intent2);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        });

        copy.setOnClickListener(kp -> {

            // Puts the URL on the clipboard as plain text and confirms with a toast.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", downloadurl);
            clipboard.setPrimaryClip(clip);
            new ToastMsg(this).toastIconSuccess("کپی شد");

        });

        dialog.show();

    }

    // Requests the replies for commentid before the dialog views are bound; the callback fills
    // them in later. Posting needs login and non-empty text.
    public void showCommentreplyDialog(String vid, String commentid) {
        listCommentreply.clear();
        final Dialog ddialog = new Dialog(this, R.style.PauseDialogdarkreply);
        getrplyComments(commentid);
        ddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ddialog.setCancelable(true);
        ddialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = ddialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        ddialog.setContentView(R.layout.dialog_comment_reply);
        dialog_countreply = ddialog.findViewById(R.id.dialog_count);
        ImageView close = ddialog.findViewById(R.id.image_view_comment_dialog_close);
        RelativeLayout toch = ddialog.findViewById(R.id.toch);
        rvCommentreply = ddialog.findViewById(R.id.allcomments);
        comment_reply_limit = ddialog.findViewById(R.id.comment_reply_limit);
        etComment1 = ddialog.findViewById(R.id.et_comment1);
        btnComment1 = ddialog.findViewById(R.id.btn_comment1);
        sendreply = ddialog.findViewById(R.id.sendreply);

        commentsAdapterreply = new ReplyAdapter(DetailsActivity.this, listCommentreply);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        rvCommentreply.setAdapter(commentsAdapterreply);
        rvCommentreply.setLayoutManager(layoutManager);
        rvCommentreply.setHasFixedSize(true);
        rvCommentreply.setNestedScrollingEnabled(false);

        btnComment1.setOnClickListener(kp -> {

            if (!prf.getBoolean("LOGGED")) {
                startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                new ToastMsg(this).toastIconError(getString(R.string.login_first));
            } else if (etComment1.getText().toString().equals("")) {
                new ToastMsg(this).toastIconError(getString(R.string.comment_empty));
            } else {
                addCommentreply(etComment1.getText().toString(), vid, commentid);
                btnComment1.setVisibility(View.GONE);
                sendreply.setVisibility(View.VISIBLE);
            }
        });

        close.setOnClickListener(kp -> ddialog.dismiss());
        toch.setOnClickListener(kp -> ddialog.dismiss());
        ddialog.show();

    }

    // On HTTP 200 the replies replace the list and the count label; 100 or more replies show the
    // limit notice. Failures change nothing.
    private void getrplyComments(String commentid) {


        CommentApi api = RetrofitClient.getRetrofitInstance().create(CommentApi.class);

        api.getAllReply("YOUR_API_KEY", commentid).enqueue(new Callback<List<GetCommentsModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<GetCommentsModel>> call, @NonNull Response<List<GetCommentsModel>> response) {

                if (response.code() == 200) {

                    listCommentreply.clear();
                    rvCommentreply.removeAllViews();
                    listCommentreply.addAll(response.body());
                    commentsAdapterreply.notifyDataSetChanged();
                    dialog_countreply.setText(listCommentreply.size()+" پاسخ ");

                    if ( listCommentreply.size()>= 100){
                        comment_reply_limit.setVisibility(View.VISIBLE);
                    }



                }
            }

            @Override
            public void onFailure(@NonNull Call<List<GetCommentsModel>> call, @NonNull Throwable t) {

            }
        });
    }

    // Posts a reply with the device's ANDROID_ID; on success the reply list is emptied and loaded
    // again, and every outcome restores the send button.
    private void addCommentreply(String comments, String vid, String commentid) {


        @SuppressLint("HardwareIds") String device_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String user_id = new PrefManager(getApplicationContext()).getString("USER_COLUMN_USER_ID");


        CommentApi api = RetrofitClient.getRetrofitInstance().create(CommentApi.class);

        api.postReply("YOUR_API_KEY", vid, user_id, comments,commentid, device_id).enqueue(new Callback<PostCommentModel>() {
            @Override
            public void onResponse(@NonNull Call<PostCommentModel> call, @NonNull Response<PostCommentModel> response) {

                if (response.body() == null) {
                    new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.error_toast));
                } else if (response.body().getStatus().equals("success")) {

                    rvCommentreply.removeAllViews();
                    listCommentreply.clear();
                    commentsAdapterreply.notifyDataSetChanged();
                    getrplyComments(commentid);
                    etComment1.setText("");
                    new ToastMsg(DetailsActivity.this).toastIconSuccess(response.body().getMessage());
                } else {
                    new ToastMsg(DetailsActivity.this).toastIconError(response.body().getMessage());
                }
                // Success, an error status and an error response all restore the send button, so
                // another attempt is possible.
                btnComment1.setVisibility(View.VISIBLE);
                sendreply.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<PostCommentModel> call, @NonNull Throwable t) {
                new ToastMsg(DetailsActivity.this).toastIconError(t.getMessage());
                btnComment1.setVisibility(View.VISIBLE);
                sendreply.setVisibility(View.GONE);
            }
        });
    }

    // Asks whether to restart or to continue at pos, naming the minute filmtime. The checkbox
    // stores the choice as VIDEO_RESUME (2 restart, 1 continue), so initVideoPlayer skips this
    // dialog next time.
    public void showResumeDialog(long filmtime, long pos) {

        final Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_playing);
        Button btnplay = dialog.findViewById(R.id.start);
        Button btncontinue = dialog.findViewById(R.id.resume);
        CheckBox cb = dialog.findViewById(R.id.check);
        TextView txt = dialog.findViewById(R.id.time);



        txt.setText("قبلا این فیلم رو تا دقیقه " + filmtime + " تماشا کرده اید.");

        btnplay.setOnClickListener(kp -> {
            if (cb.isChecked()) {
                new PrefManager(MyAppClass.getContext()).setInt("VIDEO_RESUME", 2);
            }
            play(0);
            dialog.dismiss();
        });

        btncontinue.setOnClickListener(kp -> {
            if (cb.isChecked()) {
                new PrefManager(MyAppClass.getContext()).setInt("VIDEO_RESUME", 1);
            }
            play(pos);
            dialog.dismiss();
        });

        dialog.show();

    }


    // Custom snack bar over the content view for 10 s; its action opens ReportsActivity, and an
    // empty filmname hides the name label.
    @SuppressLint("SetTextI18n")
    private void showSnackBar(String filmname, String posted) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
        View customView = getLayoutInflater().inflate(R.layout.custom_snack_bar, null);
        TextView video_name = customView.findViewById(R.id.file_label);
        TextView snackBarInfo = customView.findViewById(R.id.snackBarInfo);
        snackBarInfo.setText(posted);
        video_name.setText(filmname);
        if (filmname.equals(""))
            video_name.setVisibility(View.GONE);
        customView.findViewById(R.id.tv_undo).setOnClickListener((v) -> {
            snackbar.dismiss();
            Intent i = new Intent(DetailsActivity.this, ReportsActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.addView(customView, 0);
        snackbar.setDuration(10000);
        snackbar.show();


    }

    // Periodically saves the continue-watching progress
    public void save() {

            // The runnable reposts itself before saving, so progress is saved every `delay` ms (10
            // s) until the callbacks are removed. Each call to save() replaces the earlier chain,
            // so onDestroy's removal stops the only one.
            handler.removeCallbacks(runnable);
            // Each run posts the next one before saving, so progress is saved every 10 s until
            // onDestroy removes the chain.
            handler.postDelayed(runnable = () -> {
                handler.postDelayed(runnable, delay);
                updateContinueWatchingData();


            }, delay);

            super.onResume();

    }


    // Horizontal list of related titles. Each card opens a new DetailsActivity for its type and
    // id, and titles whose id is in the Hawk "poster_watch" list are marked as seen.
    public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.OriginalViewHolder> {

        final Context ctx;
        List<String> watch_seed = new ArrayList<>();
        Boolean exist;
        List<CommonModels> items;

        public RelatedAdapter(Context ctx, List<CommonModels> items) {
            this.items = items;
            this.ctx = ctx;
        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_view, parent, false);
            return new OriginalViewHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final OriginalViewHolder holder, final int position) {
            final CommonModels p = items.get(position);

            holder.name.setText(p.getTitle());
            // A release date or IMDb value of "0" hides that label.
            if (p.getReleaseDate().equals("0")) {
                holder.releaseDateTv.setVisibility(View.GONE);
            } else {
                holder.releaseDateTv.setVisibility(View.VISIBLE);

            }
            if (p.getimdb().equals("0")) {
                holder.qualityTv.setVisibility(View.GONE);
            } else {
                holder.qualityTv.setVisibility(View.VISIBLE);

            }

            Glide.with(MyAppClass.getContext())
                    .load(p.getImageUrl())
                    .placeholder(R.drawable.poster_placeholder)
                    .into(holder.image);
            // Series cards also load the same image into two more image views.
            if (p.getVideoType().equals("tvseries")) {
                Glide.with(MyAppClass.getContext())
                        .load(p.getImageUrl())
                        .into(holder.image2);
                Glide.with(MyAppClass.getContext())
                        .load(p.getImageUrl())
                        .into(holder.image3);
            }

            if (p.getisPersian().equals("true")) {
                holder.is_persian.setVisibility(View.VISIBLE);
            } else {
                holder.is_persian.setVisibility(View.GONE);
            }

            holder.qualityTv.setText(p.getimdb().trim());
            holder.releaseDateTv.setText(p.getReleaseDate());

            // Opens the related title with NEW_TASK and CLEAR_TOP, then brings this screen back to
            // the description.
            holder.lyt_parent.setOnClickListener(v -> {
                Intent intent = new Intent(ctx, DetailsActivity.class);
                intent.putExtra("vType", p.getVideoType());
                intent.putExtra("id", p.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(ctx, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                ctx.startActivity(intent, bndlanimation);



                showDescriptionLayout();
            });

            // watch_seed gains a "0" on every bind; it is written to Hawk only when the
            // "poster_watch" list does not exist yet.
            watch_seed.add("0");
            exist = false;
            List<String> files = Hawk.get("poster_watch");
            holder.completedic.setVisibility(View.GONE);
            // Linear scan of the watched ids; one match is enough to show the seen mark.
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).equals(p.getId())) {
                        exist = true;
                    }
                }
            } else {
                Hawk.put("poster_watch", watch_seed);
            }


            if (exist) {
                holder.seen.setVisibility(View.VISIBLE);
            } else {
                holder.seen.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public ImageView image, image2, image3, seen, completedic;
            public RelativeLayout lyt_parent;
            public TextView desc;
            public ImageView is_persian;
            public TextView qualityTv;
            public TextView releaseDateTv;

            public OriginalViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.image);
                image2 = v.findViewById(R.id.image2);
                image3 = v.findViewById(R.id.image3);
                seen = v.findViewById(R.id.seen);
                completedic = v.findViewById(R.id.completedic);
                name = v.findViewById(R.id.name);
                name.setSelected(true);
                lyt_parent = v.findViewById(R.id.lyt_parent);
                desc = v.findViewById(R.id.desc);
                is_persian = v.findViewById(R.id.is_persian);
                qualityTv = v.findViewById(R.id.quality_tv);
                releaseDateTv = v.findViewById(R.id.release_date_tv);
            }
        }
    }
}
