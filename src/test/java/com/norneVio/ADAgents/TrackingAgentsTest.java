/*
 * Checks that the AppsFlyer agent and the Facebook agent, both BaseTJAgent, log each tracked event
 * with its parameters under the AppsFlyer and AppEventsLogger tags. Most tests call the same
 * methods on both agents and then check all expected pieces in one assertLogged, which reads and
 * clears the log.
 */
package com.norneVio.ADAgents;

import static com.norneVio.ADAgents.GameRun.assertLogged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melleTo.BaseTJAgent;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingAgentsTest {
    private GameRun run;
    private BaseTJAgent[] agents;

    @Before
    public void start() {
        run = new GameRun();
        // Both agents are the instances MainActivity created, so they share its started state.
        agents = new BaseTJAgent[] {run.activity.appsFlyerAgent, run.activity.facebookAgent};
    }

    @Test
    public void activityLifecycleIsSent() {
        // Nothing has read the log since setup, so the onCreate and onResume lines from setup are
        // still there along with these.
        run.controller.pause().stop().destroy();
        assertLogged("AppsFlyer: trackEvent activity {onCreate=1}", "AppsFlyer: trackEvent activity {onResume=1}",
                "AppsFlyer: trackEvent activity {onPause=1}", "AppsFlyer: trackEvent activity {onDestroy=1}",
                "AppEventsLogger: logEvent onResume null", "AppEventsLogger: logEvent onPause null",
                "AppEventsLogger: logEvent onDestroy null");
    }

    @Test
    public void payEventsAreSent() {
        // Drops the init lines so only the pay events below are checked.
        GameRun.log();
        for (BaseTJAgent agent : agents) {
            // For payType 5 the Facebook agent is expected to log PAY_CHANNEL=25, and the int 60
            // coins appear as af_coin=60.0 and PAY_COIN=60.0.
            agent.trackPayCoin(6.0, 60, 5);
            // payType 101 is expected to give PAY_CHANNEL=51.
            agent.trackPayProps(12.0, "sword", 2, 6.0, 101);
        }
        assertLogged("trackEvent af_pay_coin", "af_currency=RMB", "af_money=6.0", "af_paytype=5", "af_coin=60.0",
                "trackEvent af_pay_props", "af_item=sword", "af_number=2", "af_price=6.0", "af_paytype=101",
                "logPurchase 6.0 CNY", "logPurchase 12.0 CNY", "logEvent WB_PAY Bundle", "PAY_COIN=60.0",
                "PAY_CHANNEL=25", "logEvent WB_PAY2 Bundle", "PAY_ITEM=sword", "PAY_NUM=2", "PAY_CHANNEL=51");
    }

    @Test
    public void itemAndBonusEventsAreSent() {
        for (BaseTJAgent agent : agents) {
            agent.trackBuy("potion", 3, 1.5);
            agent.trackUse("potion", 1, 1.5);
            agent.trackBonusCoin(100, 7);
            agent.trackBonusProps("shield", 1, 9.0, 8);
        }
        assertLogged("trackEvent af_buy", "trackEvent af_use", "af_item=potion", "trackEvent af_bonus_coin",
                "af_trigger=7", "trackEvent af_bonus_props", "af_item=shield", "af_trigger=8",
                "logEvent WB_BUY", "BUY_ITEM=potion", "logEvent WB_USE", "USE_NUM=1", "logEvent WB_BONUS Bundle",
                "BONUS_COIN=100.0", "logEvent WB_BONUS2", "BONUS_ITEM=shield", "BONUS_TRIGGER=8");
    }

    @Test
    public void levelEventsAreSent() {
        for (BaseTJAgent agent : agents) {
            agent.trackLevelStart("3");
            agent.trackLevelSuccess("3", "120");
            agent.trackLevelFail("4", "15");
            agent.trackPlayerLevel(9);
        }
        assertLogged("trackEvent af_level_achieved", "af_score=120", "af_success=true", "af_score=15",
                "af_success=false", "logEvent START_LEVEL", "logEvent FINISH_LEVEL", "SCORE=120",
                "logEvent fb_mobile_level_achieved", "logEvent FAIL_LEVEL", "LEVEL=4", "logEvent PLAYER_LEVEL",
                "PLAYER_LEVEL=9");
    }

    @Test
    public void customEventsAndUserAreSent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", "main");
        for (BaseTJAgent agent : agents) {
            agent.trackEvent(run.activity, "open_shop");
            agent.trackEventWithLabel(run.activity, "tap", "buy_button");
            agent.trackEventWithParams(run.activity, "visit", params);
            agent.trackEventWithDuration(run.activity, "stay", params, 42);
        }
        // setUserInfo is called on the Facebook agent only and is expected to log setUserID with
        // the first argument.
        run.activity.facebookAgent.setUserInfo("u-1", "Alice");
        assertLogged("AppsFlyer: trackEvent open_shop null", "AppsFlyer: trackEvent tap {label=buy_button}",
                "AppsFlyer: trackEvent visit {shop=main}", "AppsFlyer: trackEvent stay", "duration=42",
                "AppEventsLogger: logEvent open_shop null", "logEvent tap Bundle[{VALUE=buy_button}]",
                "logEvent visit Bundle[{shop=main}]", "logEvent stay Bundle", "AppEventsLogger: setUserID u-1");
    }

    @Test
    public void payChannelsMapByRangeAndEmptyScoresAreZero() {
        // Expected channels by range: 1 to 29 add 20 (1 gives 21, 29 gives 49), 100 to 149
        // subtract 50 (100 gives 50, 149 gives 99), and every other type, 0, 30, 99 and 150 among
        // them, gives 1.
        int[] payTypes = {0, 1, 29, 30, 99, 100, 149, 150};
        int[] channels = {1, 21, 49, 1, 1, 50, 99, 1};
        GameRun.log();
        for (int i = 0; i < payTypes.length; i++) {
            run.activity.facebookAgent.trackPayCoin(1, 1, payTypes[i]);
            // (?s) lets the match run over line breaks, and \D after the number keeps
            // PAY_CHANNEL=1 from matching a longer number such as 19.
            assertTrue(payTypes[i] + " -> " + channels[i], GameRun.log().matches("(?s).*PAY_CHANNEL=" + channels[i] + "\\D.*"));
        }
        run.activity.appsFlyerAgent.trackLevelSuccess("1", "");
        run.activity.appsFlyerAgent.trackLevelFail("1", null);
        // Three pieces mean exactly two "af_score=0" matches, so both the empty and the null score
        // are expected to be sent as 0.
        assertEquals(3, GameRun.log().split("af_score=0").length);
    }
}
