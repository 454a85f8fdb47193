/*
 * Lists a title's genres as tappable labels, each of which opens that genre's item list. A tap
 * starts ItemMovieActivity from the application context and passes the genre id, the genre name as
 * title, and the type genre.
 */
package ir.telbeza.movie.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.telbeza.movie.ItemMovieActivity;
import ir.telbeza.movie.R;
import ir.telbeza.movie.models.single_details.Genre;
import ir.telbeza.movie.utils.MyAppClass;

import java.util.List;

public class GenreAdapterDetails extends RecyclerView.Adapter<GenreAdapterDetails.GenreHolder> {

    private List<Genre> genreList;
    private Activity activity;

    public GenreAdapterDetails(List<Genre> genreList, Activity activity) {

        this.genreList = genreList;
        this.activity = activity;
    }

    @Override
    public GenreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters of item_genre are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, null);
        return new GenreHolder(view);
    }

    @Override
    public void onBindViewHolder(GenreHolder holder, final int position) {


        // A genre named "0" hides its whole row instead of being shown.
        if (genreList.get(position).getName().equals("0")){

            holder.alllay.setVisibility(View.GONE);

        }else {

            holder.alllay.setVisibility(View.VISIBLE);
        }

        //set the title
        holder.text_view_item_genre_title.setText(genreList.get(position).getName());
        holder.text_view_item_genre_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAppClass.getContext(), ItemMovieActivity.class);
                // The list is read at tap time, using the position captured when the row was
                // bound.
                intent.putExtra("id", genreList.get(position).getGenreId());
                intent.putExtra("title", genreList.get(position).getName());
                intent.putExtra("type", "genre");
                // The activity is started from the application context rather than an Activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bndlanimation);
            }
        });


    }

    @Override
    public int getItemCount() {
        return genreList.size();
    }


    public class GenreHolder extends RecyclerView.ViewHolder {

        private final TextView text_view_item_genre_title;
        LinearLayout alllay;

        public GenreHolder(View itemView) {
            super(itemView);

            text_view_item_genre_title = itemView.findViewById(R.id.text_view_item_genre_title);
            alllay = itemView.findViewById(R.id.alllay);

        }
    }
}
