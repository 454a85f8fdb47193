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

/**
 * Shows a movie or series with its player, cast, comments and related titles. The many static
 * fields are shared by every instance, so opening another DetailsActivity overwrites the views and
 * player the earlier one set.
 */
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {
    static String ad_video = "";
    static String ad_video_link;
    public static LinearLayout llBottomParent;
    public static RelativeLayout lPlay;
    public static ProgressBar like_progress;
    public static ProgressBar add_fav_progress;
    public static ProgressBar progress_comment;
    public static View playerLayout;
    public static PlayerView simpleExoPlayerView;
    public static SimpleExoPlayer player;
    public static boolean isPlaying;
    public static boolean isVideo = true;
    public static RelativeLayout next_episode;
    static boolean movie_is_free;
    public static LinearLayout external_player_move;
    public static LinearLayout aspectRatioIv;
    public static MediaSource mediaSource;
    public static LinearLayout imgAudio;
    public static LinearLayout video_sound;

    public static Timer timer_check=new Timer();

    static String trailerUrl="";
    private static RelativeLayout exoplayerLayout;
    /**
     * Static, so the last position and duration recorded survive across instances until
     * overwritten.
     */
    private static long mediaDuration, playerCurrentPosition;
    private static String serverType;
    public ImageView vlcplayer;
    public ImageView mxplayer;
    public ProgressBar actor_progress;
    public RecyclerView actor_movies;
    Boolean exist;
    double spd=1;
    public GridLayoutManager gridLayoutManager;
    public static RelativeLayout movie_buy;
    /**
     * Paging here counts from 1.
     */
    public int pageCount= 1;
    int page = 1;
    public final List<CommonModels> list = new ArrayList<>();
    public boolean isLoading = false;
    public boolean actor_list_finish =false;
    public CommonGridAdapter mAdapter;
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
    private GestureDetector gestureDetector;
    private LinearLayout seasonSpinnerContainer;
    private LinearLayout downloadAndTrailerBtContainer;
    private LinearLayout downloadlayout,create_year,serverIv;
    private RelativeLayout controller_xcreen;
    private RecyclerView serverRv;
    private ServerAdapter serverAdapter;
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
    private int playerHeight;
    public static LinearLayout playbackspeed;
    private RecyclerView recycle_view_activity_movie_company;
    private CompanyAdapterDetails companyAdapter;
    private LinearLayoutManager linearLayoutManagerCompany;
    private LinearLayoutManager linearLayoutManagerGenre;
    private GenreAdapterDetails genreAdapter;
    VideoView videoview;

    // shows the next-episode button near the end of an episode
    Runnable play_timer_series = new Runnable() {
        @Override
        public void run() {
            try {
                // Integer percent of the current position, e.g. 57600 of 60000 ms gives 96 and
                // passes the check below, while 57000 gives exactly 95 and does not. A zero
                // duration throws ArithmeticException, which the catch below swallows.
                long percent = player.getCurrentPosition() * 100 / player.getDuration();
                // A next episode exists only while index posEpisode + 1 is inside episodes_new.
                // The GONE check makes the button and controller appear once, not on every run.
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

    private final Player.EventListener playerListener = new Player.EventListener() {

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // Ready with playWhenReady means actual playback. Ready without it is a paused player,
            // handled next.
            if (playWhenReady && playbackState == Player.STATE_READY) {

                isPlaying = true;
                progressBar.setVisibility(View.GONE);
                imgAudio.setEnabled(true);
                video_sound.setEnabled(true);


            } else if (playbackState == Player.STATE_READY) {

                progressBar.setVisibility(View.GONE);
                imgAudio.setEnabled(true);
                video_sound.setEnabled(true);
                isPlaying = false;

            } else if (playbackState == Player.STATE_BUFFERING) {
                isPlaying = false;
                progressBar.setVisibility(View.VISIBLE);
                imgAudio.setEnabled(false);
                video_sound.setEnabled(false);
            } else if (playbackState == Player.STATE_ENDED) {
                // A title that played to the end drops out of continue watching. Trailers are
                // skipped here.
                if (!trailer.equals("trailer")) {
                    ContinueWatchingModel continueWatchingModel = new ContinueWatchingModel(id, title, castImageUrl, 0, 0, mediaUrl, categoryType, serverType);
                    viewModel.delete(continueWatchingModel);
                }
                // Without the percent timer, reaching the end still offers the next episode when
                // one exists.
                if (categoryType.equals("tvseries")) {

                    if (episodes_new.size() > posEpisode + 1) {
                        next_episode.setVisibility(View.VISIBLE);
                    }

                }

            } else {
                isPlaying = false;
            }

            // Cached on every state change because onPlayerError reads playerCurrentPosition to
            // decide how to recover.
            playerCurrentPosition = player.getCurrentPosition();
            mediaDuration = player.getDuration();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            player.setPlayWhenReady(false);
            player_error=true;

            isPlaying = false;
            progressBar.setVisibility(View.VISIBLE);
            // Cleared so that the next load is not handled as a resume from continue watching.
            isFromContinueWatching = false;

            // Nothing has played yet, so with a connection the error clip is loaded instead. Once
            // playback had progressed, a failure is treated as a connectivity problem.
            if (playerCurrentPosition <= 0) {
                if (isNetworkAvailable()) {
                    initMoviePlayer(prf.getString("SERVER_URL")+"uploads/error.mp4", "mp4",DetailsActivity.this,id);
                    // Kept equal to the clip now loaded, so later saves and continue-watching
                    // entries refer to what is actually playing.
                    mediaUrl = prf.getString("SERVER_URL")+"uploads/error.mp4";
                } else {
                    check_internet();
                }
            } else {
                check_internet();
            }


            // The play overlay and controller are shown again so the user can retry after the
            // failure.
            lPlay.setVisibility(View.VISIBLE);
            player_is_on=true;
            simpleExoPlayerView.showController();


            if(error.type == 4){
                Toast.makeText(DetailsActivity.this,"\u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u0627\u06cc\u0646 \u06a9\u06cc\u0641\u06cc\u062a \u0631\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0646\u0645\u06cc \u06a9\u0646\u062f.",Toast.LENGTH_LONG).show();
            }

        }

    };
    List<CommonModels> listServer = new ArrayList<>();
    List<CommonModels> listRelated = new ArrayList<>();
    List<GetCommentsModel> listComment= new ArrayList<>();
    List<CommonModels> listDownload = new ArrayList<>();
    /**
     * Defaults to "" so the equals checks on categoryType and trailer inside the listener and
     * timer cannot hit null. mediaUrl has no default and starts null.
     */
    private String mediaUrl, title = "", id = "", trailer = "", categoryType = "";
    private String from = null;
    private String userId;
    private String genres = "";
    private String studio = "";
    CountDownTimer timer;
    private final List<CastCrew> castCrews = new ArrayList<>();
    private int aspectClickCount = 1;
    private boolean isFromContinueWatching = false;
    private long resumePosition = 0;
    private ContinueWatchingViewModel viewModel;
    final List<String> seasonList = new ArrayList<>();
    final List<SesonModel> Listseason = new ArrayList<>();
    final List<String> seasonListForDownload = new ArrayList<>();
    LinearLayout brightnessLayout,volumeLayout;
    int maxBrightness;
    LinearLayout bozorg;
    BoxedVertical volume1;
    private AudioManager mAudioManager;
    Handler handler = new Handler();
    int delay = 10000;
    String episdid = "0";
    Runnable runnable;
    int result;
    int player_episode_id = 0;
    int pre = 0;
    /**
     * Index of the current episode in episodes_new. With 10 episodes, posEpisode 8 has a next
     * episode at index 9, and posEpisode 9 has none.
     */
    private int posEpisode = 0;
    private EpiModel nextEpi = new EpiModel();
    /**
     * The player and timer treat this list's size as the episode count when deciding whether a
     * next episode exists.
     */
    List<EpiModel> episodes_new = new ArrayList<>();
    Timer timer_next = new Timer();
    String sourceid = "0";
    private boolean isFav = false;
    Long positionl = null;
    public boolean internet_dialog =false;
    public boolean player_error =false;
    Timer timer_error=new Timer();
    String episodename="0";
    String seasonname="0";
    List<SubtitleModel> listSub = new ArrayList<>();
    List<String> poster_watched = new ArrayList<>();
    List<String> poster_watched22 = new ArrayList<>();
    boolean isFabHide = false;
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
    int liked = 2;
    private boolean activeMovie;
    private boolean activeSeries = false;
    TextView pepol_liked;
    //progressbar for comments
    ProgressBar sendcomment,sendreply;
    private boolean player_is_on=false;
    //spoil coment reply
    SwitchCompat spoil;
    // comment limit
    RelativeLayout comment_reply_limit;
    TextView neveshte1;
    public static ProgressBar progressBar;

    /**
     * Comments are paged from 1, and finishedcommentlist marks that no further pages remain.
     */
    int commentpage = 1;
    boolean finishedcommentlist = false;
    private final List<GetCommentsModel> listCommentreply = new ArrayList<>();

    PrefManager prf;
}
