/*
 * Shows search results as cards with poster, title and release year, and passes the tapped result
 * to a listener the host registers. The list is kept as given. Each bind fills the views and
 * attaches a click handler that reads the listener when tapped, so a listener set after binding
 * still gets taps.
 */
package ir.telbeza.movie.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.telbeza.movie.R;
import ir.telbeza.movie.network.model.CommonModel;
import ir.telbeza.movie.utils.MyAppClass;

import java.util.List;

/**
 * Search hits: poster, title and year. A tap is passed to the listener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.OriginalViewHolder> {

    private List<CommonModel> items;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(CommonModel commonModel);
    }

    public SearchAdapter(List<CommonModel> items, Context context) {
        this.items = items;
    }

    /**
     * Can be called at any time, because the click handler checks the field when tapped, not when
     * bound.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_hit, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, int position) {
        final CommonModel obj = items.get(position);
        holder.title.setText(obj.getTitle());
        // Shows getRelease() exactly as given, with no parsing or formatting.
        holder.year.setText(obj.getRelease());
        // The placeholder shows until the thumbnail loads, and the load follows the application
        // context, not the screen.
        Glide.with(MyAppClass.getContext()).load(obj.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the model captured at bind time, not its position, so the host gets
                    // the data of the row that was actually shown.
                    mOnItemClickListener.onItemClick(obj);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title, year;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.search_hit_image);
            title = v.findViewById(R.id.search_hit_title);
            year = v.findViewById(R.id.search_hit_year);
        }
    }
}
