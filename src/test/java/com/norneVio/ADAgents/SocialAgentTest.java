/*
 * Tests the Facebook social agent held by MainActivity. Login, publish permission, share, game
 * request and app invite each start an Activity for result, and answer plays back a result code
 * and Intent through the Robolectric shadow, which reaches the agent by way of the Activity. Graph
 * calls go to a local HttpServer whose address is set through GraphRequest.BASE_URL_PROPERTY and
 * cleared after each test. Each callback result is kept as a map, and the tests expect resultCode
 * "1" on success, "0" on error and "2" on cancel.
 */
package com.norneVio.ADAgents;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.facebook.GraphRequest;
import com.ralbeFen.FaceBook.FBSocialAgent;
import com.ralbeFen.SocialCallback;
import com.ralbeFen.SocialManagerNative;
import com.ralbeFen.SocialResult;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentTest {
    /**
     * The same id appears in MainActivityTest's activateApp and FacebookAppId lines; getAppId
     * returns it while logged in and "" after logout.
     */
    private static final String APP_ID = "100000000000001";

    private MainActivity game;
    private FBSocialAgent facebook;
    private final List<Map<String, String>> results = new ArrayList<>();
    /**
     * Each result is flattened by toMap and appended, so lastCode always reads the newest one.
     */
    private final SocialCallback callback = new SocialCallback() {
        @Override
        public void onResult(SocialResult result) {
            HashMap<String, String> map = new HashMap<>();
            result.toMap(map);
            results.add(map);
        }
    };
    private HttpServer graph;
    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * the list.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void start() {
        game = new GameRun().activity;
        facebook = game.fbSocialAgent;
        // Logs out first so every test begins logged out, as the first assertion of the login test
        // requires.
        facebook.logout();
    }

    @After
    public void stopGraph() {
        // graph is set only by tests that called serveGraph; clearing the property keeps later
        // tests from using a stopped server's port.
        if (graph != null) {
            graph.stop(0);
            System.clearProperty(GraphRequest.BASE_URL_PROPERTY);
        }
    }

    /** Answers the Activity that the agent started last for result, and gives back its request. */
    private ShadowActivity.IntentForResult answer(int resultCode, Intent data) {
        // Takes the oldest pending request for result, so each answer matches the call that
        // started it; receiveResult then hands the result back to the Activity.
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(request.intent, resultCode, data);
        return request;
    }

    private String lastCode() {
        // Throws IndexOutOfBoundsException when no result has arrived.
        return results.get(results.size() - 1).get("resultCode");
    }

    private void logIn() {
        facebook.login(callback);
        // The extras access_token, user_id and name are what the agent reads back as the token,
        // openid and nickname.
        answer(RESULT_OK, new Intent().putExtra("access_token", "tok").putExtra("user_id", "42").putExtra("name", "Alice"));
    }

    /** Serves each path's JSON on 127.0.0.1 as the Graph API, and points the agent at it. */
    private void serveGraph(final Map<String, String> answers) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        graph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        graph.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // Lookup uses the path only, so "/me?access_token=tok" finds "/me", while asked still
            // records the full URI with its query.
            String body = answers.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // An unserved path gets status 500 with length -1, which means no response body.
            exchange.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        graph.start();
        System.setProperty(GraphRequest.BASE_URL_PROPERTY, "http://127.0.0.1:" + graph.getAddress().getPort());
    }

    private void awaitResult() throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, running the main looper each round
        // so callbacks posted there can fire; it stops as soon as any result arrives and never
        // fails on its own.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            GameRun.idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void loginMakesTheTokenCurrentAndLogoutClearsIt() {
        assertFalse(facebook.isLoggedIn());
        logIn();
        assertTrue(facebook.isLoggedIn());
        assertEquals(APP_ID, facebook.getAppId());
        assertEquals(APP_ID, facebook.getPayParams().get("APP_ID"));
        assertEquals("1", lastCode());
        assertEquals(1, results.size());
        HashMap<String, String> user = new HashMap<>();
        facebook.getUserInfo().toMap(user);
        assertEquals("42", user.get("openid"));
        assertEquals("Alice", user.get("nickname"));
        assertFalse(facebook.hasPublishPermission());

        facebook.requestPublishPermissions();
        Intent granted = new Intent().putExtra("access_token", "tok2").putExtra("user_id", "42");
        // The request asks only for publish_actions, and an OK answer that carries a new token
        // grants it.
        assertEquals("[publish_actions]", String.valueOf(answer(RESULT_OK, granted).intent.getStringArrayListExtra("permissions")));
        assertTrue(facebook.hasPublishPermission());
        facebook.requestPublishPermissions();
        // The same OK answer with publish_actions listed in declined_permissions takes the
        // permission away.
        answer(RESULT_OK, granted.putStringArrayListExtra("declined_permissions", new ArrayList<>(List.of("publish_actions"))));
        assertFalse(facebook.hasPublishPermission());
        facebook.logout();
        assertFalse(facebook.isLoggedIn());
        assertEquals("", facebook.getAppId());
        facebook.login(callback);
        // An expires_at of 1 is long past, so the agent does not treat this token as a login.
        answer(RESULT_OK, new Intent().putExtra("access_token", "old").putExtra("user_id", "42").putExtra("expires_at", 1L));
        assertFalse(facebook.isLoggedIn());
    }

    @Test
    public void userInfoAndFriendsComeFromTheGraph() throws Exception {
        serveGraph(Map.of("/me", "{\"id\":\"42\",\"name\":\"Alice\"}",
                "/42/friends", "{\"data\":[{\"id\":\"7\",\"name\":\"Bob\"}]}"));
        logIn();
        results.clear();
        facebook.fetchUserInfo(callback);
        awaitResult();
        assertEquals("1", lastCode());
        assertEquals(Map.of("7", "Bob"), SocialManagerNative.getFriendInfo(3));
        // /me is asked first and its id 42 builds the friends path; both carry the token from
        // logIn.
        assertEquals(List.of("/me?access_token=tok", "/42/friends?access_token=tok"), asked);
        HashMap<String, String> user = new HashMap<>();
        facebook.getUserInfo().toMap(user);
        assertEquals("42", user.get("openid"));
        assertEquals("Alice", user.get("nickname"));
        // The picture URL is built from the base URL and the user id, not read from the Graph
        // answer.
        assertEquals(System.getProperty(GraphRequest.BASE_URL_PROPERTY) + "/42/picture?width=500&height=500",
                user.get("headimgUrl"));
        assertEquals("1", user.get("resultCode"));
    }

    @Test
    public void invitableFriendsComeWithTheirPictures() throws Exception {
        serveGraph(Map.of("/me", "{\"id\":\"42\",\"name\":\"Alice\"}", "/42/invitable_friends",
                "{\"data\":[{\"id\":\"t1\",\"name\":\"Carol\",\"picture\":{\"data\":{\"url\":\"http://pic/c\"}}}]}"));
        logIn();
        results.clear();
        facebook.requestUserProfile(callback, 1);
        awaitResult();
        assertEquals("1", lastCode());
        assertEquals(Map.of("t1", "Carolhttp://pic/c"), SocialManagerNative.getInviteFriendInfo(3));
        results.clear();
        facebook.requestUserProfile(callback, 2);
        awaitResult();
        assertEquals("1", lastCode());
    }

    @Test
    public void badGraphAnswersFailAndNothingIsAskedWhenLoggedOut() throws Exception {
        serveGraph(Map.of("/me", "{\"id\":\"42\",\"name\":\"Alice\"}", "/42/friends", "{\"error\":\"no\"}"));
        // Logged out, nothing may reach the server and the result is "0"; the fixed sleep and idle
        // stand in for awaitResult, so the empty check also covers late requests.
        facebook.fetchUserInfo(callback);
        Thread.sleep(100);
        GameRun.idle();
        assertTrue(asked.isEmpty());
        assertEquals("0", lastCode());

        logIn();
        results.clear();
        facebook.fetchUserInfo(callback);
        awaitResult();
        assertEquals("0", lastCode());
        // The friends answer has status 200 but holds an error object, and that is still expected
        // to fail with this message.
        assertEquals("更新用户信息错误", results.get(0).get("message"));

        results.clear();
        // /42/invitable_friends is not served here, so it answers 500 and the profile request
        // fails.
        facebook.requestUserProfile(callback, 1);
        awaitResult();
        assertEquals("0", lastCode());
    }

    @Test
    public void shareShowsALinkOrAPhotoWhenTheAppIsInstalled() throws Exception {
        // The app is not installed yet, so share is expected to show a link.
        facebook.share(new HashMap<>(Map.of("url", "https://game.test/play")), callback);
        assertEquals("link https://game.test/play", answer(RESULT_OK, new Intent()).intent.getStringExtra("content"));
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://game.test/play");
        params.put("imageUrl", "https://game.test/shot.png");
        params.put("imagePath", "");
        facebook.share(params, callback);
        ShadowActivity.IntentForResult request = answer(RESULT_OK, new Intent());
        // A non-empty imageUrl with an empty imagePath still shares only the link, under request
        // code 199007.
        assertEquals(199007, request.requestCode);
        assertEquals("link https://game.test/play", request.intent.getStringExtra("content"));
        assertEquals("1", lastCode());

        ComponentName katana = new ComponentName("com.facebook.katana", "com.facebook.katana.MainActivity");
        // Registering a launcher Activity for the package makes the app count as installed.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(katana);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(katana, launcher);
        File image = new File(game.getCacheDir(), "shot.png");
        try (OutputStream out = new FileOutputStream(image)) {
            // Writes a 4 by 4 PNG so that imagePath names a readable image; the photo is reported
            // with the imageUrl and that size.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        params.put("imagePath", image.getPath());
        facebook.share(params, callback);
        assertEquals("photos [https://game.test/shot.png 4x4]",
                answer(RESULT_OK, new Intent()).intent.getStringExtra("content"));
    }

    @Test
    public void gameRequestGoesToItsRecipients() {
        facebook.sendGameRequest(0, new String[] {"7", "8"}, "hi", "obj-1", callback);
        assertEquals("message=hi recipients=[7, 8] objectId=obj-1",
                answer(RESULT_OK, new Intent()).intent.getStringExtra("content"));
        assertEquals("1", lastCode());
        facebook.sendGameRequest(0, new String[] {"7"}, "hi", "", callback);
        // An empty objectId is sent on as null.
        assertTrue(answer(RESULT_OK, new Intent()).intent.getStringExtra("content").endsWith("objectId=null"));
    }

    @Test
    public void appInviteIsShownWithBothParams() {
        assertTrue(facebook.isAppInviteAvailable());
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://game.test/app");
        facebook.appInvite(params, callback);
        // With only url set no Activity starts, so this returns null; the invite needs imageUrl as
        // well.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        params.put("imageUrl", "https://game.test/preview.png");
        facebook.appInvite(params, callback);
        assertEquals("applink=https://game.test/app preview=https://game.test/preview.png",
                answer(RESULT_OK, new Intent()).intent.getStringExtra("content"));
        assertEquals("1", lastCode());
    }

    @Test
    public void cancelledAndFailedResultsReachTheCallback() {
        facebook.login(callback);
        answer(RESULT_CANCELED, new Intent());
        assertEquals("2", lastCode());
        facebook.login(callback);
        answer(RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("0", lastCode());
        assertFalse(facebook.isLoggedIn());

        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://game.test/play");
        params.put("imageUrl", "");
        params.put("imagePath", "");
        facebook.share(params, callback);
        // A cancel with null data is still reported as "2".
        answer(RESULT_CANCELED, null);
        assertEquals("2", lastCode());
        facebook.sendGameRequest(0, new String[] {"7"}, "hi", "", callback);
        // An error extra turns a cancel into a failure, "0", rather than "2".
        answer(RESULT_CANCELED, new Intent().putExtra("error", "network"));
        assertEquals("0", lastCode());
    }
}
