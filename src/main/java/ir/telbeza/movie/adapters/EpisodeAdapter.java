/*
 * Binds each episode of a series to a card row on the details screen and turns taps on that row
 * into playback, download or subtitle actions. The context passed in is cast to DetailsActivity.
 * That activity receives the chosen stream URL, download requests and the paywall dialog, and it
 * reports the id of the episode now playing. Access checks read login, plan and free-app flags
 * from PrefManager and PreferenceUtils, and a playback position saved in Hawk marks an episode as
 * seen. One holder at a time, kept in viewHolderArray, carries the playing highlight; both binding
 * and playing() move it, and chanColor() clears the old row.
 */
package ir.telbeza.movie.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import ir.telbeza.movie.DetailsActivity;
import ir.telbeza.movie.R;
import ir.telbeza.movie.SubscriptionActivity;
import ir.telbeza.movie.models.EpiModel;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.PreferenceUtils;
import ir.telbeza.movie.utils.ToastMsg;

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.OriginalViewHolder> {

    /**
     * Set from ctx in onCreateViewHolder, so the click handlers that use it run only after a
     * holder has been created.
     */
    DetailsActivity activity;
    List<EpiModel> items;
    Context ctx;
    /**
     * Scratch values for the latest download request, overwritten on each download tap just before
     * they are passed to downloaddialog.
     */
    String download;
    private OnTVSeriesEpisodeItemClickListener mOnTVSeriesEpisodeItemClickListener;
    /**
     * Set to 1 or 2 on each bind; it is 2 only for an episode flagged "2" whose user is logged in
     * with an active and valid plan.
     */
    int status = 0;
    String namedown;
    /**
     * Single slot holding the holder currently shown as playing, or null when no row carries the
     * mark.
     */
    final EpisodeAdapter.OriginalViewHolder[] viewHolderArray = new EpisodeAdapter.OriginalViewHolder[]{null};
    EpisodeAdapter.OriginalViewHolder viewHolder;


    public EpisodeAdapter(Context context, List<EpiModel> items) {
        this.ctx = context;
        this.items = items;
    }

    public void setOnEmbedItemClickListener(final OnTVSeriesEpisodeItemClickListener mItemClickListener) {
        this.mOnTVSeriesEpisodeItemClickListener = mItemClickListener;
    }

    public interface OnTVSeriesEpisodeItemClickListener {
        void onEpisodeItemClickTvSeries(String tvType, EpiModel obj, int position, OriginalViewHolder holder, List<EpiModel> items);
    }


    @NonNull
    @Override
    public OriginalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This cast throws ClassCastException unless the adapter was built with a DetailsActivity
        // context.
        activity = (DetailsActivity) ctx;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_episode_item, parent, false);
        return new OriginalViewHolder(v);

    }


    /**
     * Scratch value for the saved playback position read during one bind; it is reset to 0 once it
     * has marked a row as seen.
     */
    long positionhas = 0;


    @Override
    public void onBindViewHolder(final EpisodeAdapter.OriginalViewHolder holder, final int position) {

        EpiModel obj = items.get(position);
        holder.name.setText(obj.getEpi());
        // set image
        Glide.with(MyAppClass.getContext()).load(obj.getImageUrl()).into(holder.episodIv);
        Glide.with(MyAppClass.getContext()).load(obj.gettumbnail()).placeholder(R.drawable.poster_placeholder).into(holder.image2);


        // Status is 1 for every episode and rises to 2 only when the flag is "2" and the user is
        // logged in with an active and valid plan.
        if (obj.getghofl().equals("2")) {

            status = 1;

            if (new PrefManager(ctx).getBoolean("LOGGED") && PreferenceUtils.isActivePlan((Activity) ctx) && PreferenceUtils.isValid(ctx) ) {
                status++;

            }

        } else {
            status = 1;

        }
        // The subtitle link is shown only when the episode has at least one subtitle, which the
        // click handler below relies on when it opens the first entry.
        if (!obj.getSubtitleList().isEmpty()){

            holder.episode_download_subtitle.setVisibility(View.VISIBLE);
        }else {

            holder.episode_download_subtitle.setVisibility(View.GONE);
        }

        holder.episode_download_subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the first subtitle URL to whatever app handles ACTION_VIEW for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.getSubtitleList().get(0).getUrl()));
                activity.startActivity(browserIntent);
                activity.overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        });

        // Saved positions are keyed by type, so a movie with id 42 is looked up as m_42 and
        // anything else as s_42. The stored value must be a Long for the cast to succeed.
        if (obj.getvideo_type().equals("movie")) {
            if (Hawk.get("m_" + obj.getid()) != null) {

                positionhas = (long) Hawk.get("m_" + obj.getid());

            }
        } else {

            if (Hawk.get("s_" + obj.getid()) != null) {

                positionhas = (long) Hawk.get("s_" + obj.getid());
            }
        }



        // Any positive saved position marks the row as seen, and resetting the field keeps the
        // value from carrying over to the next row bound.
        if ( positionhas > 0) {
            holder.seen.setVisibility(View.VISIBLE);
            positionhas = 0;

        } else {

            holder.seen.setVisibility(View.GONE);

        }





        // The whole card and the play icon both lead to playing(), so the access checks live in
        // one place.
        holder.cardView.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playing(holder, obj, position, view);
                    }
                });

        holder.play_episode.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playing(holder, obj, position, view);
                    }
                });


        // A download flag of "0" hides the button; any other value shows it.
        if (obj.getdown().equals("0")) {

            holder.episode_download.setVisibility(View.GONE);
        } else {
            holder.episode_download.setVisibility(View.VISIBLE);
        }


        holder.episode_download.

                setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {


                        // Embed servers have no direct file, so the user only gets an error toast.
                        if (obj.getServerType().equals("embed")) {
                            new ToastMsg(MyAppClass.getContext()).toastIconError("این فایل قابل دانلود نیست.");
                        } else {


                            PrefManager prefManager2 = new PrefManager(v.getContext());
                            // A download goes through when the app-wide free-download flag is "1",
                            // when the episode's flag is "0", or when the user has an active and
                            // valid plan. The file name joins series, episode and season, so
                            // series X, episode 3, season 1 gives X_3_1. A null stream URL skips
                            // the dialog without notice.
                            if (prefManager2.getString("IS_DOWNLOAD_FREE").equals("1")) {
                                download = obj.getStreamURL();
                                namedown = obj.getserial() + "_" + obj.getEpi() + "_" + obj.getSeson();


                                if (download != null) {
                                    activity.downloaddialog(namedown, download);
                                }
                            } else {


                                if (obj.getghofl().equals("0")) {
                                    download = obj.getStreamURL();
                                    namedown = obj.getserial() + "_" + obj.getEpi() + "_" + obj.getSeson();


                                    if (download != null) {
                                        activity.downloaddialog(namedown, download);
                                    }
                                } else {

                                    if (DetailsActivity.isActivePlan()) {

                                        if (PreferenceUtils.isValid(ctx)) {
                                            download = obj.getStreamURL();
                                            namedown = obj.getserial() + "_" + obj.getEpi() + "_" + obj.getSeson();


                                            if (download != null) {
                                                activity.downloaddialog(namedown, download);
                                            }
                                        } else {
                                            // An active plan that fails the validity check
                                            // triggers a status refresh instead of a download, and
                                            // this tap does not retry afterwards.
                                            PreferenceUtils.updateSubscriptionStatus(activity);

                                        }

                                    } else {
                                        // Without an active plan the user gets an error toast and
                                        // is sent to the subscription screen.
                                        new ToastMsg(MyAppClass.getContext()).toastIconError("برای دانلود محتوا باید اشتراک خریداری کنید.");

                                        activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                                        activity.overridePendingTransition(R.anim.slide_in_left,
                                                R.anim.slide_out_right);

                                    }
                                }

                            }

                        }
                    }
                });


        // An id of 0 means nothing is playing. Otherwise the row whose id matches is marked as
        // playing again when rebound, and the previous mark is cleared first. A recycled row that
        // was marked loses its mark before it shows another episode.
        int get_player_episode_id = ((DetailsActivity) ctx).get_player_episode_id();
        if (holder == viewHolderArray[0] && !obj.getid().equalsIgnoreCase(String.valueOf(get_player_episode_id))) {
            holder.name.setTextColor(ctx.getResources().getColor(R.color.white));
            holder.playStatusTv.setVisibility(View.GONE);
            holder.play_episode.setVisibility(View.VISIBLE);
            viewHolderArray[0] = null;
        }

        if (get_player_episode_id != 0) {


            if (obj.getid().

                    equalsIgnoreCase(String.valueOf(get_player_episode_id))) {
                // chanColor also calls setdesable on the activity, so this runs on every bind of
                // the playing row, even when no row was marked before.
                chanColor(viewHolderArray[0]);
                holder.name.setTextColor(ctx.getResources().

                        getColor(R.color.colorPrimary));
                holder.playStatusTv.setText("درحال پخش");
                holder.playStatusTv.setVisibility(View.VISIBLE);
                viewHolderArray[0] = holder;


            }


        }
    }
    /**
     * Only episodes flagged "1" are gated here. Unless the app-wide free flag is "1", they need a
     * logged-in user with an active and valid plan; otherwise the paywall dialog opens and nothing
     * plays.
     */
    public void playing(final OriginalViewHolder holder, EpiModel obj, int position, View view) {
        // A paid title plays only for a logged-in user with an active, valid plan (or in a free app).
        if (obj.getghofl().equals("1") && !"1".equals(new PrefManager(ctx).getString("IS_APP_FREE")) && !(new PrefManager(ctx).getBoolean("LOGGED") && DetailsActivity.isActivePlan() && PreferenceUtils.isValid(ctx))) {
            activity.paySubscriptionDialog();
            return;
        }


        // Embed episodes are only handed to the listener with type "embed". The activity gets no
        // URL and the playing highlight stays where it was.
        if (obj.getServerType().equalsIgnoreCase("embed")) {
            if (mOnTVSeriesEpisodeItemClickListener != null) {
                mOnTVSeriesEpisodeItemClickListener.onEpisodeItemClickTvSeries(
                        "embed", obj, position, holder, items);
            }


        } else {
            if (mOnTVSeriesEpisodeItemClickListener != null) {
                mOnTVSeriesEpisodeItemClickListener.onEpisodeItemClickTvSeries(
                        "normal", obj, position, holder, items);
            }

            // update continuewatching
            ((DetailsActivity) ctx).updateContinueWatchingData();

            // Set Media Url for TV Series
            ((DetailsActivity) ctx).setepisode(obj.getEpi(), obj.getSeson());
            ((DetailsActivity) ctx).setMediaUrlForTvSeries(obj.getStreamURL());
            ((DetailsActivity) ctx).hideDescriptionLayout();

            // The highlight moves last. The previous row is reset, this row turns the primary
            // color, shows the playing label, hides its play icon, and becomes the tracked holder.
            chanColor(viewHolderArray[0]);
            holder.name.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            holder.playStatusTv.setText("درحال پخش");
            holder.playStatusTv.setVisibility(View.VISIBLE);
            holder.play_episode.setVisibility(View.GONE);
            viewHolderArray[0] = holder;
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is kept by reference, so changes to it show here once
        // the adapter is notified.
        return items.size();
    }

    /**
     * Holds the views of one card_episode_item row, looked up once when the holder is created.
     */
    public static class OriginalViewHolder extends RecyclerView.ViewHolder {

        public TextView name, playStatusTv, episode_download_subtitle;
        public RelativeLayout cardView;
        public Button episode_download;
        public ImageView seen, image2;
        public ImageView episodIv;
        public ProgressBar progress;

        ImageView play_episode;


        public OriginalViewHolder(View v) {
            super(v);

            name = v.findViewById(R.id.name);
            playStatusTv = v.findViewById(R.id.play_status_tv);
            cardView = v.findViewById(R.id.lyt_parent);
            episodIv = v.findViewById(R.id.image);
            image2 = v.findViewById(R.id.image2);
            play_episode = v.findViewById(R.id.play_episode);
            seen = v.findViewById(R.id.seen);
            episode_download = v.findViewById(R.id.episode_download);
            progress = v.findViewById(R.id.progress);
            episode_download_subtitle = v.findViewById(R.id.episode_download_subtitle);


        }

    }

    /**
     * Calls setdesable on the activity every time. When a holder is given, it returns that row to
     * the idle look: white name, no playing label, play icon shown. A null holder means no row was
     * marked.
     */
    private void chanColor(final OriginalViewHolder holder) {

        activity.setdesable();

        if (holder != null) {

            holder.name.setTextColor(ctx.getResources().getColor(R.color.white));
            holder.playStatusTv.setVisibility(View.GONE);
            holder.play_episode.setVisibility(View.VISIBLE);
        }


    }





}
