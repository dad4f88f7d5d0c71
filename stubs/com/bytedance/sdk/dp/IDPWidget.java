/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): a content page the host adds to its screen.
 */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {

    Fragment getFragment();

    /** Whether back may leave the page (false: the page took it). */
    default boolean canBackPress() {
        return true;
    }
}
