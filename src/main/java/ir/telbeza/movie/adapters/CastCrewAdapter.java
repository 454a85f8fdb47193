/*
 * RecyclerView adapter that binds each CastCrew entry to a card_cast view showing the name and
 * picture. The list is kept by reference, so callers change it and then notify the adapter; the
 * context argument is not stored.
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
import ir.telbeza.movie.models.CastCrew;
import ir.telbeza.movie.utils.MyAppClass;

import java.util.List;

/**
 * Cast row of the details screen: each member's picture and name.
 */
public class CastCrewAdapter extends RecyclerView.Adapter<CastCrewAdapter.OriginalViewHolder> {

    private List<CastCrew> items;

    public CastCrewAdapter(Context context, List<CastCrew> items) {
        this.items = items;
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cast, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, int position) {
        CastCrew obj = items.get(position);
        holder.name.setText(obj.getName());
        // Glide is given the application context, so loads are not tied to the hosting screen's
        // lifecycle; the placeholder shows while the image loads.
        Glide.with(MyAppClass.getContext()).load(obj.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the two child views once per inflated card so that binding does not look them up
     * again.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.cast_item_image);
            name = v.findViewById(R.id.cast_item_name);
        }
    }
}
