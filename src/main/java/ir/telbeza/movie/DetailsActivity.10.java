package ir.telbeza.movie;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.hawk.Hawk;
import ir.telbeza.movie.adapters.EpisodeAdapter;
import ir.telbeza.movie.adapters.ReplyAdapter;
import ir.telbeza.movie.models.CommonModels;
import ir.telbeza.movie.models.GetCommentsModel;
import ir.telbeza.movie.models.PostCommentModel;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.CommentApi;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.ToastMsg;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings({"ConstantConditions", "deprecation"})
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {

    public final List<CommonModels> list = new ArrayList<>();
    ImageView btnComment1;
    EditText etComment1;
    ReplyAdapter commentsAdapterreply;
    TextView dialog_countreply;
    RecyclerView rvCommentreply;
    RelativeLayout comment_reply_limit;
    ProgressBar sendreply;

    PrefManager prf;
    Handler handler = new Handler();
    // 10 * 1000 = 10000 ms between saves.
    int delay = 10 * 1000;
    Runnable runnable;

    private String id = "";
    private String from = null;


    private final List<GetCommentsModel> listCommentreply = new ArrayList<>();


    // True only when the stored subscription status is exactly "active". A missing value counts as
    // inactive.
    public static boolean isActivePlan() {
        PrefManager prf = new PrefManager(MyAppClass.getContext());
        String subStatus = prf.getString("SUBS_COLUMN_STATUS");
        if (subStatus != null) {
            return subStatus.equals("active");
        }
        return false;
    }


    // Bottom dialog with three ways to get downloadurl: open it directly, hand it to an external
    // download manager, or copy it. filmName is not used here.
    public void downloaddialog(String filmName, String downloadurl) {
        final Dialog dialog = new Dialog(DetailsActivity.this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_download);
        ImageView close = dialog.findViewById(R.id.image_view_comment_dialog_close1);
        RelativeLayout click = dialog.findViewById(R.id.click);
        TextView pish = dialog.findViewById(R.id.pish);

        TextView copy = dialog.findViewById(R.id.copy_link);
        TextView adm = dialog.findViewById(R.id.adm);
        // An option is hidden only when its flag is the string "false". Any other stored value
        // keeps it visible.
        if(Hawk.get("INTERNAL_DOWNLOAD").equals("false")){
            pish.setVisibility(View.GONE);
        }
        if(Hawk.get("EXTERNAL_DOWNLOAD").equals("false")){
            adm.setVisibility(View.GONE);
        }
        close.setOnClickListener(kp -> dialog.dismiss());
        click.setOnClickListener(kp -> dialog.dismiss());
        adm.setOnClickListener(kp -> {
            dialog.dismiss();
            // Without the external package, the user is sent to its store page instead. The
            // market: scheme is tried first, and the https page is used when no app handles that
            // scheme.
            if (appInstalledOrNot("com.dv.adm")) {
                // API level 33 and up gets an ACTION_VIEW intent limited to that package. Lower
                // levels open the package's editor activity directly and pass the URL in its
                // extras.
                if (Build.VERSION.SDK_INT > 32) {

                        Intent send = new Intent(Intent.ACTION_VIEW);
                        send.setDataAndType(Uri.parse(downloadurl),
                                "application/vnd.android.package-archive");
                        send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        send.setPackage("com.dv.adm");
                        startActivity(send);

                } else {

                    Intent send = new Intent(Intent.ACTION_MAIN);
                    send.setClassName("com.dv.adm", "com.dv.adm.AEditor");
                    send.putExtra("com.dv.get.ACTION_LIST_ADD", downloadurl);
                    send.putExtra("com.dv.get.ACTION_LIST_OPEN", true);
                    startActivity(send);


                }
            } else {
                Toast.makeText(this, "اپلیکیشن ADM \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dv.adm")));
                } catch (ActivityNotFoundException googlePlayAnr) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dv.adm")));
                }
            }

        });

        pish.setOnClickListener(kp -> {

            // Opens the URL in whatever app handles it.
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadurl));
            startActivity(intent2);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        });

        copy.setOnClickListener(kp -> {

            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", downloadurl);
            clipboard.setPrimaryClip(clip);
            new ToastMsg(this).toastIconSuccess("کپی شد");

        });

        dialog.show();

    }

    // Bottom-anchored dialog that lists replies to one comment and posts new ones. vid and
    // commentid are passed unchanged to the post request.
    public void showCommentreplyDialog(String vid, String commentid) {
        // Clearing first makes the new adapter start empty instead of showing replies from the
        // previous comment.
        listCommentreply.clear();
        final Dialog ddialog = new Dialog(this, R.style.PauseDialogdarkreply);
        // The fetch is queued before the views below are bound. Its callback writes to
        // rvCommentreply, commentsAdapterreply and dialog_countreply. Retrofit on Android delivers
        // callbacks on the main thread, so they run only after this method has assigned those
        // fields.
        getrplyComments(commentid);
        ddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ddialog.setCancelable(true);
        ddialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = ddialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        ddialog.setContentView(R.layout.dialog_comment_reply);
        dialog_countreply = ddialog.findViewById(R.id.dialog_count);
        ImageView close = ddialog.findViewById(R.id.image_view_comment_dialog_close);
        RelativeLayout toch = ddialog.findViewById(R.id.toch);
        rvCommentreply = ddialog.findViewById(R.id.allcomments);
        comment_reply_limit = ddialog.findViewById(R.id.comment_reply_limit);
        etComment1 = ddialog.findViewById(R.id.et_comment1);
        btnComment1 = ddialog.findViewById(R.id.btn_comment1);
        sendreply = ddialog.findViewById(R.id.sendreply);

        commentsAdapterreply = new ReplyAdapter(DetailsActivity.this, listCommentreply);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        rvCommentreply.setAdapter(commentsAdapterreply);
        rvCommentreply.setLayoutManager(layoutManager);
        rvCommentreply.setHasFixedSize(true);
        rvCommentreply.setNestedScrollingEnabled(false);

        btnComment1.setOnClickListener(kp -> {

            // Login is checked before the empty-text check, so a logged-out user is sent to login
            // even with text entered.
            if (!prf.getBoolean("LOGGED")) {
                startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                new ToastMsg(this).toastIconError(getString(R.string.login_first));
            } else if (etComment1.getText().toString().equals("")) {
                new ToastMsg(this).toastIconError(getString(R.string.comment_empty));
            } else {
                addCommentreply(etComment1.getText().toString(), vid, commentid);
                // The send button stays hidden and the progress bar shown until addCommentreply's
                // callback reverses both, on success, error status or failure.
                btnComment1.setVisibility(View.GONE);
                sendreply.setVisibility(View.VISIBLE);
            }
        });

        close.setOnClickListener(kp -> ddialog.dismiss());
        toch.setOnClickListener(kp -> ddialog.dismiss());
        ddialog.show();

    }

    // The list is replaced only on HTTP 200. Any other code or a failure leaves the current list
    // and count as they are.
    private void getrplyComments(String commentid) {


        CommentApi api = RetrofitClient.getRetrofitInstance().create(CommentApi.class);

        api.getAllReply("YOUR_API_KEY", commentid).enqueue(new Callback<List<GetCommentsModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<GetCommentsModel>> call, @NonNull Response<List<GetCommentsModel>> response) {

                if (response.code() == 200) {

                    listCommentreply.clear();
                    rvCommentreply.removeAllViews();
                    listCommentreply.addAll(response.body());
                    commentsAdapterreply.notifyDataSetChanged();
                    dialog_countreply.setText(listCommentreply.size()+" پاسخ ");

                    // At 100 or more replies the limit notice is shown. It is never hidden again
                    // within this dialog.
                    if ( listCommentreply.size()>= 100){
                        comment_reply_limit.setVisibility(View.VISIBLE);
                    }



                }
            }

            @Override
            public void onFailure(@NonNull Call<List<GetCommentsModel>> call, @NonNull Throwable t) {

            }
        });
    }

    // Sends the reply with the stored user id and this device's ANDROID_ID. On "success" the list
    // is cleared and reloaded from the server instead of appending locally, and the input is
    // emptied.
    private void addCommentreply(String comments, String vid, String commentid) {


        @SuppressLint("HardwareIds") String device_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String user_id = new PrefManager(getApplicationContext()).getString("USER_COLUMN_USER_ID");


        CommentApi api = RetrofitClient.getRetrofitInstance().create(CommentApi.class);

        api.postReply("YOUR_API_KEY", vid, user_id, comments,commentid, device_id).enqueue(new Callback<PostCommentModel>() {
            @Override
            public void onResponse(@NonNull Call<PostCommentModel> call, @NonNull Response<PostCommentModel> response) {

                if (response.body().getStatus().equals("success")) {

                    rvCommentreply.removeAllViews();
                    listCommentreply.clear();
                    getrplyComments(commentid);
                    etComment1.setText("");
                    new ToastMsg(DetailsActivity.this).toastIconSuccess(response.body().getMessage());
                } else {
                    new ToastMsg(DetailsActivity.this).toastIconError(response.body().getMessage());
                }
                // Both the success and the error status restore the send button, so another
                // attempt is possible.
                btnComment1.setVisibility(View.VISIBLE);
                sendreply.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<PostCommentModel> call, @NonNull Throwable t) {
                new ToastMsg(DetailsActivity.this).toastIconError(t.getMessage());
                btnComment1.setVisibility(View.VISIBLE);
                sendreply.setVisibility(View.GONE);
            }
        });
    }

    // Offers a choice between restarting and resuming. It cannot be cancelled, so one button must
    // be pressed.
    public void showupdateDialog(long filmtime, long pos) {

        final Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_playing);
        Button btnplay = dialog.findViewById(R.id.start);
        Button btncontinue = dialog.findViewById(R.id.resume);
        CheckBox cb = dialog.findViewById(R.id.check);
        TextView txt = dialog.findViewById(R.id.time);



        // filmtime is shown as minutes, while pos is passed to play() as it is.
        txt.setText("قبلا این فیلم رو تا دقیقه " + filmtime + " تماشا کرده اید.");

        btnplay.setOnClickListener(kp -> {
            // With the box checked, the choice is saved as VIDEO_RESUME: 2 for start-over, 1 for
            // resume.
            if (cb.isChecked()) {
                new PrefManager(MyAppClass.getContext()).setInt("VIDEO_RESUME", 2);
            }
            play(0);
            dialog.dismiss();
        });

        btncontinue.setOnClickListener(kp -> {
            if (cb.isChecked()) {
                new PrefManager(MyAppClass.getContext()).setInt("VIDEO_RESUME", 1);
            }
            play(pos);
            dialog.dismiss();
        });

        dialog.show();

    }


    // Snackbar that shows a custom layout in place of its own text and offers a link to
    // ReportsActivity.
    @SuppressLint("SetTextI18n")
    private void showSnackBar(String filmname, String posted) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
        View customView = getLayoutInflater().inflate(R.layout.custom_snack_bar, null);
        TextView video_name = customView.findViewById(R.id.file_label);
        TextView snackBarInfo = customView.findViewById(R.id.snackBarInfo);
        snackBarInfo.setText(posted);
        video_name.setText(filmname);
        if (filmname.equals(""))
            video_name.setVisibility(View.GONE);
        customView.findViewById(R.id.tv_undo).setOnClickListener((v) -> {
            snackbar.dismiss();
            Intent i = new Intent(DetailsActivity.this, ReportsActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });
        // The transparent background and zero padding let the custom layout fill the bar.
        // Inserting it at index 0 places it before the bar's own views.
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.addView(customView, 0);
        // 10000 ms replaces the LENGTH_LONG given at creation.
        snackbar.setDuration(10000);
        snackbar.show();


    }

    // Periodically saves the continue-watching progress
    public void save() {

            // The runnable reposts itself before saving, so progress is saved every `delay` ms (10
            // s) until the callbacks are removed. Each call to save() starts another independent
            // chain.
            handler.postDelayed(runnable = () -> {
                handler.postDelayed(runnable, delay);
                updateContinueWatchingData();


            }, delay);

            super.onResume();

    }


    // Grid cards for related titles. A tap opens another DetailsActivity, and a "seen" mark
    // appears for ids stored under poster_watch.
    public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.OriginalViewHolder> {

        final Context ctx;
        List<String> episodes_watched22 = new ArrayList<>();
        Boolean exist;
        List<CommonModels> items;

        public RelatedAdapter(Context ctx, List<CommonModels> items) {
            this.items = items;
            this.ctx = ctx;
        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_view, parent, false);
            return new OriginalViewHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final OriginalViewHolder holder, final int position) {
            final CommonModels p = items.get(position);

            holder.name.setText(p.getTitle());
            // A value of "0" means there is no date to show. The same applies to the imdb field
            // below.
            if (p.getReleaseDate().equals("0")) {
                holder.releaseDateTv.setVisibility(View.GONE);
            } else {
                holder.releaseDateTv.setVisibility(View.VISIBLE);

            }
            if (p.getimdb().equals("0")) {
                holder.qualityTv.setVisibility(View.GONE);
            } else {
                holder.qualityTv.setVisibility(View.VISIBLE);

            }

            Glide.with(MyAppClass.getContext())
                    .load(p.getImageUrl())
                    .placeholder(R.drawable.poster_placeholder)
                    .into(holder.image);
            // TV series also fill the two extra image views with the same poster.
            if (p.getVideoType().equals("tvseries")) {
                Glide.with(MyAppClass.getContext())
                        .load(p.getImageUrl())
                        .into(holder.image2);
                Glide.with(MyAppClass.getContext())
                        .load(p.getImageUrl())
                        .into(holder.image3);
            }

            if (p.getisPersian().equals("true")) {
                holder.is_persian.setVisibility(View.VISIBLE);
            } else {
                holder.is_persian.setVisibility(View.GONE);
            }

            holder.qualityTv.setText(p.getimdb().trim());
            holder.releaseDateTv.setText(p.getReleaseDate());

            holder.lyt_parent.setOnClickListener(v -> {
                Intent intent;
                intent = new Intent(ctx, DetailsActivity.class);
                intent.putExtra("vType", p.getVideoType());
                intent.putExtra("id", p.getId());
                // ctx may not be an Activity, so NEW_TASK is needed to start from it. CLEAR_TOP
                // removes any activities above an existing DetailsActivity in that task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(ctx, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                ctx.startActivity(intent, bndlanimation);



                showDescriptionLayout();
            });

            episodes_watched22.add("0");
            // exist is reset on every bind, so the mark depends only on this item's id.
            exist = false;
            List<String> files = Hawk.get("poster_watch");
            holder.completedic.setVisibility(View.GONE);
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).equals(p.getId())) {
                        exist = true;
                    }
                }
            } else {
                // When poster_watch has never been stored, it is seeded with this list, so later
                // binds read a list instead of null.
                Hawk.put("poster_watch", episodes_watched22);
            }


            if (exist) {
                holder.seen.setVisibility(View.VISIBLE);
            } else {
                holder.seen.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public ImageView image, image2, image3, seen, completedic;
            public RelativeLayout lyt_parent;
            public TextView desc;
            public ImageView is_persian;
            public TextView qualityTv;
            public TextView releaseDateTv;

            public OriginalViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.image);
                image2 = v.findViewById(R.id.image2);
                image3 = v.findViewById(R.id.image3);
                seen = v.findViewById(R.id.seen);
                completedic = v.findViewById(R.id.completedic);
                name = v.findViewById(R.id.name);
                // The selected state lets a title with marquee ellipsizing scroll.
                name.setSelected(true);
                lyt_parent = v.findViewById(R.id.lyt_parent);
                desc = v.findViewById(R.id.desc);
                is_persian = v.findViewById(R.id.is_persian);
                qualityTv = v.findViewById(R.id.quality_tv);
                releaseDateTv = v.findViewById(R.id.release_date_tv);
            }
        }
    }
}
