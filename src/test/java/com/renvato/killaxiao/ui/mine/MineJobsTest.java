/*
 * Exercises the Mine tab and the screens it opens: profile display, avatar change, field edits,
 * invites, feedback, the update check and sign-out. Most tests register a fresh user through
 * loginNewUser. The invite tests instead log in the seeded account directly through the server and
 * store its reply. Server state set by the stub endpoints is shared across tests. The update check
 * lowers the served version, and the @After method raises it again. Expected values are read back
 * from the server with member, or are fixed texts and amounts that the seeded data yields.
 */
package com.renvato.killaxiao.ui.mine;

import static com.renvato.killaxiao.ui.login.AccountJobsTest.click;
import static com.renvato.killaxiao.ui.login.AccountJobsTest.expectToast;
import static com.renvato.killaxiao.ui.login.AccountJobsTest.follow;
import static com.renvato.killaxiao.ui.login.AccountJobsTest.mineTab;
import static com.renvato.killaxiao.ui.login.AccountJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.MainActivity;
import com.renvato.killaxiao.ui.login.LoginActivity;
import com.renvato.killaxiao.utils.LoginUtil;
import com.renvato.killaxiao.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** The Mine tab and the screens it opens; with them the version compare, the invite rule and the texts of these screens. */
public class MineJobsTest extends AppTest {

    @After
    public void newerVersionAgain() {
        // Puts the served version back to 1.1 after each test, since the update test lowers it to
        // 1.0.
        server("/stub/version", "ver=1.1", null);
    }

    private static JSONObject member(String token) {
        // The member's profile as the server holds it for this token, or null when the reply has
        // no data object.
        return server("/api/mem/findMemberInfo", null, token).optJSONObject("data");
    }

    /** Pixel colour at the centre of what an image view shows. */
    private static int centre(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Integer division picks the middle pixel. For a 96-pixel-wide bitmap that is pixel 48.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void mineShowsProfileAndSignsOutAnUnknownToken() throws Exception {
        JSONObject user = loginNewUser("pw1234").optJSONObject("data");
        String token = user.optString("token");
        String face = "http://203.0.113.1:8000/img/face" + user.optString("uid") + ".png";
        server("/api/mem/edit", "nickname=老张", token);
        server("/api/mem/edit", "nickimg=" + face, token);
        // The expected portrait colour is read from the served image itself, at pixel (48, 48).
        int faceColour = ImageIO.read(new URL(face)).getRGB(48, 48);
        MainActivity main = mineTab();
        ImageView portrait = main.findViewById(R.id.portrait);
        // Waits for both the nickname and the loaded portrait, since the image arrives after the
        // text.
        waitFor("profile", () -> "老张".equals(text(main, R.id.nickname_tv)) && centre(portrait) == faceColour);
        assertEquals(user.optString("username"), text(main, R.id.username_tv));
        assertEquals("1.0", text(main, R.id.version_tv));

        // Stores a login reply whose token is "unknown" and sets the in-memory user to null. A
        // fresh start then meets a token the server doesn't know and shows the expired-login
        // toast.
        LoginUtil.setLoginInfo(new JSONObject().put("code", 200).put("data", user.put("token", "unknown")).toString());
        LoginUtil.setUser(null);
        MainActivity again = start(MainActivity.class);
        waitFor("signed out", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点击登录", text(again, R.id.nickname_tv));
        assertFalse(LoginUtil.isLogin());
    }

    @Test
    public void changeAvatarClipsUploadsShowsAndKeepsIt() throws Exception {
        String token = loginNewUser("pw1234").optJSONObject("data").optString("token");
        MainActivity main = mineTab();
        click(main, R.id.my_info);
        MyInfoActivity info = follow(main, MyInfoActivity.class);
        click(info, R.id.portrait);
        // Tapping the portrait starts a picker for a result, with ACTION_GET_CONTENT.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(info.getCacheDir(), "picked.png");
        // A 600 by 400 red PNG written to the cache serves as the picked file.
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's URI is fed back as the picker's result. Clipping and uploading must
        // then end with the success toast.
        expectToast("修改成功", () -> shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png))));
        // The portrait now shows a 300-pixel-wide image.
        assertEquals(300, ((ImageView) info.findViewById(R.id.portrait)).getDrawable().getIntrinsicWidth());
        String url = member(token).optString("nickimg");
        assertEquals(LoginUtil.getUser().getData().getNickimg(), url);
        // The clipped image is kept in the cache under a "clip_" name.
        File[] clips = info.getCacheDir().listFiles((dir, name) -> name.startsWith("clip_"));
        File got = new File(info.getCacheDir(), "served.png");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, got.toPath());
        }
        // The bytes the server serves at the new avatar URL equal those of the first clip file,
        // which is 300 by 300.
        assertArrayEquals(Files.readAllBytes(clips[0].toPath()), Files.readAllBytes(got.toPath()));
        BufferedImage served = ImageIO.read(clips[0]);
        assertEquals(300, served.getWidth());
        assertEquals(300, served.getHeight());
    }

    @Test
    public void editNicknameRealNameIdNumberAndAccountName() throws Exception {
        JSONObject user = loginNewUser("pw1234").optJSONObject("data");
        MainActivity main = mineTab();
        click(main, R.id.my_info);
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MyInfoActivity info = controller.get();
        // A new user has no nickname, so the info screen shows "暂无".
        assertEquals("暂无", text(info, R.id.nickname_tv));
        String account = "acc" + user.optString("uid");
        // Each row holds, in order: the row to tap, the input field, the new value, the toast for
        // a blank value, the server field and the info screen's text view. The account-name editor
        // uses the nickname_et field id.
        Object[][] edits = {
                {R.id.nickname_layout, R.id.nickname_et, "球迷小李", "昵称不能为空", "nickname", R.id.nickname_tv},
                {R.id.name_layout, R.id.name_et, "李四", "真实姓名不能为空", "realname", R.id.name_tv},
                {R.id.code_layout, R.id.code_et, "110101199003071234", "证件号码不能为空", "cardno", R.id.code_tv},
                {R.id.username_layout, R.id.nickname_et, account, "账户名称不能为空", "username", R.id.username_tv}};
        for (Object[] e : edits) {
            click(info, (Integer) e[0]);
            Intent next = shadowOf(info).getNextStartedActivity();
            // The edit screen's class comes from the started intent, so each row may open a
            // different activity.
            Activity edit = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            EditText field = edit.findViewById((Integer) e[1]);
            TextView submit = textView(edit.findViewById(R.id.title_layout), "提交");
            // A single space is refused as empty.
            field.setText(" ");
            expectToast((String) e[3], submit::performClick);
            field.setText((String) e[2]);
            expectToast("修改成功", submit::performClick);
            assertTrue(edit.isFinishing());
            // Each saved value must reach the server's member record at once.
            assertEquals(e[2], member(user.optString("token")).optString((String) e[4]));
        }
        // The info screen shows the new values only after it passes through pause and resume.
        controller.pause().resume();
        for (Object[] e : edits) {
            assertEquals(e[2], text(info, (Integer) e[5]));
        }
    }

    private static MainActivity seedUserOnMine() {
        // Logs in the seeded account by calling the server directly, with the password hashed by
        // MD5Utils, and stores the reply as the login info.
        JSONObject reply = server("/api/login/index", "mobile=13800138000&pwd=" + MD5Utils.getMD5("123456")
                + "&mobileType=test&mobileSn=test", null);
        LoginUtil.setLoginInfo(reply.toString());
        return mineTab();
    }

    @Test
    public void inviteShowsRuleCommissionAndCopiesLink() {
        MainActivity main = seedUserOnMine();
        click(main, R.id.invite);
        InviteActivity invite = follow(main, InviteActivity.class);
        // The rule text comes in three parts separated by '#'.
        String[] rule = server("/api/mem/rule", null, null).optString("data").split("#");
        TextView desc = invite.findViewById(R.id.tv_desc);
        // Waits until the description is styled and the total amount has loaded, which is shown by
        // its decimal point.
        waitFor("rule and commission", () -> desc.getText() instanceof Spanned && text(invite, R.id.tv_all_money).contains("."));
        Spanned shown = (Spanned) desc.getText();
        List<String> parts = new ArrayList<>();
        for (ForegroundColorSpan s : shown.getSpans(0, shown.length(), ForegroundColorSpan.class)) {
            parts.add(Integer.toHexString(s.getForegroundColor()) + " " + shown.subSequence(shown.getSpanStart(s), shown.getSpanEnd(s)));
        }
        // The three parts are coloured in turn 0xFF666666, 0xFFFF0837 and 0xFF666666, so only the
        // middle part stands out.
        assertEquals("[ff666666 " + rule[0] + ", ffff0837 " + rule[1] + ", ff666666 " + rule[2] + "]", parts.toString());
        // The seeded account has 12.50 earned today and 40.50 in all.
        assertEquals("12.50", text(invite, R.id.tv_today_money));
        assertEquals("40.50", text(invite, R.id.tv_all_money));
        expectToast("链接已复制，快去发给你的朋友吧", () -> click(invite, R.id.tv_copy));
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries the seeded account's uid, 10001, as its channelNo.
        assertEquals("http://www.invite.example:53426/h5/index.html?channelNo=10001",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void myInviteListShowsFriendsNewestFirst() {
        MainActivity main = seedUserOnMine();
        click(main, R.id.invite);
        InviteActivity invite = follow(main, InviteActivity.class);
        click(invite, R.id.tv_my_invite);
        MyInviteActivity mine = follow(invite, MyInviteActivity.class);
        ListView list = mine.findViewById(R.id.listview);
        // The seeded account has three invited friends.
        waitFor("invite rows", () -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(0, null, list);
        // The first row is the friend invited today, shown with today's date in yyyy.MM.dd form
        // and 12.50.
        assertEquals("[小王, " + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ", 12.50]",
                texts(first).toString());
        assertEquals("球迷138", texts(list.getAdapter().getView(2, null, list)).get(0));
    }

    @Test
    public void feedbackIsRefusedEmptyAndSentOtherwise() {
        loginNewUser("pw1234");
        MainActivity main = mineTab();
        click(main, R.id.opinion);
        OpinionActivity opinion = follow(main, OpinionActivity.class);
        TextView submit = textView(opinion.findViewById(R.id.title_layout), "提交");
        // An empty submission is refused with this toast, and the screen stays open.
        expectToast("请输入入意见反馈...", submit::performClick);
        ((EditText) opinion.findViewById(R.id.et)).setText("希望多些联赛");
        // The counter shows the typed length against a 200 limit. The six-character text gives
        // "6/200".
        assertEquals("6/200", text(opinion, R.id.num_tv));
        expectToast("提交成功，感谢您的反馈", submit::performClick);
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void checkForUpdateOpensDownloadOnlyWhenNewer() {
        JSONObject version = server("/api/news/version", null, null).optJSONObject("data");
        MainActivity main = mineTab();
        // When the served version is newer, the reply's "c" text is toasted and the download URL
        // opens with ACTION_VIEW.
        expectToast(version.optString("c"), () -> click(main, R.id.check_version));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(version.optString("url"), view.getDataString());
        // Lowering the served version to the app's own "1.0" counts as not newer, so nothing is
        // opened.
        server("/stub/version", "ver=1.0", null);
        expectToast("当前已是最新版本", () -> click(main, R.id.check_version));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logOutShowsTheLoggedOutMineTab() {
        String mobile = loginNewUser("pw1234").optJSONObject("data").optString("username");
        MainActivity main = mineTab();
        // A new user has no nickname, so the Mine tab shows the username (the mobile number) in
        // its place.
        waitFor("username as name", () -> mobile.equals(text(main, R.id.nickname_tv)));
        expectToast("已退出登录", () -> click(main, R.id.sign_out));
        assertEquals("点击登录", text(main, R.id.nickname_tv));
        assertEquals("", text(main, R.id.username_tv));
        assertEquals(View.GONE, main.findViewById(R.id.sign_out).getVisibility());
        assertFalse(LoginUtil.isLogin());
        // Signing out also clears the stored login info to an empty string.
        assertEquals("", LoginUtil.getLoginInfo());
        // Once signed out, the info area leads to the login screen again.
        click(main, R.id.my_info);
        follow(main, LoginActivity.class);
    }
}
