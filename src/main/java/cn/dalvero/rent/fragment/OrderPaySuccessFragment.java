/*
 * Shows the screen that follows a successful payment for an order. newInstance puts the order into
 * the arguments, onCreate reads it back, and the comment button hands it on. The view is bound
 * with ButterKnife in onCreateView and unbound in onDestroyView. Both buttons route to onClick,
 * which either starts the main activity or replaces this screen with the comment screen.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.model.Order;

public class OrderPaySuccessFragment extends BaseFragment {

    private Order order;

    public static OrderPaySuccessFragment newInstance(Order order) {

        Bundle args = new Bundle();
        OrderPaySuccessFragment fragment = new OrderPaySuccessFragment();
        // The key "order" must match the one read in onCreate.
        args.putParcelable("order",order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the order stays null, and that null is what the comment button passes
        // on.
        if (getArguments() != null) {
            order = getArguments().getParcelable("order");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_success,container,false);
        // Binding must happen after inflation, so the button ids exist, and before the view is
        // returned.
        ButterKnife.bind(this,view);
        // The pay screen's title stays, also when the screen under it was made again on its way out.
        ((TextView) ((ToolbarActivity) getActivity()).getToolbar().findViewById(R.id.toolbar_title)).setText("支付");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views once the view is gone, since the fragment itself can
        // outlive its view.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.btn_backHome,R.id.btn_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_backHome:
                // Starts MainActivity through its start helper with 0 as the second argument, and
                // this fragment is not removed here.
                MainActivity.start(getContext(),0);
                break;
            case R.id.btn_comment:
                // Opens the comment screen with the same order this screen received, in this
                // screen's place: its back-stack entry, if it has one, is popped and the comment
                // screen pushed instead.
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // With an empty back stack nothing is popped and the replacement is not recorded,
                // so back cannot return to it.
                if (manager.getBackStackEntryCount() > 0) {
                    manager.popBackStack();
                    transaction.addToBackStack(null);
                }
                // The comment screen takes the whole layout_root container, and commit schedules
                // the change rather than applying it at once.
                transaction.replace(R.id.layout_root,OrderCommentFragment.newInstance(order))
                        .commit();
                break;
            default:
                break;
        }
    }

}
