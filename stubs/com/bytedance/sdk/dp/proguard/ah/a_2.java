/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): its list adapters' row click listener.
 */
package com.bytedance.sdk.dp.proguard.ah;

import android.view.View;

public class a_2 {

    /** a: a row was clicked; b: long-clicked (true when handled). */
    public interface a_3 {
        void a(View view, Object data, com.bytedance.sdk.dp.proguard.ai.a_2 holder, int position);

        boolean b(View view, Object data, com.bytedance.sdk.dp.proguard.ai.a_2 holder, int position);
    }
}
