/*
 * Static helpers that talk to the dealer API server. Most of them build an ordered map of form
 * parameters, POST it through HttpRequest, and either return the raw reply body or read an XML
 * reply with XmlPullParser. API credentials come from string resources, and device and customer
 * identity come from UserPrefs and LocationManager2, so those must hold values before the calls
 * that read them. parseResponseIds is the shared reader for replies that carry an id, and
 * createCustomer uses it to store the new customer id. sendVehicleAsync instead hands the vehicle
 * to a SendVehicleMessageTask and starts it.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.Context;
import android.util.Log;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.inventory.SendVehicleMessageTask;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ApiClient {

	static String[] contactPreferences = 
    	{
    		"By Phone",
    		"By Email",
    		"By Test Msg"
    	};
	
	//Instance
	Context context;
	
	/**
	 * Read once, in the constructor. It is not refreshed if createCustomer later stores a new id;
	 * getCustomerId reads the preferences again instead of using this field.
	 */
	String customerId;
	
	public ApiClient(final Context context) {
		this.context = context;
		
		customerId = UserPrefs.getCustomerId(this.context);
	}
	
	/**
	 * Returns as soon as execute() is called, so any result handling belongs to
	 * SendVehicleMessageTask.
	 */
	public static void sendVehicleAsync(final Vehicle v, final Context context) {
		final SendVehicleMessageTask sendvehicletask = new SendVehicleMessageTask(v, context);
		sendvehicletask.execute();
	}
	
    /**
     * Posts a vehicle drop-off (service appointment) request.
     * 
     * The customer_vehicle_id is taken from the stored copy of the vehicle.
     * 
     * @return The response body, or null on failure.
     */
    public static String postServiceAppointment(
            final Context context, 
            final Vehicle vehicle, 
            final String datetimeType, 
            final String date, 
            final String time,
            final String timePeriod,
            final String loaner,
            final String customerNotes,
            final String couponCode,
            final String dropOffId,
            final ArrayList serviceItems,
            final String advisorId
    ) {
    	
    	// Database helper
    	final VehicleStore database = new VehicleStore(context);
    	// The vehicle passed in is looked up again by label, and the stored copy's id is the one
    	// sent. If findVehicle returns null, the getId call below throws a NullPointerException,
    	// which is caught and makes the method return null.
    	database.open();
    	
    	// Vehicle
    	Vehicle vehiclex = database.findVehicle(vehicle.getLabel());
    	// Closed before the request starts, so the database is not held open while the network
    	// call runs.
    	database.close();
    			
    	// Comma-separated list of service items
    	String serviceItemsString = "";
    	
    	// Every item is followed by a comma, so ["Oil","Tires"] becomes "Oil,Tires," and an empty
    	// list gives "". Items must be Strings, or the cast throws a ClassCastException that is
    	// not caught here.
    	final Iterator itemIterator = serviceItems.iterator();
    	
    	while(itemIterator.hasNext()) {
    		serviceItemsString = serviceItemsString + (String)itemIterator.next() + ",";
    	}
    	
        try {
            // LinkedHashMap keeps insertion order, so iterating params follows the order of the
            // put calls below.
            final LinkedHashMap params = new LinkedHashMap();
            params.put("api_key", context.getString(R.string.api_key));
            params.put("bundle_id", context.getString(R.string.bundle_id));
            // "false" marks a full appointment; requestDropOff sends "true" with drop_off_id "0"
            // to the same URL.
            params.put("drop_off_only","false");
            params.put("customer_vehicle_id", String.valueOf(vehiclex.getId()));
            params.put("datetime_type", datetimeType);
            params.put("date", date);
            params.put("time", time);
            params.put("time_period", timePeriod);
            params.put("service_items", serviceItemsString);
            params.put("loaner", loaner);
            
            Log.d("DropOffPost", "loaner " + loaner);
            
            params.put("customer_notes", customerNotes);
            params.put("coupon_code", couponCode);
            params.put("drop_off_id", dropOffId);
            params.put("advisor_id",advisorId);

            // The body is returned as-is, not parsed.
            String response = new HttpRequest(ApiUrls.getVehicleDropOffUrl(context))
                    .setPostMethod()
                    .writeParams(params)
                    .readBody();
            
         
            return response;
        }
        catch (IOException e) {
            // Both an IOException and a NullPointerException only log, then fall through to return
            // null.
            Log.d("TEST", "IO Exception");
        }
        catch (NullPointerException e) {
        	e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests a Drop-Off ID.
     * @param context Our context.
     * @param vehicle Our chosen vehicle.
     * @return The string representation of a response ID.
     */
    public static String requestDropOff(final Context context, final Vehicle vehicle) {
        try {
            final LinkedHashMap params = new LinkedHashMap();
            params.put("api_key", context.getString(R.string.api_key));
            params.put("bundle_id", context.getString(R.string.bundle_id));
            params.put("drop_off_only","true");
            // Unlike postServiceAppointment, this uses the id of the vehicle passed in and does
            // not look it up in VehicleStore.
            params.put("customer_vehicle_id", String.valueOf(vehicle.getId()));
            params.put("drop_off_id","0");

            final String response = new HttpRequest(ApiUrls.getVehicleDropOffUrl(context))
                    .setPostMethod()
                    .writeParams(params)
                    .readBody();

    
            return response;
        }
        catch (IOException e) {
            Log.d("TEST", "IO Exception");
        }
        catch (NullPointerException e) {
        	e.printStackTrace();
        }
        return null;
    }

    /**
     * Method for pulling customer id from UserPrefs class
     * @return customer id as String
     */
    public final String getCustomerId() {
    	// Reads the preferences on each call, so it can differ from the customerId field set at
    	// construction.
    	return UserPrefs.getCustomerId(context);
    }
	
    /*Fetch the XML at the given URL and parse it into a list of Vehicle objects
	*/
	public static ArrayList fetchVehicles(final String fetchURL) throws IOException, XmlPullParserException {
		// A placeholder, so any child tags that appear before the first vehicle tag still have a
		// target; that placeholder is never added to the list.
		Vehicle this_vehicle = new Vehicle();
		ArrayList vehicleList = new ArrayList();

    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
	    URL url = new URL(fetchURL);
	    // The stream is closed in the finally block even when parsing throws. The IOException or
	    // XmlPullParserException then reaches the caller, because this method declares them.
	    InputStream stream = (InputStream) url.getContent();
	    try {
	    xpp.setInput(new InputStreamReader(stream));
	    int eventType = xpp.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	        switch(eventType) {
	            case XmlPullParser.START_TAG:
	                String name = xpp.getName();
	                if(name.equals("vehicle")){
	                	this_vehicle = new Vehicle();
	                } else if(name.equals("acode")) {
	                	// next() moves onto the element's text. For an empty element such as
	                	// <trim/>, the next event is the END_TAG, getText() returns null, and the
	                	// setter is skipped. For example, <vehicle><year>2015</year></vehicle>
	                	// creates a Vehicle, passes "2015" to setBodyStyle, and adds it at
	                	// </vehicle>.
	                	xpp.next();
	                	if(xpp.getText() != null) {
	                		this_vehicle.setWarranty(xpp.getText());
	                	}
	                } else if(name.equals("year")) {
	                	xpp.next();
	                	if(xpp.getText() != null) {
	                		this_vehicle.setBodyStyle(xpp.getText());
	                	}
	                } else if(name.equals("make")) {
	                	xpp.next();
	                	if(xpp.getText() != null) {
	                		this_vehicle.setDrivetrain(xpp.getText());
	                	}
	                } else if(name.equals("model")) {
	                	xpp.next();
	                	if(xpp.getText() != null) {
	                		this_vehicle.setOwner(xpp.getText());
	                	}
	                } else if(name.equals("style")) {
	                	xpp.next();
	                	if(xpp.getText() != null) {
	                		this_vehicle.setTire(xpp.getText());
	                	}
	                } else if(name.equals("trim")) {
	                	xpp.next();
	                	if(xpp.getText() != null) {
	                		this_vehicle.setBattery(xpp.getText());
	                	}
	                } else if(name.equals("model_id")) {
	                	xpp.next();
	                	if(xpp.getText() != null) {
	                		this_vehicle.setInsurance(xpp.getText());
	                	}
	                } else if(name.equals("mfr_codes")) {
	                	xpp.next();
	                	if(xpp.getText() != null) {
	                		this_vehicle.setServiceDate(xpp.getText());
	                	}
	                }
	            break;
	            case(XmlPullParser.END_TAG):
	                name = xpp.getName();
	                if(name.equals("vehicle")){
	                    // The vehicle is added only at its closing tag, so all its child fields
	                    // are set first.
	                    vehicleList.add(this_vehicle); 
	                }
	            break;
	        }
	    eventType = xpp.next();
	    }
	    } finally {
	    	stream.close();
	    }
	    return vehicleList;
	}
	
	/**
	 * Register the device's push token with the API server
	 */
	public static String registerDevice(final Context context){
		
		// With no stored registration id, it returns null without sending any request.
		if(UserPrefs.getRegId(context) == null || UserPrefs.getRegId(context).equalsIgnoreCase("")) {
			return null;
		}
		
		String customerId = UserPrefs.getCustomerId(context);
		
		try {
			final LinkedHashMap params = new LinkedHashMap();
			params.put("bundle_identifier", context.getString(R.string.bundle_id));   
			params.put("device_token", UserPrefs.getRegId(context));
			// Only an IOException is caught in this method. Any other exception, such as one from
			// the saved-location lookup, reaches the caller.
			params.put("location_id", LocationManager2.getSavedLocation(context).id);
			params.put("platform", "android");
			params.put("gcm", "true");
			params.put("customer_id", customerId);
			
			String response = new HttpRequest(ApiUrls.getCreateDeviceUrl(context))
			    .setPostMethod()
			    .writeParams(params)
			    .readBody();
			
			return response;
		}
		catch (IOException e) {
			Log.d("TEST", "IO Exception");
		}
		
		return null;
	}

	/**
	 * This requests a new customer ID from the API server, and saves it to our preferences.
	 * 
	 * @param context Our context object.
	 */
	public static void createCustomer(final Context context) {
		// The stored contact preference is an index into this resource array. If the index is
		// outside the array, the ArrayIndexOutOfBoundsException at the contact_pref put is not
		// caught.
		final String[] pref = context.getResources().getStringArray(R.array.contact_pref);
		
		try {
			final LinkedHashMap params = new LinkedHashMap();
			params.put("api_key", context.getString(R.string.api_key));
			params.put("bundle_id", context.getString(R.string.bundle_id));
			// Uses getCurrentLocation, whereas registerDevice sends the id from getSavedLocation.
			params.put("location_id", LocationManager2.getCurrentLocation(context).id);
		    params.put("first_name", UserPrefs.getFirstName(context));
		    params.put("last_name", UserPrefs.getLastName(context));
		    params.put("email", UserPrefs.getEmail(context));
		    params.put("phone", UserPrefs.getPhone(context));
		    params.put("rewards_number", UserPrefs.getRewardsNumber(context));
		    params.put("zip_code", UserPrefs.getZipcode(context));
		    params.put("contact_pref", pref[UserPrefs.getContactPreference(context)]);
		    // The currently stored customer id, if any, is sent along with the request.
		    params.put("customer_id", UserPrefs.getCustomerId(context));
			
            // Unlike the other POSTs, this URL is built from the appcenter resource rather than
            // taken from ApiUrls.
            String response = new HttpRequest(context.getString(R.string.appcenter) + "/api/customers/create_new_customer")
                .setPostMethod()
                .writeParams(params)
                .readBody();
			
			
            // The id is in slot 1. If the reply is null or has no id tag, the stored id is
            // kept.
            String[] responseArray = parseResponseIds(response);
			
			if (responseArray[1] != null) {
				UserPrefs.setCustomerId(context, responseArray[1]);
			}
	    	// String.valueOf turns a missing id into the text "null" for the log.
	    	Log.d("CustId", String.valueOf(responseArray[1]));
		} catch (IOException e) {
			Log.d("TEST", "IO Exception");
		}
	}

	/**
	 * Returns a two-slot array and never returns null. Tag names are matched ignoring case. For
	 * example, <response><success>true</success><customer_id>42</customer_id></response> gives
	 * {"true","42"}. A null reply gives {null,null}.
	 */
	public static String[] parseResponseIds(final String xmlResponse) {
		String[] responseArray = new String[2];
		if(xmlResponse!=null){
			try {
				Log.d("TEST", xmlResponse);
				XmlPullParserFactory factory;
				factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
	
				xpp.setInput(new StringReader(xmlResponse));
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
				    switch(eventType) {
				        case XmlPullParser.START_TAG:
				            String name = xpp.getName();
				            // [0] holds the success flag, [1] the first id found in the response.
				            if(name.equalsIgnoreCase("success")){
				            	xpp.next();
				            	responseArray[0] = xpp.getText();
				            } else if(name.equalsIgnoreCase("customer_id")){
				            	xpp.next();
				            	responseArray[1] = xpp.getText();
				            	// Returns at the first id tag, so a success tag placed after it is
				            	// never read and slot 0 stays null.
				            	return responseArray;
				            } else if(name.equalsIgnoreCase("customer_vehicle_id")){
				            	xpp.next();
				            	responseArray[1] = xpp.getText();
				            	Log.d("TEST", "This is is reponse Array 2: " + responseArray[1]);
				            	return responseArray;
				    		} else if(name.equalsIgnoreCase("vehicle_drop_off_id")){
				            	xpp.next();
				            	responseArray[1] = xpp.getText();
				            	Log.d("TEST", "This is is reponse Array 2: " + responseArray[1]);
				            	return responseArray;
				    		} else if(name.equalsIgnoreCase("message_id")){
				            	xpp.next();
				            	responseArray[1] = xpp.getText();
				            	return responseArray;
				    		}
				        break;
				        case(XmlPullParser.END_TAG):
				        	name = xpp.getName();
				            if(name.equalsIgnoreCase("response")){
				            	// The scan stops at the closing response tag, even if the document
				            	// continues after it.
				            	return responseArray;
				            }
				        break;
				    }
				    eventType = xpp.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return responseArray;
	}

	/**
	 * The bundle id and device token are joined into the query string without URL encoding. Each
	 * notification_setting block becomes one map entry from setting_type to value. For example, a
	 * block with <setting_type>promo</setting_type><value>false</value> gives promo=false. If a
	 * type repeats, the later block overwrites the earlier one. Errors are only printed, and the
	 * map is returned with the entries read so far.
	 */
	public static LinkedHashMap getNotificationSettings(Context context) {
		final String notifyUrl = context.getString(R.string.appcenter)+"/api/device_notification_settings.xml?"+
                "bundle_id="+context.getString(R.string.bundle_id)+"&device_token="+UserPrefs.getRegId(context);
		Log.d("TEST",notifyUrl);
		LinkedHashMap<String,String> notifyMap = new LinkedHashMap<String,String>();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        XmlPullParser xpp = factory.newPullParser();
		    URL url = new URL(notifyUrl);
		    InputStream stream = (InputStream) url.getContent();
		    try {
		    xpp.setInput(new InputStreamReader(stream));
		    int eventType = xpp.getEventType();
		    String varName = "";
		    String varValue = "true";
		    XmlPullParserFactory mSetupPullParserFactory = XmlPullParserFactory.newInstance();
		    mSetupPullParserFactory.setNamespaceAware(true);
		    while (eventType != XmlPullParser.END_DOCUMENT) {
		        switch(eventType) {
		            case XmlPullParser.START_TAG:
		            	if(xpp.getName().equalsIgnoreCase("notification_setting")){
		            		// Reset at the start of each block so values from the previous block
		            		// don't carry over. A block with no value tag is stored as "true", and
		            		// one with no setting_type is stored under "".
		            		varName = "";
		            		varValue = "true";
		            	} else if(xpp.getName().equalsIgnoreCase("setting_type")){
		            		xpp.next();
		            		varName = xpp.getText();
		            	} else if(xpp.getName().equalsIgnoreCase("value")){
		            		xpp.next();
		            		varValue = xpp.getText();
		            	}
		            break;
		            case XmlPullParser.END_TAG:
		            	if(xpp.getName().equalsIgnoreCase("notification_setting")){
		            		// The entry is stored only at the block's closing tag, once both its
		            		// type and its value have been seen.
		            		notifyMap.put(varName, varValue);
		            	}
		            break;
		        }
		        eventType = xpp.next();
		    }
		    } finally {
		    	stream.close();
		    }
		
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return notifyMap;
	}

	public static void updateNotificationSetting(Context context,
			String setting, String value) {
		// The log shows the values as a query string, but the request below sends them as POST
		// parameters.
		Log.d("TEST",ApiUrls.getDeviceNotificationSettingsUrl(context)+"&device_token="+UserPrefs.getRegId(context)+"&setting_type="+setting+"&setting_value="+value);
		try {
			final LinkedHashMap params = new LinkedHashMap();
			params.put("device_token", UserPrefs.getRegId(context));
			params.put("setting_type", setting);
			params.put("setting_value", value);

            // The result of isSuccessful() is not used, so the caller gets no sign of whether the
            // update worked.
            new HttpRequest(ApiUrls.getDeviceNotificationSettingsUrl(context))
                .setPostMethod()
                .writeParams(params)
                .isSuccessful();
		} catch (IOException e) {
			Log.d("TEST", "IO Exception");
		}
	}

	/**
	 * Reads the whole body in 1024-byte chunks and returns it as a String; it never returns null.
	 * If opening the URL fails, it returns "".
	 */
	public static String fetchUrlContent(final String urlToFetch) {
        String return_data = "";
        BufferedInputStream in;
        URL url;
        try {
            url = new URL(urlToFetch);
            in = new BufferedInputStream(url.openStream());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                int n;
                byte[] buf = new byte[1024];
                while ((n = in.read(buf, 0, 1024)) != -1) {
                    bytes.write(buf, 0, n);
                }
            } finally {
                // Runs in the finally block, so if a read fails partway through, the bytes read so
                // far are still returned after the exception is logged.
                return_data = bytes.toString();
                in.close();
            }
            return return_data;
        } catch (IOException e) {
        	e.printStackTrace();
        }
        return return_data;
	}
}
