/*
 * Email-and-password sign-in screen. The button handler checks that both fields are filled, then
 * login posts them and keeps the button disabled until a reply or failure arrives. When a reply's
 * status is "success", the user's fields and LOGGED are written through PrefManager and the
 * subscription status is refreshed. The task is then replaced by MainActivity; any other status
 * shows the server's message.
 */
package ir.telbeza.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.SubscriptionApi;
import ir.telbeza.movie.network.model.User;
import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.PreferenceUtils;
import ir.telbeza.movie.utils.ToastMsg;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs a user in with email and password and stores LOGGED and the USER_COLUMN_* keys that the
 * rest of the app reads; then opens the main screen.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etEmail, etPassword;
    private Button btnLogin;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etEmail = findViewById(R.id.login_email);
        etPassword = findViewById(R.id.login_password);
        btnLogin = findViewById(R.id.login_btn);
        progressBar = findViewById(R.id.login_progress);

        btnLogin.setOnClickListener(v -> {
            // The email is trimmed, but the password is sent exactly as typed, including any
            // leading or trailing spaces.
            String email = etEmail.getText().toString().trim();
            String password = etPassword.getText().toString();
            // The email is checked first, so with both fields empty only the email prompt appears.
            if (email.isEmpty()) {
                new ToastMsg(LoginActivity.this).toastIconError(getString(R.string.screens_enter_email));
            } else if (password.isEmpty()) {
                new ToastMsg(LoginActivity.this).toastIconError(getString(R.string.screens_enter_password));
            } else {
                login(email, password);
            }
        });
    }

    private void login(String email, String password) {
        // Disabled before the request so a second tap cannot send a parallel login; every callback
        // path enables it again.
        btnLogin.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        SubscriptionApi api = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call<User> call = api.postLogin("YOUR_API_KEY", email, password);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                btnLogin.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                User user = response.body();
                // A 200 reply can still be a refused login. The body's status field decides, and
                // any value other than "success" shows the body's message instead.
                if (response.code() == 200 && user != null) {
                    if ("success".equals(user.getStatus())) {
                        PrefManager prf = new PrefManager(getApplicationContext());
                        prf.setString("USER_COLUMN_USER_ID", user.getUserId());
                        prf.setString("USER_COLUMN_NAME", user.getName());
                        prf.setString("USER_COLUMN_EMAIL", user.getEmail());
                        prf.setString("USER_COLUMN_STATUS", user.getUserStatus());
                        prf.setString("USER_COLUMN_PROFILE_IMAGE_URL", user.getProfileImageUrl());
                        prf.setBoolean("LOGGED", true);
                        // Fetches the new user's plan so paid content is judged right away.
                        PreferenceUtils.updateSubscriptionStatus(getApplicationContext());

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the current task, so pressing
                        // back on the main screen does not return to this form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        finish();
                    } else {
                        new ToastMsg(LoginActivity.this).toastIconError(user.getMessage());
                    }
                } else {
                    // A non-200 reply or an empty body shows the generic fetch error rather than
                    // any server text.
                    new ToastMsg(LoginActivity.this).toastIconError(getString(R.string.fetch_error));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Failures also re-enable the button so the user can try again.
                btnLogin.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                new ToastMsg(LoginActivity.this).toastIconError(getString(R.string.fetch_error));
            }
        });
    }
}
