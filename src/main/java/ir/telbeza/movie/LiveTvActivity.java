/*
 * Loads every live-TV channel in one request and shows them in a three-column grid. onCreate hands
 * ChannelAdapter the list in grid mode, and getData fills that same list when the reply arrives;
 * there is no paging.
 */
package ir.telbeza.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.telbeza.movie.adapters.ChannelAdapter;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.HomeContentApi;
import ir.telbeza.movie.network.model.Channel;
import ir.telbeza.movie.utils.ToastMsg;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All live-TV channels, opened by the "more" button of the home screen's live-TV row.
 */
public class LiveTvActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private ChannelAdapter channelAdapter;
    /**
     * Shared with channelAdapter. getData appends to it in place, so the adapter only needs
     * notifyDataSetChanged.
     */
    private List<Channel> channelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);

        progressBar = findViewById(R.id.live_tv_progress);
        RecyclerView recyclerView = findViewById(R.id.live_tv_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // "grid" makes each card fill its grid cell instead of keeping the width declared in the
        // card layout.
        channelAdapter = new ChannelAdapter(this, channelList, "grid");
        recyclerView.setAdapter(channelAdapter);

        getData();
    }

    private void getData() {
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<List<Channel>> call = api.getAllTvChannels("YOUR_API_KEY");
        call.enqueue(new Callback<List<Channel>>() {
            @Override
            public void onResponse(Call<List<Channel>> call, Response<List<Channel>> response) {
                // Hidden on every reply; a non-200 reply or a null body adds nothing to the list.
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200 && response.body() != null) {
                    channelList.addAll(response.body());
                    channelAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Channel>> call, Throwable t) {
                // A network or parsing failure shows the generic fetch-error toast and leaves the
                // list empty.
                progressBar.setVisibility(View.GONE);
                new ToastMsg(LiveTvActivity.this).toastIconError(getString(R.string.fetch_error));
            }
        });
    }
}
