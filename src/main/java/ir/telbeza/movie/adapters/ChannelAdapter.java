/*
 * Adapter for channel cards, used both in a horizontal row and in a grid, chosen by the mode
 * string. onCreateViewHolder sets the card width by mode. onBindViewHolder fills the name and
 * thumbnail and sets a tap handler that starts WebViewActivity with the channel's stream URL. All
 * image loading and navigation go through the application context from MyAppClass, not the
 * constructor's context.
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

import ir.telbeza.movie.R;
import ir.telbeza.movie.WebViewActivity;
import ir.telbeza.movie.network.model.Channel;
import ir.telbeza.movie.utils.MyAppClass;

import java.util.List;

/**
 * Live-TV channels: thumbnail and name. A tap opens the channel's stream in WebViewActivity.
 * Mode "home" is the horizontal home row; "grid" fills the cells of a grid.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.OriginalViewHolder> {

    private List<Channel> items;
    /**
     * Compared only against "grid"; any other value, such as "home", keeps the inflated width. It
     * must not be null, because onCreateViewHolder calls equals on it.
     */
    String mode;

    public ChannelAdapter(Context context, List<Channel> items, String mod) {
        this.items = items;
        mode = mod;
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_channel, parent, false);
        if (mode.equals("grid")) {
            // Inflating with the parent gives the view RecyclerView layout params, so they can be
            // changed here before the holder is created. MATCH_PARENT lets the grid's column
            // decide the width.
            v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, int position) {
        // Declared final because the click listener below captures it; each bind installs a new
        // listener for the current item.
        final Channel obj = items.get(position);
        holder.name.setText(obj.getTvName());
        Glide.with(MyAppClass.getContext()).load(obj.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
                intent.putExtra("url", obj.getStreamUrl());
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Without an activity, overridePendingTransition is not available, so the slide
                // animation is passed as an options bundle instead.
                Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.channel_item_image);
            name = v.findViewById(R.id.channel_item_name);
        }
    }
}
