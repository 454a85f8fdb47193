package ir.telbeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.orhanobut.hawk.Hawk;

import ir.telbeza.movie.adapters.CastCrewAdapter;
import ir.telbeza.movie.adapters.CompanyAdapterDetails;
import ir.telbeza.movie.adapters.EpisodeAdapter;
import ir.telbeza.movie.adapters.GenreAdapterDetails;
import ir.telbeza.movie.adapters.SesonAdapter;
import ir.telbeza.movie.models.CastCrew;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.models.EpiModel;
import ir.telbeza.movie.models.SesonModel;
import ir.telbeza.movie.models.single_details.Cast;
import ir.telbeza.movie.models.single_details.Country;
import ir.telbeza.movie.models.single_details.Episode;
import ir.telbeza.movie.models.single_details.Genre;
import ir.telbeza.movie.models.single_details.RelatedMovie;
import ir.telbeza.movie.models.single_details.Season;
import ir.telbeza.movie.models.single_details.SingleDetails;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.SingleDetailsApi;
import ir.telbeza.movie.network.apis.SubscriptionApi;
import ir.telbeza.movie.network.model.ActiveStatus;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.ToastMsg;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen showing one TV series' details, its seasons, cast, genres, countries and related series.
 * It receives episode clicks through EpisodeAdapter's listener.
 */
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {


    public final List<CommonModels> list = new ArrayList<>();
    /**
     * Static, so the value is shared by every instance and persists after this activity is gone.
     */
    static String ad_video = "";
    static String ad_video_link;
    static String trailerUrl = "";
    /**
     * Overwritten for every episode, so after loading it holds the id of the last episode of the
     * last season that has episodes. It stays "0" if there are none.
     */
    String episdid ="0";
    List<CommonModels> listServer = new ArrayList<>();

    List<CommonModels> listRelated = new ArrayList<>();
    private String id = "";
    private String userId;
    private TextView releasdate,qualityvideo,filmname,textView19,imdbrating;
    TextView textView17,textView18;
    private ImageView poster_iv2;
    private TextView tv_detai45ls,tv_detai45ls2;
    LinearLayout seen_count;

    private String title = "";


    private String genres = "";
    private String studio = "";

    private GenreAdapterDetails genreAdapter;
    private CompanyAdapterDetails companyAdapter;
    private RelatedAdapter relatedAdapter;
    private LinearLayoutManager  linearLayoutManagerGenre,linearLayoutManagerCompany;
    private TextView tvName,news_about_movie;
    private ImageView  trailerBt,   floating_action_button_activity_movie_comment,
    posterIv,thumbIv;
    private LinearLayout quality_view,create_year;

    private RecyclerView rv_server_list2;
    public static LinearLayout video_sound;

    private LinearLayout downloadlayout, downloadAndTrailerBtContainer, layoutimdb;
    private CardView watchNowBt;
    private RecyclerView recycle_view_activity_movie_company,
    recycle_view_activity_movie_genres;
    private CastCrewAdapter castCrewAdapter;

    String castImageUrl;
    private final List<CastCrew> castCrews = new ArrayList<>();
    LinearLayout llBottom;
    private RelativeLayout news_lay,shimmerlayout;
    final List<String> seasonList = new ArrayList<>();
    final List<String> seasonListForDownload = new ArrayList<>();
    private LinearLayout seasonSpinnerContainer;
    private TextView tvDes;
    private TextView tvRelated;


    /**
     * Loads series details asynchronously and fills the whole screen from the response. Only HTTP
     * 200 does anything. Any other code or a failed call leaves the shimmer placeholder visible
     * and the views unfilled.
     */
    private void getSeriesData(String vtype, String vId) {
        // The device's ANDROID_ID is sent with the user id on every details request.
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RetrofitClient.getRetrofitInstance().create(SingleDetailsApi.class)
                .getSingleDetails("YOUR_API_KEY", vtype, vId,userId,android_id).enqueue(new Callback<SingleDetails>() {
                    @Override
                    public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {
                            if (response.code() == 200) {
                                floating_action_button_activity_movie_comment.setVisibility(View.VISIBLE);
                                SingleDetails seriesDetails = response.body();
                                // The paid flag is applied to the screen here and is also copied
                                // into every episode model further down.
                                String ghofl = seriesDetails.getIsPaid();
                                paidControl(ghofl);



                                title = seriesDetails.getTitle();
                                filmname.setText(title);
                                textView17.setText("درباره سریال");
                                textView18.setText("عوامل سریال");
                                // The go-link is assigned even when null, while ad_video below
                                // keeps its previous static value unless the response has a
                                // non-empty link.
                                ad_video_link = seriesDetails.getads_video_go_link();
                                if(seriesDetails.getads_video_link()!=null && !seriesDetails.getads_video_link().equals("")){
                                    ad_video = seriesDetails.getads_video_link();
                                }

                              //مشاهدات
                                int view = Integer.parseInt(seriesDetails.gettotal_view());
                                // Counts above ten are cut down to their leading digit and a unit,
                                // always rounding down: 10 shows "10", 57 shows "+50", 345 shows
                                // "+300", 4560 shows "+4k" and 2500000 shows "+2m".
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

                                // The button shows the rounded figure, and a tap shows the exact
                                // total.
                                seen_count.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new ToastMsg(MyAppClass.getContext()).toastIconSuccess("قسمت های این سریال " + seriesDetails.gettotal_view() + " بار تماشا شده");
                                    }
                                });

                                castImageUrl = seriesDetails.getThumbnailUrl();

                                tvName.setText(title);
                                // A runtime of either "0" or "" hides the quality row. The text is
                                // still set either way.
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

                                // All three are hidden first and only the trailer parts come back,
                                // and only for a non-blank trailer URL that is not "0". The
                                // download layout stays hidden on this path.
                                downloadlayout.setVisibility(View.GONE);
                                trailerBt.setVisibility(View.GONE);
                                downloadAndTrailerBtContainer.setVisibility(View.GONE);
                                if (trailerUrl != null && !trailerUrl.trim().isEmpty() && !trailerUrl.trim().equals("0")) {
                                    downloadAndTrailerBtContainer.setVisibility(View.VISIBLE);
                                    trailerBt.setVisibility(View.VISIBLE);
                                }

                                // The cast section is hidden only when the list is empty. Entries
                                // named "0" are skipped but do not hide the section.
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
                                // Cast entries are appended to the existing list, so loading twice
                                // adds them again.
                                castCrewAdapter.notifyDataSetChanged();

                                linearLayoutManagerGenre = new LinearLayoutManager(DetailsActivity.this,
                                        RecyclerView.HORIZONTAL, false);

                                genreAdapter = new GenreAdapterDetails(seriesDetails.getGenre(), DetailsActivity.this);

                                recycle_view_activity_movie_genres.setHasFixedSize(true);
                                recycle_view_activity_movie_genres.setAdapter(genreAdapter);
                                recycle_view_activity_movie_genres.setLayoutManager(linearLayoutManagerGenre);


                                // Builds a " , "-separated genre string, skipping names equal to
                                // "0". For example, Drama and Crime give "Drama , Crime".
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
                                // The same joining is applied to country names, collected into
                                // studio.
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


                                // Every related item is tagged "tvseries", whatever type the
                                // server returns.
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
                                // The related header is hidden only when the accumulated list is
                                // still empty.
                                if(listRelated.size()==0){
                                    tvRelated.setVisibility(View.GONE);
                                }
                                relatedAdapter.notifyDataSetChanged();
                                // Each season yields a SesonModel for the season list and a
                                // CommonModels for listServer. Both hold the same listEpi
                                // instance.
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
                                        // Re-set on every episode with the same list. A season
                                        // with no episodes never gets setList called.
                                        seasonModel.setList(listEpi);
                                        episdid = episode.getEpisodesId();
                                    }
                                    serverModels.setListEpi(listEpi);

                                    listServer.add(serverModels);
                                    Listseason.add(seasonModel);
                                }
                                // Seasons go to the adapter only when at least one exists.
                                // Otherwise the picker is hidden.
                                if (seasonList.size() > 0) {
                                    setSeasonData(Listseason);
                                } else {
                                    seasonSpinnerContainer.setVisibility(View.GONE);
                                }

                                // This is read right after setText. If the view has not been laid
                                // out yet, getLineCount returns 0, and both expand links are
                                // hidden.
                                int lineCount = tvDes.getLineCount();
                                if (lineCount <= 3) {
                                    tv_detai45ls.setVisibility(View.GONE);
                                    tv_detai45ls2.setVisibility(View.GONE);
                                }
                                // The notice is built from the update text, unless it is "" or
                                // "0", plus fixed notes for coming-soon and no-subtitle flags.
                                // Trimming drops the leading newline when only notes are present.
                                String news = "";
                                    if(!seriesDetails.getmovie_update_text().equals("") && !seriesDetails.getmovie_update_text().equals("0")){
                                        news = seriesDetails.getmovie_update_text();
                                    }
                                    // Any coming_soon value other than "0" also hides the season
                                    // picker.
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

                                // This runs after the coming-soon check. Outside "IR", the watch
                                // button, season picker and downloads are hidden regardless of the
                                // earlier checks.
                                if(!Hawk.get("COUNTRY").equals("IR")){
                                watchNowBt.setVisibility(View.GONE);
                                seasonSpinnerContainer.setVisibility(View.GONE);
                                downloadlayout.setVisibility(View.GONE);
                                }
                                // Dubbed audio is shown only when the value is exactly "on".
                                if(seriesDetails.gethas_dubbed().equals("on")){
                                    video_sound.setVisibility(View.VISIBLE);
                                }

                                // The shimmer fades out over 400 ms and is then set GONE. At alpha
                                // 0 it would still occupy layout space and receive touches.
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

                    // Failures are ignored, so the shimmer stays visible.
                    @Override
                    public void onFailure(Call<SingleDetails> call, Throwable t) {
                    }
                });


    }
    /**
     * Shows seasons in a vertical list. Old child views are cleared before the new adapter is
     * attached.
     */
    public void setSeasonData(List<SesonModel> Listserver) {
        rv_server_list2.setVisibility(View.VISIBLE);
        rv_server_list2.removeAllViewsInLayout();
        SesonAdapter adapter = new SesonAdapter(DetailsActivity.this, Listserver);
        rv_server_list2.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, RecyclerView.VERTICAL, false));
        rv_server_list2.setAdapter(adapter);
    }
    /**
     * Shared with the loader above. Seasons are appended on each load and never cleared here.
     */
    final List<SesonModel> Listseason = new ArrayList<>();


    /**
     * Fire-and-forget call using the current id. The response is ignored and failures are only
     * printed.
     */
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

    /**
     * Same pattern as the admin counter, but through setwatch_count.
     */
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

}
