/*
 * Binds comments to card_comment rows and lets each row open the reply dialog of the hosting
 * DetailsActivity. The reply handler does not receive the title id; it recovers it from the
 * activity's intent extras. It then passes that id, with the comment's id, to
 * showCommentreplyDialog.
 */
package ir.telbeza.movie.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.telbeza.movie.DetailsActivity;
import ir.telbeza.movie.R;
import ir.telbeza.movie.models.GetCommentsModel;

import java.util.List;

/**
 * Comments of a title: user name, text and a reply button that opens the replies dialog. The
 * context must be a DetailsActivity.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.OriginalViewHolder> {

    private List<GetCommentsModel> items;
    /**
     * Kept for the reply click, which casts it to DetailsActivity; any other kind of context
     * throws ClassCastException there.
     */
    private Context ctx;

    public CommentsAdapter(Context context, List<GetCommentsModel> items) {
        this.ctx = context;
        this.items = items;
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_comment, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, int position) {
        final GetCommentsModel obj = items.get(position);
        holder.userName.setText(obj.getUserName());
        holder.comment.setText(obj.getComments());

        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsActivity activity = (DetailsActivity) ctx;
                // The activity keeps the title id in a private field, filled from these same
                // extras: "content_id" when opened from continue watching, else "id".
                Intent intent = activity.getIntent();
                // For example, when opened with continue_watching_bool true and content_id "42",
                // the dialog gets "42" even if an id extra is also present; without the flag it
                // gets the id extra.
                String videoId = intent.getBooleanExtra("continue_watching_bool", false)
                        ? intent.getStringExtra("content_id") : intent.getStringExtra("id");
                activity.showCommentreplyDialog(videoId, obj.getCommentsId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        /**
         * The three views are found once per card; reply is a TextView used as a button.
         */
        public TextView userName, comment, reply;

        public OriginalViewHolder(View v) {
            super(v);
            userName = v.findViewById(R.id.comment_item_user);
            comment = v.findViewById(R.id.comment_item_text);
            reply = v.findViewById(R.id.comment_item_reply);
        }
    }
}
