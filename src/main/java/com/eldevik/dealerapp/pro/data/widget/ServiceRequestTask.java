/*
 * Posts a schedule-service message to the received-messages URL from a background thread.
 * doInBackground checks connectivity first and only then calls submitRequest, which unpacks eleven
 * positional params, formats the date, odometer and loaner answer into fields, and sends an
 * ordered set of user, vehicle and request values. The task's result is the success flag: true
 * when connected and the post raised no exception; the response body is not used. Being abstract,
 * the class is used only through subclasses.
 */
package com.eldevik.dealerapp.pro.data.widget;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.ConfigXmlReader;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public abstract class ServiceRequestTask extends AsyncTask {
	
	/**
	 * Indexed by the stored contact preference: 0 is Phone, 1 Email, 2 Text; any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	String[] contactMethods = { "Phone", "Email", "Text" };
	
	Context context;
	Vehicle vehicle;
	String notes;
	String serviceType;
	String requestedDateTime;
	String odometer;
	String loanerText;
	String advisorId;
	String comment;
	
	boolean success;

	@Override
	protected Object doInBackground(Object[] params) {
		Thread.currentThread().setName("DevCenterData - OnSend (AsyncTask)");
		
		// params[0] must be a Context; the same array is passed on to submitRequest.
		success = ConnectivityChecker.isConnected((Context) params[0], false);
		
		Thread.currentThread().setName("DevCenterData - SendMessage (AsyncTask)");
		if (success) {
			submitRequest(params);
		}
		// The flag may have been set to false by submitRequest if the post failed.
		return success;
	}
	
	// params: context, vehicle, notes, service type, date option, date,
	// time, specific date time, needs loaner, advisor id, comment
	private String submitRequest(Object[] params) {		
		context = (Context) params[0];
		vehicle = (Vehicle) params[1];
		notes = (String) params[2];
		serviceType = (String) params[3];
		String dateOption = (String) params[4];
		String date = (String) params[5];
		String time = (String) params[6];
		String specifcDateTime = (String) params[7];
		// params[8] must be a non-null Boolean, since unboxing a null throws.
		boolean needsLoaner = (Boolean) params[8];
		advisorId = (String) params[9];
		comment = (String) params[10];
		
		SimpleDateFormat beforeFormat = 
				new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		SimpleDateFormat afterFormat = 
				new SimpleDateFormat("EEE MM/dd/yyyy", Locale.US);
		String formattedDate = "";
		
		try {
			// The day-of-week abbreviation is prefixed to the MM/dd/yyyy input; text that does not
			// parse is sent unchanged.
			formattedDate = afterFormat.format(beforeFormat.parse(date));
			
		} catch (ParseException e) {
			e.printStackTrace();
			formattedDate = date;
		}
		
		// The specific_date option pairs the date with specifcDateTime, and specific_date_time
		// pairs it with time. Any other option leaves requestedDateTime as it was, which is null
		// on a fresh task.
		if (dateOption.equalsIgnoreCase("next_best")) {
			requestedDateTime = "Next Best Date & Time";
		} else if (dateOption.equalsIgnoreCase("specific_date")) {
			requestedDateTime = formattedDate + " " + specifcDateTime;
		} else if (dateOption.equalsIgnoreCase("specific_date_time")) {
			requestedDateTime = formattedDate + " " + time;
		}
		
		if (vehicle.getMileage() != null && vehicle.getMileage().length() > 0) {
			// The mileage text is regrouped in US style; for example "12345.6" becomes "12,345.6".
			odometer = NumberFormat.getInstance(Locale.US).
					format(Double.parseDouble(vehicle.getMileage()));
		} else {
			odometer = "";
		}
		
		loanerText = needsLoaner ? "Yes" : "No";
		
		AppConfig config = LocationManager2.getSavedLocation(context);
		
		// a LinkedHashMap keeps the parameters in insertion order
		LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
		
		p.put("bundle_identifier", context.getString(R.string.bundle_id));
		p.put("location_id", LocationManager2.getNameById(context, config.id));
		p.put("department_id", ConfigXmlReader.getDepartmentId(context));
		p.put("message_type", "schedule_service");
		p.put("first_name", UserPrefs.getFirstName(context));
		p.put("last_name", UserPrefs.getLastName(context));
		p.put("email_address", UserPrefs.getEmail(context, "n/a"));
		p.put("phone_number", UserPrefs.getPhone(context, "n/a"));
		p.put("preferred_contact_method", 
				contactMethods[UserPrefs.getContactPreference(context)]);
		// Notes and comment are joined by a newline; a null comment sends the notes alone.
		p.put("comment", comment != null ? notes + "\n" + comment : notes);
		
		// The VIN is read from getEngine and sent as empty text when missing; year, make and model
		// likewise come from the body style, drivetrain and owner getters.
		if (vehicle.getEngine() != null && !vehicle.getEngine().equalsIgnoreCase("")) {
			p.put("vehicle_vin", vehicle.getEngine());
		} else {
			p.put("vehicle_vin", "");
		}
		
		p.put("vehicle_year", vehicle.getBodyStyle());
		p.put("vehicle_make", vehicle.getDrivetrain());
		p.put("vehicle_model", vehicle.getOwner());
		
		p.put("service_type", serviceType);
		p.put("requested_datetime", requestedDateTime);
		p.put("odometer", odometer);
		p.put("loaner", loanerText);
		p.put("advisor_id", advisorId);
		
		p.put("platform_type", "Android");
		
		String url = ApiUrls.getReceivedMessagesUrl(context);
		String responseBody = "";
		try {
			responseBody = new HttpRequest(url).setPostMethod()
					.writeParams(p)
					.readBody();
			
		} catch (Exception e) {
			// Any failure during the post clears the success flag that doInBackground returns; the
			// exception message is only returned from this method.
			success = false;
			responseBody = e.getMessage();
		}
		
		return responseBody;
	}
}
