/*
 * Steps through its rows on a main-thread timer. A data-change notice starts the run at row 0;
 * each detect call marks the previous row finished, highlights the next row and schedules itself
 * again, and the step past the last row reports completion. mDetectingPosition holds the run's
 * place and drives each row's status text in onBindViewHolder.
 */
package com.obraren.main.wifisafe;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DetectItem;

/**
 * The detect list. Once its rows are set going (DetectItem.starAnim) and it is told of the change, it detects
 * them one after another, DETECT_MILLIS each, telling the listener which row it is on and when all are done.
 */
public class DetectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final long DETECT_MILLIS = 2000;

    public interface OnDetectListener {
        void onDetectFinished();

        void onDetectChangeText(int position);
    }

    private final Context mContext;
    private final boolean mIsSignalPlus;
    private final OnDetectListener mListener;
    /**
     * A main-looper handler, so each delayed step and its notify calls run on the UI thread;
     * destroy() drops any pending steps.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<DetectItem> mDetectList = new ArrayList<>();
    /**
     * Holds -1 before a run, then the row being detected, then the list size once finished, so a
     * later change notice does not start the run again.
     */
    private int mDetectingPosition = -1;

    /**
     * @param isSignalPlus true for the signal boost, whose done rows read "已优化" ("已检测" otherwise)
     */
    public DetectListAdapter(Context context, boolean isSignalPlus, OnDetectListener listener) {
        mContext = context;
        mIsSignalPlus = isSignalPlus;
        mListener = listener;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only a whole-list change reaches onChanged; the run starts only if none has
                // started and the first row has starAnim set.
                if (mDetectingPosition < 0 && !mDetectList.isEmpty() && mDetectList.get(0).starAnim) {
                    detect(0);
                }
            }
        });
    }

    public void setData(List<DetectItem> detectList) {
        mDetectList = detectList;
        notifyDataSetChanged();
    }

    public List<DetectItem> getDetectList() {
        return mDetectList;
    }

    /**
     * For 3 rows: detect(0) runs at once, detect(1) at 2 s marks row 0 done, detect(2) runs at 4
     * s, and detect(3) at 6 s marks row 2 done and reports finished.
     */
    private void detect(int position) {
        if (position > 0) {
            mDetectList.get(position - 1).finished = true;
            notifyItemChanged(position - 1);
        }
        mDetectingPosition = position;
        if (position == mDetectList.size()) {
            mListener.onDetectFinished();
            return;
        }
        notifyItemChanged(position);
        mListener.onDetectChangeText(position);
        mHandler.postDelayed(() -> detect(position + 1), DETECT_MILLIS);
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(mContext);
        row.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(12), SizeUtils.dp2px(16), SizeUtils.dp2px(12));
        row.setTextColor(0xFF333333);
        row.setBackgroundColor(Color.WHITE);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DetectItem item = mDetectList.get(position);
        // A row's finished flag outranks the detecting position; every other row gets the waiting
        // text.
        String state = item.finished ? (mIsSignalPlus ? "已优化" : "已检测") : position == mDetectingPosition ? "检测中…" : "待检测";
        ((TextView) holder.itemView).setText(item.name + "：" + state);
    }

    @Override
    public int getItemCount() {
        return mDetectList.size();
    }
}
