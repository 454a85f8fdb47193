/*
 * Drives the log-in, subscription and web-view screens under Robolectric against the server that
 * AppRun starts. It checks what each screen stores in preferences, what it shows, and what it asks
 * to start next. The @Before method writes the server base into SERVER_URL before any screen is
 * built. The shared submit helper fills both fields and taps the button. Results are not ready
 * when a click returns, so tests poll with AppRun.idleUntil, and subscription state is read back
 * from SUBS_COLUMN_STATUS.
 */
package ir.telbeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.PreferenceUtils;

/** Log-in, the subscription screen and its check, and the web page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppRun {
    private PrefManager prf;

    /**
     * JUnit runs AppRun.newProcess first, so the server list already points at the shared server
     * when SERVER_URL is written here.
     */
    @Before
    public void pointAtServer() {
        prf = new PrefManager(app());
        // Writes what the splash screen would store, because these tests build screens directly
        // and skip the splash screen.
        prf.setString("SERVER_URL", base());
    }

    @Test
    public void loginStoresUserAndOpensMain() throws Exception {
        Activity login = submit(loginScreen(), "user1@example.com", "pass1111");
        // The screen finishes itself once the reply is handled, so the test waits for that before
        // it reads the started activity or the preferences.
        AppRun.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prf.getBoolean("LOGGED"));
        // Ids and status are kept as strings, so the expected values are "1" rather than numbers.
        assertEquals("1", prf.getString("USER_COLUMN_USER_ID"));
        assertEquals("کاربر یک", prf.getString("USER_COLUMN_NAME"));
        assertEquals("user1@example.com", prf.getString("USER_COLUMN_EMAIL"));
        assertEquals("1", prf.getString("USER_COLUMN_STATUS"));
        // The profile image is expected as a full address under the server base.
        assertEquals(base() + "uploads/user.png", prf.getString("USER_COLUMN_PROFILE_IMAGE_URL"));
        // The subscription status may still be unset when the log-in screen finishes, so it is
        // polled for rather than asserted at once.
        AppRun.idleUntil(() -> prf.getString("SUBS_COLUMN_STATUS") != null);
        // No plan is activated for this account in this test, so the server reports inactive.
        assertEquals("inactive", prf.getString("SUBS_COLUMN_STATUS"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        // An empty email is refused without a request and the toast is shown at once, so no wait
        // is needed.
        Activity login = submit(loginScreen(), "", "pass1111");
        assertEquals("ایمیل را وارد کنید", ShadowToast.getTextOfLatestToast());
        submit(login, "user1@example.com", "");
        assertEquals("رمز عبور را وارد کنید", ShadowToast.getTextOfLatestToast());

        // A wrong password does reach the server, so the test waits for the toast before
        // asserting.
        submit(login, "user1@example.com", "pass2222");
        AppRun.idleUntil(() -> "ایمیل یا رمز عبور اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ایمیل یا رمز عبور اشتباه است", ShadowToast.getTextOfLatestToast());
        // A failed attempt must store nothing and start no screen, and it must leave the button
        // enabled so the user can try again.
        assertFalse(prf.getBoolean("LOGGED"));
        assertNull(prf.getString("USER_COLUMN_USER_ID"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void subscriptionScreenShowsServerPlanAndOpensSubLink() throws Exception {
        // The expiry is in Unix seconds, 30 × 86400 = 2,592,000 seconds (30 days) from now.
        long expire = System.currentTimeMillis() / 1000 + 30 * 86400;
        // The plan is activated before log-in, so the plan check that follows log-in already sees
        // it as active.
        AppRun.server.activatePlan("2", expire);
        // This is the page the buy button is expected to open.
        prf.setString("SUB_LINK", base() + "uploads/buy.html");
        submit(loginScreen(), "user2@example.com", "pass2222");
        AppRun.idleUntil(() -> "active".equals(prf.getString("SUBS_COLUMN_STATUS")));

        // The screen is built with from=splash, which is the case the back-press check below
        // expects to lead to MainActivity.
        Activity screen = subscriptionScreen();
        assertEquals("اشتراک شما فعال است", text(screen, R.id.subscription_status));
        assertEquals("بسته: اشتراک ویژه", text(screen, R.id.subscription_package));
        // Dividing by 86400 turns seconds into whole days since the epoch. For example, 1,728,000
        // s gives day 20.
        assertEquals("تاریخ پایان: " + LocalDate.ofEpochDay(expire / 86400), text(screen, R.id.subscription_expire));
        assertTrue(PreferenceUtils.isActivePlan(screen));
        assertTrue(PreferenceUtils.isValid(app()));

        // The buy button is expected to send a VIEW intent for SUB_LINK rather than start an app
        // screen.
        screen.findViewById(R.id.subscription_buy).performClick();
        Intent buy = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(base() + "uploads/buy.html", buy.getDataString());
        // Back is expected both to ask for MainActivity and to finish this screen.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webViewLoadsItsUrlExtra() {
        String url = base() + "uploads/page.html";
        // The url extra is the only input the screen needs to load its page.
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("url", url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.web_view);
        // The shadow records the last URL passed to the WebView, which proves the extra was loaded
        // without rendering anything.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Activity subscriptionScreen() {
        // The from extra decides where back leads; the test checks the splash case.
        Intent intent = new Intent(app(), SubscriptionActivity.class).putExtra("from", "splash");
        return Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
    }

    private static Activity loginScreen() {
        Intent intent = new Intent(app(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields and taps the button, then returns the same screen so a test can submit on
     * it again. Either field may be empty, which exercises the screen's own checks.
     */
    private static Activity submit(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }
}
