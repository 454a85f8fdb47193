/*
 * Builds the home screen from one server response: the fragment binds its views, attaches adapters
 * to list fields, then requests home content with Retrofit. A 200 response is stored in
 * homeContent, and populateViews copies its sections into those same lists and notifies the
 * adapters. Swipe-to-refresh empties the lists and either requests again or, when offline, shows
 * the no-item panel. Three views take turns: scrollView holds content, coordinatorLayout is the
 * error panel, and shimmer is a placeholder that fades out. Each content request also starts a
 * notification request that shows an unread badge.
 */
package ir.telbeza.movie.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import ir.telbeza.movie.LiveTvActivity;
import ir.telbeza.movie.MainActivity;
import ir.telbeza.movie.NotificationDialog;
import ir.telbeza.movie.R;
import ir.telbeza.movie.adapters.ChannelAdapter;
import ir.telbeza.movie.adapters.CountryAdapter;
import ir.telbeza.movie.adapters.GenreHomeAdapter;
import ir.telbeza.movie.adapters.SliderAdapterNew;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.models.GenreModel;
import ir.telbeza.movie.models.home_content.AllCountry;
import ir.telbeza.movie.models.home_content.AllGenre;
import ir.telbeza.movie.models.home_content.FeaturedTvChannel;
import ir.telbeza.movie.models.home_content.FeaturesGenreAndMovie;
import ir.telbeza.movie.models.home_content.HomeContent;
import ir.telbeza.movie.models.home_content.Slide;
import ir.telbeza.movie.models.home_content.Slider;
import ir.telbeza.movie.models.home_content.Video;
import ir.telbeza.movie.nav_fragments.CountryFragment;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.HomeContentApi;
import ir.telbeza.movie.network.model.Channel;
import ir.telbeza.movie.utils.NetworkInst;
import ir.telbeza.movie.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    /**
     * Set from getActivity() in onCreateView and used as the Context for the three horizontal
     * layout managers.
     */
    private MainActivity activity;

    private  ArrayList<CommonModels> listSlider=new ArrayList<>();
    private List<CommonModels> listMovie = new ArrayList<>();
    private List<CommonModels> listSeries = new ArrayList<>();
    /**
     * countryList, channelList, collectionsList and listGenre are handed to adapters in initViews;
     * afterwards the code only adds to them, clears them and calls notifyDataSetChanged, and never
     * assigns a new list to these fields.
     */
    private List<CommonModels> countryList = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    private List<CommonModels> collectionsList = new ArrayList<>();
    private List<GenreModel> listGenre = new ArrayList<>();


    /**
     * Stays null until a 200 response arrives; populateViews checks for null before reading any
     * section.
     */
    private HomeContent homeContent = null;

    private View sliderLayout;
    private RecyclerView recyclerViewGenre;
    /**
     * coordinatorLayout is the panel holding tvNoItem; every branch that shows it hides
     * scrollView, and the reverse also holds.
     */
    private RelativeLayout coordinatorLayout, shimmerFrameLayout,countryLayout,livetv_layout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;

    private RecyclerView countryRv,livetv_text_rv,collections_layout;
    private Button more_countrys,more_livetv,more_collections;

    private GenreHomeAdapter genreHomeAdapter;
    private CountryAdapter countryAdapter,collectionsAdapter;
    private ChannelAdapter channelAdapter;
    private TextView tvNoItem , unread_messages;
    private ImageView notif_btn ,update_btn;
    RelativeLayout shimmer;
    LinearLayout update_layout;
    SliderView cViewPager;

    boolean ex = false;
    /**
     * Scratch state for getHomenotif: notifs holds the last non-empty notification list, server_id
     * the id being compared, and title_num the running count of unseen items.
     */
    ArrayList<Slide> notifs = new ArrayList<>();
    String server_id = "0";
    int title_num = 0 ;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host must be a MainActivity, because this cast throws ClassCastException for any
        // other activity.
        activity = (MainActivity) getActivity();

        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Runs after initViews because the response callback and populateViews use the adapters
        // and views bound there.
        getHomeContentDataFromServer();
    }


    private void initViews(View view) {
        notif_btn = view.findViewById(R.id.notif_btn);
        update_btn = view.findViewById(R.id.update_btn);
        update_layout = view.findViewById(R.id.update_layout);
        more_countrys = view.findViewById(R.id.more_countrys);
        more_livetv = view.findViewById(R.id.more_livetv);
        more_collections = view.findViewById(R.id.more_collections);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        shimmer = view.findViewById(R.id.shimmer);
        tvNoItem = view.findViewById(R.id.tv_noitem);
        unread_messages = view.findViewById(R.id.unread_messages);

        coordinatorLayout = view.findViewById(R.id.coordinator_lyt);

        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);

        scrollView = view.findViewById(R.id.scrollView);

        sliderLayout = view.findViewById(R.id.slider_layout);

        countryRv = view.findViewById(R.id.country_rv);
        collections_layout = view.findViewById(R.id.collections_rv);
        livetv_text_rv = view.findViewById(R.id.livetv_text_rv);

        countryLayout = view.findViewById(R.id.country_layout);

        cViewPager = view.findViewById(R.id.imageSlider);

        livetv_layout = view.findViewById(R.id.livetv_layout);

        // The country and live TV rows are set VISIBLE only when Hawk holds the string "true"; any
        // other value leaves them as the layout inflated them.
        if(Hawk.get("COUNTRY_VISIBLE").equals("true")) {
            countryLayout.setVisibility(View.VISIBLE);
        }
        if(Hawk.get("LIVETV_VISIBLE").equals("true")) {
            livetv_layout.setVisibility(View.VISIBLE);
        }


        // Opening the dialog also hides the unread badge that getHomenotif may have shown.
        notif_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationDialog bottomSheetDialog = new NotificationDialog();
                bottomSheetDialog.show(getChildFragmentManager(), "NotificationDialog");
                unread_messages.setVisibility(View.GONE);
            }
        });
        // The update banner appears when the version code stored under VERSION_CODE is higher than
        // the installed one; stored "12" against installed 10 shows it, and equal codes do not.
        PrefManager pref = new PrefManager(getContext());
        String Vcode = pref.getString("VERSION_CODE");
        if(isNeedUpdate(Vcode)) update_layout.setVisibility(View.VISIBLE);


        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update link comes from Hawk under UPDATE_LINK and opens in whatever app
                // handles ACTION_VIEW for that URI.
                String link = Hawk.get("UPDATE_LINK");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);
            }
        });

        more_countrys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // more_collections starts the same target class with "collection", so the title
                // extra is the only thing that tells the two launches apart.
                Intent go = new Intent(getContext(), CountryFragment.class);
                go.putExtra("title","country");
                getActivity().startActivity(go);
                // overridePendingTransition is called right after startActivity so the slide
                // animation applies to this transition.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        more_livetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getContext(), LiveTvActivity.class);
                go.putExtra("title","");
                getActivity().startActivity(go);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        more_collections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getContext(), CountryFragment.class);
                go.putExtra("title","collection");
                getActivity().startActivity(go);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // The live TV, country and collection rows each get their own horizontal
        // LinearLayoutManager, because one layout manager cannot serve two RecyclerViews.
        LinearLayoutManager llm_livetv = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        livetv_text_rv.setLayoutManager(llm_livetv);

        livetv_text_rv.setHasFixedSize(true);
        // Nested scrolling is turned off on each row so that vertical drags reach the enclosing
        // NestedScrollView.
        livetv_text_rv.setNestedScrollingEnabled(false);

        // The "home" string passed to this adapter and both CountryAdapter instances selects their
        // home-screen mode.
        channelAdapter = new ChannelAdapter(getActivity(), channelList ,"home");

        livetv_text_rv.setAdapter(channelAdapter);

        LinearLayoutManager llm1 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        countryRv.setLayoutManager(llm1);

        countryRv.setHasFixedSize(true);
        countryRv.setNestedScrollingEnabled(false);

        countryAdapter = new CountryAdapter(getActivity(), countryList,"home");

        countryRv.setAdapter(countryAdapter);


        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        collections_layout.setLayoutManager(llm);

        collections_layout.setHasFixedSize(true);
        collections_layout.setNestedScrollingEnabled(false);

        collectionsAdapter = new CountryAdapter(getActivity(), collectionsList,"home");

        collections_layout.setAdapter(collectionsAdapter);

        recyclerViewGenre = view.findViewById(R.id.recyclerView_by_genre);
        // The genre list is vertical; each of its entries carries its own list of videos built in
        // populateViews.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewGenre.setLayoutManager(mLayoutManager);
        recyclerViewGenre.setHasFixedSize(true);
        recyclerViewGenre.setNestedScrollingEnabled(false);
        genreHomeAdapter = new GenreHomeAdapter(getContext(), listGenre);
        recyclerViewGenre.setAdapter(genreHomeAdapter);


        // add swipe down refresh listener
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                recyclerViewGenre.removeAllViews();
                countryRv.removeAllViews();

                // Lists are cleared in place because populateViews only appends; without this a
                // refresh would show every row twice. The row adapters are told at once, so no row
                // binds a cleared item before the reload.
                countryList.clear();
                collectionsList.clear();
                listMovie.clear();
                channelList.clear();
                listSeries.clear();
                listSlider.clear();
                listGenre.clear();
                countryAdapter.notifyDataSetChanged();
                collectionsAdapter.notifyDataSetChanged();
                channelAdapter.notifyDataSetChanged();
                genreHomeAdapter.notifyDataSetChanged();

                // reload home content if the network is available
                if (new NetworkInst(getContext()).isNetworkAvailable()){
                    getHomeContentDataFromServer();
                }else {
                    tvNoItem.setText(getString(R.string.no_internet));
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    // The shimmer fades to alpha 0 over 600 ms and is set GONE only in
                    // onAnimationEnd, so it keeps covering the screen until the fade finishes.
                    shimmer.animate()
                            .alpha(0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmer.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });


    }
    /**
     * Reads the installed versionCode from PackageManager, or uses 1 if the package lookup fails,
     * and returns true only when the given code is strictly greater.
     */
    private boolean isNeedUpdate(String code) {
        int verCode;
        try {
            verCode = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            verCode = 1;
        }
        // code must be a decimal integer string, or parseInt throws NumberFormatException.
        int versionCode =  Integer.parseInt(code);
        return versionCode > verCode;

    }
    /**
     * Called only from the 200 branch of the content callback; the lists are expected to be empty
     * on entry, since each loop appends.
     */
    private void populateViews() {
        // Without content the refresh layout is hidden and the shimmer placeholder stays in view.
        if (homeContent == null) {
            swipeRefreshLayout.setVisibility(View.GONE);
            shimmer.setVisibility(View.VISIBLE);
            return;
        }


        // The spinner is stopped and the content shown before the lists fill, so rows appear as
        // each adapter is notified.
        swipeRefreshLayout.setRefreshing(false);
        scrollView.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);

        Slider slider = homeContent.getSlider();


        // The type is compared without case, so "Disable" also hides the slider; the adapter below
        // is still built and attached either way.
        if (slider.getSliderType().equalsIgnoreCase("disable")) {
            // hide the slider
            sliderLayout.setVisibility(View.GONE);
        }

        // A new slider adapter is built on each call, so the slides are replaced, not appended
        // like the lists below.
        SliderAdapterNew san = new SliderAdapterNew(slider.getSlideArrayList());
        cViewPager.setSliderAdapter(san);
        // The slider advances on its own every 10 seconds.
        cViewPager.setScrollTimeInSec(10); //set scroll delay in seconds :
        cViewPager.startAutoCycle();
        cViewPager.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
        cViewPager.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        san.notifyDataSetChanged();

        for (int i = 0; i < homeContent.getAllGenre().size(); i++) {
            AllGenre item = homeContent.getAllGenre().get(i);
            CommonModels modelGenreItem = new CommonModels();
            modelGenreItem.setId(item.getGenreId());
            modelGenreItem.setTitle(item.getName());
            modelGenreItem.setImageUrl(item.getImageUrl());
            modelGenreItem.setBrief(item.getDescription());
        }
        // Countries and collections share the AllCountry type; only the description tag, "country"
        // or "collection", marks which row an item belongs to.
        for (int i = 0; i <  homeContent.getAllCountry().size(); i++) {
            AllCountry item = homeContent.getAllCountry().get(i);
            CommonModels itemCountry = new CommonModels();
            itemCountry.setId(item.getCountryId());
            itemCountry.setTitle(item.getName());
            itemCountry.setImageUrl(item.getImageUrl());
            itemCountry.setdescription("country");
            countryList.add(itemCountry);
        }
        for (int i = 0; i <  homeContent.getallcollections().size(); i++) {
            AllCountry item = homeContent.getallcollections().get(i);
            CommonModels itemCountry = new CommonModels();
            itemCountry.setId(item.getCountryId());
            itemCountry.setTitle(item.getName());
            itemCountry.setImageUrl(item.getImageUrl());
            itemCountry.setdescription("collection");
            collectionsList.add(itemCountry);
        }

        // Both adapters are notified once, after both loops have finished appending.
        countryAdapter.notifyDataSetChanged();
        collectionsAdapter.notifyDataSetChanged();

        // Each featured channel is copied field by field into the Channel model that
        // ChannelAdapter takes: id, name, thumbnail, stream source and stream URL.
        for (int i = 0; i < homeContent.getFeaturedTvChannel().size(); i++) {
            FeaturedTvChannel item = homeContent.getFeaturedTvChannel().get(i);
            Channel channelItem = new Channel();
            channelItem.setLiveTvId(item.getLiveTvId());
            channelItem.setTvName(item.getTvName());
            channelItem.setThumbnailUrl(item.getThumbnailUrl());
            channelItem.setStreamFrom(item.getStreamFrom());
            channelItem.setStreamUrl(item.getStreamUrl());
            channelList.add(channelItem);
        }

        channelAdapter.notifyDataSetChanged();


        // Each featured genre becomes one GenreModel whose nested list holds its videos, so one
        // response section fills one vertical row.
        for (int i = 0; i < homeContent.getFeaturesGenreAndMovie().size(); i++) {
            FeaturesGenreAndMovie item = homeContent.getFeaturesGenreAndMovie().get(i);
            GenreModel modelGenreItem = new GenreModel();
            modelGenreItem.setName(item.getName());
            modelGenreItem.setId(item.getGenreId());
            modelGenreItem.setimage(item.getimage_url());
            modelGenreItem.setdescription(item.getDescription());

            List<CommonModels> commonModelsList = new ArrayList<>();
            for (int j = 0; j < item.getVideos().size(); j++) {
                Video video = item.getVideos().get(j);

                CommonModels modelVideoItem = new CommonModels();
                modelVideoItem.setId(video.getVideosId());
                modelVideoItem.setTitle(video.getTitle());
                modelVideoItem.setIsPaid(video.getIsPaid());
                // Only the exact string "0" marks a movie; "1" or any other value gives
                // "tvseries".
                if(video.getIsTvseries().equals("0")) modelVideoItem.setVideoType("movie");
                else modelVideoItem.setVideoType("tvseries");
                modelVideoItem.setReleaseDate(video.getRelease());
                modelVideoItem.setimdb(video.getimdbrating());
                modelVideoItem.setslug(video.getSlug());
                modelVideoItem.setQuality(video.getVideoQuality());
                modelVideoItem.setImageUrl(video.getThumbnailUrl());
                modelVideoItem.setPosterUrl(video.getPosterUrl());
                modelVideoItem.setruntime(video.getRuntime());
                modelVideoItem.settotal_view(video.gettotal_view());
                modelVideoItem.setisPersian(video.getisPersian());
                modelVideoItem.setdescription(video.getDescription());
                commonModelsList.add(modelVideoItem);
            }
            modelGenreItem.setList(commonModelsList);

            listGenre.add(modelGenreItem);
            // The adapter is notified after each genre is appended, so three sections cause three
            // notifications.
            genreHomeAdapter.notifyDataSetChanged();
        }


        // The refresh layout is shown again here because the null branch above may have hidden it.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        shimmer.animate()
                .alpha(0f)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shimmer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Hides the badge first, so it stays hidden on failure, on a non-200 reply and on an empty
     * list.
     */
    private void getHomenotif(){
        unread_messages.setVisibility(View.GONE);
        HomeContentApi homeContentApi = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);

        Call<HomeContent> call = homeContentApi.getnotifContent(
                "YOUR_API_KEY");

        call.enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                if (response.code() == 200) {
                    // Only a non-empty slide list changes notifs and the badge; an empty list
                    // leaves both as they were.
                    if(response.body().getSlider().getSlideArrayList().size()>0) {
                    notifs = response.body().getSlider().getSlideArrayList();
                    title_num = notifs.size();
                    // ids of notifications the user has already seen
                    List<String> watch = Hawk.get("notofocation_watch");
                    if (watch != null) {
                        for (int i = 0; i < notifs.size(); i++) {
                            server_id = notifs.get(i).getId();
                            for (int j = 0; j < watch.size(); j++) {
                                // Each match lowers the count by one, so an id stored twice in
                                // watch is subtracted twice.
                                if (server_id.equals(watch.get(j))) title_num = title_num - 1;
                            }
                        }
                        // The badge is shown only for a positive count; when every notification
                        // has been seen it stays hidden.
                        if (title_num > 0) {
                            unread_messages.setText(String.valueOf(title_num));
                            unread_messages.setVisibility(View.VISIBLE);
                        }
                    } else {
                        unread_messages.setText(String.valueOf(notifs.size()));
                        unread_messages.setVisibility(View.VISIBLE);
                    }
                }
               }
            }

            @Override
            public void onFailure(Call<HomeContent> call, Throwable t) {

            }
        });
    }


    private void getHomeContentDataFromServer() {
        // http request to get home content data from server

        HomeContentApi homeContentApi = RetrofitClient
                .getRetrofitInstance().create(HomeContentApi.class);

        // The request carries the user id saved in PrefManager under USER_COLUMN_USER_ID.
        Call<HomeContent> call = homeContentApi.getHomeContent(
                "YOUR_API_KEY",
                new PrefManager(getContext())
                        .getString("USER_COLUMN_USER_ID"));

        call.enqueue(new Callback<HomeContent>() {

            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {

                if (response.code() == 200) {
                    // The body replaces any earlier content, and its id is always set to 1 before
                    // populateViews reads it.
                    homeContent = response.body();
                    homeContent.setHomeContentId(1);

                    // populate the views with data from server
                    populateViews();

                    // These settings match the end of populateViews, and also show the refresh
                    // layout that a null body would have hidden there.
                    coordinatorLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // On a non-200 reply the error panel replaces the content and the shimmer
                    // fades out, but tvNoItem keeps whatever text it had.
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    shimmer.animate()
                            .alpha(0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmer.setVisibility(View.GONE);
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<HomeContent> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                shimmer.animate()
                        .alpha(0f)
                        .setDuration(600)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shimmer.setVisibility(View.GONE);
                            }
                        });
                scrollView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });
        // The notification request is queued right after the content request, whatever that
        // request returns; Retrofit runs both callbacks on the main thread, and either may finish
        // first.
        getHomenotif();
    }
}
