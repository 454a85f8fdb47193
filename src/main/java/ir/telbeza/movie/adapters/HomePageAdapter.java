/*
 * Renders one horizontal carousel of CommonModels cards. The mode string picks the card layout
 * when holders are created and decides whether the description is filled when they are bound.
 * Binding turns badges on or off from string fields and loads the poster with Glide. It marks a
 * card as seen when its id is in the Hawk list "poster_watch", and a click opens DetailsActivity
 * with the item's fields as extras. on_attach, which a scroll listener clears, and lastPosition
 * together drive setAnimation.
 */
package ir.telbeza.movie.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import ir.telbeza.movie.DetailsActivity;
import ir.telbeza.movie.R;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.utils.ItemAnimation;
import ir.telbeza.movie.utils.MyAppClass;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.OriginalViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private List<CommonModels> items = new ArrayList<>();
    private Context ctx;

    String mode;

    /**
     * Starting at -1 lets position 0 pass the position > lastPosition test on its first bind.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;
    private int animation_type = ItemAnimation.FADE_IN;

    /**
     * exist is a field shared by all binds. It is reset to false at the start of each bind and
     * then recomputed.
     */
    Boolean exist;
    Boolean completed;
    /**
     * This list seeds "poster_watch" in Hawk when that key has no value; each bind appends another
     * "0".
     */
    List<String> watch_seed = new ArrayList<>();

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image,image2,image3,seen, completedic , is_persian;
        public TextView name, desc, qualityTv, releaseDateTv;

        public RelativeLayout lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            image2 = v.findViewById(R.id.image2);
            image3 = v.findViewById(R.id.image3);
            seen = v.findViewById(R.id.seen);
            name = v.findViewById(R.id.name);
            completedic = v.findViewById(R.id.completedic);
            lyt_parent = v.findViewById(R.id.clickd);
            desc = v.findViewById(R.id.desc);
            qualityTv = v.findViewById(R.id.quality_tv);
            is_persian = v.findViewById(R.id.is_persian);
            releaseDateTv = v.findViewById(R.id.release_date_tv);
        }
    }

    /**
     * mode is read in both onCreateViewHolder and onBindViewHolder, so it must not be null.
     */
    public HomePageAdapter(Context context, List<CommonModels> items, String mod) {
        this.items = items;
        ctx = context;
        mode = mod;
    }

    @Override
    public HomePageAdapter.OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // "main" and any unknown mode both use card_home_view_series; only "second" inflates a
        // different card.
        if (mode.equals("main")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_view_series, parent, false);
        } else if (mode.equals("second")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_view_second, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_view_series, parent, false);
        }


        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final HomePageAdapter.OriginalViewHolder holder, final int position) {
        final CommonModels obj = items.get(position);

        holder.name.setText(obj.getTitle());
        // The description is written only in "second" mode. Inter-word justification exists only
        // from API 26 (O), hence the version check.
        if (mode.equals("second")) {
            holder.desc.setText(obj.getdescription());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                holder.desc.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
        }
        // A value of exactly "0" hides the field. The text is still set further down, so a hidden
        // view keeps the value "0".
        if (obj.getReleaseDate().equals("0")) {
            holder.releaseDateTv.setVisibility(View.GONE);
        } else {
            holder.releaseDateTv.setVisibility(View.VISIBLE);
        }
        if (obj.getimdb().equals("0")) {
            holder.qualityTv.setVisibility(View.GONE);
        } else {
            holder.qualityTv.setVisibility(View.VISIBLE);
        }

        // Only the exact string "true" shows the badge. "True" or "1" hide it.
        if(obj.getisPersian().equals("true")) {
            holder.is_persian.setVisibility(View.VISIBLE);
        }else {
            holder.is_persian.setVisibility(View.GONE);
        }

        Glide.with(MyAppClass.getContext()).load(obj.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);

        // Series cards load the same image into two more views. Other types hide them, so a
        // recycled holder never keeps a series' extra images.
        if (obj.getVideoType().equals("tvseries")) {
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);

            Glide.with(MyAppClass.getContext()).load(obj.getImageUrl()).into(holder.image2);
            Glide.with(MyAppClass.getContext()).load(obj.getImageUrl()).into(holder.image3);
        } else {
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
        }

        // The rating is trimmed for display, but the "0" check above compares the untrimmed
        // string; " 7.5 " shows as "7.5".
        holder.qualityTv.setText(obj.getimdb().trim());
        holder.releaseDateTv.setText(obj.getReleaseDate());

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ctx, DetailsActivity.class);
                intent.putExtra("vType", obj.getVideoType());
                intent.putExtra("id", obj.getId());
                intent.putExtra("anime_title", obj.getTitle());
                intent.putExtra("anime_img", obj.getImageUrl());
                intent.putExtra("anime_Poster", obj.getPosterUrl());
                intent.putExtra("anime_Type", obj.getServerType());
                intent.putExtra("anime_Date", obj.getReleaseDate());
                intent.putExtra("anime_imdb", obj.getimdb());
                intent.putExtra("anime_description", obj.getdescription());
                intent.putExtra("anime_jp_name", obj.getslug());
                intent.putExtra("anime_runtime", obj.getruntime());
                intent.putExtra("anime_total_view", obj.gettotal_view());

                // FLAG_ACTIVITY_MULTIPLE_TASK is added to the intent before launch.
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(ctx, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                ctx.startActivity(intent, bndlanimation);

            }
        });

        watch_seed.add("0");
        exist = false;
        // If Hawk has no value for the key, the seed list is stored, and exist stays false for
        // this bind. Otherwise every entry is compared with no early exit. For example, with
        // ["0","42"] and id "42", exist becomes true and the seen marker shows.
        List<String> watchedList = Hawk.get("poster_watch");
        // completedic is always hidden here; no branch in this adapter shows it.
        holder.completedic.setVisibility(View.GONE);

        if (watchedList != null) {
            for (int i=0; i<watchedList.size(); i++) {
                if (watchedList.get(i).equals(obj.getId())) {
                    exist = true;
                }
            }
        } else {
            Hawk.put("poster_watch", watch_seed);
        }

        // Boolean.TRUE.equals keeps a null exist from throwing during unboxing.
        if (Boolean.TRUE.equals(exist)) {
            holder.seen.setVisibility(View.VISIBLE);
        }else {
            holder.seen.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change clears on_attach for good. From then on setAnimation passes -1
        // instead of the position.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Only positions past the highest one animated so far are animated again. For example, after
     * binding 0, 1 and 2, lastPosition is 2, so scrolling back to 1 skips the animation, while 3
     * runs it and moves lastPosition to 3.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

}
