/*
 * Shows a row of numbered page buttons for one season's episode list and reports which page was
 * tapped. Each button's label is its position plus one, and only the size of the given list
 * matters here. The season holder and season position fixed at construction are passed back with
 * each tap, so the listener knows which season to page. The highlighted button is tracked in
 * viewHolderArray and starts as the first one.
 */
package ir.telbeza.movie.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.telbeza.movie.R;
import ir.telbeza.movie.models.single_details.Genre;
import ir.telbeza.movie.utils.MyAppClass;

import java.util.List;

public class EpisodesDetails extends RecyclerView.Adapter<EpisodesDetails.GenreHolder> {

    List<Genre> genreList;
    private EpisodePageItemClickListener mPageClickListener;

   /**
    * Holds the button currently highlighted; position 0 claims it again whenever it is bound.
    */
   final EpisodesDetails.GenreHolder[] viewHolderArray = new EpisodesDetails.GenreHolder[] {null};
    int pos;
    SesonAdapter.OriginalViewHolder seasonHolder;

    public EpisodesDetails(List<Genre> genreList , SesonAdapter.OriginalViewHolder holder , int position) {

        this.genreList = genreList;
        this.seasonHolder = holder;
        this.pos= position;
    }

    public interface EpisodePageItemClickListener {
        void onEpisodePageItemClick(int page, SesonAdapter.OriginalViewHolder holder, int seasonPosition);
    }

    public void setListener(final EpisodePageItemClickListener mItemClickListener) {
        this.mPageClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public GenreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_number, parent, false);
        return new GenreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GenreHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Binding sets the background from position alone: page one gets the highlight and every
        // other page the plain look.
        if (position == 0) {

            holder.text_view_item_genre_title.setBackground(MyAppClass.getContext().getResources().getDrawable(R.drawable.bg_genre_lite));
            viewHolderArray[0] = holder;

        }else {


            holder.text_view_item_genre_title.setBackground(MyAppClass.getContext().getResources().getDrawable(R.drawable.bg_genre));


        }

        // Labels count from one, so position 2 shows 3.
        holder.text_view_item_genre_title.setText(String.valueOf(position + 1));

        holder.text_view_item_genre_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The highlight moves only when a listener is set. The listener gets the
                // zero-based page, so tapping label 3 sends 2.
                if (mPageClickListener != null) {
                    mPageClickListener.onEpisodePageItemClick(position, seasonHolder, pos);
                    chanColor(viewHolderArray[0]);
                    viewHolderArray[0] = holder;
                    holder.text_view_item_genre_title.setBackground(MyAppClass.getContext().getResources().getDrawable(R.drawable.bg_genre_lite));

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return genreList.size();
    }


    public static class GenreHolder extends RecyclerView.ViewHolder {

        public TextView text_view_item_genre_title;

        public GenreHolder(View v) {
            super(v);
            text_view_item_genre_title = v.findViewById(R.id.text_view_item_genre_title);
        }

    }

    /**
     * Restores the plain background of the previously highlighted button; a null holder means none
     * was tracked.
     */
    private void chanColor(final EpisodesDetails.GenreHolder holder) {
        if (holder != null) {
            holder.text_view_item_genre_title.setBackground(MyAppClass.getContext().getResources().getDrawable(R.drawable.bg_genre));
        }

    }
}
