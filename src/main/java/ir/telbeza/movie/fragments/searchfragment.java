/*
 * Runs a search screen: a collapsible filter panel (genre, country, year range, rating range), a
 * text box and a grid of results. Typing or pressing the search button calls getSearchData for
 * page 1, and its response replaces the whole result list. Scrolling to the bottom calls
 * getSearchDatapage for the next page, and its response is appended. Both requests read the same
 * shared state: the search text, the selected ids and the four range labels. pageCount, isLoading
 * and list_finish coordinate paging between the scroll listener and the two callbacks. Tapping a
 * result opens DetailsActivity for that item.
 */
package ir.telbeza.movie.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

import ir.telbeza.movie.DetailsActivity;
import ir.telbeza.movie.MainActivity;
import ir.telbeza.movie.R;
import ir.telbeza.movie.adapters.SearchAdapter;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.SearchApi;
import ir.telbeza.movie.network.model.CommonModel;
import ir.telbeza.movie.network.model.SearchModel;
import ir.telbeza.movie.utils.Constants;
import ir.telbeza.movie.utils.NetworkInst;
import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.SpacingItemDecoration;
import ir.telbeza.movie.utils.ToastMsg;
import ir.telbeza.movie.utils.Tools;
import ir.telbeza.movie.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click listener so that a tapped result is handled by onItemClick.
 */
public class searchfragment extends Fragment implements SearchAdapter.OnItemClickListener{
    private EditText countrySpinner;
    private EditText search_edit_text;
    private EditText genreSpinner;
    private EditText tvCategorySpinner;
    private RecyclerView movieRv;
    private Button search_btn, clear_btn;
    private TextView imdb_max, imdb_min,search_text_bottom;
    private TextView year_min, year_max;
    private RelativeLayout genreLayout, tvCategoryLayout,countryLayout;
    private LinearLayout rangeLayout;
    private RangeSeekBar range_seek_bar;
    private RangeSeekBar range_seek_bar1;
    /**
     * search() reads these three flags in order as movie, tvseries and live; initComponent sets
     * all of them to true.
     */
    private boolean[] selectedType = new boolean[3];
    /**
     * Sent with every request; 0 belongs to the first dialog entry, which maps to no entry of
     * Constants.genreList.
     */
    private int selectedGenreId = 0;
    /**
     * Both are sent with every request and start at 0; only the country dialog changes its id
     * here, and it uses 0 for its first entry.
     */
    private int selectedTvCategoryId = 0;private int selectedCountryId = 0;
    RelativeLayout nosearch;
    CardView myfilters;
    TextView text_nofind;
    /**
     * One-based number of the last page requested: a new query resets it to 1, the scroll listener
     * raises it, and a failed page load lowers it again.
     */
    private int pageCount = 1;
    ImageView filters;
    ImageView goup;
    private ProgressBar progressBar;
    private MainActivity activity;
    private SearchAdapter movieAdapter;
    /**
     * The adapter is built with this list, so it is cleared or filled in place and then followed
     * by notifyDataSetChanged.
     */
    private List<CommonModel> movieList = new ArrayList<>();
    /**
     * True while a next-page request is pending; the scroll listener starts no other request until
     * a callback clears it.
     */
    private boolean isLoading = false;
    /**
     * Set when a next page comes back empty, which stops paging until getSearchData starts a new
     * query.
     */
    boolean list_finish=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host must be MainActivity, or this cast throws ClassCastException; activity is later
        // used as the context for dialogs, toasts and the network check.
        activity = (MainActivity) getActivity();

        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // the container.
        return inflater.inflate(R.layout.activity_search, null);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // Applies the layout direction of the Persian locale, which is right-to-left, to the
        // resources before any view is wired up.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        // movieRv is looked up only after this call, which works because the listeners set up here
        // touch it only when they fire.
        initComponent(view);

        movieRv = view.findViewById(R.id.movie_rv);
        // Uses six columns in landscape and three in portrait; the spacing decoration gets the
        // same count with 0 dp spacing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            movieRv.setLayoutManager(new GridLayoutManager(getContext(), 6));
            movieRv.addItemDecoration(new SpacingItemDecoration(6, Tools.dpToPx(getContext(), 0), true));

        } else {
            movieRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
            movieRv.addItemDecoration(new SpacingItemDecoration(3, Tools.dpToPx(getContext(), 0), true));

        }
        movieRv.setHasFixedSize(true);
        movieAdapter = new SearchAdapter(movieList, getContext());
        movieAdapter.setOnItemClickListener(this);
        movieRv.setAdapter(movieAdapter);

        // Gives the grid infinite scrolling, checked each time the scroll state changes.
        movieRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the grid cannot move further down. For
                // example, after a search (pageCount 1), reaching the bottom requests page 2,
                // unless a load is already pending or the last page came back empty.
                if (!recyclerView.canScrollVertically(1) && !isLoading && !list_finish) {
                    pageCount++;
                    isLoading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    getSearchDatapage(pageCount);

                }
            }

        });
    }

    private void initComponent(View view) {



        search_btn = view.findViewById(R.id.search_btn);

        genreLayout = view.findViewById(R.id.genre_layout);
        genreSpinner = view.findViewById(R.id.genre_spinner);

        tvCategoryLayout = view.findViewById(R.id.tv_category_layout);
        myfilters=view.findViewById(R.id.myfilters);

        text_nofind=view.findViewById(R.id.text_nofind);

        nosearch=view.findViewById(R.id.nosearch);

        filters=view.findViewById(R.id.filters);
        goup=view.findViewById(R.id.goup);

        progressBar = view.findViewById(R.id.item_progress_bar);


        countryLayout = view.findViewById(R.id.country_layout);
        countrySpinner = view.findViewById(R.id.country_spinner);

        // With all three flags set, search() builds the type string "movietvserieslive".
        selectedType[0] = true;
        selectedType[1] = true;
        selectedType[2] = true;

        List<String> genreNames = new ArrayList<>();


        // Index 0 of the labels is the "all" entry, and label i+1 is genre i. If genreList is
        // null, the label array stays empty.
        if (Constants.genreList != null) {
            genreNames.add(0, "همه ژانر ها");
            for (int i = 0; i < Constants.genreList.size(); i++) {
                genreNames.add(i + 1, Constants.genreList.get(i).getName());
            }

        }


        final String[] genreArray = new String[genreNames.size()];
        for (int i = 0; i < genreNames.size(); i++) {
            genreArray[i] = genreNames.get(i);
        }
        genreSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("انتخاب ژانر");
                // -1 pre-checks no item, so each opening shows nothing checked, even after an
                // earlier choice.
                builder.setSingleChoiceItems(genreArray, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((TextView) v).setText(genreArray[id]);

                        // Shifts the index by the leading "all" entry: choosing entry 3 parses the
                        // id of genreList.get(2). parseInt throws NumberFormatException if that id
                        // is not numeric.
                        if (id != 0) {
                            selectedGenreId = Integer.parseInt(Constants.genreList.get(id - 1).getGenreId());

                        } else {

                            selectedGenreId = 0;
                        }

                        dialog.dismiss();
                    }
                });
                builder.show();
            }

        });


        // Toggles the filter panel between shown and hidden.
        filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(myfilters.getVisibility()==View.VISIBLE){
                    // Slides the panel up by its own height over 300 ms and only sets it GONE when
                    // the animation ends, so the slide stays visible.
                    myfilters.animate()
                            .translationY(-myfilters.getHeight())
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    myfilters.setVisibility(View.GONE);
                                }
                            });

                }else{



                    // Shows the panel at once and animates its translation back to 0. It also
                    // plays the downfast view animation, so both animations run together.
                    myfilters.animate()
                            .translationY(0)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    myfilters.setVisibility(View.VISIBLE);
                                }
                            });

                    myfilters.setVisibility(View.VISIBLE);

                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.downfast);
                    myfilters.startAnimation(animation);
                }

            }

        });

        // Only hides the panel; it never shows it.
        goup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(myfilters.getVisibility()==View.VISIBLE){
                    myfilters.animate()
                            .translationY(-myfilters.getHeight())
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    myfilters.setVisibility(View.GONE);
                                }
                            });

                }
            }
        });

        // Category labels follow the same layout as the genres, with the "All Categories" entry at
        // index 0.
        List<String> tvCategoryNames = new ArrayList<>();
        if (Constants.tvCategoryList != null) {
            tvCategoryNames.add(0, "All Categories");
            for (int i = 0; i < Constants.tvCategoryList.size(); i++) {
                tvCategoryNames.add(i + 1, Constants.tvCategoryList.get(i).getLiveTvCategory());
            }
        }


        final String[] tvCategoryArray = new String[tvCategoryNames.size()];
        for (int i = 0; i < tvCategoryNames.size(); i++) {
            tvCategoryArray[i] = tvCategoryNames.get(i);
        }




        // Country labels follow the same layout, with the "all" entry at index 0 and country i at
        // index i+1.
        List<String> countryNames = new ArrayList<>();
        if (Constants.countryList != null) {
            countryNames.add(0, "همه کشور ها");
            for (int i = 0; i < Constants.countryList.size(); i++) {
                countryNames.add(i + 1, Constants.countryList.get(i).getName());
            }
        }

        final String[] countryArray = new String[countryNames.size()];
        for (int i = 0; i < countryNames.size(); i++) {
            countryArray[i] = countryNames.get(i);
        }


        countrySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("انتخاب کشور");
                builder.setSingleChoiceItems(countryArray, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((TextView) v).setText(countryArray[id]);

                        // Choosing entry 1 parses the id of countryList.get(0); entry 0 sets the
                        // id back to 0.
                        if (id != 0) {
                            selectedCountryId = Integer.parseInt(Constants.countryList.get(id - 1).getCountryId());
                        } else {
                            selectedCountryId = 0;
                        }
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });



         rangeLayout = view.findViewById(R.id.range_picker_layout);
         range_seek_bar = view.findViewById(R.id.range_seek_bar);
        year_min = view.findViewById(R.id.year_min);
        search_text_bottom = view.findViewById(R.id.search_text_bottom);
        year_max = view.findViewById(R.id.year_max);

        range_seek_bar1 = view.findViewById(R.id.range_seek_bar1);
        imdb_min = view.findViewById(R.id.year_min1);
        imdb_max = view.findViewById(R.id.year_max1);





        search_edit_text = view.findViewById(R.id.search_text);

        // The year bounds come from string resources parsed as floats; a resource with non-numeric
        // text makes parseFloat throw.
        range_seek_bar.setMaxValue(Float.parseFloat(getString(R.string.year_range_end)));
        range_seek_bar.setMinValue(Float.parseFloat(getString(R.string.year_range_start)));



        // These labels are where both request methods read the year bounds, so they must always
        // mirror the seek bar.
        range_seek_bar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                year_min.setText(String.valueOf(minValue));
                year_max.setText(String.valueOf(maxValue));
            }
        });

        // The rating range runs from 1 to 10, and its labels are read back by the requests in the
        // same way.
        range_seek_bar1.setMaxValue(10f);
        range_seek_bar1.setMinValue(1f);




        range_seek_bar1.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                imdb_min.setText(String.valueOf(minValue));
                imdb_max.setText(String.valueOf(maxValue));
            }
        });




        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                search();
            }

        });



        // Searches live as the text changes, with no button press needed.
        search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {



            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Empty text shows the placeholder, hides the grid and sends no request; the old
                // results stay in the list.
                if(String.valueOf(search_edit_text.getText()).equals("")){

                    nosearch.setVisibility(View.VISIBLE);
                    movieRv.setVisibility(View.GONE);
                }else {

                    // Each change with a network sends a page 1 request. Without a network nothing
                    // happens here and no toast is shown, unlike search().
                    NetworkInst networkInst = new NetworkInst(activity);
                    if (networkInst.isNetworkAvailable()) {


                        // Only pageCount is reset; the list is replaced later, when
                        // getSearchData's response arrives.
                        pageCount = 1;
                        movieRv.setVisibility(View.VISIBLE);
                        nosearch.setVisibility(View.GONE);
                        getSearchData(pageCount);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Starts a fresh query from the button: it checks the input, hides the panel, clears old
     * results and requests page 1.
     */
    private void search() {
        String searchText = search_edit_text.getText().toString();

        String movieType = "";

        // Concatenates the names of the selected types; for example, flags true, false, true give
        // "movielive".
        if (selectedType[0]) {
            movieType += "movie";
        }
        if (selectedType[1]) {
            movieType += "tvseries";
        }
        if (selectedType[2]) {
            movieType += "live";
        }

        // Stops only when both the text and the type string are empty.
        if (TextUtils.isEmpty(searchText) && TextUtils.isEmpty(movieType)) {

            ToastMsg toastMsg = new ToastMsg(activity);
            toastMsg.toastIconError(getResources().getString(R.string.searcHError_message));
            return;
        }


        NetworkInst networkInst = new NetworkInst(activity);
        if (networkInst.isNetworkAvailable()) {

            // Hides the filter panel if it is open, so the results are not covered.
            if(myfilters.getVisibility()==View.VISIBLE){
                myfilters.animate()
                        .translationY(-myfilters.getHeight())
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                myfilters.setVisibility(View.GONE);
                            }
                        });

            }

            nosearch.setVisibility(View.GONE);
            movieRv.setVisibility(View.VISIBLE);
            // Clears the old results right away, so they vanish before the response arrives.
            movieRv.removeAllViews();
            movieList.clear();
            movieAdapter.notifyDataSetChanged();
            pageCount = 1;
            getSearchData(pageCount);

        } else {
            ToastMsg toastMsg = new ToastMsg(activity);
            toastMsg.toastIconError(getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Requests the first page of a query; its response replaces the list instead of being appended
     * to it.
     */
    public void getSearchData(int page) {

        PrefManager prefManager=new PrefManager(getContext());
        // The stored user id is sent as the last request argument.
        String user_id=prefManager.getString("USER_COLUMN_USER_ID");

            // A new query may page again, even if the previous one reached its end.
            list_finish=false;
            progressBar.setVisibility(View.VISIBLE);
            SearchApi apiInterface = RetrofitClient.getRetrofitInstance().create(SearchApi.class);
            // Arguments go in this order: text, page, the fixed type "movie", year max, year min,
            // category, genre, country, rating max, rating min and user id. The four bounds are
            // parsed from their labels, and parseInt throws if a label does not hold integer text.
            Call<SearchModel> call = apiInterface.getSearchData("YOUR_API_KEY",
                    search_edit_text.getText().toString(),
                    page,
                    "movie",
                    Integer.parseInt(year_max.getText().toString()),
                    Integer.parseInt(year_min.getText().toString()),
                    selectedTvCategoryId,
                    selectedGenreId,
                    selectedCountryId,
                    Integer.parseInt(imdb_max.getText().toString()),
                    Integer.parseInt(imdb_min.getText().toString()),
                    user_id);
            call.enqueue(new Callback<SearchModel>() {
                @Override
                public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                    // Clears the list on every response, so a non-200 response leaves the grid
                    // empty.
                    progressBar.setVisibility(View.GONE);
                    movieRv.removeAllViews();
                    movieList.clear();
                    // Only a 200 response fills the list; a null body leaves it empty.
                    if (response.code() == 200) {
                        isLoading = false;
                        SearchModel searchModel = response.body();
                        if (searchModel != null) {
                            movieList.addAll(searchModel.getMovie());
                        }

                        movieAdapter.notifyDataSetChanged();
                        // Shows the no-results text exactly when the list ended up empty.
                        if(movieList.size() == 0){
                            text_nofind.setVisibility(View.VISIBLE);
                        }else {
                            text_nofind.setVisibility(View.GONE);
                        }

                    } else {
                        isLoading = false;
                        movieAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onFailure(Call<SearchModel> call, Throwable t) {
                    // On failure the list is left as it was; only the loading state and the
                    // progress bar are reset.
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    t.printStackTrace();


                }
            });


        }



     /**
      * Requests the next page of the current query with the same arguments as getSearchData, and
      * appends the results.
      */
     public void getSearchDatapage(int page) {


         PrefManager prefManager=new PrefManager(getContext());
         String user_id=prefManager.getString("USER_COLUMN_USER_ID");

            progressBar.setVisibility(View.VISIBLE);
            SearchApi apiInterface = RetrofitClient.getRetrofitInstance().create(SearchApi.class);
            Call<SearchModel> call = apiInterface.getSearchData("YOUR_API_KEY",
                    search_edit_text.getText().toString(),
                    page,
                    "movie",
                    Integer.parseInt(year_max.getText().toString()),
                    Integer.parseInt(year_min.getText().toString()),
                    selectedTvCategoryId,
                    selectedGenreId,
                    selectedCountryId,
                    Integer.parseInt(imdb_max.getText().toString()),
                    Integer.parseInt(imdb_min.getText().toString()),
                    user_id);
            call.enqueue(new Callback<SearchModel>() {
                @Override
                public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        isLoading = false;
                        SearchModel searchModel = response.body();
                        // An empty page ends paging: list_finish stops the scroll listener from
                        // asking for more.
                        if(response.body().getMovie().size()==0){
                            list_finish=true;

                        }
                        if (searchModel != null) {
                            // New items go after the pages already shown, so the list keeps
                            // growing while paging.
                            movieList.addAll(searchModel.getMovie());
                        }

                        movieAdapter.notifyDataSetChanged();
                        // Shows the no-results text only if no page has returned any items.
                        if(movieList.size() == 0){
                            text_nofind.setVisibility(View.VISIBLE);
                        }else {
                            text_nofind.setVisibility(View.GONE);
                        }

                    } else {
                        isLoading = false;
                        // The page is asked for again on the next scroll.
                        pageCount--;

                    }
                }

                @Override
                public void onFailure(Call<SearchModel> call, Throwable t) {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    // Rolls back the raise made by the scroll listener. For example, if page 3
                    // fails, pageCount goes back to 2, and the next scroll raises it to 3 again.
                    pageCount--;
                    t.printStackTrace();


                }
            });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is consumed without doing anything; every other item goes to the
            // default handling.
            case android.R.id.home:
                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(CommonModel commonModel) {
        String detailsType = "movie";
        // Only the value "1" marks a series; any other value opens the movie details.
        if (commonModel.getIsTvseries().equals("1")) {
            detailsType = "tvseries";
        }else {
            detailsType = "movie";
        }
        // DetailsActivity gets the type in "vType" and the item id in "id", and opens with a
        // custom slide-in and slide-out animation.
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        intent.putExtra("vType", detailsType);
        intent.putExtra("id", commonModel.getVideosId());
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
    }
}
