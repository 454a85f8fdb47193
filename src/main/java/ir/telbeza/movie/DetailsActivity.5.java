package ir.telbeza.movie;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.orhanobut.hawk.Hawk;

import ir.telbeza.movie.adapters.CastCrewAdapter;
import ir.telbeza.movie.adapters.EpisodeAdapter;
import ir.telbeza.movie.adapters.ServerAdapter;
import ir.telbeza.movie.database.continueWatching.ContinueWatchingModel;
import ir.telbeza.movie.database.continueWatching.ContinueWatchingViewModel;
import ir.telbeza.movie.models.CastCrew;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.models.EpiModel;
import ir.telbeza.movie.models.SubtitleModel;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.PrefManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a movie or series and plays it. player, mediaSource and several views are static, so they
 * are shared across instances of this screen.
 */
public class DetailsActivity extends AppCompatActivity implements
        EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {

    public static SimpleExoPlayer player;
    public static LinearLayout video_sound;
    public static RelativeLayout next_episode;
    public static MediaSource mediaSource;
    public static ProgressBar progressBar;
    public static ProgressBar add_fav_progress;
    public static LinearLayout imgAudio;
    public static RelativeLayout lPlay;
    public static boolean isVideo = true;
    public static View playerLayout;
    private static RelativeLayout exoplayerLayout;
    private static String serverType;
    public final List<CommonModels> list = new ArrayList<>();
    private CastCrewAdapter castCrewAdapter;
    String castImageUrl;
    private DefaultTrackSelector trackSelector;
    private boolean activeMovie;
    private ServerAdapter serverAdapter;
    PrefManager prf;

    LinearLayout bozorg;
    private RelativeLayout descriptionLayout;
    private LinearLayout downloadlayout;
    private String mediaUrl;
    int result;
    private LinearLayout seasonSpinnerContainer;
    private LinearLayout serverIv;
    private RelativeLayout swipeRefreshLayout;
    private ImageView trailerBt;
    private CardView watchNowBt;
    private int posEpisode = 0;
    List<EpiModel> episodes_new = new ArrayList<>();
    int player_episode_id = 0;
    int pre = 0;

    private RecyclerView rv_server_list2;
    Boolean exist;
    private RecyclerView serverRv;
    Handler handler = new Handler();
    List<CommonModels> listServer = new ArrayList<>(),
            listRelated = new ArrayList<>(),
            listDownload = new ArrayList<>();
    private RecyclerView rvRelated;
    private RelatedAdapter relatedAdapter;
    private RecyclerView castRv;

    private ImageView imgAddFav;
    private TextView film_details, film_details2;
    private String categoryType = "";
    private String trailer = "";
    private String id = "";
    Timer timer_next = new Timer();
    String sourceid = "0";
    Long positionl = null;
    String episodename = "0", seasonname = "0";
    List<SubtitleModel> listSub = new ArrayList<>();
    private String title = "";
    private boolean player_is_on = false;
    private final List<CastCrew> castCrews = new ArrayList<>();
    private ContinueWatchingViewModel viewModel;
    List<String> poster_watched = new ArrayList<>();
    List<String> poster_watched22 = new ArrayList<>();
    private long resumePosition = 0;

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


        // Captured locals must be effectively final, so this one-element array lets the listener
        // remember the last selected row between clicks. It starts as null, so the first click
        // passes null to chanColor.
        final ServerAdapter.OriginalViewHolder[] viewHolder = {null};

        serverAdapter.setOnItemClickListener(new ServerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CommonModels obj, int position, ServerAdapter.OriginalViewHolder holder) {

                if (obj.getServerType().equalsIgnoreCase("embed")) {

                    Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);

                    intent.putExtra("url", obj.getStremURL());
                    // FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the
                    // application context rather than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


                    Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(intent, bundle);

                } else {


                    // The current player is released before a new one is prepared for the chosen
                    // server.
                    releasePlayer();
                    preparePlayer(obj);
                    imgAudio.setEnabled(false);
                    video_sound.setEnabled(false);
                    // Order matters here: chanColor gets the previously selected holder before it
                    // is replaced by the current one.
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


                // player_is_on is set before the dialog is dismissed once the adapter reports
                // playback has started.
                player_is_on = true;
                builder.dismiss();
            }
        });
        builder.show();

    }

    /**
     * This uses the same layout as the server dialog with the adapter in "download" mode. Item
     * clicks are handled exactly as in openServerDialog.
     */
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


    /**
     * This hides the system bars and goes full screen before starting playback. Subtitles are
     * replaced after initMoviePlayer, and a null list leaves them empty.
     */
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

    public void paySubscriptionDialog() {


        final Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so only the close or resume buttons dismiss it.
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
            startActivity(new Intent(DetailsActivity.this, SubscriptionActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            dialog.dismiss();
        });
        dialog.show();
    }


    public void setepisode(String episode, String season) {
        episodename = episode;
        seasonname = season;
        film_details.setText(episode);
        film_details2.setText(season);
    }

    /**
     * serverType is static, so this value is shared by every DetailsActivity instance.
     */
    public void initServerTypeForTv(String serverType) {

        DetailsActivity.serverType = serverType;
    }


    @Override
    public void onEpisodeItemClickTvSeries(String envsType, EpiModel episodeModel, int position, EpisodeAdapter.OriginalViewHolder viewHolder, List<EpiModel> item) {

        bozorg.setVisibility(View.VISIBLE);
        next_episode.setVisibility(View.GONE);
        posEpisode = position;
        episodes_new = item;

        if (envsType.equalsIgnoreCase("embed")) {

            Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);

            intent.putExtra("url", episodeModel.getStreamURL());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


            Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(intent, bundle);

        } else {

            // Episodes use result as top padding, while movies reset it to 0 in initGetData.
            lPlay.setPadding(0, result, 0, 0);
            if (episodeModel != null) {

                // getSubtitleList() must not be null here, or this throws.
                if (episodeModel.getSubtitleList().size() != 0) {

                    listSub.clear();
                    listSub.addAll(episodeModel.getSubtitleList());

                } else {
                    // Both branches clear listSub, so one episode's subtitles never carry over to
                    // the next.
                    listSub.clear();

                }
                initMoviePlayer(episodeModel.getStreamURL(), episodeModel.getServerType(), DetailsActivity.this, episodeModel.getid());
            }

        }
    }


    private void initGetData() {

        seasonSpinnerContainer.setVisibility(View.VISIBLE);
        rv_server_list2.setVisibility(View.VISIBLE);
        rv_server_list2.removeAllViews();
        serverIv.setVisibility(View.GONE);
        downloadlayout.setVisibility(View.GONE);
        watchNowBt.setVisibility(View.GONE);

        // Only "movie" and "tvseries" load data. Any other category still sets up favourites,
        // rating and the related list.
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
            lPlay.setPadding(0, 0, 0, 0);

        } else if (categoryType.equals("tvseries")) {

            rvRelated.removeAllViews();
            listRelated.clear();
            listServer.clear();
            listDownload.clear();
            trailerBt.setVisibility(View.GONE);

            castCrewAdapter = new CastCrewAdapter(DetailsActivity.this, castCrews);
            castRv.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
            castRv.setHasFixedSize(true);
            castRv.setAdapter(castCrewAdapter);

            getSeriesData(categoryType, id);
        }

        // The favourite icon is hidden and a spinner shown until getFavStatus reports back. This
        // happens only for logged-in users.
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

    private void openWebActivity(String urlPlayer) {
        Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);

        intent.putExtra("url", urlPlayer);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getContext().startActivity(intent, bundle);
    }

    /**
     * This resets player_episode_id on every call. embed, vimeo and gdrive open the web view with
     * isVideo false, and any other type uses the native player. A null stream_type throws in the
     * switch.
     */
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

    public void initVideoPlayer(String urlPlayer, Context context, String stream_type, String id) {

        player_is_on = true;

        progressBar.setVisibility(View.VISIBLE);

        // This is outside the try below, so a non-numeric id throws NumberFormatException before
        // any player is created.
        player_episode_id = Integer.parseInt(id);

        // Trailers are never written to continue-watching or to the watched-poster list.
        if (!trailer.equals("trailer")) {
            viewModel.insert(new ContinueWatchingModel(DetailsActivity.this.id, title, castImageUrl, 0.0f, 0L, urlPlayer, categoryType, stream_type));

            // The "poster_watch" list is stored through Hawk. When it is missing, it is seeded
            // with a "0" entry and saved, and exist stays false so the id is appended below. For
            // example, the first play of id "42" stores ["0","42"].
            List<String> watchedList = Hawk.get("poster_watch");
            exist = false;
            if (watchedList != null) {
                for (int i = 0; i < watchedList.size(); i++) {

                    // There is no break, so the scan always runs to the end. It only sets exist
                    // and never removes duplicates.
                    if (watchedList.get(i).equals(DetailsActivity.this.id)) {
                        exist = true;
                    }
                }

            } else {

                poster_watched22.add("0");
                Hawk.put("poster_watch", poster_watched22);

            }
            if (!exist) {

                poster_watched = Hawk.get("poster_watch");
                poster_watched.add(DetailsActivity.this.id);
                Hawk.put("poster_watch", poster_watched);

            }
        }

        // The previous player is stopped and released before a new one is built, so only one
        // instance holds decoders at a time.
        if (player != null) {

            player.stop();
            player.release();

        }

        playerLayout.setVisibility(View.VISIBLE);
        exoplayerLayout.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setVisibility(View.VISIBLE);

        final DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        final AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        // PREFER picks extension renderers over platform decoders when both can play a format.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        player = new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .build();
        Uri video;
        // A null URL falls back to the server's error clip under SERVER_URL.
        if (urlPlayer != null) {

            video = Uri.parse(urlPlayer);
        } else {

            video = Uri.parse(prf.getString("SERVER_URL") + "uploads/error.mp4");

        }


        // Every stream type currently builds its source the same way.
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


        // YouTube types skip saved-position lookup, the series timer and resume handling.
        if (!(stream_type.equalsIgnoreCase("youtube") || stream_type.equalsIgnoreCase("youtube_live"))) {
            try {
                if (!trailer.equals("trailer")) {
                    sourceid = id;
                    if (categoryType.equals("movie")) {

                        // Saved positions are in milliseconds and keyed "m_"+id for movies and
                        // "s_"+id for series, so a movie and a series with the same id don't
                        // overwrite each other. Any other category leaves positionl as it was.
                        positionl = Hawk.get("m_" + id);

                    } else if (categoryType.equals("tvseries")) {

                        positionl = Hawk.get("s_" + id);

                    }

                }
                pre = pre + 1;

                if (categoryType.equals("tvseries")) {
                    // A cancelled Timer cannot be scheduled again, so the old one is cancelled and
                    // replaced. This keeps one ticking timer per series playback.
                    timer_next.cancel();
                    timer_next = new Timer();
                    // The first tick fires immediately, then every 1000 ms. The timer thread only
                    // posts play_timer_series to handler, so the work runs on the handler's looper
                    // thread.
                    timer_next.scheduleAtFixedRate(new TimerTask() {
                                                       @Override
                                                       public void run() {

                                                           handler.post(play_timer_series);

                                                       }
                                                   },
                            0, 1000);
                }
                if (positionl == null) {

                    player.setPlayWhenReady(false);
                    play(0L);


                } else {
                    if (!trailer.equals("trailer")) {

                        // This is whole minutes, truncated. For example, 185000 ms gives 3. Any
                        // position under 60000 ms gives 0 and restarts from the beginning.
                        long finaltime = positionl / 1000 / 60;

                        if (finaltime > 0) {
                            // This local shadows the padding field result. VIDEO_RESUME 1 resumes,
                            // 2 restarts, and any other value, including an unset one, asks the
                            // user.
                            int result = prf.getInt("VIDEO_RESUME");
                            if (result == 1) {
                                play(positionl);
                            } else if (result == 2) {
                                play(0L);
                            } else {
                                player.setPlayWhenReady(false);
                                // No dialog is shown while the activity is finishing, and playback
                                // then stays paused.
                                if (!isFinishing()) {
                                    showupdateDialog(finaltime, positionl);
                                }
                            }
                        } else {
                            player.setPlayWhenReady(false);
                            play(0L);
                        }
                    } else {

                        // Trailers seek to resumePosition, not to the stored Hawk value.
                        player.seekTo(resumePosition);

                        if (!isFinishing()) {
                            player.setPlayWhenReady(true);
                        }
                    }

                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        if (player != null) {

            player.addListener(playerListener);

        }


    }

}
