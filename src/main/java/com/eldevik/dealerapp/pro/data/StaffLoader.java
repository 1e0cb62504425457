/*
 * Builds a flat, sectioned list of staff entries for the saved location from a JSON file in app
 * storage, using Appointment objects as rows. loadStaffList reads the file through readStaffJson
 * and turns the "favorites" array, then each department's "Staff" array, into rows with
 * parseStaffArray. It puts a header row before each group. Header rows carry confirmed=true and
 * member rows carry confirmed=false, which is what tells them apart in the one list. A JSON error
 * is printed and ends parsing, and whatever was added so far is returned.
 */
package com.eldevik.dealerapp.pro.data;

import android.content.Context;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.Appointment;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StaffLoader {

    /**
     * Returns a raw List of Appointment. When the file can't be read, readStaffJson gives "", the
     * JSONObject constructor throws, and the result is empty.
     */
    public static List loadStaffList(final Context c){

        List appointmentList = new ArrayList();

         try{

            String jsonString = readStaffJson(c);

             JSONObject obj = new JSONObject(jsonString);
             // optJSONArray gives null when "favorites" is missing, parseStaffArray passes that
             // null through, and no "My Team" section is added.
             JSONArray favoriteData = obj.optJSONArray("favorites");
             List tempList = parseStaffArray(c,favoriteData);
             if (tempList!=null && tempList.size()>0){
                 // The favorites header is the only row with both confirmed and cancelled set to
                 // true, and it uses the fixed label "My Team" for both advisor and code.
                 Appointment a = new Appointment();
                 a.setConfirmed(true);
                 a.setAdvisor("My Team");
                 a.setCode("My Team");
                 a.setCancelled(true);
                 appointmentList.add(a);
                 appointmentList.addAll(tempList);
             }

             // The file is read from disk and parsed again for the department pass.
             obj = new JSONObject(readStaffJson(c));
             // getJSONArray throws if "staff" is absent, and likewise below if a department lacks
             // "Staff". Either case ends the load, keeping only the sections already added.
             JSONArray dataArray = obj.getJSONArray("staff");
             for (int i=0;i<dataArray.length();i++){
                 JSONObject o = dataArray.getJSONObject(i);
                 JSONArray staffData = o.getJSONArray("Staff");
                 tempList = parseStaffArray(c,staffData);
                 // A department without parsable staff has no header to show
                 if (tempList==null || tempList.isEmpty()){
                     continue;
                 }
                 Appointment appointment = new Appointment();
                 appointment.setConfirmed(true);
                 // The header is labelled with the first member's Department. For example, a group
                 // whose first entry has Department "Sales" gets a "Sales" header row.
                 appointment.setAdvisor(((Appointment)tempList.get(0)).getCode());
                 appointment.setCode(((Appointment)tempList.get(0)).getCode());
                 appointmentList.add(appointment);
                 appointmentList.addAll(tempList);

             }

         }catch (JSONException j){
             j.printStackTrace();
         }


        return appointmentList;
    }


    /**
     * Returns null for a null or empty array, and also when any entry fails, in which case the
     * rows already built are dropped. Id, FirstName and LastName are required through getString,
     * while the other fields fall back to defaults through optString and optBoolean.
     */
    private static List parseStaffArray(Context c,JSONArray staffData){
        List tempList = null;
        if (staffData!=null && staffData.length()>0){
            tempList = new ArrayList();
            try{
                for (int i=0;i<staffData.length();i++){
                    JSONObject k = staffData.getJSONObject(i);
                    Appointment a = new Appointment();
                    a.setTitle(k.getString("Id"));
                    a.setStatus(k.getString("FirstName"));
                    a.setVehicle(k.getString("LastName"));
                    a.setLocation(k.optString("Email"));
                    a.setContact(k.optString("Phone"));
                    a.setConfirmation(k.optString("TextMessageNumber"));
                    a.setNotes(k.optString("Image"));
                    a.setCode(k.optString("Department"));
                    a.setAdvisor(k.optString("Title"));
                    a.setCancelled(k.optBoolean("Favorite", false));
                    a.parseDateTime(k.optString("FavoriteAt"));
                    a.setConfirmed(false);
                    // Notes first holds Image read as a string. When Image is an object, that
                    // value is replaced with the entry chosen for the screen density.
                    JSONObject imageObject = k.optJSONObject("Image");
                    if (imageObject!=null){
                        String imageUrl = "";
                        // 120 and 160 dpi map to AndroidMid, 240 to AndroidHigh and 320 to
                        // AndroidXHigh. 480, and any other density such as 213 or 640, map to
                        // AndroidXXHigh. A missing key in the object gives "".
                        int densityDPI = c.getResources().getDisplayMetrics().densityDpi;
                        switch (densityDPI){
                            case 120:
                                imageUrl = "AndroidMid";
                                break;
                            case 160:
                                imageUrl = "AndroidMid";
                                break;
                            case 240:
                                imageUrl = "AndroidHigh";
                                break;
                            case 320:
                                imageUrl = "AndroidXHigh";
                                break;
                            case 480:
                                imageUrl = "AndroidXXHigh";
                                break;
                            default:
                                imageUrl = "AndroidXXHigh";
                                break;
                        }
                        a.setNotes(imageObject.optString(imageUrl));
                    }
                    tempList.add(a);
                }
            }catch (JSONException j){
                j.printStackTrace();
                tempList = null;
            }
        }

        return tempList;
    }

    /**
     * Opens the staff file named for the saved location's id and reads as many bytes as
     * available() reports, in a single read, then decodes them as UTF-8. On IOException it returns
     * "".
     */
    private static String readStaffJson(Context c){
        String json = "";
        try{
            FileInputStream stream = c.openFileInput(FileNames.getStaffDirectoryDataFileName(
                    LocationManager2.getSavedLocation(c).id));
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            json = new String(buffer,"UTF-8");
        }catch (IOException io){
            io.printStackTrace();
        }

        return json;
    }

}
