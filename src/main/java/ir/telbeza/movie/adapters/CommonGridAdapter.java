/*
 * Binds title entries to card_grid cells with a poster and title, and makes each cell open
 * DetailsActivity. The click handler picks the details type from the entry's series flag and
 * passes it, with the video id, as the vType and id extras. The list is shared by reference with
 * the caller, as ItemMovieActivity does with its growing page list.
 */
package ir.telbeza.movie.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.telbeza.movie.DetailsActivity;
import ir.telbeza.movie.R;
import ir.telbeza.movie.network.model.CommonModel;
import ir.telbeza.movie.utils.MyAppClass;

import java.util.List;

/**
 * Grid of titles (poster and title). A tap opens the details screen of the title.
 */
public class CommonGridAdapter extends RecyclerView.Adapter<CommonGridAdapter.OriginalViewHolder> {

    private List<CommonModel> items;
    /**
     * Used to start DetailsActivity directly, and unlike ChannelAdapter no NEW_TASK flag is set,
     * so callers pass an activity context.
     */
    private Context ctx;

    public CommonGridAdapter(Context context, List<CommonModel> items) {
        this.ctx = context;
        this.items = items;
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_grid, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, int position) {
        // Declared final so the click listener captures the item of this bind; a recycled holder
        // gets a fresh listener on its next bind.
        final CommonModel obj = items.get(position);
        holder.title.setText(obj.getTitle());
        Glide.with(MyAppClass.getContext()).load(obj.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" marks a TV series. Any other value opens the movie details.
                String detailsType = "movie";
                // Calling equals on the literal "1" means a null flag falls through to the movie
                // type instead of throwing.
                if ("1".equals(obj.getIsTvseries())) {
                    detailsType = "tvseries";
                }
                Intent intent = new Intent(ctx, DetailsActivity.class);
                intent.putExtra("vType", detailsType);
                intent.putExtra("id", obj.getVideosId());
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                ctx.startActivity(intent, ActivityOptions.makeCustomAnimation(ctx, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.grid_item_image);
            title = v.findViewById(R.id.grid_item_title);
        }
    }
}
