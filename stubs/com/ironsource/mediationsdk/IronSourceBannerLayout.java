// Stand-in for the IronSource SDK (no build with these names is published): the view a banner shows in.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.b;

public class IronSourceBannerLayout extends FrameLayout {
    b listener;
    boolean destroyed;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
    }

    public void setBannerListener(b listener) {
        this.listener = listener;
    }
}
