/*
 * Lists the replies to one comment as plain text rows, binding each GetCommentsModel's user name
 * and comment text into a card_reply view. It handles no clicks and keeps no state beyond the list
 * it was given.
 */
package ir.telbeza.movie.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.telbeza.movie.R;
import ir.telbeza.movie.models.GetCommentsModel;

import java.util.List;

/**
 * Replies to one comment: user name and text.
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.OriginalViewHolder> {

    private List<GetCommentsModel> items;

    public ReplyAdapter(Context context, List<GetCommentsModel> items) {
        // Only the list is kept, and by reference, so later changes to it appear after the adapter
        // is notified.
        this.items = items;
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_reply, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, int position) {
        // Binding only reads the model; a null user name or comment shows as empty text.
        GetCommentsModel obj = items.get(position);
        holder.userName.setText(obj.getUserName());
        holder.comment.setText(obj.getComments());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are found once per holder and reused across binds.
         */
        public TextView userName, comment;

        public OriginalViewHolder(View v) {
            super(v);
            userName = v.findViewById(R.id.reply_item_user);
            comment = v.findViewById(R.id.reply_item_text);
        }
    }
}
