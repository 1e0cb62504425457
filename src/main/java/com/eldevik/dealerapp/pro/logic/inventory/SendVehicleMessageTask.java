package com.eldevik.dealerapp.pro.logic.inventory;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

/**
 * This class builds the request for sending a vehicle message to the API.
 * It then parses the response and provides it to onVehicleSaved for determining if the save was successful. If it was, response[1] will contain the vehicle ID.
 */
public class SendVehicleMessageTask extends AsyncTask<Void, Void, Void> {
	
	private Vehicle vehicle;
	
	private Context context;
	
	/**
	 * Slot 0 is compared with "true" to decide success. Slot 1 must then parse as a long.
	 */
	private String[] response = new String[2]; //service_response, vehicle_id
	
	public SendVehicleMessageTask(Vehicle vehicle, Context context) {
		this.vehicle = vehicle;
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		// The name stays on the pooled worker thread after this task ends.
		Thread.currentThread().setName("DevCenterUtils - SendVehicleMessage (AsyncTask)");
		
		//get response from server
		String httpResponse = this.buildCustomerVehicleRequest(vehicle);
		
		//parse into array
		response = ApiClient.parseResponseIds(httpResponse);
		return null;
	}
	
	protected void onPostExecute(Void result) {
		onVehicleSaved(result);
	}
	
	/**
	 * Called when the vehicle has been sent and the response is available.
	 */
	protected void onVehicleSaved(Void result) {
				VehicleStore vehicleStore = new VehicleStore(context);
				vehicleStore.open();
				// The stored record is looked up by the vehicle's label.
				Vehicle chosenVehicle = vehicleStore.findVehicle(vehicle.getLabel());

				// Only on success is the returned id applied to both the in-memory vehicle and the
				// stored record.
				if ("true".equals(response[0]))
				{
					Log.d("TEST", "chosenVehicle = " + vehicle.getLabel());
					vehicle.setId(Long.valueOf(response[1]));
					Log.d("TEST", "responseArray[1] = " + response[1]);
					Log.d("TEST", "chosenVehicleId = " + vehicle.getId());
					vehicleStore.updateVehicleId(chosenVehicle, String.valueOf(vehicle.getId()));
				}
				vehicleStore.close();
				super.onPostExecute(result);
	}
	
	/**
	 * Post the vehicle to the API's create_new_customer_vehicle call and return the string representing the response.
	 */
	private String buildCustomerVehicleRequest(Vehicle vehicle) {
		
		String url;
		
		//define customer id locally
		String customerId = UserPrefs.getCustomerId(context);

		try {
			// Insertion order is kept, so parameters are written in the order they are put.
			LinkedHashMap<String,String> hashMap = new LinkedHashMap<String,String>();

			hashMap.put("api_key", context.getString(R.string.api_key));
			
			hashMap.put("bundle_id", context.getString(R.string.bundle_id));
			
			hashMap.put("customer_id", customerId);
			Log.d("CustId", customerId);
			
			// Missing values are sent as empty strings so that the key is always present.
			if (vehicle.getEngine() != null) {
				hashMap.put("vin", vehicle.getEngine());
			} else {
				hashMap.put("vin", "");
			}
			if (vehicle.getWarranty() != null) {
				hashMap.put("acode", vehicle.getWarranty());
			} else {
				hashMap.put("acode", "");
			}
			// The API field names differ from the Vehicle getter names. Keep the pairings as
			// shown.
			hashMap.put("year", vehicle.getBodyStyle());
			hashMap.put("make", vehicle.getDrivetrain());
			hashMap.put("model", vehicle.getOwner());
			
			if (vehicle.getMileage() != null
					&& !vehicle.getMileage().equals("")) {
				hashMap.put("odometer_reading", vehicle.getMileage());
			} else {
				hashMap.put("odometer_reading", "");
			}
			if (vehicle.getDate() != null) {
				try {
					// The date is sent as a four-digit year, then a two-digit month and day,
					// joined by hyphens.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					hashMap.put("last_service_date", formatter.format(vehicle.getDate().getTime()));
				} catch (IllegalArgumentException e) {
					hashMap.put("last_service_date", "");
				}
			} else {
				hashMap.put("last_service_date", "");						
			}
			if (vehicle.getModel() != null
					&& !vehicle.getModel().equals("")) {
				hashMap.put("annual_average_mileage", vehicle.getModel());
			} else {
				hashMap.put("annual_average_mileage", "");
			}
			// The id is sent only when it is positive. Otherwise the key is left out entirely.
			if (vehicle.getId() > 0) {
				hashMap.put("customer_vehicle_id", String.valueOf(vehicle.getId()));
			}
			
			url = context.getString(R.string.appcenter)+ "/api/customer_vehicles/create_new_customer_vehicle";

			HttpRequest request = new HttpRequest(url).setPostMethod().writeParams(hashMap);
			String response = request.readBody();

			return response;

		} catch (IOException e) {
			Log.d("TEST", "IO Exception");
		} catch (NullPointerException e){
			e.printStackTrace();
		}
		
		// Reached after an I/O or null-pointer failure, so the caller gets null instead of a
		// response body.
		return null;
	}
}
