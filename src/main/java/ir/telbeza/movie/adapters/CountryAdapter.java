/*
 * Shows countries or collections as image cards and opens the matching list screen when one is
 * tapped. The mode given at construction only sets the card width when a view is created. Binding
 * sets the title and loads the image through Glide with a placeholder. The click sends the model's
 * type, id and title to ItemMovieActivity from the stored context.
 */
package ir.telbeza.movie.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.telbeza.movie.ItemMovieActivity;
import ir.telbeza.movie.R;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.utils.MyAppClass;

import java.util.List;

/**
 * Countries or collections (image and title). getdescription() holds "country" or "collection",
 * which becomes the list type ItemMovieActivity opens. Mode "home" is the horizontal home row;
 * "grid" fills the cells of a grid.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.OriginalViewHolder> {

    private List<CommonModels> items;
    private Context ctx;
    /**
     * Compared with equals, so it must not be null; any value other than "grid" keeps the card's
     * inflated width.
     */
    String mode;

    public CountryAdapter(Context context, List<CommonModels> items, String mod) {
        this.ctx = context;
        this.items = items;
        mode = mod;
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_country, parent, false);
        if (mode.equals("grid")) {
            // Changes the inflated params in place, so each card fills its grid cell instead of
            // keeping the fixed width of the layout.
            v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, int position) {
        final CommonModels obj = items.get(position);
        holder.title.setText(obj.getTitle());
        // The load is bound to the application context rather than the screen, and the placeholder
        // shows until the image arrives.
        Glide.with(MyAppClass.getContext()).load(obj.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched from ctx without FLAG_ACTIVITY_NEW_TASK, so ctx must be an Activity
                // context for this start to work.
                Intent intent = new Intent(ctx, ItemMovieActivity.class);
                // Here getdescription() supplies a list type name, not descriptive text.
                intent.putExtra("type", obj.getdescription());
                intent.putExtra("id", obj.getId());
                intent.putExtra("title", obj.getTitle());
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(ctx, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                ctx.startActivity(intent, bndlanimation);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the card's image and title views so they are looked up only once per recycled view.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.country_item_image);
            title = v.findViewById(R.id.country_item_title);
        }
    }
}
