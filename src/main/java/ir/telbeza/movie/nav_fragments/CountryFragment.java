/*
 * Shows the full country or collection list as a three-column grid. onCreate reads the title
 * extra, sets the heading, hands countryList to a new adapter and then calls getData. getData
 * queries the countries endpoint with that same type string. Its Retrofit callback turns each
 * AllCountry into a CommonModels row, appends it to countryList and notifies the adapter.
 */
package ir.telbeza.movie.nav_fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.telbeza.movie.R;
import ir.telbeza.movie.adapters.CountryAdapter;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.models.home_content.AllCountry;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.HomeContentApi;
import ir.telbeza.movie.utils.ToastMsg;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An Activity despite its name: the home screen starts it with an Intent. The "title" extra,
 * "country" or "collection", selects which full list it shows.
 */
public class CountryFragment extends AppCompatActivity {

    private ProgressBar progressBar;
    private CountryAdapter countryAdapter;
    /**
     * Starts empty and is only appended to, by the response callback; the adapter gets this same
     * reference in onCreate.
     */
    private List<CommonModels> countryList = new ArrayList<>();
    /**
     * The raw title extra, reused unchanged as the API type query and as each row's description;
     * if the extra is null, Retrofit leaves the type parameter out of the request.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        type = getIntent().getStringExtra("title");
        TextView tvTitle = findViewById(R.id.country_title);
        // Calling equals on the literal keeps a null extra from throwing; anything else shows the
        // countries heading.
        if ("collection".equals(type)) {
            tvTitle.setText(R.string.screens_collections);
        } else {
            tvTitle.setText(R.string.screens_countries);
        }

        progressBar = findViewById(R.id.country_progress);
        RecyclerView recyclerView = findViewById(R.id.country_grid_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        countryAdapter = new CountryAdapter(this, countryList, "grid");
        recyclerView.setAdapter(countryAdapter);

        // Runs after the adapter is attached, so the callback always has an adapter to notify.
        getData();
    }

    private void getData() {
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<List<AllCountry>> call = api.getAllCountry("YOUR_API_KEY", type);
        call.enqueue(new Callback<List<AllCountry>>() {
            @Override
            public void onResponse(Call<List<AllCountry>> call, Response<List<AllCountry>> response) {
                // The spinner hides on every response, so a non-200 code or a null body leaves an
                // empty grid and shows no message.
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200 && response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        AllCountry item = response.body().get(i);
                        CommonModels itemCountry = new CommonModels();
                        itemCountry.setId(item.getCountryId());
                        itemCountry.setTitle(item.getName());
                        itemCountry.setImageUrl(item.getImageUrl());
                        // Tells the adapter whether the item is a country or a collection.
                        itemCountry.setdescription(type);
                        countryList.add(itemCountry);
                    }
                    countryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<AllCountry>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Reached on a network or decoding failure, not on an HTTP error code.
                new ToastMsg(CountryFragment.this).toastIconError(getString(R.string.fetch_error));
            }
        });
    }
}
