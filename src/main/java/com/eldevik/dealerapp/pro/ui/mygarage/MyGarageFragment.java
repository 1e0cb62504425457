/*
 * Shows the stored garage vehicles as a list of labels, rebuilt from the vehicle store every time
 * the fragment resumes. Taps on rows and the add button go to small listener classes that call
 * back into this fragment, and those listeners rely on vehicles matching the adapter's row order.
 * The add button and the add menu item both go through addVehicle.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.VinEntryDialog;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

/**
 * The My Garage tab: the stored vehicles. A vehicle opens its mileage, notes, service history,
 * drop-off, edit and delete choices; the add button starts the add-vehicle flow.
 */
public final class MyGarageFragment extends Fragment {

    Context context;
    View fragmentView;
    ListView vehicleList;
    TextView emptyText;
    /**
     * Parallel to the list rows: index i here is the vehicle whose label is row i.
     */
    ArrayList vehicles = new ArrayList();
    VehicleStore vehicleStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the context for the store, adapters, dialogs and
        // analytics.
        context = getActivity();
        // This is needed for onCreateOptionsMenu to be called, which adds the add-vehicle menu.
        setHasOptionsMenu(true);
        vehicleStore = new VehicleStore(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.pro_my_garage_fragment, container, false);
        vehicleList = (ListView) fragmentView.findViewById(R.id.myGarageVehicleList);
        emptyText = (TextView) fragmentView.findViewById(R.id.myGarageEmptyText);
        vehicleList.setOnItemClickListener(new GarageVehicleClickListener(this));
        Button addButton = (Button) fragmentView.findViewById(R.id.myGarageAddVehicleBtn);
        addButton.setOnClickListener(new GarageAddVehicleClickListener(this));
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen(context, "My Garage");
        AppEventsLogger.newLogger(context).logEvent("My Garage");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the list and empty-text views exist when
        // loadVehicles uses them.
        loadVehicles();
    }

    /**
     * Rereads the store, so vehicles added, edited or deleted on other screens show up.
     */
    final void loadVehicles() {
        vehicleStore.open();
        // A fresh copy replaces the list instead of changing it in place, so the listeners index
        // the same snapshot the adapter was built from.
        vehicles = new ArrayList(vehicleStore.getVehicles());
        ArrayList names = new ArrayList();
        for (int i = 0; i < vehicles.size(); i++) {
            Vehicle vehicle = (Vehicle) vehicles.get(i);
            names.add(vehicle.getLabel());
        }
        vehicleList.setAdapter(new ArrayAdapter<String>(context, R.layout.basic_list_item, names));
        // The empty message appears only when the store holds no vehicles.
        emptyText.setVisibility(vehicles.size() == 0 ? View.VISIBLE : View.GONE);
    }

    final void addVehicle() {
        Analytics.trackEvent(context, "my_garage", "button_press", "add_vehicle");
        // Logs the press and constructs the VIN entry dialog with the activity and "my_garage" as
        // its source.
        new VinEntryDialog(getActivity(), "my_garage");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_garage_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_vehicle) {
            addVehicle();
            // Returns true only for the add item; other items go to the default handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
