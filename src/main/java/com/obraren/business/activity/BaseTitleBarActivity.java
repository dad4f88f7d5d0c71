package com.obraren.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obraren.main.R;

import unnamed.TitleBarOptions;

/**
 * An activity under a title bar (tv_title with a back button). The bar shows when titleBarOptions()
 * gives options; the page's own layout comes from layoutResID(), then initView() runs.
 */
public abstract class BaseTitleBarActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title_bar);
        // The page's layout is attached inside base_content at once, so initView() can reach its
        // views through findViewById.
        getLayoutInflater().inflate(layoutResID(), findViewById(R.id.base_content), true);
        TitleBarOptions options = titleBarOptions();
        if (options == null) {
            // GONE rather than INVISIBLE, so the page's content takes the bar's space.
            findViewById(R.id.base_title_bar).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(options.getTitle());
            findViewById(R.id.iv_title_back).setOnClickListener(v -> onBackPressed());
        }
        // Runs last, once the title bar is set up and the page's layout is in place.
        initView();
    }

    public abstract int layoutResID();

    public abstract void initView();

    @Nullable
    public TitleBarOptions titleBarOptions() {
        return null;
    }
}
