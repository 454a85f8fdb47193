/*
 * Binds a list of seasons into expandable cards, each holding a horizontal episode list that opens
 * and closes with a height animation. onBindViewHolder sets each title and background, opens a
 * card by default, and wires both the header row and the toggle icon to the same expand and
 * collapse logic. startlist fills a card's episode list; it splits seasons longer than number
 * episodes into pages, shown in a nested page strip whose taps come back through
 * onEpisodePageItemClick. viewHolderArray holds the card opened last, so opening another collapses
 * it through chanview, guarded by the shared closed position.
 */
package ir.telbeza.movie.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.telbeza.movie.R;
import ir.telbeza.movie.models.EpiModel;
import ir.telbeza.movie.models.SesonModel;
import ir.telbeza.movie.models.single_details.Genre;

import java.util.ArrayList;
import java.util.List;

public class SesonAdapter extends RecyclerView.Adapter<SesonAdapter.OriginalViewHolder> implements EpisodesDetails.EpisodePageItemClickListener {

    Context ctx;
    /**
     * This adapter's seasons, as passed to its constructor.
     */
    private List<SesonModel> items;
    /**
     * Page entries for the page strip. A single list serves every card, so startlist clears and
     * refills it each time it builds a paged season.
     */
    List<Genre> pageList = new ArrayList<>();
    /**
     * One-element array holding the holder of the card opened last, so the click lambdas can
     * replace it; chanview collapses it when a different card opens.
     */
    final SesonAdapter.OriginalViewHolder[] viewHolderArray = {null};

    /**
     * Position of the card the user last collapsed by hand, or 100 when none. chanview skips
     * collapsing when the newly opened position equals it. It is static, so its value is shared
     * across adapter instances.
     */
    static int closed = 100;
    /**
     * Episodes per page; a season with more episodes than this gets a page strip and shows one
     * page at a time.
     */
    static int number = 50;
    /**
     * Expanded height target for the episode panel, in dp; startlist raises it to 205 when a page
     * strip has to fit too.
     */
    float dip = 185;
    /**
     * dip converted to pixels for the current display, used as the end value of anim.
     */
    float pixels;
    /**
     * Color index and name prefix of the season bound before; a new prefix advances n, so
     * neighbouring seasons that share a prefix get the same background.
     */
    private int n = 0;
    private String per = "";
    /**
     * Expand animator from 0 to pixels; rebuilt on each bind, and again by startlist for paged
     * seasons.
     */
    ValueAnimator anim;

    /**
     * Keeps the given list by reference; startlist later writes page count and loaded state into
     * its SesonModel entries.
     */
    public SesonAdapter(Context context, List<SesonModel> posts) {
        this.ctx = context;
        items = posts;
    }

    @Override
    public SesonAdapter.OriginalViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_seson, parent, false);
        return new SesonAdapter.OriginalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SesonAdapter.OriginalViewHolder holder, final int position) {
        final SesonModel p = items.get(position);
        holder.name.setText(p.getName());

        // Names are compared by their first six characters, or whole when five or shorter.
        // Example: binding "Season1" then "Season2" keeps prefix "Season" and the same n; a
        // following "Extras" changes the prefix, so n goes up by one.
        if (!per.equals("")) {
            if (p.getName().length() > 5) {
                if (p.getName().substring(0, 6).equals(per)) {
                    holder.more.setBackgroundResource(getColor(n));
                } else {
                    n++;
                    holder.more.setBackgroundResource(getColor(n));
                    per = p.getName().substring(0, 6);
                }
            } else {
                if (p.getName().equals(per)) {
                    holder.more.setBackgroundResource(getColor(n));
                } else {
                    n++;
                    holder.more.setBackgroundResource(getColor(n));
                    per = p.getName();
                }
            }
        } else {
            // First bind: use the current n and only record the prefix.
            holder.more.setBackgroundResource(getColor(n));
            if (p.getName().length() > 5) {
                per = p.getName().substring(0, 6);
            } else {
                per = p.getName();
            }
        }

        // A season with this exact name opens by default only at position 0; any other season
        // opens by default only at the last position. Cards at other positions start collapsed.
        if (p.getName().equals("تماشا + دانلود")) {
            if (position == 0) {
                holder.sesonepisodes.setVisibility(View.VISIBLE);
                holder.btnMore.setImageDrawable(ctx.getResources().getDrawable(R.drawable.minus_box_outline));
                startlist(holder, position);

                // Recorded as the open card, so the next card the user opens collapses this one.
                viewHolderArray[0] = holder;
            } else {
                holder.sesonepisodes.setVisibility(View.GONE);
            }

        } else {
            if ((position + 1) == getItemCount()) {
                holder.sesonepisodes.setVisibility(View.VISIBLE);
                holder.btnMore.setImageDrawable(ctx.getResources().getDrawable(R.drawable.minus_box_outline));
                startlist(holder, position);

                viewHolderArray[0] = holder;
            } else {
                holder.sesonepisodes.setVisibility(View.GONE);
            }

        }


        // Logs the season's episode count at error level on every bind.
        Log.e("ConfigError : ", String.valueOf(p.getList().size()));


        final Resources r = ctx.getResources();
        // Uses the current dip, which has been 205 ever since a paged season went through
        // startlist.
        pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());

        // The click handlers below start this animator when they expand the card.
        anim = ValueAnimator.ofInt(0, (int) pixels);

        // Header tap. If open: mark this position as closed by hand, show the plus icon, and
        // shrink the panel from its measured height to 0 over 400 ms, hiding it at the end. If
        // closed: fill the list, grow the panel with anim, collapse the card opened before, and
        // record this one as open.
        holder.more.setOnClickListener(view -> {
            if (holder.sesonepisodes.getVisibility() == View.VISIBLE) {

                closed = position;

                holder.btnMore.setImageDrawable(ctx.getResources().getDrawable(R.drawable.plus_box_outline));

                ValueAnimator anim1 = ValueAnimator.ofInt(holder.sesonepisodes.getMeasuredHeight(), 0);
                anim1.setDuration(400);
                anim1.addUpdateListener(valueAnimator -> {

                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = holder.sesonepisodes.getLayoutParams();
                    layoutParams.height = val;
                    holder.sesonepisodes.requestLayout();
                });
                anim1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.sesonepisodes.setVisibility(View.GONE);
                    }
                });
                anim1.start();

            } else {

                // Must run before anim is used: for a paged season it replaces anim with a taller
                // one, which the lines below then start.
                startlist(holder, position);

                holder.btnMore.setImageDrawable(ctx.getResources().getDrawable(R.drawable.minus_box_outline));
                anim.setDuration(400);

                anim.addUpdateListener(valueAnimator -> {

                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = holder.sesonepisodes.getLayoutParams();
                    layoutParams.height = val;
                    holder.sesonepisodes.requestLayout();
                });
                anim.start();

                // Made visible at once so the growth is seen from height 0.
                holder.sesonepisodes.setVisibility(View.VISIBLE);

                // Collapses the card opened before, unless it is the card being opened now after a
                // manual close.
                chanview(viewHolderArray[0], position);


                viewHolderArray[0] = holder;

            }
        });

        // The same toggle as the header row, for taps on the icon itself.
        holder.btnMore.setOnClickListener(view -> {
            if (holder.sesonepisodes.getVisibility() == View.VISIBLE) {

                closed = position;

                holder.btnMore.setImageDrawable(ctx.getResources().getDrawable(R.drawable.plus_box_outline));

                ValueAnimator anim1 = ValueAnimator.ofInt(holder.sesonepisodes.getMeasuredHeight(), 0);
                anim1.setDuration(400);
                anim1.addUpdateListener(valueAnimator -> {

                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = holder.sesonepisodes.getLayoutParams();
                    layoutParams.height = val;
                    holder.sesonepisodes.requestLayout();
                });
                anim1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.sesonepisodes.setVisibility(View.GONE);
                    }
                });
                anim1.start();

            } else {

                startlist(holder, position);

                anim.setDuration(400);

                anim.addUpdateListener(valueAnimator -> {

                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = holder.sesonepisodes.getLayoutParams();
                    layoutParams.height = val;
                    holder.sesonepisodes.requestLayout();
                });
                anim.start();

                holder.sesonepisodes.setVisibility(View.VISIBLE);

                holder.btnMore.setImageDrawable(ctx.getResources().getDrawable(R.drawable.minus_box_outline));

                chanview(viewHolderArray[0], position);


                viewHolderArray[0] = holder;
            }
        });


    }

    /**
     * Builds the episode list of one card and marks its season loaded. Example: 120 episodes with
     * number 50 give ceil(120 / 50.0) = 3 pages with ids 0, 1 and 2, and the first 50 episodes are
     * shown. A season of 50 or fewer shows all episodes and hides the page strip.
     */
    public void startlist(final SesonAdapter.OriginalViewHolder holder, final int position) {

        final SesonModel p = items.get(position);

        if (items.get(position).getList().size() > number) {

            // The page strip needs room, so the height target becomes 205 dp and anim is rebuilt
            // to that end value.
            dip = 205;
            final Resources r = ctx.getResources();
            pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
            anim = ValueAnimator.ofInt(0, (int) pixels);




            holder.recyclerViewpages.setVisibility(View.VISIBLE);
            pageList.clear();


            items.get(position).setpages((int) Math.ceil(items.get(position).getList().size() / (double) number));


            for (int i = 0; i < items.get(position).getpages(); i++) {

                Genre genre = new Genre();
                genre.setGenreId(String.valueOf(i));
                genre.setName("");
                genre.setUrl("");
                pageList.add(genre);
            }

            // The page adapter gets the holder and position, so its clicks can say which card to
            // repage.
            EpisodesDetails pageAdapter = new EpisodesDetails(pageList, holder, position);
            holder.recyclerViewpages.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerViewpages.setAdapter(pageAdapter);
            pageAdapter.setListener(this);

            holder.recyclerViewpages.setItemViewCacheSize(25);


            List<EpiModel> listfor50 = new ArrayList<>();
            // First page holds episodes 0 to number - 1; always in range, since this branch needs
            // more than number episodes.
            for (int kk = 0; kk < number; kk++) {
                listfor50.add(items.get(position).getList().get(kk));
            }

            EpisodeAdapter episodeAdapter = new EpisodeAdapter(ctx, listfor50);


            holder.recyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView.setAdapter(episodeAdapter);
            holder.recyclerView.setItemViewCacheSize(50);
            // The context is cast to the episode click listener, so it has to implement that
            // interface or the cast throws.
            episodeAdapter.setOnEmbedItemClickListener((EpisodeAdapter.OnTVSeriesEpisodeItemClickListener) ctx);

        } else {
            holder.recyclerViewpages.setVisibility(View.GONE);
            EpisodeAdapter episodeAdapter = new EpisodeAdapter(ctx, p.getList());
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView.setAdapter(episodeAdapter);
            holder.recyclerView.setItemViewCacheSize(50);
            episodeAdapter.setOnEmbedItemClickListener((EpisodeAdapter.OnTVSeriesEpisodeItemClickListener) ctx);
        }

        // Marks the season as loaded once its list is built.
        items.get(position).setloaded(1);
    }

    /**
     * Shows one page of the season at pos in holder h. Example with 120 episodes: page 1 gives x =
     * 50 and 50 + 50 <= 120, so it takes episodes 50 to 99; page 2 gives x = 100 and 150 > 120, so
     * it takes 100 to 119.
     */
    @Override
    public void onEpisodePageItemClick(int page, OriginalViewHolder h, int pos) {

        int x = page * number;
        List<EpiModel> pageEpisodes = new ArrayList<EpiModel>();

        if ((x + number) > items.get(pos).getList().size()) {

            for (int kk = x; kk < items.get(pos).getList().size(); kk++) {
                pageEpisodes.add(items.get(pos).getList().get(kk));
            }
        } else {
            for (int kk = x; kk < x + number; kk++) {
                pageEpisodes.add(items.get(pos).getList().get(kk));
            }
        }

        EpisodeAdapter episodeAdapters = new EpisodeAdapter(ctx, pageEpisodes);
        h.recyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        h.recyclerView.setAdapter(episodeAdapters);
        episodeAdapters.setOnEmbedItemClickListener((EpisodeAdapter.OnTVSeriesEpisodeItemClickListener) ctx);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Collapses a card opened earlier with the same 400 ms shrink as a manual close, then resets
     * closed to 100. Null means no card is recorded as open. When closed equals pos, the card
     * being opened is the one last closed by hand, so nothing is collapsed and closed keeps its
     * value.
     */
    private void chanview(OriginalViewHolder holder, int pos) {
        if (holder != null) {
            if (closed != pos) {
                holder.btnMore.setImageDrawable(ctx.getResources().getDrawable(R.drawable.plus_box_outline));

                ValueAnimator anim1 = ValueAnimator.ofInt(holder.sesonepisodes.getMeasuredHeight(), 0);
                anim1.setDuration(400);
                anim1.addUpdateListener(valueAnimator -> {

                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = holder.sesonepisodes.getLayoutParams();
                    layoutParams.height = val;
                    holder.sesonepisodes.requestLayout();
                });
                anim1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.sesonepisodes.setVisibility(View.GONE);
                    }
                });
                anim1.start();

                closed = 100;
            }
        }
    }

    /**
     * Caches a season card's views: title, tappable header row, toggle icon, and the episode panel
     * with its episode and page lists.
     */
    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        RecyclerView recyclerView, recyclerViewpages;
        RelativeLayout backgenre;
        RelativeLayout sesonepisodes;
        ImageView btnMore;
        LinearLayout more;
        ImageView download_all;


        public OriginalViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_name);
            recyclerView = v.findViewById(R.id.recyclerView);
            btnMore = v.findViewById(R.id.btn_more);
            more = v.findViewById(R.id.more);
            download_all = v.findViewById(R.id.download_all);
            backgenre = v.findViewById(R.id.backgenre);
            recyclerViewpages = v.findViewById(R.id.recyclerViewpages);
            sesonepisodes = v.findViewById(R.id.sesonepisodes);

        }

    }

    /**
     * Returns the color resource at index i, alternating two grays; n is wrapped back to 0 once it
     * reaches 6.
     */
    private int getColor(int i) {

        int[] arrayColors = {R.color.gnt_gray, R.color.gnt_gray2, R.color.gnt_gray, R.color.gnt_gray2, R.color.gnt_gray, R.color.gnt_gray2, R.color.gnt_gray};
        if (n >= 6) n = 0;

        return arrayColors[i];
    }
}
