package cn.dalvero.rent.adapter;

import android.content.Context;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.SingleTypeAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;

/**
 * One check box per text (the comment tags); clicks on CB_check go to the holder click listener.
 */
public class StringCheckAdapter extends SingleTypeAdapter<String> {

    /** The texts shown checked: the caller's list, so its changes show when a row is bound. */
    private List<String> checkedTexts = new ArrayList<>();

    public StringCheckAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, String text) {
        CheckBox checkBox = holder.getView(R.id.CB_check);
        checkBox.setText(text);
        checkBox.setChecked(checkedTexts.contains(text));
        holder.bindClick(R.id.CB_check);
    }

    public void setCheckedTexts(List<String> checkedTexts) {
        this.checkedTexts = checkedTexts;
    }
}
