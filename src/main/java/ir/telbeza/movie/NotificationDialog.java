/*
 * Bottom sheet that fetches the notifications once, when its view is created, and lists their
 * titles. The slides in the reply's slider are the notifications. Each title goes into the
 * ArrayAdapter's backing list, and each id is merged into the seen-id list kept in Hawk. A failed
 * request only shows the empty text, and a reply that arrives after the sheet is detached is
 * dropped without touching Hawk.
 */
package ir.telbeza.movie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.orhanobut.hawk.Hawk;

import ir.telbeza.movie.models.home_content.HomeContent;
import ir.telbeza.movie.models.home_content.Slide;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.HomeContentApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the notifications and records the ids it showed under Hawk "notofocation_watch", so the
 * home screen's badge counts only the unseen ones.
 */
public class NotificationDialog extends BottomSheetDialogFragment {

    private ProgressBar progressBar;
    private TextView tvNoItem;
    /**
     * Backing list of adapter; titles are appended here and notifyDataSetChanged redraws the list.
     */
    private List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification, container, false);
        ListView listView = view.findViewById(R.id.notification_list);
        progressBar = view.findViewById(R.id.notification_progress);
        tvNoItem = view.findViewById(R.id.notification_empty);
        // A plain ArrayAdapter built from a layout id needs that layout's root to be a TextView,
        // because it sets each title as that view's text.
        adapter = new ArrayAdapter<>(getContext(), R.layout.row_notification, titles);
        listView.setAdapter(adapter);
        getNotifications();
        return view;
    }

    private void getNotifications() {
        HomeContentApi homeContentApi = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<HomeContent> call = homeContentApi.getnotifContent("YOUR_API_KEY");
        call.enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                progressBar.setVisibility(View.GONE);
                // Nothing is recorded as seen once the dialog has been closed.
                if (!isAdded()) return;
                if (response.code() == 200 && response.body() != null) {
                    List<Slide> notifs = response.body().getSlider().getSlideArrayList();
                    List<String> watch = new ArrayList<>();
                    // Hawk returns null when the key has never been written. The stored list is
                    // copied into a fresh list rather than appended to directly.
                    List<String> saved = Hawk.get("notofocation_watch");
                    if (saved != null) watch.addAll(saved);
                    for (Slide slide : notifs) {
                        titles.add(slide.getTitle());
                        // Each id is stored once: the home screen subtracts one per stored match.
                        if (!watch.contains(slide.getId())) watch.add(slide.getId());
                    }
                    adapter.notifyDataSetChanged();
                    // The whole list is written back. With ["3"] stored and slides 3 and 5
                    // received, the key becomes ["3", "5"], and ids of notifications no longer on
                    // the server stay in the list.
                    Hawk.put("notofocation_watch", watch);
                }
                // Also runs for non-200 replies, so an error reply shows the empty text just as an
                // empty list does.
                if (titles.size() == 0) tvNoItem.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<HomeContent> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                tvNoItem.setVisibility(View.VISIBLE);
            }
        });
    }
}
