package com.company.android.wholemag.host;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host: the framework's own ActivityGroup. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
