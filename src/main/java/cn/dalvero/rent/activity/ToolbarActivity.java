/*
 * Base activity that wraps each content layout with a toolbar and makes it the action bar.
 * Subclasses call setContentView first, then getSupportActionBar or getToolbar. The up arrow
 * finishes the activity.
 */
package cn.dalvero.rent.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import cn.dalvero.rent.R;
import cn.dalvero.rent.widget.ToolbarContentHolder;

/**
 * 带标题栏的常用界面的抽象父类
 *
 */
public abstract class ToolbarActivity extends BaseActivity {

    /**
     * Null until setContentView runs.
     */
    private Toolbar toolbar;

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        boolean r;
        if (itemId == android.R.id.home) { //返回
            finish();
            r = true;
        } else {
            r = super.onOptionsItemSelected(item);
        }
        return r;
    }

    @Override
    public void setContentView(int contentLayout) {
        super.setContentView(contentLayout);
        ToolbarContentHolder h = new ToolbarContentHolder(this, contentLayout);
        toolbar = h.getToolbar();
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getTitle());
        setTitle("");
        super.setContentView(h.getContentFrame());
        setSupportActionBar(toolbar);
    }
}
