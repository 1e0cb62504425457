/*
 * Lists the service history entries of one vehicle, which ServiceHistoryDatabase finds by the
 * customerVehicleId extra (0 if the extra is missing). When fromMailActivity is true on a fresh
 * start, it first inserts a new not-completed entry built from the intent extras, so that entry
 * appears in the list. populateList then builds one row per entry by hand, each with a pending or
 * completed stamp, the requested time and the service type. Up and Back both return to the
 * my_garage tab of ActionBarTabs.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.ServiceHistoryDatabase;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.models.ServiceHistory;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class ServiceHistoryActivity extends ActionBarActivity {

    /**
     * An untyped list of ServiceHistory entries. onCreate fills it from the database, and
     * populateList casts each element as it reads it.
     */
    ArrayList histories;
    LinearLayout listLayout;
    long customerVehicleId;
    String vehicleName;
    Context context = this;
    ServiceHistoryDatabase database = new ServiceHistoryDatabase(this);
    boolean fromMailActivity;
    public static ServiceHistory currentHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_my_garage_service_history);
        getWindow().setBackgroundDrawable(null);

        Analytics.trackScreen(this, "Service History List");
        AppEventsLogger.newLogger(this).logEvent("Service History List");
        ActionBarHelper.setupActionBar(this, true, null);

        listLayout = (LinearLayout) findViewById(R.id.ServiceHistoryLayout);

        customerVehicleId = getIntent().getLongExtra("customerVehicleId", 0);
        vehicleName = getIntent().getStringExtra("vehicleName");
        fromMailActivity = getIntent().getBooleanExtra("fromMailActivity", false);

        // The entry is inserted only when savedInstanceState is null. A recreation keeps the same
        // intent extras and would otherwise insert a duplicate each time.
        if(fromMailActivity && savedInstanceState == null) {
            database.open();
            ServiceHistory history = new ServiceHistory();
            history.setCustomerVehicleId(getIntent().getLongExtra("customerVehicleId", 0));
            history.setComments(getIntent().getStringExtra("comments"));
            // The value is stored as the text false. Both service history screens treat exactly
            // that word, in any case, as pending and any other value as completed.
            history.setCompleted("false"); //when it is first created
            history.setServiceType(getIntent().getStringExtra("service_type"));
            history.setRequestedDatetime(getIntent().getStringExtra("requested_datetime"));
            // The insert comes before the read below, so the new entry is part of the list built
            // in this same onCreate.
            database.insert(history);
            database.close();
        }

        if(histories != null)
            histories.clear();
        histories = new ArrayList();
        database.open();
        histories = database.getServiceHistories(customerVehicleId);
        database.close();

        populateList(histories);

        ImageView backgroundImage = (ImageView) findViewById(R.id.ServiceHistoryBGLayout);
        backgroundImage.setImageBitmap(HomeBackgrounds.loadBackgroundOrDefault(context));

        //ActionBar stuff
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.completed_service_items);

        //Set NavigationBar
        BottomNavigationView bottomNavigationBar = (BottomNavigationView)findViewById(R.id.NavigationBar);
        BottomNavigationHelper.styleBottomNavigation(this, bottomNavigationBar);
    }

    /**
     * Appends one row per entry to listLayout: a stamp column, then a text column. Sizes are dp
     * converted to pixels by multiplying by the screen density and adding 0.5 before the int cast,
     * which rounds to nearest. For example, 100 dp at density 1.5 gives 150.5, cast to 150 px; 15
     * dp gives 23.0, cast to 23.
     */
    private void populateList(ArrayList list) {

        //List layouts stuff
        float density = getResources().getDisplayMetrics().density;
        for(int i=0; histories.size() > i; i++) {
            LinearLayout listItem = new LinearLayout(this);
            LinearLayout.LayoutParams listItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 16f);
            listItem.setMinimumHeight((int)(100f * density + 0.5f));
            // Only the first row gets the 15 dp top margin; later rows have none.
            if(i == 0) {
                listItemParams.topMargin = (int)(15f * density + 0.5f);
            }
            listItem.setGravity(Gravity.CENTER_VERTICAL);
            listItem.setBackgroundResource(R.drawable.drop_off_info);

            LinearLayout innerLayoutLeft = new LinearLayout(this);
            LinearLayout.LayoutParams innerLayoutLeftParams = new LinearLayout.LayoutParams((int)(100f * density + 0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
            innerLayoutLeftParams.gravity = Gravity.CENTER;
            ImageView mImage = new ImageView(this);
            mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The pending stamp is used when the completed text equals false ignoring case, and
            // the completed stamp for any other value. The value must not be null, because
            // equalsIgnoreCase is called on it.
            if(((ServiceHistory)list.get(i)).getCompleted().equalsIgnoreCase("false")) {
                mImage.setImageDrawable(getResources().getDrawable(R.drawable.service_history_pending_stamp));
            } else {
                mImage.setImageDrawable(getResources().getDrawable(R.drawable.service_history_completed_stamp));
            }
            innerLayoutLeft.addView(mImage);
            listItem.addView(innerLayoutLeft, innerLayoutLeftParams);

            LinearLayout innerLayoutRight = new LinearLayout(this);
            LinearLayout.LayoutParams innerLayoutRightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            innerLayoutRight.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams.setMargins((int)(15f * density + 0.5f), 0, 0, 0);
            TextView label = new TextView(this);
            String date = ((ServiceHistory)list.get(i)).getRequestedDatetime();
            // Unless the value is the Next Best Date/Time text, it is split on runs of whitespace
            // and the words after the first are wrapped in small italic HTML. Three words A B C
            // become A followed by a small italic B C. Four words are formatted only when the
            // fourth is afternoon; any other count keeps the plain text.
            if(!date.equalsIgnoreCase("Next Best Date/Time")) {
                String[] split = date.split("\\s+");
                if(split.length == 3)
                    date = split[0] + " <small><i>" + split[1] + " " + split[2] + "</small></i>";
                else if((split.length == 4) && (split[3].equalsIgnoreCase("afternoon")))
                    date = split[0] + " <small><i>" + split[1] + " " + split[2] + " " + split[3] + "</small></i>";
            }
            label.setText(Html.fromHtml(date));
            label.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            // The color is set after setTextAppearance because the appearance style applies its
            // own text color, which would replace a color set earlier.
            label.setTextColor(getResources().getColor(android.R.color.black));
            innerLayoutRight.addView(label, labelParams);

            LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bodyParams.setMargins((int)(15f * density + 0.5f), 0, 0, 0);
            TextView body = new TextView(this);
            body.setText(((ServiceHistory)list.get(i)).getServiceType());
            body.setTextAppearance(this, android.R.style.TextAppearance_Small);
            body.setTextColor(getResources().getColor(android.R.color.darker_gray));
            innerLayoutRight.addView(body, bodyParams);

            listItem.addView(innerLayoutRight, innerLayoutRightParams);

            // Each row's view id is its index in histories, and the click listener receives the
            // activity and the row view.
            listItem.setOnClickListener(new ServiceHistoryItemClickListener(this, listItem));
            listItem.setId(i);

            listLayout.addView(listItem, listItemParams);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up opens ActionBarTabs on its my_garage tab. With CLEAR_TOP, an instance already in
            // the task is reused and the activities above it, this one included, are finished;
            // super still runs afterwards.
            case android.R.id.home:
                Intent homeIntent = new Intent(context, ActionBarTabs.class);
                homeIntent.putExtra("initialFragment", "my_garage");
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as Up, so it lands on the my_garage tab rather than on the screen
        // that opened this list; super then finishes this activity.
        Intent homeIntent = new Intent(context, ActionBarTabs.class);
        homeIntent.putExtra("initialFragment", "my_garage");
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        super.onBackPressed();
    }
}
