/*
 * Binds a list of Country models to chips in a RecyclerView, and a tap on a chip's text opens the
 * movie list for that country. Each bind sets the chip's visibility and title from the country at
 * that position. The adapter keeps the list as given and reads it again on every bind and click,
 * so changes show once the adapter is notified.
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
import ir.telbeza.movie.models.single_details.Country;
import ir.telbeza.movie.utils.MyAppClass;

import java.util.List;

/**
 * Country chips on the details screen. Tapping a chip opens ItemMovieActivity for that country's
 * id and name.
 */
public class CompanyAdapterDetails extends RecyclerView.Adapter<CompanyAdapterDetails.CountryHolder> {

    /**
     * Read by position on every bind and click; its size is the item count.
     */
    private List<Country> countryList;
    private Activity activity;

    public CompanyAdapterDetails(List<Country> countryList, Activity activity) {

        this.countryList = countryList;
        this.activity = activity;
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_chip, parent, false);
        return new CountryHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, final int position) {

        // A country named "0" hides the whole chip, as for genres.
        if (countryList.get(position).getName().equals("0")) {
            // Both branches are needed because holders are reused: without the else, a chip hidden
            // for one row would stay hidden when bound to another.
            holder.lay.setVisibility(View.GONE);
        } else {
            holder.lay.setVisibility(View.VISIBLE);
        }

        holder.title.setText(countryList.get(position).getName());
        // The listener is set on the title view, not on the whole item view.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
                Intent intent = new Intent(MyAppClass.getContext(), ItemMovieActivity.class);
                // ItemMovieActivity receives id, title and type; here type is the fixed string
                // "country", while CountryAdapter takes it from the model.
                intent.putExtra("id", countryList.get(position).getCountryId());
                intent.putExtra("title", countryList.get(position).getName());
                intent.putExtra("type", "country");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The slide animations travel as an options bundle to startActivity and apply only
                // to this launch.
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bndlanimation);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    /**
     * Looks up the chip's title and layout once, and the adapter reuses them on every bind.
     */
    public class CountryHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        LinearLayout lay;

        public CountryHolder(View itemView) {
            super(itemView);

            // Both ids must exist in item_country_chip; otherwise findViewById returns null and
            // binding throws.
            title = itemView.findViewById(R.id.country_chip_title);
            lay = itemView.findViewById(R.id.country_chip_lay);
        }
    }
}
