/*
 * Robolectric tests that drive each ad agent held by MainActivity through load, open and close,
 * then check the ADParam status and open result, the views placed in the container the agent added
 * last to the Activity's content, any shown dialog, and the log. Every test starts a fresh
 * GameRun. GameRun.idle runs whatever is queued on the main looper, so asynchronous loads and
 * closes finish before the next assertion. GameRun.log returns and clears everything logged since
 * the last read, so a bare GameRun.log() call discards earlier lines and the next contains check
 * sees only what came after it.
 */
package com.norneVio.ADAgents;

import static android.os.Looper.getMainLooper;
import static com.norneVio.ADParam.OPEN_FAIL;
import static com.norneVio.ADParam.OPEN_SUCCESS;
import static com.norneVio.ADParam.STATUS_CLOSED;
import static com.norneVio.ADParam.STATUS_LOAD_FAIL;
import static com.norneVio.ADParam.STATUS_LOAD_SUCCESS;
import static com.norneVio.ADParam.STATUS_NONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner shadows the Android views, main looper, dialogs, toasts and log that
 * these assertions read.
 */
@RunWith(RobolectricTestRunner.class)
public class AdAgentsTest {
    private GameRun run;
    private MainActivity game;

    @Before
    public void start() {
        // setup() on the controller takes MainActivity through create, start and resume, so the
        // agents are initialised before each test body runs.
        run = new GameRun();
        game = run.activity;
    }

    /**
     * Gives x=5, y=6, width=200 and height=40 as values; the tests expect these same numbers to
     * come back unchanged as left and top margins and as width and height.
     */
    private static ADParam placed(int id, String code) {
        return new ADParam(id, code).setValue("x", "5").setValue("y", "6").setValue("width", "200").setValue("height", "40");
    }

    /**
     * The cast requires FrameLayout.LayoutParams; an expected gravity of -1 is FrameLayout's
     * unspecified gravity, which views placed from values are expected to have.
     */
    private static void assertPlaced(View view, int x, int y, int width, int height, int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(x, lp.leftMargin);
        assertEquals(y, lp.topMargin);
        assertEquals(width, lp.width);
        assertEquals(height, lp.height);
        assertEquals(gravity, lp.gravity);
    }

    /**
     * Bottom banners are expected to span this full display width in pixels.
     */
    private int screenWidth() {
        return game.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Test
    public void googleBannerOpensAndRefreshesEvery30sUntilClosed() {
        ADParam banner = new ADParam(1, "banner-unit");
        game.googleAgent.loadBanner(banner);
        // The container already exists right after loadBanner, before open, so lastContainer must
        // be read at this point.
        ViewGroup container = run.lastContainer();
        assertEquals(STATUS_LOAD_SUCCESS, banner.getStatus());
        game.googleAgent.openBanner(banner);
        GameRun.idle();
        assertTrue(container.getChildAt(0) instanceof PublisherAdView);
        assertEquals(OPEN_SUCCESS, banner.getOpenResult());
        assertTrue(GameRun.log().contains("ADManager: ADTJ id=1,code=banner-unit,type=1,result=1"));

        // The log was cleared at the previous read, so this finds a fresh ADTJ line only if the
        // banner refreshed and reported again during the 30 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(GameRun.log().contains("ADTJ id=1,code=banner-unit,type=1,result=1"));
        game.googleAgent.closeBanner(banner);
        assertEquals(0, container.getChildCount());
        // The previous read cleared the log again, so an empty result over a further 60 seconds
        // shows that closeBanner stopped the refresh as well as removing the view.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(GameRun.log().contains("ADTJ"));
    }

    @Test
    public void googleInterstitialOpensThenCloses() {
        ADParam plaque = new ADParam(2, "inter-unit");
        game.googleAgent.loadIntersitial(plaque);
        GameRun.idle();
        assertEquals(STATUS_LOAD_SUCCESS, plaque.getStatus());
        game.googleAgent.openIntersitial(plaque);
        GameRun.idle();
        assertTrue(GameRun.log().contains("InterstitialAd open,paramId=2"));
        assertEquals(OPEN_SUCCESS, plaque.getOpenResult());
        // STATUS_CLOSED right after open plus one idle means the shown ad was also dismissed
        // within that looper run.
        assertEquals(STATUS_CLOSED, plaque.getStatus());
    }

    @Test
    public void googleVideoRewardsClosesAndLoadsAgain() {
        // Opening before anything is loaded asserts nothing here; it only has to leave the agent
        // able to load afterwards.
        game.googleAgent.openVideo(new ADParam(5, "video-unit"));
        ADParam video = new ADParam(3, "video-unit");
        game.googleAgent.loadVideo(video);
        GameRun.idle();
        assertEquals(STATUS_LOAD_SUCCESS, video.getStatus());
        ADParam shown = new ADParam(4, "video-unit");
        // Clearing here lets the next check see the reload after the reward closes; that reload is
        // reported against paramId=3, the loaded param, not 4, the shown one.
        GameRun.log();
        game.googleAgent.openVideo(shown);
        GameRun.idle();
        assertEquals(OPEN_SUCCESS, shown.getOpenResult());
        assertEquals(STATUS_CLOSED, shown.getStatus());
        assertTrue(GameRun.log().contains("video load success,paramId=3"));
    }

    @Test
    public void googleNativePlaqueOpensInDialogAndClosesByItsCloseView() {
        ADParam plaque = new ADParam(10, "native-unit");
        game.googleNativeAgent.loadIntersitial(plaque);
        GameRun.idle();
        assertEquals(STATUS_LOAD_SUCCESS, plaque.getStatus());
        game.googleNativeAgent.openIntersitial(plaque);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View close = dialog.findViewById(R.id.close);
        // The close view sits directly inside the ad view, whose size is expected to be 300 by
        // 280.
        View adView = (View) close.getParent();
        assertEquals(300, adView.getLayoutParams().width);
        assertEquals(280, adView.getLayoutParams().height);
        assertEquals(OPEN_SUCCESS, plaque.getOpenResult());
        close.performClick();
        assertEquals(STATUS_CLOSED, plaque.getStatus());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void googleNativeBannerIsPlacedFromValuesOrAtTheBottom() {
        ADParam placed = placed(11, "native-unit");
        game.googleNativeAgent.loadBanner(placed);
        ViewGroup container = run.lastContainer();
        game.googleNativeAgent.openBanner(placed);
        GameRun.idle();
        assertPlaced(container.getChildAt(0), 5, 6, 200, 40, -1);
        assertEquals(OPEN_SUCCESS, placed.getOpenResult());

        // A second open with a param that carries no values replaces the first view, so the child
        // count stays 1, and lays it out at the bottom: margins -1, full screen width, 50 high,
        // gravity BOTTOM|CENTER.
        game.googleNativeAgent.openBanner(new ADParam(12, "native-unit"));
        GameRun.idle();
        assertEquals(1, container.getChildCount());
        assertPlaced(container.getChildAt(0), -1, -1, screenWidth(), 50, Gravity.BOTTOM | Gravity.CENTER);
        // Closing with the first param still removes the replacement view.
        game.googleNativeAgent.closeBanner(placed);
        assertEquals(0, container.getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void nativeBannersAre45dpHighInLandscape() {
        game.googleNativeAgent.loadBanner(new ADParam(13, "native-unit"));
        ViewGroup google = run.lastContainer();
        // Open receives a new ADParam object with the same id, not the instance that was loaded.
        game.googleNativeAgent.openBanner(new ADParam(13, "native-unit"));
        game.fbADNativeAgent.loadBanner(new ADParam(14, "fb-placement"));
        ViewGroup facebook = run.lastContainer();
        game.fbADNativeAgent.openBanner(new ADParam(14, "fb-placement"));
        GameRun.idle();
        assertEquals(45, google.getChildAt(0).getLayoutParams().height);
        assertEquals(45, facebook.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void googleNativeMsgIsPlacedFromValuesAndCloses() {
        ADParam msg = placed(15, "native-unit");
        game.googleNativeAgent.loadMsg(msg);
        ViewGroup container = run.lastContainer();
        GameRun.idle();
        assertEquals(STATUS_LOAD_SUCCESS, msg.getStatus());
        // Unlike banners, openMsg places its view without an idle.
        game.googleNativeAgent.openMsg(msg);
        assertPlaced(container.getChildAt(0), 5, 6, 200, 40, -1);
        assertEquals(OPEN_SUCCESS, msg.getOpenResult());
        // A click on btn_click inside the message view is expected to mark the param as clicked.
        container.findViewById(R.id.btn_click).performClick();
        assertTrue(msg.isClicked());
        game.googleNativeAgent.closeMsg(msg);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void facebookNativePlaqueOpensInDialogAndClosesByItsCloseView() {
        ADParam plaque = new ADParam(20, "fb-placement");
        game.fbADNativeAgent.loadIntersitial(plaque);
        GameRun.idle();
        assertEquals(STATUS_LOAD_SUCCESS, plaque.getStatus());
        game.fbADNativeAgent.openIntersitial(plaque);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(OPEN_SUCCESS, plaque.getOpenResult());
        dialog.findViewById(R.id.close).performClick();
        assertEquals(STATUS_CLOSED, plaque.getStatus());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void facebookNativeBannerOpensAtTheBottomAndReportsClicks() {
        ADParam banner = new ADParam(21, "fb-placement");
        game.fbADNativeAgent.loadBanner(banner);
        ViewGroup container = run.lastContainer();
        game.fbADNativeAgent.openBanner(banner);
        GameRun.idle();
        assertTrue(container.getChildAt(0) instanceof NativeAdLayout);
        assertPlaced(container.getChildAt(0), -1, -1, screenWidth(), 50, Gravity.CENTER | Gravity.BOTTOM);
        assertEquals(OPEN_SUCCESS, banner.getOpenResult());
        // After 30 seconds the container still holds exactly one view, so a refresh must not stack
        // another child on it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, container.getChildCount());
        // Clears the log so that the following contains check sees only the ADTJ line logged for
        // the click.
        GameRun.log();
        container.findViewById(R.id.native_banner_call_to_action).performClick();
        assertTrue(banner.isClicked());
        assertTrue(GameRun.log().contains("ADTJ id=21,code=fb-placement,type=2,result=1"));
        game.fbADNativeAgent.closeBanner(banner);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void facebookNativeMsgLogsItsImpressionWhenShown() {
        ADParam msg = placed(22, "fb-placement");
        game.fbADNativeAgent.loadMsg(msg);
        ViewGroup container = run.lastContainer();
        GameRun.idle();
        assertEquals(STATUS_LOAD_SUCCESS, msg.getStatus());
        // Clears the load lines so that the ADTJ line checked next can only be logged by openMsg.
        GameRun.log();
        game.fbADNativeAgent.openMsg(msg);
        assertPlaced(container.getChildAt(0), 5, 6, 200, 40, -1);
        assertTrue(GameRun.log().contains("ADTJ id=22,code=fb-placement,type=1,result=1"));
        assertEquals(OPEN_SUCCESS, msg.getOpenResult());
        // The message's own close view ends it: status becomes STATUS_CLOSED and its view leaves
        // the container.
        container.findViewById(R.id.close).performClick();
        assertEquals(STATUS_CLOSED, msg.getStatus());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void ironSourceBannerOpensAndCloses() {
        ADParam banner = new ADParam(30, "DefaultBanner");
        game.ironSourceAgent.loadBanner(banner);
        ViewGroup container = run.lastContainer();
        game.ironSourceAgent.openBanner(banner);
        GameRun.idle();
        assertTrue(container.getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals(OPEN_SUCCESS, banner.getOpenResult());
        game.ironSourceAgent.closeBanner(banner);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void ironSourceInterstitialShowsClosesAndLoadsAgain() {
        // An empty code still loads for ironSource; emptyCodesFail shows that only an empty app
        // key given through loadAdSource makes ironSource fail.
        ADParam plaque = new ADParam(31, "");
        game.ironSourceAgent.loadIntersitial(plaque);
        GameRun.idle();
        assertEquals(STATUS_LOAD_SUCCESS, plaque.getStatus());
        ADParam shown = new ADParam(32, "");
        // Clears the log so that the check below sees the reload that follows the close.
        GameRun.log();
        game.ironSourceAgent.openIntersitial(shown);
        GameRun.idle();
        assertEquals(OPEN_SUCCESS, shown.getOpenResult());
        assertEquals(STATUS_CLOSED, shown.getStatus());
        assertTrue(GameRun.log().contains("plaque load success"));
    }

    @Test
    public void ironSourceVideoIsAvailableAfterInitAndRewards() {
        ADParam video = new ADParam(33, "");
        game.ironSourceAgent.loadVideo(video);
        // No idle is needed: the video already counts as available once init is done, so load
        // succeeds synchronously and logs its ADTJ line at once.
        assertEquals(STATUS_LOAD_SUCCESS, video.getStatus());
        assertTrue(GameRun.log().contains("ADTJ id=33,code=,type=0,result=1"));
        ADParam shown = new ADParam(34, "");
        game.ironSourceAgent.openVideo(shown);
        GameRun.idle();
        assertEquals(OPEN_SUCCESS, shown.getOpenResult());
        assertEquals(STATUS_CLOSED, shown.getStatus());
    }

    @Test
    public void activityPauseAndResumeReachIronSource() {
        GameRun.log();
        // Pausing and resuming the Activity is expected to reach the ironSource agent's onPause
        // and onResume, which log under the IronSource tag.
        run.controller.pause().resume();
        String log = GameRun.log();
        assertTrue(log.contains("IronSource: onPause MainActivity"));
        assertTrue(log.contains("IronSource: onResume MainActivity"));
    }

    @Test
    public void vungleInterstitialAskedBeforeInitLoadsOnceInitSucceeds() {
        ADParam plaque = new ADParam(40, "INTER-PLACEMENT");
        game.vungleAgent.loadIntersitial(plaque);
        // Vungle init has not finished yet, so the load is held and the status stays STATUS_NONE
        // until idle lets init complete.
        assertEquals(STATUS_NONE, plaque.getStatus());
        GameRun.idle();
        assertEquals(STATUS_LOAD_SUCCESS, plaque.getStatus());
        game.vungleAgent.openIntersitial(plaque);
        GameRun.idle();
        assertEquals(OPEN_SUCCESS, plaque.getOpenResult());
        assertEquals(STATUS_CLOSED, plaque.getStatus());
    }

    @Test
    public void vungleVideoRewardsOnlyWhenPlayedToItsEnd() {
        ADParam video = new ADParam(41, "VIDEO-PLACEMENT");
        // Idling first finishes Vungle init, so loadVideo runs against an initialised agent.
        GameRun.idle();
        game.vungleAgent.loadVideo(video);
        GameRun.idle();
        assertEquals(STATUS_LOAD_SUCCESS, video.getStatus());
        game.vungleAgent.openVideo(video);
        GameRun.idle();
        assertEquals(OPEN_SUCCESS, video.getOpenResult());
        assertEquals(STATUS_CLOSED, video.getStatus());

        // Calling the end callback again by hand, with the same placement and both flags false,
        // changes the already recorded open result to OPEN_FAIL and shows a toast.
        game.vungleAgent.videoPlayCallback.onAdEnd("VIDEO-PLACEMENT", false, false);
        assertEquals(OPEN_FAIL, video.getOpenResult());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("can't get a reward"));
    }

    @Test
    public void emptyCodesFailAndAdsNotLoadedDoNotOpen() {
        // Without this idle, Vungle init would still be pending and its empty-code load would stay
        // STATUS_NONE instead of failing.
        GameRun.idle();
        ADParam[] empty = {new ADParam(50, ""), new ADParam(51, ""), new ADParam(52, ""), new ADParam(53, "")};
        game.googleAgent.loadIntersitial(empty[0]);
        game.googleNativeAgent.loadIntersitial(empty[1]);
        game.fbADNativeAgent.loadIntersitial(empty[2]);
        game.vungleAgent.loadVideo(empty[3]);
        GameRun.idle();
        for (ADParam param : empty) {
            assertEquals(STATUS_LOAD_FAIL, param.getStatus());
        }

        // None of these were loaded, so each open must report OPEN_FAIL at once, with no idle
        // needed.
        ADParam[] notLoaded = {new ADParam(60, "unit"), new ADParam(61, "unit"), new ADParam(62, "unit"),
                new ADParam(63, "unit"), new ADParam(64, "unit"), new ADParam(65, "unit")};
        game.googleAgent.openIntersitial(notLoaded[0]);
        game.googleAgent.openVideo(notLoaded[1]);
        game.googleNativeAgent.openIntersitial(notLoaded[2]);
        game.vungleAgent.openIntersitial(notLoaded[3]);
        game.vungleAgent.openVideo(notLoaded[4]);
        game.ironSourceAgent.openIntersitial(notLoaded[5]);
        for (ADParam param : notLoaded) {
            assertEquals(OPEN_FAIL, param.getOpenResult());
        }

        // An empty app key makes the next video load fail, log result=0 and leave the video
        // unopenable.
        game.ironSourceAgent.loadAdSource(new ADSourceParam(""));
        ADParam video = new ADParam(66, "");
        game.ironSourceAgent.loadVideo(video);
        assertEquals(STATUS_LOAD_FAIL, video.getStatus());
        assertTrue(GameRun.log().contains("ADTJ id=66,code=,type=0,result=0"));
        game.ironSourceAgent.openVideo(video);
        assertEquals(OPEN_FAIL, video.getOpenResult());
    }
}
