package com.eldevik.dealerapp.pro.logic;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.eldevik.dealerapp.GeofenceTransitionsIntentService;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.PushMessageDb;
import com.eldevik.dealerapp.pro.data.xml.PushMessageStore;
import com.eldevik.dealerapp.pro.logic.constants.IntChoices;
import com.eldevik.dealerapp.pro.logic.models.GeofenceData;
import com.eldevik.dealerapp.pro.logic.models.GeofenceRegistry;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Builds and starts the API client on construction; onConnected then registers geofences either from
 * saved push messages or from a list handed in by the caller.
 */
public final class GeofenceManager implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    Context context;
    com.google.android.gms.common.api.GoogleApiClient apiClient;

    List pendingGeofences;
    String deptCode;
    ArrayList pushMessages;
    boolean useGeofences;

    /**
     * With this constructor useGeofences stays false, so onConnected only passes geofenceList on,
     * unchanged, to GeofencingApi.removeGeofences.
     */
    public GeofenceManager(Context context, List geofenceList) {
        this.context = context;
        pendingGeofences = geofenceList;
        useGeofences = false;
        pushMessages = PushMessageStore.readSavedMessages(context);
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context).addApi(LocationServices.API)
                .addConnectionCallbacks((com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener) this).build();
        apiClient.connect();
    }

    public GeofenceManager(Context context, String deptCode) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                this.context = context;
                this.deptCode = deptCode;
                useGeofences = true;
                pushMessages = PushMessageStore.readSavedMessages(context);
                apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context).addApi(LocationServices.API)
                        .addConnectionCallbacks((com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks) this)
                        .addOnConnectionFailedListener((com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener) this).build();
                apiClient.connect();
        }
    }

    /**
     * Deletes database rows for messages whose expireDate plus expireDays is before now, then
     * reloads pushMessages so the list matches storage.
     */
    private void removeExpiredMessages() {
        if (pushMessages != null) {
            // check for out of date geofenced push notifications and remove them
            // from memory and the storage database
            SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.push_message_date_format));
            Date todays_date = new Date();
            Calendar cal = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            for (int i = 0; i < pushMessages.size(); i++) {
                try {

                    // create a caldendar object and add the only the # of days of life this massage has to the expiry date
                    Date expire_date = format.parse(((PushMessage)pushMessages.get(i)).expireDate);
                    cal2.setTime(expire_date);
                    // cal2 is reset by setTime on each pass; e.g. day 1 with expireDays "10"
                    // expires after day 11.
                    cal2.add(Calendar.DAY_OF_YEAR, Integer.parseInt(((PushMessage)pushMessages.get(i)).expireDays));
                    // now test if the todays date is after the modified expiry date
                    if (cal.getTime().after(cal2.getTime())) {
                        // perform our delete based on the key
                        PushMessageDb dba = new PushMessageDb(context);
                        String messageId = ((PushMessage)pushMessages.get(i)).messageId;
                        SQLiteDatabase database = dba.getWritableDatabase();
                        database.delete("geoMessages", "id = ?", new String[] { String.valueOf(messageId) });
                        database.close();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
            // The deletions above are not applied to the in-memory list, so it is read again.
            pushMessages = PushMessageStore.readSavedMessages(context);
        }
    }

    /**
     * Collects ids of messages with no geoMessages row and passes them to GeofencingApi.removeGeofences in a single call.
     */
    private void addUnstoredGeofences() {
        if (pushMessages != null) {
            List geofence_ids_to_register = new ArrayList();
            PushMessageDb dba = new PushMessageDb(context);
            for (int i = 0; i < pushMessages.size(); i++) {
                String messageId = ((PushMessage)pushMessages.get(i)).messageId;
                boolean messageExists = false;
                SQLiteDatabase database = dba.getWritableDatabase();
                Cursor cursor = database.rawQuery("SELECT * from geoMessages WHERE messageId = ?", new String[] { messageId });
                // One query per message; any matching row counts as stored.
                if (cursor.getCount() > 0) {
                    messageExists = true;
                }
                cursor.close();
                if (!messageExists) {
                    geofence_ids_to_register.add(((PushMessage)pushMessages.get(i)).messageId);
                }
            }
            dba.close();
            // No call is made when every message is already stored.
            if (geofence_ids_to_register.size() > 0) {
                LocationServices.GeofencingApi.removeGeofences(apiClient, geofence_ids_to_register);
            }
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {

        // useGeofences is true only from the deptCode constructor; otherwise pendingGeofences is
        // used as given.
        if (useGeofences) {
            String dept_code = deptCode;
            int entranceTransition = IntChoices.FIRST_VALUE;
            GeofenceRegistry mGeofenceRegistry = new GeofenceRegistry(context);
            List geofenceList = new ArrayList();

            boolean play_services_available = false;
            // Nothing below is registered unless the availability check returns 0.
            int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (result != 0) {
                // Google Play services is unavailable
                play_services_available = false;
            } else {
                // Google Play services is available
                Log.d("Geofence Detection", context.getString(R.string.play_services_available));
                play_services_available = true;
            }

            if (play_services_available) {
                //reorganize notifications by clearing the expired ones
                removeExpiredMessages();
                addUnstoredGeofences();
                if (pushMessages != null) {
                    for (int i = 0; i < pushMessages.size(); i++) {
                        // Only messages with an empty expireDate and a matching department become
                        // geofences.
                        if (((PushMessage) pushMessages.get(i)).expireDate.length() == 0) {
                            if (((PushMessage) pushMessages.get(i)).isForDept(dept_code)) {
                                // first register the geofence in memory so we know when it has been triggered
                                GeofenceData geofence = new GeofenceData(((PushMessage) pushMessages.get(i)).messageId,
                                        Double.parseDouble(((PushMessage) pushMessages.get(i)).latitude),
                                        Double.parseDouble(((PushMessage) pushMessages.get(i)).longitude),
                                        Float.parseFloat(((PushMessage) pushMessages.get(i)).radius));
                                // Keyed by messageId, the same value given as the GeofenceData id.
                                mGeofenceRegistry.register(((PushMessage) pushMessages.get(i)).messageId, geofence);
                                // next add the geofence to our list to be submitted to Google Play Services
                                geofenceList.add(geofence.toGeofence());
                            }
                        }
                    }
                    // Now submit the actual list of geofences so google play services runs it's service and triggers
                    // the geofence when the user enters into the geofence area
                    try {
                        if (geofenceList.size() > 0) {
                            // define the intent service to be run when entering geofence area
                            Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);
                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                            // every call and replaces its extras.
                            PendingIntent geofenceserviceIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            com.google.android.gms.location.GeofencingRequest.Builder requestBuilder = new com.google.android.gms.location.GeofencingRequest.Builder();
                            requestBuilder.setInitialTrigger(entranceTransition);
                            requestBuilder.addGeofences(geofenceList);
                            LocationServices.GeofencingApi.addGeofences(apiClient,
                                    requestBuilder.build(),
                                    geofenceserviceIntent);
                        }
                    } catch (UnsupportedOperationException | SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Pass the given geofence list on to the geofencing API
            if (pendingGeofences.size() > 0) {
                LocationServices.GeofencingApi.removeGeofences(apiClient, pendingGeofences);
            }
        }
        apiClient.disconnect();
    }

    @Override
    public final void onConnectionSuspended(int i) {

    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
