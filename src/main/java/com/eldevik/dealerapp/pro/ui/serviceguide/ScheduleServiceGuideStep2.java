/*
 * Drives the second scheduling step, a RecyclerView of service types built from the dealer
 * configuration. onCreate binds the action bar listeners, reads the chosen vehicle from the intent
 * and starts ServiceGuideStep2LoadTask. The static helpers take the activity so that task and
 * listener classes can reach its fields: loadServicePackages builds the package list, and
 * setupServiceList binds that list, held in services, to the adapter. downloadText is a standalone
 * blocking HTTP GET that returns the response body as one string.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.ConfigXmlReader;
import com.eldevik.dealerapp.pro.logic.adapters.ServicePackageAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.DealerSettings;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.facebook.appevents.AppEventsLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScheduleServiceGuideStep2 extends ActionBarActivity {
    
    Context context = this;
    RecyclerView recyclerView;
    /**
     * Must be set before setupServiceList runs, because that method passes this list straight to
     * the adapter.
     */
    List services;
    ServicePackageAdapter serviceTypeAdapter;
    Vehicle chosenVehicle;
    
    // Selects the service department and builds a package for each of its comma-separated services
    static List loadServicePackages(ScheduleServiceGuideStep2 step) {
        // The first settings entry whose type is exactly "service" is selected. If none matches,
        // the read further down uses whatever selection ConfigXmlReader already holds.
        List departments = ConfigXmlReader.getDealerSettings(step.context);
        for (int i = 0; i < departments.size(); i++) {
            if (((DealerSettings) departments.get(i)).type.equals("service")) {
                ConfigXmlReader.selectDealerSettings(step, i);
                break;
            }
        }
        // "[,]" is a regex character class matching a single comma. "Oil,Tires,,Brakes" yields
        // four names including an empty one, while trailing empty strings are dropped by split.
        String[] serviceNames = ConfigXmlReader.getSelectedDealerSettings(step.context).services
                .split("[,]");
        ArrayList<String> serviceNameList = new ArrayList<>();
        Collections.addAll(serviceNameList, serviceNames);
        List servicePackages = new ArrayList<>();
        for (String serviceName : serviceNameList) {
            // Each package carries only its service name, stored through setDuration.
            // setupServiceList compares getDuration() values to mark the selection.
            ServicePackage servicePackage = new ServicePackage();
            servicePackage.setDuration(serviceName);
            servicePackages.add(servicePackage);
        }
        return servicePackages;
    }

    static void setupServiceList(ScheduleServiceGuideStep2 step) {
        // A package passed in through the intent preselects its getDuration() name; without one,
        // nothing starts selected.
        ServicePackage servicePackage = (ServicePackage) step.getIntent().getParcelableExtra("servicePackage");
        ArrayList selectedServices = new ArrayList<>();
        if (servicePackage != null) {
            selectedServices.add(servicePackage.getDuration());
        }
        step.serviceTypeAdapter = new ServicePackageAdapter(step.context, step.services, selectedServices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(step.context);
        step.recyclerView.setAdapter(step.serviceTypeAdapter);
        step.recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(step.context, LinearLayoutManager.VERTICAL);
        divider.setDrawable(step.getResources().getDrawable(R.drawable.list_line_divider));
        // Each call adds another divider decoration to the same RecyclerView.
        step.recyclerView.addItemDecoration(divider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen(this, "Service Guide Service Types");
        AppEventsLogger.newLogger(this).logEvent("Service Guide Service Types");
        setContentView(R.layout.schedule_service_guide2);
        ActionBarHelper.setupActionBar(this,false,"Schedule Service");
        findViewById(R.id.actionbar_cancel).setOnClickListener(new CancelStep2Listener(this));
        findViewById(R.id.actionbar_next).setOnClickListener(new ServiceGuideStep2NextListener(this));
        recyclerView = (RecyclerView)findViewById(R.id.ScheduleServiceGuide2ListView);
        chosenVehicle = (Vehicle) getIntent().getParcelableExtra("chosenVehicle");
        ServiceGuideStep2LoadTask serviceLoadTask = new ServiceGuideStep2LoadTask(this);
        serviceLoadTask.execute();
        
    }
    
    public static String downloadText(String fileUrl) {

        // On any IOException the text read so far is returned, which is "" if the failure happens
        // before the first chunk.
        String fileText = "";
        HttpURLConnection urlConnection = null;
        InputStreamReader reader = null;

        try {
            URL url = null;
            // Only spaces are escaped, so "a b.xml" becomes "a%20b.xml"; other characters are
            // passed through unchanged.
            url = new URL(fileUrl.replace(" ", "%20"));

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");

            urlConnection.connect();

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            // The reader uses the platform default charset, not one taken from the response
            // headers.
            reader = new InputStreamReader(inputStream);

            char[] buffer = new char[1024];

            int bufferLength = 0;

            // Reads in 1024-char chunks until read() returns -1, appending each chunk to the
            // result string.
            while( (bufferLength = reader.read(buffer,0,buffer.length)) != -1){
                String chunkOfData = new String(buffer, 0, bufferLength);
                fileText += chunkOfData;              
            }

            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped stream, which covers the path where an
            // exception skipped inputStream.close().
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return fileText;

    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 1){
				// Passes a cancel from the next step back up to this step's caller with the same
				// extra, then finishes, so each step in the chain closes in turn.
				if(data.getBooleanExtra("cancelButtonPressed", false)){
					Intent intent = new Intent();
					intent.putExtra("cancelButtonPressed", true);
					setResult(RESULT_OK, intent);
					this.finish();
				}
			}
		}
	}

}
