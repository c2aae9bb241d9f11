package com.company.android.wholemag.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host: lets the framework's own TabHost run instead of Robolectric's replacement. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
