/*
 * Shows a bike's load capacity, battery and description, taken from RentBike events posted on
 * RxBus rather than from a request of its own. onCreateView inflates the layout, binds the views
 * through ButterKnife and only then subscribes, so the text views exist before any event is
 * handled. onDestroyView unbinds them, and the subscription is tied to the fragment lifecycle.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.RentBike;
import cn.dalvero.rent.util.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class BikeParamsFragment extends BaseFragment {

    private static final String ARG_BIKE_CODE = "code16";

    private String bikeCode;


    @Bind(R.id.tv_payload_content)
    TextView tvPayloadContent;
    @Bind(R.id.tv_battery_content)
    TextView tvBatteryContent;
    @Bind(R.id.tv_declare_content)
    TextView tvDeclareContent;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param code16 the 16Bit bike code param description..
     * @return A new instance of fragment BikeParamsFragment.
     */
    public static BikeParamsFragment newInstance(String code16) {
        BikeParamsFragment fragment = new BikeParamsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BIKE_CODE, code16);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadBike(){
        // Each RentBike posted to the bus overwrites all three texts, so the latest event wins;
        // the filter drops null events.
        RxBus.getInstance()
                .observe(RentBike.class)
                .compose(this.<RentBike>bindToLifecycle())
                .filter(new Func1<RentBike, Boolean>() {
                    @Override
                    public Boolean call(RentBike rentBike) {
                        return rentBike != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RentBike>() {
                    @Override
                    public void call(RentBike bike) {
                        Logger.logCaller("subscribe call");
                        // Example: a max load of 150 shows as "150kg". Battery and description are
                        // turned into text by concatenating them with an empty string, so a null
                        // description shows as "null".
                        tvPayloadContent.setText(bike.getMaxload()+"kg");
                        tvBatteryContent.setText(""+bike.getBattery());
                        tvDeclareContent.setText(""+bike.getDescription());
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bikeCode = getArguments().getString(ARG_BIKE_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bike_params, container, false);
        ButterKnife.bind(this, view);

        loadBike();

        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. A subscription made with bindToLifecycle in onCreateView is
        // ended by RxLifecycle at the matching stage, onDestroyView, so the handler does not touch
        // the nulled fields.
        ButterKnife.unbind(this);
    }

}
