/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the view holder of its list rows.
 */
package com.bytedance.sdk.dp.proguard.ai;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class a_2 extends RecyclerView.ViewHolder {

    public a_2(View itemView) {
        super(itemView);
    }
}
