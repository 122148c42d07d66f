/*
 * Tests the login flow, the account checks, the forgot-password dialog and registration. Each
 * check starts a fresh screen through Jobs, fills its fields and clicks. It then waits for a toast
 * or alert, or reads what was stored in the "profile" and "checkstatus" preferences and the static
 * lists filled at login. The registration test creates a new mobile number each run, so repeated
 * runs do not collide with earlier accounts.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import raltelix.walkietalkie.Styletrieb;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The reset makes the wait stop only for a toast raised by this action. If the action shows
     * several toasts, the latest one is returned.
     */
    static String toastAfter(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        Jobs.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Every call starts a fresh LoginActivity, so no field or state carries over between branches.
     */
    static String loginToast(String mobile, String password) throws Exception {
        final LoginActivity login = Jobs.start(LoginActivity.class, null);
        Jobs.type(login, R.id.user, mobile);
        Jobs.type(login, R.id.passwordin, password);
        return toastAfter(() -> login.findViewById(R.id.login).performClick());
    }

    @Test
    public void seededUserReachesTheMenuWithTheirSubcourses() throws Exception {
        // The seeded user must end with ids "1", two subcourse labels, and two enroll ids with
        // serial numbers. The password must not be saved in "checkstatus".
        Jobs.login(Jobs.MOBILE, Jobs.PASSWORD);
        SharedPreferences profile = RuntimeEnvironment.getApplication().getSharedPreferences("profile", 0);
        assertEquals("1", profile.getString("id", null));
        assertEquals("1", profile.getString("student_id", null));
        assertEquals(Arrays.asList("Accounts - Morning", "Maths - Evening"), Styletrieb.subclassList);
        assertEquals(Arrays.asList("501", "502"), LoginActivity.enrollIds);
        assertEquals(Arrays.asList("1", "2"), LoginActivity.serialNumbers);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("checkstatus", 0).contains("Password"));
    }

    @Test
    public void loginBranches() throws Exception {
        assertEquals("Invalid mobile number or password", loginToast(Jobs.MOBILE, "wrong"));
        assertEquals("Username is Mandatory", loginToast("", Jobs.PASSWORD));

        // The "stop" flag blocks even correct credentials. It is cleared right away so the later
        // branches in this test can reach the menu.
        SharedPreferences stop = RuntimeEnvironment.getApplication().getSharedPreferences("stopapp", 0);
        stop.edit().putString("stop", "true").commit();
        assertEquals("Your account has been deactivated. please contact support!", loginToast(Jobs.MOBILE, Jobs.PASSWORD));
        stop.edit().clear().commit();

        // A stored user id opens the menu at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("checkstatus", 0).edit().putString("UserId", "1").commit();
        // With a stored UserId, the login screen is expected to start the menu as soon as it is
        // created.
        LoginActivity again = Jobs.start(LoginActivity.class, null);
        assertEquals(LeftMenusActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        LoginActivity login = Jobs.start(LoginActivity.class, null);
        login.findViewById(R.id.txtForgott).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user)).setText(Jobs.MOBILE);
        ((EditText) dialog.findViewById(R.id.email)).setText("asha@mail.example");
        dialog.findViewById(R.id.resend).performClick();
        // The mobile number is copied onto the activity at click time, before the server request
        // finishes.
        assertEquals(Jobs.MOBILE, login.mobile);
        // The await holds until the progress dialog is replaced by the answer dialog.
        Jobs.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog response = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Password sent to your registered email", shadowOf(response).getMessage().toString());
    }

    /**
     * Values go into the form in this order: a name in email, the mobile in edtcontact, the
     * password in edtcity and edtConfirmPassword, and the email address in edtContactNumber.
     */
    static String register(String mobile, String password, String confirm) throws Exception {
        final RegisterOtherActivity form = Jobs.start(RegisterOtherActivity.class, null);
        Jobs.type(form, R.id.email, "Nita Rao");
        Jobs.type(form, R.id.edtcontact, mobile);
        Jobs.type(form, R.id.edtcity, password);
        Jobs.type(form, R.id.edtConfirmPassword, confirm);
        Jobs.type(form, R.id.edtContactNumber, "nita+news@mail.example");
        Jobs.type(form, R.id.actVillage, "Kadi");
        ((CheckBox) form.findViewById(R.id.chkDonor)).setChecked(true);
        return toastAfter(() -> form.findViewById(R.id.btnRegister).performClick());
    }

    @Test
    public void registrationBranchesAndTheNewUserLogsIn() throws Exception {
        // Gives a 10-digit number starting with 7 that differs on each run. For example, a
        // remainder of 123456789 gives 7123456789, and substring(1) then leaves the invalid
        // 9-digit 123456789.
        String mobile = String.valueOf(7000000000L + System.nanoTime() % 999999999L);
        assertEquals("Enter valid contact number", register(mobile.substring(1), "pw1", "pw1"));
        assertEquals("Password and Confirm Password should be same", register(mobile, "pw1", "pw2"));
        // The seeded number must be refused as a duplicate even when every other field is valid.
        assertEquals("Mobile number already registered", register(Jobs.MOBILE, "pw1", "pw1"));
        assertEquals("User successfully registered to Example Community!", register(mobile, "nita+1", "nita+1"));

        // A "+" in the email and the password reaches the server as typed.
        Jobs.login(mobile, "nita+1");
        // After the new user logs in, the email must come back exactly as typed, including the
        // "+", the subcourse list must be empty, and a profile id must be stored.
        assertEquals("nita+news@mail.example", RuntimeEnvironment.getApplication().getSharedPreferences("checkstatus", 0).getString("Email", null));
        assertEquals(0, Styletrieb.subclassList.size());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("profile", 0).getString("id", "").isEmpty());
    }
}
