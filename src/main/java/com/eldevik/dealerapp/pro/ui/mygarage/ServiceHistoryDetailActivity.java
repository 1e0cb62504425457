/*
 * Shows one service history entry, passed as the serviceHistory parcelable extra, with its service
 * type, requested time and comments. For an entry whose completed text equals false in any case,
 * the completed image is hidden and the button offers mark complete through
 * ServiceHistoryMarkCompleteListener. For any other entry the button is left blank and inert. The
 * options menu can delete the entry from ServiceHistoryDatabase and reopen the list for the same
 * vehicle.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.ServiceHistoryDatabase;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.models.ServiceHistory;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.facebook.appevents.AppEventsLogger;

public class ServiceHistoryDetailActivity extends ActionBarActivity {

    Context context = this;
    ServiceHistory serviceHistory;
    /**
     * Created in onCreate and opened only around the delete call.
     */
    ServiceHistoryDatabase database;
    TextView serviceTypeView;
    TextView dateView;
    TextView commentsView;
    Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_my_garage_service_history_item);
        getWindow().setBackgroundDrawable(null);

        Analytics.trackScreen(this, "Service History Detail");
        AppEventsLogger.newLogger(this).logEvent("Service History Detail");

        database = new ServiceHistoryDatabase(this);
        // The extra must be present, since every line below reads serviceHistory without a null
        // check.
        serviceHistory = getIntent().getParcelableExtra("serviceHistory");

        ImageView backgroundImage = (ImageView) findViewById(R.id.myGarageServiceHistoryDetailBackground);

        //ActionBar stuff
        ActionBarHelper.setupActionBar(this, false, null);
        backgroundImage.setImageBitmap(HomeBackgrounds.loadBackgroundOrDefault(context));

        serviceTypeView = (TextView) findViewById(R.id.myGarageServiceHistoryDetailServiceType);
        dateView = (TextView) findViewById(R.id.myGarageServiceHistoryDetailDate);
        commentsView = (TextView) findViewById(R.id.myGarageServiceHistoryDetailComments);
        actionButton = (Button) findViewById(R.id.myGarageServiceHistoryDetailBtn);
        actionButton.setOnClickListener(new ServiceHistoryMarkCompleteListener(this));

        serviceTypeView.setText(serviceHistory.getServiceType());
        dateView.setText(serviceHistory.getRequestedDatetime());
        commentsView.setText(serviceHistory.getComments());

        final ImageView completedImage = (ImageView) findViewById(R.id.myGarageServiceHistoryDetailCompleted);

        // The same case-insensitive false test as the list screen decides between pending and
        // completed here.
        if(serviceHistory.getCompleted().equalsIgnoreCase("false")) {
            completedImage.setVisibility(View.GONE);
            actionButton.setText(R.string.mark_complete);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            // For a completed entry the button stays in the layout but shows no text, ignores taps
            // and takes the transparentWhiteSecondary color as its background, rather than being
            // hidden.
            actionButton.setText("");
            actionButton.setClickable(false);
            actionButton.setBackgroundColor(getResources().getColor(R.color.transparentWhiteSecondary));
        }

        //Set NavigationBar
        BottomNavigationView bottomNavigationBar = (BottomNavigationView)findViewById(R.id.NavigationBar);
        BottomNavigationHelper.styleBottomNavigation(this, bottomNavigationBar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_edit_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // The list screen builds its rows only in onCreate. A new instance is therefore
                // started after the delete so the removed entry no longer shows; CLEAR_TOP closes
                // the old list and this screen finishes, so Back shows neither.
                database.open();
                database.delete(serviceHistory);
                database.close();
                Intent intent = new Intent(this, ServiceHistoryActivity.class);
                // Only customerVehicleId is passed, so fromMailActivity reads as false in the list
                // and no new entry is inserted on this start.
                intent.putExtra("customerVehicleId", serviceHistory.getCustomerVehicleId());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case android.R.id.home:
                // Up only finishes this screen. The list underneath is shown as it was, since its
                // rows are built only in its onCreate.
                finish();
                break;
            default:
                break;
        }
        // super is called for every item, after any handling above.
        return super.onOptionsItemSelected(item);
    }
}
