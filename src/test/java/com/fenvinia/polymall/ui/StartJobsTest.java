/*
 * Drives the app's start-up screens under Robolectric against the server set up by the inherited
 * ServerTest: splash routing, requesting an SMS code, logging in with that code, and logging out.
 * The tests share login state through LogicService.accountManager(), so a test that depends on
 * that state first calls logout() or login(). Replies from the server arrive asynchronously, so
 * tests poll toasts or activity state with waitFor, while work queued on the main looper is run
 * through Robolectric's shadow looper.
 */
package com.fenvinia.polymall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ServerTest;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.ui.home.HomeFragment;
import com.fenvinia.polymall.ui.login.LoginActivity;
import com.fenvinia.polymall.ui.mall.MallFragment;
import com.fenvinia.polymall.ui.me.MeFragment;
import com.fenvinia.polymall.ui.me.UpdateProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Splash, SMS code, login, logout. */
public class StartJobsTest extends ServerTest {

    /**
     * Opens the splash and advances the main looper by two seconds of virtual time, so delayed
     * work posted within that window runs. It then checks that the splash finished and returns the
     * intent it started, from which callers read the target class.
     */
    private static Intent afterSplash() {
        Activity splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashRoutesByLoginState() {
        // While logged out, the splash must route to LoginActivity.
        LogicService.accountManager().logout();
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());

        // After a fresh number logs in, the splash must route to MainActivity instead; that same
        // intent is then used to build the real activity.
        login(newMobile());
        Intent main = afterSplash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the pager's fragments are
        // attached before the page count and the three fragment types are checked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MallFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MeFragment));
    }

    @Test
    public void askForAnSmsCode() {
        LoginActivity login = open(LoginActivity.class);
        EditText mobile = login.findViewById(R.id.login_mobile_edit_text);
        // A ten-digit number is checked right after the click with no wait, so the rejection toast
        // must come from a synchronous local check.
        mobile.setText("1380000000");
        login.findViewById(R.id.login_send_code_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String number = newMobile();
        mobile.setText(number);
        login.findViewById(R.id.login_send_code_btn).performClick();
        // Sending happens asynchronously, so the test polls the latest toast until the sent
        // message appears, then confirms that the server recorded a code for this number.
        waitFor(() -> "已发送验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(SERVER.lastCode(number));
    }

    @Test
    public void logInWithTheSentCode() {
        LogicService.accountManager().logout();
        LoginActivity login = open(LoginActivity.class);
        String number = newMobile();
        ((EditText) login.findViewById(R.id.login_mobile_edit_text)).setText(number);
        login.findViewById(R.id.login_send_code_btn).performClick();
        waitFor(() -> "已发送验证码".equals(ShadowToast.getTextOfLatestToast()));
        String code = SERVER.lastCode(number);

        EditText codeText = login.findViewById(R.id.login_code_edit_text);
        // The typed code always differs from the real one: if the server sent 000000, the test
        // types 111111, otherwise 000000.
        codeText.setText(code.equals("000000") ? "111111" : "000000");
        // Clears the earlier sent toast so that the next waitFor waits for the login reply instead
        // of matching a stale toast.
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code must leave the account logged out and must start no activity.
        assertFalse(LogicService.accountManager().isLogined());
        assertNull(shadowOf(login).getNextStartedActivity());

        codeText.setText(code);
        login.findViewById(R.id.login_btn).performClick();
        // With the correct code, the test waits until LoginActivity finishes, then expects a
        // logged-in account and a started MainActivity.
        waitFor(login::isFinishing);
        assertTrue(LogicService.accountManager().isLogined());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutFromTheProfile() {
        login(newMobile());
        UpdateProfileActivity profile = open(UpdateProfileActivity.class);
        // Clicking the logout row opens a confirmation dialog, and its positive button confirms
        // the logout.
        profile.findViewById(R.id.update_profile_logout_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the confirm click before the account state and the
        // started LoginActivity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LogicService.accountManager().isLogined());
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
