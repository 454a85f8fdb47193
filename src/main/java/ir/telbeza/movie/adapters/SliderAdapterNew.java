/*
 * Feeds the auto image slider with Slide items, showing each title and image and turning a tap
 * into navigation chosen by the slide's action type. Series, movie and tv slides open the details
 * screen, and when the mandatory-login preference is set they first require login; genre and
 * country open a filtered item list; webview and external_browser open a URL; sub opens
 * subscriptions or login; play and star open a store page; share sends a text chooser. Activities
 * are started from the application context, so those intents carry FLAG_ACTIVITY_NEW_TASK.
 */
package ir.telbeza.movie.adapters;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.SliderViewAdapter;

import ir.telbeza.movie.DetailsActivity;
import ir.telbeza.movie.ItemMovieActivity;
import ir.telbeza.movie.LoginActivity;
import ir.telbeza.movie.R;
import ir.telbeza.movie.SubscriptionActivity;
import ir.telbeza.movie.WebViewActivity;
import ir.telbeza.movie.models.home_content.Slide;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterNew extends SliderViewAdapter<SliderAdapterNew.SliderAdapterVH> {

    /**
     * Backing list. renewItems replaces the reference, while the add, delete and clear methods
     * change it in place, so they also change the list the caller passed in.
     */
    private List<Slide> mSliderItems = new ArrayList<>();


    public SliderAdapterNew(List<Slide> sliderDataArrayList) {
        this.mSliderItems = sliderDataArrayList;
    }

    /**
     * Swaps in a new list by reference and redraws every page.
     */
    public void renewItems(List<Slide> sliderItems) {

        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    /**
     * Removes by index; an index outside the list makes List.remove throw.
     */
    public void deleteItem(int position) {

        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(Slide sliderItem) {

        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    /**
     * Appends every given slide in order, then redraws.
     */
    public void addAllItem(List<Slide> urls) {
        this.mSliderItems.addAll(urls);
        notifyDataSetChanged();
    }

    public void clear() {
        this.mSliderItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the item layout's root layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // The slide is captured here and used by the tap handler below.
        Slide sliderItem = mSliderItems.get(position);

        viewHolder.textView.setText(sliderItem.getTitle());

        // The image is loaded only for a non-empty link, with a placeholder shown while loading.
        if (!sliderItem.getImageLink().isEmpty())
            Glide.with(MyAppClass.getContext())
                    .load(sliderItem.getImageLink())
                    .placeholder(R.drawable.poster_placeholder)
                    .into(viewHolder.iv_auto_image_slider);

        // Action types are matched ignoring case, in this order; a type matching none of them
        // makes the tap do nothing.
        viewHolder.iv_auto_image_slider.setOnClickListener(v -> {

            if (sliderItem.getActionType().equalsIgnoreCase("tvseries") || sliderItem.getActionType().equalsIgnoreCase("movie")) {

                // Preferences are read when tapped, so a login made after binding is taken into
                // account.
                PrefManager prf = new PrefManager(MyAppClass.getContext());

                // With mandatory login on, a user who is not logged in is sent to login instead of
                // the details screen.
                if (prf.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {

                    if (prf.getBoolean("LOGGED")) {

                        Intent intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
                        // The details screen receives the action type as vType and the action id
                        // as id.
                        intent.putExtra("vType", sliderItem.getActionType());
                        intent.putExtra("id", sliderItem.getActionId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        MyAppClass.getContext().startActivity(intent, bndlanimation);

                    } else {
                        MyAppClass.getContext().startActivity(new Intent(MyAppClass.getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }

                } else {
                    // Login is not required here, so details open directly.
                    Intent intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
                    intent.putExtra("vType", sliderItem.getActionType());
                    intent.putExtra("id", sliderItem.getActionId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(intent, bndlanimation);
                }


            } else if (sliderItem.getActionType().equalsIgnoreCase("webview")) {
                // The in-app web screen gets the slide's action URL.
                Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
                intent.putExtra("url", sliderItem.getActionUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bndlanimation);
            } else if (sliderItem.getActionType().equalsIgnoreCase("external_browser")) {

                // Opens the action URL in whichever app handles ACTION_VIEW for it.
                final Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(sliderItem.getActionUrl()));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bndlanimation);


            } else if (sliderItem.getActionType().equalsIgnoreCase("tv")) {

                // Same login gate as series and movies, with "tv" passed as vType.
                PrefManager prf = new PrefManager(MyAppClass.getContext());

                if (prf.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {

                    if (prf.getBoolean("LOGGED")) {

                        Intent intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
                        intent.putExtra("vType", sliderItem.getActionType());
                        intent.putExtra("id", sliderItem.getActionId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        MyAppClass.getContext().startActivity(intent, bndlanimation);

                    } else {
                        MyAppClass.getContext().startActivity(new Intent(MyAppClass.getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }

                } else {
                    Intent intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
                    intent.putExtra("vType", sliderItem.getActionType());
                    intent.putExtra("id", sliderItem.getActionId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(intent, bndlanimation);
                }
            } else if (sliderItem.getActionType().equalsIgnoreCase("genre")) {
                // Item list screen filtered by genre: the slide's id and title plus type "genre".
                Intent intent = new Intent(MyAppClass.getContext(), ItemMovieActivity.class);
                intent.putExtra("id", sliderItem.getActionId());
                intent.putExtra("title", sliderItem.getTitle());
                intent.putExtra("type", "genre");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bndlanimation);
            } else if (sliderItem.getActionType().equalsIgnoreCase("country")) {

                // Item list screen filtered by country, with the same extras as genre.
                Intent intent = new Intent(MyAppClass.getContext(), ItemMovieActivity.class);
                intent.putExtra("id", sliderItem.getActionId());
                intent.putExtra("title", sliderItem.getTitle());
                intent.putExtra("type", "country");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bndlanimation);


            } else if (sliderItem.getActionType().equalsIgnoreCase("sub")) {

                // Subscriptions need login whatever the mandatory-login setting says.
                PrefManager prf = new PrefManager(MyAppClass.getContext());
                if (prf.getBoolean("LOGGED")) {

                    Intent intent = new Intent(MyAppClass.getContext(), SubscriptionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(intent, bndlanimation);
                } else {
                    Intent i = new Intent(MyAppClass.getContext(), LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(i, bndlanimation);
                }
            } else if (sliderItem.getActionType().equalsIgnoreCase("play")) {
                // For this type the action URL is taken as a package name and passed to the store
                // page.
                openStorePage(sliderItem.getActionUrl());
            } else if (sliderItem.getActionType().equalsIgnoreCase("star")) {
                // Opens the store page of this app's own package.
                Review(v);
            } else if (sliderItem.getActionType().equalsIgnoreCase("share")) {
                // create the send intent
                Intent shareIntent =
                        new Intent(android.content.Intent.ACTION_SEND);

                // set the type
                shareIntent.setType("text/plain");

                // Body is two newlines, the share text resource, then the landing page value read
                // from Hawk storage.
                String shareBody = "\n\n" + MyAppClass.getContext().getString(R.string.share_body) + Hawk.get("LANDING_PAGE");


                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Share app");

                // build the body of the message to be shared
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started from the tapped view's context, wrapped in a chooser so the user picks
                // the sharing app.
                v.getContext().startActivity(Intent.createChooser(shareIntent, "Share using"));
            }


        });
    }

    /**
     * Passes this app's package name to openStorePage.
     */
    private void Review(View v) {
        openStorePage(MyAppClass.getContext().getPackageName());
    }

    /**
     * Opens the store page of the app with this package name.
     */
    private void openStorePage(final String appPackageName) {

        // Tries the market: scheme first; if no app handles it, the ActivityNotFoundException
        // branch opens the store's web page instead.
        try {


            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                            R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(intent, bndlanimation);

        } catch (ActivityNotFoundException anfe) {


            // Same package name, as a Google Play web URL.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                            R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(intent, bndlanimation);

        }
    }

    @Override
    public int getCount() {
        // The slider shows one page per slide.
        return mSliderItems.size();
    }

    /**
     * Holds the views of one slide page: image, title and the go label.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView iv_auto_image_slider;
        TextView textView, go;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            iv_auto_image_slider = itemView.findViewById(R.id.iv_auto_image_slider);
            textView = itemView.findViewById(R.id.textView);
            go = itemView.findViewById(R.id.go);
            this.itemView = itemView;
        }
    }

}
