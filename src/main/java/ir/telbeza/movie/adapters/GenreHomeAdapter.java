/*
 * Builds the home screen's list of genre rows. Each GenreModel becomes a card with its name, a
 * horizontal carousel fed by a fresh HomePageAdapter in "main" mode, a fading image and a "more"
 * button. Holders are reused across positions, so onBindViewHolder rewires every row in full:
 * child adapter, layout manager, scroll listener, image state and button visibility. The "more"
 * button opens ItemMovieActivity with extras chosen from the model's description string.
 */
package ir.telbeza.movie.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.telbeza.movie.ItemMovieActivity;
import ir.telbeza.movie.MainActivity;
import ir.telbeza.movie.R;
import ir.telbeza.movie.models.GenreModel;

import java.util.List;

public class GenreHomeAdapter extends RecyclerView.Adapter<GenreHomeAdapter.OriginalViewHolder> {

    /**
     * ctx inflates nothing here; it is handed to each child adapter and used to start activities
     * and read colors.
     */
    Context ctx;
    MainActivity activity;
    List<GenreModel> items;

    /**
     * The list is kept by reference, so getItemCount reflects later changes to it, though the
     * adapter is not notified of them.
     */
    public GenreHomeAdapter(Context context, List<GenreModel> items) {
        this.items = items;
        ctx = context;
    }

    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        RecyclerView recyclerView;
        Button btnMore;
        LinearLayout backgenre;
        ImageView image;

        public OriginalViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_name);
            recyclerView = v.findViewById(R.id.recyclerView);
            btnMore = v.findViewById(R.id.btn_more);
            backgenre = v.findViewById(R.id.backgenre);
            image = v.findViewById(R.id.image);
        }
    }

    @Override
    public GenreHomeAdapter.OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_genre_home, parent, false);
        return new GenreHomeAdapter.OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final GenreHomeAdapter.OriginalViewHolder holder, final int position) {
        final GenreModel model = items.get(position);

        holder.name.setText(model.getName());

        // A new child adapter on each bind keeps a recycled row from showing the previous genre's
        // items; "main" makes HomePageAdapter inflate card_home_view_series.
        final HomePageAdapter adapter = new HomePageAdapter(ctx, model.getList(), "main");
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(adapter);
        // Keeps up to 50 off-screen carousel item views cached before they go back to the recycled
        // pool.
        holder.recyclerView.setItemViewCacheSize(50);
        // A rebound row drops the listener of its earlier genre and shows its image again.
        holder.recyclerView.clearOnScrollListeners();
        holder.image.setVisibility(View.VISIBLE);
        holder.image.setAlpha(1f);
        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The carousel uses a horizontal layout manager, so it cannot scroll vertically
                // and this check passes on the first scroll state change; the image therefore
                // fades as soon as the user starts scrolling the row.
                if (!recyclerView.canScrollVertically(1)) {
                    // The fade lasts 500 ms, and the view is set to GONE only when the animation
                    // ends, so the row collapses afterwards rather than jumping at once.
                    holder.image.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            holder.image.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Only the exact description "nomore" hides the button. Both branches set visibility
        // because a reused holder may carry a hidden button from another genre.
        if (model.getdescription().equals("nomore")) {
            holder.btnMore.setVisibility(View.GONE);
        } else {
            holder.btnMore.setVisibility(View.VISIBLE);
        }

        holder.btnMore.setOnClickListener(view -> {
            Intent intent = new Intent(ctx, ItemMovieActivity.class);
            // Three cases are handled. "movies" sends type "movie" with no id. "series" sends the
            // fixed id "1". Any other description sends the genre's own id and name with type
            // "genrehome".
            if(model.getdescription().equals("movies")) {
                intent.putExtra("title", "\u062c\u062f\u06cc\u062f \u062a\u0631\u06cc\u0646 \u0633\u06cc\u0646\u0645\u0627\u06cc\u06cc \u0647\u0627");
                intent.putExtra("type" , "movie");
            }else if(model.getdescription().equals("series")) {
                intent.putExtra("title", "\u0633\u0631\u06cc\u0627\u0644 \u0647\u0627\u06cc \u0628\u0631\u0648\u0632 \u0634\u062f\u0647");
                intent.putExtra("type" , "series");
                intent.putExtra("id", "1");
            }else {
                intent.putExtra("id", model.getId());
                intent.putExtra("title", model.getName());
                intent.putExtra("type" , "genrehome");
            }

            // The slide animations travel as an options bundle, so they apply only to this launch.
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(ctx, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            ctx.startActivity(intent,bndlanimation);
        });
        // The colors are reapplied on every bind, so both rows and recycled holders look the same.
        holder.btnMore.setTextColor(ctx.getResources().getColor(android.R.color.white));
        holder.backgenre.setBackgroundColor(ctx.getResources().getColor(R.color.vulcan_blue));

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}
