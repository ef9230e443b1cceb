/*
 * Drives the Mine tab's login gate through Robolectric: logging in, registering with an SMS code,
 * and resetting a password. It checks the toast each field check raises, in the order the screens
 * raise them. The public helpers are shared with other test classes. follow starts the activity
 * that the last screen launched, expectToast runs an action and waits for its toast, and mineTab
 * opens the Mine tab. Codes are read back from the stub server through sms. Login state is checked
 * through LoginUtil after each flow.
 */
package com.renvato.killaxiao.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.MainActivity;
import com.renvato.killaxiao.utils.LoginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset password, from the Mine tab's login gate; with them the field checks and the start of the code countdown. */
public class AccountJobsTest extends AppTest {

    /** Follows the screen the activity just started, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the next intent that the activity started, as recorded by its shadow, so repeated
        // calls see later launches in turn.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Builds the target activity from that very intent and runs it through setup, so it sees
        // the same extras the app passed.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Runs an action and waits until the latest toast shows the given text.
     */
    public static void expectToast(String text, Runnable action) {
        // Clears earlier toasts, so one left from a previous step can't satisfy the wait.
        ShadowToast.reset();
        action.run();
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The Mine tab of a freshly launched app. */
    public static MainActivity mineTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.mine);
        // Lets queued main-thread work finish after the tab switch, before callers read the tab.
        idle();
        return main;
    }

    private static LoginActivity loginFromMine() {
        MainActivity main = mineTab();
        // With no user logged in, tapping the info area leads to the login screen, and follow
        // checks that.
        click(main, R.id.my_info);
        return follow(main, LoginActivity.class);
    }

    private static String sms(String mobile) {
        // Reads the code that the stub server holds for the mobile number. It is an empty string
        // when the reply has no data.
        return server("/stub/sms?mobile=" + mobile, null, null).optString("data");
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = loginFromMine();
        // The phone is checked first, then an empty password, then the password itself. Each step
        // fills in only what the previous toast asked for.
        expectToast("手机号码不正确", () -> click(login, R.id.login_bt));
        type(login, R.id.phone_et, "13800138000");
        expectToast("密码不能为空", () -> click(login, R.id.login_bt));
        type(login, R.id.pwd_et, "654321");
        expectToast("密码错误", () -> click(login, R.id.login_bt));
        // A wrong password leaves the screen open and nobody logged in.
        assertFalse(login.isFinishing());
        assertFalse(LoginUtil.isLogin());
        type(login, R.id.pwd_et, "123456");
        expectToast("登录成功", () -> click(login, R.id.login_bt));
        assertTrue(login.isFinishing());
        // The phone and password typed here belong to the seeded account, whose uid is 10001.
        assertEquals("10001", LoginUtil.getUser().getData().getUid());
    }

    @Test
    public void registerWithSmsCodeLogsTheUserIn() {
        LoginActivity login = loginFromMine();
        click(login, R.id.register_tv);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        String mobile = newMobile();
        // Dropping the first digit makes the number too short, so asking for a code is refused.
        type(reg, R.id.phone_et, mobile.substring(1));
        expectToast("手机号码不正确", () -> click(reg, R.id.tv_code));
        type(reg, R.id.phone_et, mobile);
        TextView getCode = reg.findViewById(R.id.tv_code);
        expectToast("验证码已发送", getCode::performClick);
        // Right after sending, the countdown shows a value from 50 to 59 seconds, and the button
        // is disabled and greyed.
        waitFor("countdown", () -> getCode.getText().toString().matches("5\\dS后重发"));
        assertFalse(getCode.isEnabled());
        assertEquals(Color.parseColor("#c0c0c0"), getCode.getCurrentTextColor());
        type(reg, R.id.pwd_et, "pw4321");
        // With phone and password filled in but no code, registering is refused.
        expectToast("验证码不能为空", () -> click(reg, R.id.login_bt));
        type(reg, R.id.code_et, sms(mobile));
        expectToast("注册成功", () -> click(reg, R.id.login_bt));
        assertTrue(reg.isFinishing());
        assertEquals(mobile, LoginUtil.getUser().getData().getUsername());
        // The registered user is both stored locally and known to the server under the new mobile
        // number.
        assertEquals(mobile, server("/api/mem/findMemberInfo", null, LoginUtil.getUser().getData().getToken())
                .optJSONObject("data").optString("username"));
    }

    @Test
    public void resetPasswordWithCodeThenLogInWithTheNewOne() {
        // A new account is made with password "old111". The user is then signed out, so the login
        // gate appears.
        String mobile = loginNewUser("old111").optJSONObject("data").optString("username");
        LoginUtil.signOut();
        LoginActivity login = loginFromMine();
        click(login, R.id.pwd_forget);
        PwdForgetActivity reset = follow(login, PwdForgetActivity.class);
        type(reset, R.id.phone_et, mobile);
        expectToast("验证码已发送", () -> click(reset, R.id.tv_code));
        type(reset, R.id.code_et, sms(mobile));
        type(reset, R.id.pwd_et, "new222");
        expectToast("密码重置成功", () -> click(reset, R.id.login_bt));
        // The reset screen closes on success, and the login screen under it is reused for the next
        // two attempts.
        assertTrue(reset.isFinishing());
        type(login, R.id.phone_et, mobile);
        type(login, R.id.pwd_et, "old111");
        // After the reset the old password is refused and only the new one logs in.
        expectToast("密码错误", () -> click(login, R.id.login_bt));
        type(login, R.id.pwd_et, "new222");
        expectToast("登录成功", () -> click(login, R.id.login_bt));
        assertEquals(mobile, LoginUtil.getUser().getData().getUsername());
    }
}
