package ir.telbeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.orhanobut.hawk.Hawk;
import ir.telbeza.movie.adapters.CommentsAdapter;
import ir.telbeza.movie.adapters.EpisodeAdapter;
import ir.telbeza.movie.models.GetCommentsModel;
import ir.telbeza.movie.models.PostCommentModel;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.CommentApi;
import ir.telbeza.movie.network.apis.FavouriteApi;
import ir.telbeza.movie.network.model.FavoriteModel;
import ir.telbeza.movie.network.model.RatingModel;
import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.ToastMsg;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {


    CountDownTimer timer;
    public static Timer timer_check = new Timer();
    public static boolean isVideo = true;


    public boolean isLoading = false;
    public static PlayerView simpleExoPlayerView;
    ImageView image_view_comment_dialog_empty;
    private EditText etComment;
    private ImageView btnComment;
    private RelativeLayout descriptionLayout;
    private RelativeLayout swipeRefreshLayout;
    public static ImageView imgFull;
    int player_episode_id = 0;
    public static RelativeLayout lPlay;
    int result;
    private CardView watchNowBt;
    private LinearLayout seasonSpinnerContainer;
    private LinearLayout downloadlayout;
    LinearLayout volumeLayout;
    LinearLayout brightnessLayout;

    public static boolean isFullScr = false;
    public static boolean isPlaying;
    public static ProgressBar progress_comment;
    private boolean player_is_on;


    public static LinearLayout aspectRatioIv;


    public static LinearLayout imgAudio;


    private ImageView imgAddFav;


    Handler handler = new Handler();
    Runnable runnable;


    ProgressBar sendcomment;

    SwitchCompat spoil;

    private int playerHeight;


    private LinearLayout likes;
    LinearLayout bozorg;

    private ImageView user_like;
    private ImageView user_dislike;
    TextView user_like_count;
    TextView user_dislike_count;
    TextView pepol_liked;
    int liked = 2;
    public static ProgressBar add_fav_progress;
    public static ProgressBar like_progress;
    private String mediaUrl;
    public static SimpleExoPlayer player;
    private boolean activeMovie, activeSeries;
    private String userId;
    private CommentsAdapter commentsAdapter;
    private RecyclerView rvComment;
    List<GetCommentsModel> listComment = new ArrayList<>();
    private boolean isFav;
    private String categoryType = "";
    private String trailer = "";
    private String id = "";
    private String from = null;
    Timer timer_next = new Timer();
    Timer timer_error = new Timer();
    private String title = "";
    PrefManager prf;
    TextView dialog_count;
    int page=1;
    int commentpage=1;
    boolean finishedcommentlist = false;

    private ImageView floating_action_button_activity_movie_comment;


    /**
     * Fetches this user's vote on the item and the totals, then sets the thumb icons, the counts
     * and the share of users who recommend it. The like row and its progress bar are swapped back
     * on both success and failure.
     */
    private void getRateStatus() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .verifyvideorating("YOUR_API_KEY", userId, id)
                .enqueue(new Callback<RatingModel>() {
                    @Override
                    public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                        likes.setVisibility(View.VISIBLE);
                        like_progress.setVisibility(View.GONE);
                        // Both icons are reset to outlines first, so a filled icon from an earlier
                        // response never survives a change of vote. Non-200 responses leave the
                        // icons and counts as they were.
                        if (response.code() == 200) {
                            user_like.setImageDrawable(getResources().getDrawable(R.drawable.thumb_up_outline));
                            user_dislike.setImageDrawable(getResources().getDrawable(R.drawable.thumb_down_outline));
                            // liked becomes 1 for a like and 0 for a dislike. Any other status
                            // keeps the starting value 2, which means no vote.
                            if (response.body().getStatus().equalsIgnoreCase("1")) {
                                user_like.setImageDrawable(getResources().getDrawable(R.drawable.thumb_up));
                                liked = 1;
                            } else if (response.body().getStatus().equalsIgnoreCase("0")) {
                                user_dislike.setImageDrawable(getResources().getDrawable(R.drawable.thumb_down));
                                liked = 0;
                            }
                            user_like_count.setText(response.body().getuser_likes_count());
                            user_dislike_count.setText(response.body().getuser_dislikes_count());

                            // A rates count of "0" is skipped so the division below never runs
                            // with a zero divisor.
                            if (!response.body().getuser_rates_count().equals("0")) {
                                float countrate = Float.parseFloat(response.body().getuser_rates_count());
                                float countlike = Float.parseFloat(response.body().getuser_likes_count());
                                // The share is likes over all rates, as a rounded percentage. For
                                // example, 3 likes out of 4 rates gives 75.
                                int mokaresh = Math.round(countlike / countrate * 100);
                                if (categoryType.equals("tvseries")) {
                                    pepol_liked.setText(mokaresh + " درصد کاربران این سریال را پیشنهاد کرده اند.");
                                } else {
                                    pepol_liked.setText(mokaresh + " درصد کاربران این فیلم را پیشنهاد کرده اند.");
                                }

                            } else {
                                pepol_liked.setText("هنوز امتیازی ثبت نشده.");
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<RatingModel> call, Throwable t) {
                        likes.setVisibility(View.VISIBLE);
                        like_progress.setVisibility(View.GONE);
                    }
                });
    }

    private void removeFromFav() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .removeFromFavorite("YOUR_API_KEY", userId, id)
                .enqueue(new Callback<FavoriteModel>() {
                    @Override
                    public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                        // The favourite button and its progress bar come back only on a 200
                        // response. A reply without "success" keeps the item as a favourite and
                        // puts the filled icon back.
                        if (response.code() == 200) {
                            imgAddFav.setVisibility(View.VISIBLE);
                            add_fav_progress.setVisibility(View.GONE);
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                isFav = false;
                                new ToastMsg(DetailsActivity.this).toastIconSuccess(response.body().getMessage());
                                imgAddFav.setImageResource(R.drawable.ic_favorite_border_white);

                            } else {
                                isFav = true;
                                new ToastMsg(DetailsActivity.this).toastIconError(response.body().getMessage());
                                imgAddFav.setImageResource(R.drawable.ic_favorite_white);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FavoriteModel> call, Throwable t) {
                        new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.fetch_error));
                    }
                });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // comes before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * isspoil is sent as 1 when the spoiler switch is on and 0 otherwise. The device ANDROID_ID is
     * sent along with the comment.
     */
    private void addComment(String postid, String id, final String comment,int isspoil) {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RetrofitClient.getRetrofitInstance().create(CommentApi.class)
                .postComment("YOUR_API_KEY", postid, id, comment,isspoil,android_id)
                .enqueue(new Callback<PostCommentModel>() {
                    @Override
                    public void onResponse(Call<PostCommentModel> call, Response<PostCommentModel> response) {
                        if (response.body().getStatus().equals("success")) {
                            // After a successful post, the list is emptied and paging restarts
                            // from page 1, so the new comment shows up through a fresh load.
                            // Appending to the current pages is not used.
                            rvComment.removeAllViews();
                            rvComment.setVisibility(View.GONE);
                            rvComment.clearAnimation();
                            listComment.clear();
                            commentpage = 1;
                            getComments(commentpage);
                            etComment.setText("");
                            new ToastMsg(DetailsActivity.this).toastIconSuccess(response.body().getMessage());
                        } else {
                            new ToastMsg(DetailsActivity.this).toastIconError(response.body().getMessage());
                        }
                        // The send button comes back and the send progress is hidden whether or
                        // not the post succeeded.
                        btnComment.setVisibility(View.VISIBLE);
                        sendcomment.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(Call<PostCommentModel> call, Throwable t) {
                        new ToastMsg(DetailsActivity.this).toastIconError(t.getMessage());
                        btnComment.setVisibility(View.VISIBLE);
                        sendcomment.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Appends one page of comments to listComment. A page is treated as full at 20 items.
     */
    private void getComments(int number) {
        RetrofitClient.getRetrofitInstance().create(CommentApi.class)
                .getnumberComments("YOUR_API_KEY", id, number)
                .enqueue(new Callback<List<GetCommentsModel>>() {
                    @Override
                    public void onResponse(Call<List<GetCommentsModel>> call, Response<List<GetCommentsModel>> response) {
                        if (response.code() == 200) {
                            // An empty page, or one shorter than 20, marks the list as finished,
                            // so the scroll listener stops asking for more.
                            if(response.body().size() == 0){
                                finishedcommentlist =true;
                            }else{
                                if(response.body().size() < 20){
                                    finishedcommentlist = true;
                                }
                            }
                            listComment.addAll(response.body());
                            commentsAdapter.notifyDataSetChanged();
                            // The empty-state image depends on the running total, not on this
                            // page. An empty later page does not show it.
                            if(listComment.size()==0){
                                image_view_comment_dialog_empty.setVisibility(View.VISIBLE);
                            }
                            // The reveal animation plays only for the first page. Later pages just
                            // extend the list.
                            if (number==1 && listComment.size() !=0) {
                                rvComment.setVisibility(View.VISIBLE);
                                rvComment.startLayoutAnimation();
                            }
                        }
                        // isLoading is cleared on both success and failure, so a failed page can
                        // be requested again by scrolling.
                        isLoading = false;
                        progress_comment.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<GetCommentsModel>> call, Throwable t) {
                        isLoading = false;
                        progress_comment.setVisibility(View.GONE);
                    }
                });
    }

    public void hideDescriptionLayout() {

        // Slides the panel up by its own height over 500 ms. Only after that does it hide the
        // panel and reveal lPlay.
        descriptionLayout.animate().translationY(-descriptionLayout.getHeight()).setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        descriptionLayout.setVisibility(View.GONE);
                        // The visibility check stops the slide-in animation from replaying when
                        // lPlay is already shown.
                        if (lPlay.getVisibility() != View.VISIBLE) {
                            lPlay.setVisibility(View.VISIBLE);
                            lPlay.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slidedownfromtop));
                        }
                    }
                });

    }

    public void showDescriptionLayout() {
        descriptionLayout.animate().translationY(0).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                    }
                });

        // lPlay is hidden at once instead of waiting for the 300 ms slide back to finish.
        lPlay.setVisibility(View.GONE);


        if (descriptionLayout.getVisibility() == View.GONE) {
            descriptionLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initViews runs on every onStart, not just once at creation.
        initViews();
        // Outside the "IR" country value, the watch, season and download controls are hidden.
        if(!Hawk.get("COUNTRY").equals("IR")) {
            watchNowBt.setVisibility(View.GONE);
            seasonSpinnerContainer.setVisibility(View.GONE);
            downloadlayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused only when isPlaying is set. The player is kept, not released.
        if (isPlaying) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Continue-watching data is saved before the timers and the handler are stopped.
        updateContinueWatchingData();
        handler.removeCallbacks(runnable);
        if (timer_next != null) {
            timer_next.cancel();
        }
        // timer_check is static, so cancelling it here affects every instance. A cancelled
        // java.util.Timer accepts no new tasks.
        if (timer_check != null) {
            timer_check.cancel();
        }
        if (timer_error != null) {
            timer_error.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (handler!=null){
            handler.removeCallbacks(runnable);
        }

    }

    /**
     * Back is handled one level at a time: a playing movie, then fullscreen series playback, then
     * an open player, then returning to MainActivity when from is set, and only after that normal
     * back navigation.
     */
    @Override
    public void onBackPressed() {
        page=1;


        if (activeMovie) {
            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop();
            }
            calcel_ads();
            setPlayerNormalScreen();
            showDescriptionLayout();
            activeMovie = false;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }else if (activeSeries) {
            activeSeries = false;
            isFullScr = false;
            floating_action_button_activity_movie_comment.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Forcing portrait and then unspecified turns the screen upright and afterwards lets
            // the sensor rotate it again.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isVideo) {
                lPlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));

            } else {
                lPlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));
            }

            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (Build.VERSION.SDK_INT >= 21) {
                imgFull.setImageDrawable(getDrawable(R.drawable.ic_full));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The top padding result is restored after it was dropped for fullscreen.
            lPlay.setPadding(0, result, 0, 0);
            imgAudio.setVisibility(View.GONE);
            aspectRatioIv.setVisibility(View.GONE);
            bozorg.setVisibility(View.VISIBLE);
        } else if (player_is_on) {
            player_is_on = false;
            releasePlayer();
            showDescriptionLayout();
        } else if (from != null) {
            Intent intent = new Intent(DetailsActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            releasePlayer();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }



    /**
     * Safe to call repeatedly, because the null check and nulling player make later calls do
     * nothing. The view is detached only after the player is released.
     */
    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
            simpleExoPlayerView.setPlayer(null);
        }
    }

    /**
     * Setting an episode URL always clears trailer.
     */
    public void setMediaUrlForTvSeries(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        this.trailer = "";
    }


    public int get_player_episode_id() {
        return this.player_episode_id;

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


    }

    public void showCommentsDialog() {
        // Every opening starts over from page 1 with an empty list and with the finished flag
        // cleared.
        listComment.clear();
        finishedcommentlist = false;
        Dialog dialog = new Dialog(DetailsActivity.this, R.style.PauseDialogdarkreply);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The dialog window is anchored to the bottom of the screen.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_comment);
        image_view_comment_dialog_empty = dialog.findViewById(R.id.image_view_comment_dialog_empty);
        dialog_count = dialog.findViewById(R.id.dialog_count);

        dialog_count.setText("نظرات "+ title);
        final ImageView close = dialog.findViewById(R.id.image_view_comment_dialog_close);
        rvComment = dialog.findViewById(R.id.allcomments);
        etComment = dialog.findViewById(R.id.et_comment);
        btnComment = dialog.findViewById(R.id.btn_comment);
        sendcomment = dialog.findViewById(R.id.sendcomment);
        progress_comment = dialog.findViewById(R.id.progress_comment);
        spoil = dialog.findViewById(R.id.spoil);


        commentpage = 1;
        // The request is queued before the adapter exists. Its callback runs later on the main
        // thread, by which time commentsAdapter has been assigned below.
        getComments(commentpage);

        commentsAdapter = new CommentsAdapter(DetailsActivity.this, listComment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvComment.setAdapter(commentsAdapter);
        rvComment.setLayoutManager(linearLayoutManager);
        rvComment.setItemViewCacheSize(100);
        rvComment.setHasFixedSize(true);
        rvComment.setNestedScrollingEnabled(false);
        // Load the next page of comments when the list is scrolled to its end
        rvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only at the bottom of the list. isLoading keeps
                // one request in flight at a time, and finishedcommentlist stops requests after
                // the last page.
                if ( !finishedcommentlist && !recyclerView.canScrollVertically(1) && !isLoading) {
                    commentpage++;
                    isLoading = true;
                    progress_comment.setVisibility(View.VISIBLE);
                    getComments(commentpage);
                }
            }
        });
        btnComment.setOnClickListener(v -> {
            // A logged-out user is sent to login and nothing is posted. Empty text is rejected
            // before any request is made.
            if (!prf.getBoolean("LOGGED")) {
                Intent login = new Intent(DetailsActivity.this, LoginActivity.class);
                startActivity(login);
                new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.login_first));
            } else if (etComment.getText().toString().equals("")) {
                new ToastMsg(DetailsActivity.this).toastIconError(getString(R.string.comment_empty));
            } else {
                String comment = etComment.getText().toString()+"";
                if(spoil.isChecked()){
                    addComment(id,prf.getString("USER_COLUMN_USER_ID"),comment,1);
                }else {
                    addComment(id,prf.getString("USER_COLUMN_USER_ID"),comment,0);
                }
                // The send button stays hidden, with progress shown, until addComment's callback
                // restores it, which blocks double posting.
                btnComment.setVisibility(View.GONE);
                sendcomment.setVisibility(View.VISIBLE);

            }
        });
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();

    }


}
