package com.company.android.wholemag.host;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host: the framework's own TabActivity. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
