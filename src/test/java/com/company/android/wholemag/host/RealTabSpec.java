package com.company.android.wholemag.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Host: the framework's own TabHost.TabSpec. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
