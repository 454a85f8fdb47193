package ir.telbeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import ir.telbeza.movie.adapters.CastCrewAdapter;
import ir.telbeza.movie.adapters.CompanyAdapterDetails;
import ir.telbeza.movie.adapters.EpisodeAdapter;
import ir.telbeza.movie.adapters.GenreAdapterDetails;
import ir.telbeza.movie.adapters.ServerAdapter;
import ir.telbeza.movie.models.CastCrew;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.models.EpiModel;
import ir.telbeza.movie.models.SesonModel;
import ir.telbeza.movie.models.SubtitleModel;
import ir.telbeza.movie.models.single_details.Cast;
import ir.telbeza.movie.models.single_details.Country;
import ir.telbeza.movie.models.single_details.Genre;
import ir.telbeza.movie.models.single_details.RelatedMovie;
import ir.telbeza.movie.models.single_details.SingleDetails;
import ir.telbeza.movie.models.single_details.Subtitle;
import ir.telbeza.movie.models.single_details.Video;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.FavouriteApi;
import ir.telbeza.movie.network.apis.SingleDetailsApi;
import ir.telbeza.movie.network.model.FavoriteModel;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.ToastMsg;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Details screen for one title. It loads the title through SingleDetailsApi and fills the cast,
 * genres, countries, related titles and the playable video list. It also shows whether the title
 * is in the user's favourites.
 */
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {
    LinearLayout llBottom;
    private TextView tvRelated;
    private LinearLayoutManager linearLayoutManagerGenre;
    private LinearLayoutManager linearLayoutManagerCompany;
    private GenreAdapterDetails genreAdapter;
    private CompanyAdapterDetails companyAdapter;
    private RecyclerView recycle_view_activity_movie_genres;
    private RecyclerView recycle_view_activity_movie_company;
    private RelatedAdapter relatedAdapter;
    /**
     * Static, so these views are shared by every instance of this screen. The newest instance to
     * set them wins.
     */
    public static ProgressBar add_fav_progress;
    public static LinearLayout video_sound;
    private RelativeLayout shimmerlayout;
    private ImageView floating_action_button_activity_movie_comment, thumbIv, posterIv, trailerBt, poster_iv2;
    private TextView tvName, tvDes;
    private TextView qualityvideo ,news_about_movie ,imdbrating , releasdate, textView19;
    LinearLayout seen_count;
    private LinearLayout create_year, quality_view , layoutimdb , downloadlayout , seasonSpinnerContainer;
    private RelativeLayout news_lay;
    /**
     * Static, so an ad link set for one title stays in place for later titles unless a newer
     * non-empty value replaces it.
     */
    static String ad_video = "" , ad_video_link;
    private LinearLayout downloadAndTrailerBtContainer;
    private CardView watchNowBt;
    List<SubtitleModel> listSub = new ArrayList<>();
    private TextView tv_detai45ls ,tv_detai45ls2 ,filmname;
    private CastCrewAdapter castCrewAdapter;
    private final List<CastCrew> castCrews = new ArrayList<>();

    private ImageView imgAddFav;
    static String trailerUrl = "";
    private boolean isFav = false;
    private String id = "";
    private String userId;
    private String title = "";
    private String genres = "";
    private String studio = "";
    String castImageUrl;
    final List<String> seasonList = new ArrayList<>();
    final List<SesonModel> Listseason = new ArrayList<>();
    final List<String> seasonListForDownload = new ArrayList<>();


    public final List<CommonModels> list = new ArrayList<>();
    String episdid = "0";

    List<CommonModels> listServer = new ArrayList<>();
    List<CommonModels> listRelated = new ArrayList<>();
    private ServerAdapter serverAdapter;
    /**
     * Requests details for vId of type vtype, sending userId and this device's Android ID. Only an
     * HTTP 200 fills the screen and removes the shimmer. Any other code, or a failed call, leaves
     * the loading state showing.
     */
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

                    // With no cast at all the whole bottom section is hidden, not just the cast
                    // list.
                    if (singleDetails.getCast().size()==0)
                    {
                        llBottom.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < singleDetails.getCast().size(); i++) {
                        Cast cast = singleDetails.getCast().get(i);


                        // The server uses "0" as its marker for an empty value, here and in the
                        // fields below. castCrews is only appended to, so each successful response
                        // adds to what is already there.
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


                    // The trailer button is shown only when the URL is non-null, not blank, and
                    // not "0" after trimming.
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
                    // ad_video changes only when the new link is non-empty. An empty or null link
                    // keeps the previous static value.
                    if ((singleDetails.getads_video_link()!=null)&&(!singleDetails.getads_video_link().equals(""))){
                        ad_video=singleDetails.getads_video_link();
                    }
                    // Abbreviated view count
                    int views = Integer.parseInt(singleDetails.gettotal_view());
                    // Integer division rounds down to one leading digit or to whole units. For
                    // example 10 shows "10", 57 shows "+50", 345 shows "+300", 12345 shows "+12k"
                    // and 2500000 shows "+2m". parseInt throws if total_view is not a whole
                    // number.
                    if (views<= 10) {
                        textView19.setText(String.valueOf(views));
                    } else if (views< 100) {
                        int y = views /10;
                        textView19.setText("+"+y+""+"0");
                    } else if (views< 1000) {
                        int z = views /100;
                        textView19.setText("+"+z+""+"00");
                    } else if (views< 1000000) {
                        int h = views /1000;
                        textView19.setText("+"+h+""+"k");
                    } else if (views>= 1000000) {
                        int h = views / 1000000;
                        textView19.setText("+" + h + "" + "m");
                    }
                    // The toast shows the raw total_view string, not the abbreviated form.
                    seen_count.setOnClickListener(view -> new ToastMsg(MyAppClass.getContext()).toastIconSuccess("این فیلم " + singleDetails.gettotal_view()+ " بار تماشا شده"));
                    tvName.setText(title);
                    // Runtime, release date and IMDb rating are each hidden when they equal "0".
                    // Runtime is also hidden when empty. These views are never made visible again
                    // here.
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
                    // Layout managers and adapters are created anew on each successful response,
                    // replacing any earlier ones.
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
                    if (serverAdapter != null) {
                        serverAdapter.notifyDataSetChanged();
                    }
                    // Every related item is tagged as a movie, whatever its actual type.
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
                    // The "related" heading is hidden only when no related titles were appended.
                    if(listRelated.size()==0){
                        tvRelated.setVisibility(View.GONE);
                    }
                    relatedAdapter.notifyDataSetChanged();
                    // Joins genre names with " , " and leaves the last one without a separator.
                    // For example Drama and Crime become "Drama , Crime". The text is appended to
                    // the genres field, which is not cleared first.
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

                    // Country names are joined into studio the same way as genres.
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


                    // Every video is placed under one season entry with this fixed label, so the
                    // picker always has exactly one entry per response.
                    CommonModels commonModels = new CommonModels();
                    SesonModel sesonModel = new SesonModel();

                    commonModels.setTitle("تماشا + دانلود");
                    sesonModel.setName("تماشا + دانلود");

                    seasonList.add("تماشا + دانلود");
                    seasonListForDownload.add("تماشا + دانلود");

                    List<EpiModel> listEpi = new ArrayList<>();

                    // Each video becomes one entry in that season. The season number is left empty
                    // and download and paid flags are copied from the title.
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
                            // Only the first video's subtitles go into listSub. Every entry keeps
                            // its own list, empty when it has none.
                            if (i == 0) {
                                listSub.addAll(listSub2);
                            }
                            epiModel.setSubtitleList(listSub2);
                        } else {
                            epiModel.setSubtitleList(new ArrayList<>());
                        }

                        listEpi.add(epiModel);
                        // The same listEpi object is set on every pass, so the season ends up
                        // holding all entries.
                        sesonModel.setList(listEpi);
                        // After the loop this holds the last video's file id. It stays "0" when
                        // there are no videos.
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
                    // The expand toggles are hidden when the description fits in three lines or
                    // fewer.
                    if (tvDes.getLineCount() <= 3) {
                        tv_detai45ls.setVisibility(View.GONE);
                        tv_detai45ls2.setVisibility(View.GONE);
                    }
                    String newsText = "";
                    // The notice is built from up to three parts, each added on a new line. A
                    // title that has only the coming-soon note still shows cleanly, because trim()
                    // drops the leading newline.
                    if (!singleDetails.getmovie_update_text().equals("")&&!singleDetails.getmovie_update_text().equals("0")) {
                        newsText = singleDetails.getmovie_update_text();
                    }

                    // A coming-soon title hides the season picker because it has no download links
                    // yet.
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

                    // Outside the "IR" country value stored in Hawk, watching, the season picker
                    // and downloads are all hidden, overriding the visibility set above.
                    if (!Hawk.get("COUNTRY").equals("IR")) {
                        watchNowBt.setVisibility(View.GONE);
                        seasonSpinnerContainer.setVisibility(View.GONE);
                        downloadlayout.setVisibility(View.GONE);
                    }

                    // The dubbed-audio indicator is only ever shown here, when the flag is exactly
                    // "on". It is never hidden.
                    if (singleDetails.gethas_dubbed().equals("on")) {
                        video_sound.setVisibility(View.VISIBLE);
                    }

                    // The shimmer is set to GONE after the 400 ms fade. A view with alpha 0 still
                    // takes touches and layout space until then.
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


    /**
     * Asks whether id is in userId's favourites. A "success" status means it is, and that sets
     * isFav and the filled icon. Any other status clears it. A non-200 reply or a failed call
     * leaves the progress indicator visible and isFav unchanged.
     */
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

}
