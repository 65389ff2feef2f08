/*
 * Checks that starting MainActivity and idling its looper makes it the DataTJManager context and
 * makes every tracking, ad and social agent log its start. assertLogged finds each piece anywhere
 * in the log since the last read, in any order.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;

import com.melleTo.DataTJManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startSetsEveryAgentGoing() {
        GameRun run = new GameRun();
        // The idle lets agents whose init finishes on the looper log their "init finish" and
        // "initialized" lines before the check.
        GameRun.idle();
        assertEquals(run.activity, DataTJManager.getInstance().getContext());
        GameRun.assertLogged("init devKey=YOUR_APPSFLYER_DEV_KEY", "startTracking devKey=YOUR_APPSFLYER_DEV_KEY",
                "trackEvent activity {onCreate=1}", "activateApp 100000000000001", "FacebookAppId=100000000000001",
                "Admob init finish", "AdmobNative init finish", "facebooknative init finish", "irons init finish",
                "vungle init finish", "MobileAds initialized", "AudienceNetworkAds: initialized",
                "init appKey=YOUR_IRONSOURCE_APP_KEY", "VungleAgent: init success", "FBSocialAgent init",
                "social agent ready");
    }
}
