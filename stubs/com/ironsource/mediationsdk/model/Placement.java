// Stand-in for the IronSource SDK (no build with these names is published): the placement of a rewarded video.
package com.ironsource.mediationsdk.model;

public class Placement {
}
