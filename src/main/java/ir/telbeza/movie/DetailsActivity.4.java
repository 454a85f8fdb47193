package ir.telbeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;
import ir.telbeza.movie.adapters.EpisodeAdapter;
import ir.telbeza.movie.database.continueWatching.ContinueWatchingModel;
import ir.telbeza.movie.database.continueWatching.ContinueWatchingViewModel;
import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.ReportApi;
import ir.telbeza.movie.utils.ToastMsg;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Details screen that hosts the player, switches it between normal and full-screen layouts, sends
 * problem reports through a paged dialog, and saves continue-watching progress. It also receives
 * episode item clicks from EpisodeAdapter.
 */
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnTVSeriesEpisodeItemClickListener {

    private String categoryType = "";

    private String trailer = "";
    private String mediaUrl;
    private String id = "";
    /**
     * Default "0" is what playerid() returns and what the Hawk progress keys use if no source has
     * been set.
     */
    String sourceid = "0";
    private String title = "";
    /**
     * Static, so the server type, duration and position are shared by every instance of this
     * activity rather than kept per screen.
     */
    private static String serverType;
    private static long mediaDuration, playerCurrentPosition;
    /**
     * These views and flags are static, so one value is shared by every instance, and other
     * classes can reach them without holding the activity.
     */
    public static RelativeLayout lPlay;
    private int playerHeight;

    private ImageView floating_action_button_activity_movie_comment;



    public static ImageView imgFull;
    /**
     * Tracks which branch controlFullScreenPlayer takes next. The setPlayerFullScreen and
     * setPlayerNormalScreen methods do not update it.
     */
    public static boolean isFullScr;
    public static boolean isVideo = true;
    public static LinearLayout imgAudio, aspectRatioIv;


    LinearLayout volumeLayout, brightnessLayout, bozorg;

    int result;


    private RelativeLayout swipeRefreshLayout;


    private boolean activeSeries = false;


    String videoReport = "";
    String audioReport = "";
    String subtitleReport = "";

    String messageReport = "";

    String castImageUrl;

    private ContinueWatchingViewModel viewModel;

    private String userId;

    /**
     * Toggles between full-screen and normal layouts based on isFullScr. Each branch flips
     * isFullScr and activeSeries together, so both always end up with the same value.
     */
    public void controlFullScreenPlayer() {

        if (isFullScr) {
            activeSeries = false;
            isFullScr = false;
            floating_action_button_activity_movie_comment.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait is requested and then released to unspecified further down. The screen
            // leaves the landscape lock, and afterwards orientation follows the system instead of
            // staying fixed.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isVideo)
                lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
            else
                lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            // Context.getDrawable(int) exists only from API 21, so on older devices the icon is
            // left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgFull.setImageDrawable(getDrawable(R.drawable.ic_full));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Normal mode pads the player's top by result. Full screen sets this padding back to
            // 0.
            lPlay.setPadding(0, result, 0, 0);
            imgAudio.setVisibility(View.GONE);
            aspectRatioIv.setVisibility(View.GONE);
            bozorg.setVisibility(View.VISIBLE);

        } else {
            activeSeries = true;
            isFullScr = true;
            lPlay.setPadding(0, 0, 0, 0);
            // IMMERSIVE_STICKY keeps the status and navigation bars hidden; a swipe only shows
            // them briefly. The LAYOUT_* flags let the player draw into the space those bars
            // occupy.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            volumeLayout.setVisibility(View.VISIBLE);
            brightnessLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgFull.setImageDrawable(getDrawable(R.drawable.ic_baseline_fullscreen_exit_24));
            }

            swipeRefreshLayout.setVisibility(View.GONE);
            floating_action_button_activity_movie_comment.setVisibility(View.GONE);

            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            imgAudio.setVisibility(View.VISIBLE);
            aspectRatioIv.setVisibility(View.VISIBLE);
            bozorg.setVisibility(View.GONE);

        }

    }

    /**
     * Takes a package name and returns true only if PackageManager finds it. A
     * NameNotFoundException is reported as false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Current report-dialog page, from 1 to 5. It is a field, so it survives between openings of
     * the dialog; each opening sets it back to 5.
     */
    int page = 1;

    /**
     * Builds and shows the bottom-anchored report dialog. Submit moves forward and cancel moves
     * back through pages 1 to 5. Pages 2 to 4 each require a checked radio button before moving
     * on, and page 5 sends the report.
     */
    public void
    showreportDialog() {

        Dialog dialog = new Dialog(this, R.style.PauseDialogdark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.movie_report_dialog);

        TextView movie_title = dialog.findViewById(R.id.movie_title);
        ImageView image_view_comment_dialog_close = dialog.findViewById(R.id.image_view_comment_dialog_close);
        RadioGroup radioGroupVideo = dialog.findViewById(R.id.radio_group_video);
        RadioGroup radioGroupAudio = dialog.findViewById(R.id.radio_group_audio);
        RadioGroup radioGroupSubtitle = dialog.findViewById(R.id.radio_group_subtitle);
        TextInputEditText reportMessageEt = dialog.findViewById(R.id.report_message_et);
        Button submitButton = dialog.findViewById(R.id.submit_button);
        Button cancelButton = dialog.findViewById(R.id.cancel_button);
        LinearLayout page1 = dialog.findViewById(R.id.page1);
        LinearLayout page2 = dialog.findViewById(R.id.page2);
        LinearLayout page3 = dialog.findViewById(R.id.page3);
        LinearLayout page4 = dialog.findViewById(R.id.page4);
        RelativeLayout reportcontroller = dialog.findViewById(R.id.reportcontroller);
        ProgressBar sendreport = dialog.findViewById(R.id.sendreport);
        TextInputLayout page5 = dialog.findViewById(R.id.page5);



        // The dialog opens directly on the message page
        page = 5;
        // Same label that page 4 sets when moving to page 5, so the button reads the same
        // whichever way page 5 is reached.
        submitButton.setText("ارسال");
        page5.setVisibility(View.VISIBLE);



        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Page 1 has no input to check, so it always advances.
                if (page == 1) {

                    submitButton.setText("بعدی");
                    cancelButton.setText("قبلی");

                    page++;

                    // Forward steps slide the old page out to the right by its own width, while
                    // the next page slides in with slide_in_left.
                    page1.animate()
                            .translationX(page1.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page1.setVisibility(View.GONE);
                                    // ViewPropertyAnimator keeps its listener across animations.
                                    // Setting a new, empty listener here stops the outer callback
                                    // from running again when this reset ends. The reset to 0 puts
                                    // the hidden page back in place for the next time it is shown.
                                    page1.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);


                                        }
                                    });


                                }
                            });
                    page2.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                    page2.startAnimation(animSlide);


                } else if (page == 2) {


                    // getCheckedRadioButtonId returns -1 when nothing is checked. In that case the
                    // page stays put and only a toast is shown.
                    if (radioGroupVideo.getCheckedRadioButtonId() != -1) {

                        submitButton.setText("بعدی");

                        page++;

                        page2.animate()
                                .translationX(page2.getWidth())
                                .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page2.setVisibility(View.GONE);
                                        page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });
                        page3.setVisibility(View.VISIBLE);

                        Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        page3.startAnimation(animSlide);

                    } else {
                        new ToastMsg(DetailsActivity.this).toastIconError("لطفا یک گزینه را انتخاب کنید.");
                    }

                } else if (page == 3) {

                    if (radioGroupAudio.getCheckedRadioButtonId() != -1) {

                        submitButton.setText("بعدی");

                        page++;

                        page3.animate()
                                .translationX(page3.getWidth())
                                .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page3.setVisibility(View.GONE);
                                        page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });
                        page4.setVisibility(View.VISIBLE);
                        Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        page4.startAnimation(animSlide);

                    } else {
                        new ToastMsg(DetailsActivity.this).toastIconError("لطفا یک گزینه را انتخاب کنید.");
                    }

                } else if (page == 4) {


                    if (radioGroupSubtitle.getCheckedRadioButtonId() != -1) {

                    submitButton.setText("ارسال");
                    page++;

                    page4.animate()
                            .translationX(page4.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page4.setVisibility(View.GONE);
                                    page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });
                    page5.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                    page5.startAnimation(animSlide);

                    } else {
                        new ToastMsg(DetailsActivity.this).toastIconError("لطفا یک گزینه را انتخاب کنید.");
                    }
                } else if (page == 5) {

                        reportcontroller.setVisibility(View.GONE);
                        sendreport.setVisibility(View.VISIBLE);
                        // The videoReport, audioReport and subtitleReport values sent are whatever
                        // the radio listeners last stored. They stay empty strings if no group was
                        // ever checked, which is what happens when the dialog opens straight on
                        // page 5.
                        messageReport = Objects.requireNonNull(reportMessageEt.getText()).toString().trim();

                        Call<ResponseBody> call = RetrofitClient.getRetrofitInstance().create(ReportApi.class).submitReport("YOUR_API_KEY", categoryType, id, videoReport, audioReport, subtitleReport, messageReport, userId);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                // Only HTTP 200 counts as success. Any other code, or a failure,
                                // leaves the dialog open on page 5 with its controls visible
                                // again, so pressing submit resends the report.
                                if (response.code() == 200) {
                                    dialog.dismiss();
                                    reportcontroller.setVisibility(View.VISIBLE);
                                    sendreport.setVisibility(View.GONE);
                                    // Reset so cancel and close behave as on a first page. The
                                    // next showreportDialog call sets page to 5 again.
                                    page = 1;
                                    showSnackBar("", "گزارش با موفقیت ارسال شد.");
                                } else {
                                    reportcontroller.setVisibility(View.VISIBLE);
                                    sendreport.setVisibility(View.GONE);
                                    new ToastMsg(DetailsActivity.this).toastIconError("خطا در برقراری ارتباط با سرور.");
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                                new ToastMsg(DetailsActivity.this).toastIconError("خطا در برقراری ارتباط با سرور.");
                                reportcontroller.setVisibility(View.VISIBLE);
                                sendreport.setVisibility(View.GONE);

                            }
                        });

                }


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On page 1 cancel closes the dialog instead of going back.
                if (page == 1) {
                    dialog.dismiss();
                    page = 1;
                } else if (page == 2) {

                    submitButton.setText("ادامه");
                    cancelButton.setText("لغو");
                    page--;
                    // Backward steps slide the old page out to the left, and the previous page
                    // comes in with slide_in_right, mirroring the forward direction.
                    page2.animate()
                            .translationX(-page2.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            page2.setVisibility(View.GONE);
                            page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                        }
                    });
                    page1.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page1.startAnimation(animSlide);

                } else if (page == 3) {

                    page--;
                    page3.animate()
                            .translationX(-page3.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page3.setVisibility(View.GONE);
                                    page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });


                                }
                            });
                    page2.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page2.startAnimation(animSlide);

                } else if (page == 4) {

                    page--;
                    page4.animate()
                            .translationX(-page4.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page4.setVisibility(View.GONE);
                                    page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });

                                }
                            });
                    page3.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page3.startAnimation(animSlide);

                } else if (page == 5) {

                    // Going back from page 5 always lands on page 4, even though the dialog opened
                    // directly on page 5.
                    submitButton.setText("بعدی");
                    page--;
                    page5.animate()
                            .translationX(-page5.getWidth())
                            .setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page5.setVisibility(View.GONE);
                                    page5.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });

                                }
                            });
                    page4.setVisibility(View.VISIBLE);
                    Animation animSlide = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page4.startAnimation(animSlide);

                }
            }
        });

        movie_title.setText("گزارش برای : " + title);
        // Each radio group stores the checked button's text as the value sent in the report, not
        // its id.
        radioGroupVideo.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = dialog.findViewById(checkedId);
            videoReport = radioButton.getText().toString();
        });
        radioGroupAudio.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = dialog.findViewById(checkedId);
            audioReport = radioButton.getText().toString();
        });
        radioGroupSubtitle.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = dialog.findViewById(checkedId);
            subtitleReport = radioButton.getText().toString();
        });


        image_view_comment_dialog_close.setOnClickListener(view -> {
            dialog.dismiss();
            page = 1;
        });


        dialog.show();
    }

    /**
     * Saves playback progress for anything except a trailer. It updates the continue-watching
     * record and, for "movie" and "tvseries" only, stores position and duration in Hawk under keys
     * built from sourceid.
     */
    public void updateContinueWatchingData() {

        if (!trailer.equals("trailer")) {
            try {
                // Update continue watching data in the database
                long position = playerCurrentPosition;
                long duration = mediaDuration;
                float progress;
                // calculateProgress is called only when both position and duration are non-zero;
                // otherwise progress is stored as 0.
                if (position != 0 && duration != 0) {
                    progress = calculateProgress(position, duration);
                } else {
                    progress = 0f;
                }
                ContinueWatchingModel continueWatchingModel = new ContinueWatchingModel(id, title, castImageUrl, progress, position, mediaUrl, categoryType, serverType);
                viewModel.update(continueWatchingModel);

                if (categoryType.equals("movie")) {
                    // For example, with sourceid "42" a movie writes its position to "m_42" on
                    // every call. The duration goes to "me_42" only if that key is still empty, so
                    // the first saved duration is kept.
                    Hawk.put("m_" + sourceid, position);
                    if (Hawk.get("me_" + sourceid) == null) {
                        Hawk.put("me_" + sourceid, duration);
                    }
                } else if (categoryType.equals("tvseries")) {
                    Hawk.put("s_" + sourceid, playerCurrentPosition);
                    if (Hawk.get("se_" + sourceid) == null) {
                        Hawk.put("se_" + sourceid, duration);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    public String playerid() {
        return sourceid;
    }

    /**
     * Returns to the normal layout but hides the player (GONE). It does not touch isFullScr, the
     * system UI flags or the padding.
     */
    public void setPlayerNormalScreen() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        floating_action_button_activity_movie_comment.setVisibility(View.VISIBLE);
        lPlay.setVisibility(View.GONE);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isVideo) {
            lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
        } else {
            lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
        }
    }

    /**
     * Hides the surrounding content, locks landscape and stretches the player. Unlike
     * controlFullScreenPlayer, it leaves isFullScr, system UI flags and player visibility
     * unchanged, so a player hidden by setPlayerNormalScreen stays hidden.
     */
    public void setPlayerFullScreen() {

        swipeRefreshLayout.setVisibility(View.GONE);
        floating_action_button_activity_movie_comment.setVisibility(View.GONE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (isVideo)
            lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        else
            lPlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }

}
