package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.ToolbarActivity;

/**
 * Shown in place of the comment screen once the comment is submitted. Its button goes back to
 * the home tab, like the pay-success screen.
 */
public class CommentSuccessFragment extends BaseFragment implements View.OnClickListener {

    public CommentSuccessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_success, container, false);
        ((TextView) ((ToolbarActivity) getActivity()).getToolbar()
                .findViewById(R.id.toolbar_title)).setText("评价成功");
        view.findViewById(R.id.btn_backHome).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_backHome) {
            MainActivity.start(getContext(), 0);
        }
    }
}
