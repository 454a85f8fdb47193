/*
 * Shows a paged, three-column grid of titles fetched from the server by type and id. onCreate
 * reads the extras, gives CommonGridAdapter the shared list and requests page 1; the scroll
 * listener requests later pages. getData and its callback share three flags. isLoading blocks a
 * second request while one is running, list_finish stops paging after an empty page, and pageCount
 * is the last page asked for. Every reply is appended to the same list the adapter holds, so the
 * grid grows in place.
 */
package ir.telbeza.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.telbeza.movie.adapters.CommonGridAdapter;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.HomeContentApi;
import ir.telbeza.movie.network.model.CommonModel;
import ir.telbeza.movie.utils.ToastMsg;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid of the titles the server lists for the "type" extra (movie, series, genrehome, genre,
 * country, collection) and the "id" extra; the "title" extra is the heading. Scrolling to the end
 * loads the next page until a page comes back empty.
 */
public class ItemMovieActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvNoItem;
    private CommonGridAdapter mAdapter;
    /**
     * This is the same instance the adapter was given. Replies append to it and
     * notifyDataSetChanged redraws the grid, so replacing it would detach the adapter from the
     * data.
     */
    private List<CommonModel> list = new ArrayList<>();
    private String type, id;
    /**
     * The page last requested starts at 1 and only grows. For example, the third time the bottom
     * is reached without a load running, page 4 is asked for.
     */
    private int pageCount = 1;
    private boolean isLoading = false;
    private boolean list_finish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_movie);

        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        TextView tvTitle = findViewById(R.id.item_movie_title);
        tvTitle.setText(getIntent().getStringExtra("title"));

        progressBar = findViewById(R.id.item_movie_progress);
        tvNoItem = findViewById(R.id.item_movie_empty);
        recyclerView = findViewById(R.id.item_movie_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new CommonGridAdapter(this, list);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false when the grid cannot move further down, meaning
                // the last row is visible. The two flags stop a scroll-state change during a load,
                // or after an empty page, from requesting another page.
                if (!recyclerView.canScrollVertically(1) && !isLoading && !list_finish) {
                    pageCount++;
                    getData(pageCount);
                }
            }
        });

        getData(pageCount);
    }

    private void getData(int page) {
        // Set before enqueue so that scroll events arriving while the request runs do not start a
        // duplicate request.
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<List<CommonModel>> call = api.getItemList("YOUR_API_KEY", type, id, page);
        call.enqueue(new Callback<List<CommonModel>>() {
            @Override
            public void onResponse(Call<List<CommonModel>> call, Response<List<CommonModel>> response) {
                // Cleared on every reply, including non-200 ones, so the next scroll to the bottom
                // can request again.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200 && response.body() != null) {
                    // An empty page marks the end of the list.
                    if (response.body().size() == 0) list_finish = true;
                    list.addAll(response.body());
                    mAdapter.notifyDataSetChanged();
                }
                // Checked outside the 200 branch, so an error reply to the first page also shows
                // the empty text.
                if (list.size() == 0) tvNoItem.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<List<CommonModel>> call, Throwable t) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                new ToastMsg(ItemMovieActivity.this).toastIconError(getString(R.string.fetch_error));
            }
        });
    }
}
