/*
 * Turns the file lists of several CommonModels into one run of rows and tracks which row is
 * playing. getItemCount and getEpi walk the items in the same order, so each row index maps to
 * exactly one EpiModel. Binding labels the row and colours it from selectedPosition. A tap either
 * downloads the file or builds a new CommonModels for the listener. The playing state is shared
 * with the host: it clears the old row and records the new position through chanColor, and then
 * the adapter marks the tapped holder.
 */
package ir.telbeza.movie.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.telbeza.movie.DetailsActivity;
import ir.telbeza.movie.R;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.models.EpiModel;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.ToastMsg;

import java.util.List;

/**
 * Rows of the servers dialog. Each item is a movie's "تماشا + دانلود" entry or a season, and
 * every file of its getListEpi() gets one row. In "server" mode a tap hands the file to the
 * listener to play; in "download" mode it opens the details screen's download dialog. The
 * context must be a DetailsActivity.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.OriginalViewHolder> {

    private List<CommonModels> items;
    private Context ctx;
    /**
     * Compared with equals on every tap, so it must not be null; any value other than "download"
     * takes the play path.
     */
    String mode;
    /**
     * Used only outside download mode; if it is null, a tap there does nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Row marked as playing, or -1. Set by chanColor, so a rebound row keeps its mark.
     */
    private int selectedPosition = -1;

    /**
     * A play tap calls getFirstUrl, then onItemClick, then hideDescriptionLayout, the last only
     * for files whose server type is not "embed".
     */
    public interface OnItemClickListener {
        void onItemClick(View view, CommonModels obj, int position, OriginalViewHolder holder);

        void getFirstUrl(String url);

        void hideDescriptionLayout();
    }

    public ServerAdapter(Context context, List<CommonModels> items, String mod) {
        this.ctx = context;
        this.items = items;
        mode = mod;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_server, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OriginalViewHolder holder, final int position) {
        // Maps the row index to a file; for example, with items of 3 and 2 files, position 4 gives
        // the second file of the second item.
        final EpiModel epi = getEpi(position);

        // Movie files have an empty season, so only their label shows.
        if (epi.getSeson() == null || epi.getSeson().isEmpty()) {
            holder.name.setText(epi.getEpi());
        } else {
            // For example, season "S1" and label "E2" are shown as "S1 - E2".
            holder.name.setText(epi.getSeson() + " - " + epi.getEpi());
        }

        // Set on every bind because holders are recycled; without the else branch, a reused holder
        // would keep another row's mark.
        if (position == selectedPosition) {
            setPlaying(holder);
        } else {
            setNotPlaying(holder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode.equals("download")) {
                    // A server type of "embed", in any letter case, is refused with an error
                    // toast. Any other file goes to the download dialog under a name that joins
                    // serial, label and season with underscores, such as "12_E3_S1".
                    if (epi.getServerType().equalsIgnoreCase("embed")) {
                        new ToastMsg(MyAppClass.getContext()).toastIconError(ctx.getString(R.string.adapters_not_downloadable));
                    } else {
                        ((DetailsActivity) ctx).downloaddialog(epi.getserial() + "_" + epi.getEpi() + "_" + epi.getSeson(), epi.getStreamURL());
                    }
                } else if (mOnItemClickListener != null) {
                    // A new model carries only what playback needs: id, label, stream url, server
                    // type and subtitles.
                    CommonModels obj = new CommonModels();
                    obj.setId(epi.getid());
                    obj.setTitle(epi.getEpi());
                    obj.setStremURL(epi.getStreamURL());
                    obj.setServerType(epi.getServerType());
                    obj.setListSub(epi.getSubtitleList());

                    // The url of the chosen file, reported before playback starts.
                    mOnItemClickListener.getFirstUrl(obj.getStremURL());
                    // The listener plays the file, or opens an embed in WebViewActivity, and
                    // calls chanColor with the previously chosen row.
                    mOnItemClickListener.onItemClick(view, obj, position, holder);
                    // The mark is set after onItemClick, so it lands on this holder after
                    // chanColor has cleared the previous one; embed files leave the marks and the
                    // description layout unchanged.
                    if (!obj.getServerType().equalsIgnoreCase("embed")) {
                        setPlaying(holder);
                        mOnItemClickListener.hideDescriptionLayout();
                    }
                }
            }
        });
    }

    /**
     * Clears the playing mark of a row (null means no row was marked yet) and remembers position
     * as the playing row.
     */
    public void chanColor(OriginalViewHolder holder, int position) {
        // Clears the old holder directly instead of rebinding; the new position takes effect
        // whenever rows are bound later.
        if (holder != null) {
            setNotPlaying(holder);
        }
        selectedPosition = position;
    }

    private void setNotPlaying(OriginalViewHolder holder) {
        // Both states set the text colour and the status visibility, so neither carries over to a
        // recycled holder.
        holder.name.setTextColor(ctx.getResources().getColor(R.color.white));
        holder.playStatus.setVisibility(View.GONE);
    }

    private void setPlaying(OriginalViewHolder holder) {
        holder.name.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        holder.playStatus.setVisibility(View.VISIBLE);
    }

    /**
     * The file shown at a row: the items' file lists are laid end to end.
     */
    private EpiModel getEpi(int position) {
        // Walks the items in order, subtracting each list's size. For example, with sizes 3 and 2,
        // position 3 is not below 3, so it becomes 0 and the second list's first file is returned.
        for (CommonModels server : items) {
            if (position < server.getListEpi().size()) {
                return server.getListEpi().get(position);
            }
            position -= server.getListEpi().size();
        }
        // Reached only when the position is at or past the total row count.
        return null;
    }

    @Override
    public int getItemCount() {
        // Summed again on every call, one pass over items; every item's getListEpi() must be
        // non-null.
        int count = 0;
        for (CommonModels server : items) {
            count += server.getListEpi().size();
        }
        return count;
    }

    /**
     * A static nested class, so holders can go to the listener and back into chanColor without
     * being tied to an adapter instance.
     */
    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name, playStatus;

        public OriginalViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.server_item_name);
            playStatus = v.findViewById(R.id.server_item_status);
        }
    }
}
