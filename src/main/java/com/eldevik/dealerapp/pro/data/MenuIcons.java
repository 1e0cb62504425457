package com.eldevik.dealerapp.pro.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.data.xml.PushMessageStore;
import com.eldevik.dealerapp.pro.data.xml.UserMessageLoader;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.logic.views.CountBadgeDrawable;
import com.eldevik.dealerapp.pro.ui.PushMessageFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps tile types to drawables for two separate icon sets: the side menu and the dashboard.
 */
public final class MenuIcons {

    /**
     * Returns null for tile types without a menu icon, such as BANKS or FLASHLIGHT. Callers must
     * handle null.
     */
    public static Drawable getMenuIcon(Context context, TileType tileType) {
        Drawable drawable;

        switch (tileType) {
            case INVENTORY:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_inventory_browse);

                break;
            case MY_GARAGE:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_my_garage);

                break;
            case POSTBOARD:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_postboard);

                break;
            case TOOLKIT:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_toolkit);

                break;
            case DEALER_NEWS:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_news);

                break;
            // Dealer and manufacturer news share one icon.
            case MANUFACTURER_NEWS:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_news);

                break;

            // LINKS and URL share one icon.
            case LINKS:
            case URL:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_links);

                break;
            case CHANGE_LOCATION:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_location);

                break;
            case SETTINGS:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_settings);

                break;
            case ABOUT_US:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_about_us);

                break;
            case PRIVACY_POLICY:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_privacy_policy);

                break;
            case CONTACT_US:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_contact_us);

                break;
            case HOMESCREEN:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_home);

                break;
            case STAFF_DIRECTORY:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_staff_directory);

                break;
            case EXPRESS_PICKUP:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_express_pickup);

                break;
            case KBB:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_kbb);

                break;
            case LOAN_CALCULATORS:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_loan_calculator);

                break;
            case LOCAL_GAS_PRICES:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_local_gas);

                break;
            case REFERRAL_FORM:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_referral);

                break;
            case REWARDS_POINTS:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_reward);

                break;
            case SCHEDULE_SERVICE:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_schedule_service);

                break;
            // PACKAGES reuses the schedule service icon.
            case PACKAGES:
                drawable = context.getResources().getDrawable(R.drawable.menu_icon_schedule_service);

                break;
            default:
                drawable = null;

                break;
        }

        return drawable;
    }

    /**
     * Returns the "Count" of the first entry whose LocationId matches. Returns 0 when there is no
     * match, or when the file cannot be read or parsed.
     */
    static private int getLocationPushCount(Context context, String locationId) {
        int count = 0;

        try {
            JSONArray jsonArray = new JSONArray(readPushMessageCountJson(context));

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A missing key throws, which ends the whole scan with 0 even if a later entry
                // would have matched.
                String jsonObjectLocationId = jsonObject.getString("LocationId");

                if (jsonObjectLocationId.equals(locationId)) {
                    // First match wins. Later entries for the same location are ignored.
                    return jsonObject.getInt("Count");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return count;
    }

    private static String readPushMessageCountJson(Context context) {
        String result = "";

        try {
            FileInputStream inputStream = context.openFileInput("pushMessageCount.json");
            // The buffer is sized from available(), and a single read is expected to fill it.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Drawable icon with badges only for items in dashboard view
     *
     * @param context  to get system resources and perform operations
     * @param tileType to get tiletype to be display dashboard plain icon or icon with badges
     * @return Drawable drawable icon of a tiletype to be displayed
     */
    public static Drawable getDashboardIcon(Context context, TileType tileType) {
        // Stays null for tile types with no dashboard icon, such as LINKS or ABOUT_US.
        Drawable drawable = null;
        switch (tileType) {
            case INVENTORY:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_inventory);

                break;
            case MY_GARAGE:
                drawable = context.getResources().getDrawable(R.drawable.my_garage_icon);
                break;
            case POSTBOARD:
                // The resource must be a layer list with an ic_badge layer, or the cast and the
                // layer replacement below fail.
                LayerDrawable postboardIcon = (LayerDrawable) context.getResources().getDrawable(R.drawable.push_msg_badge_drawable_layer_list);

                drawable = postboardIcon;

                int badgeValue;
                String locationId = LocationManager2.getSavedLocation(context).id;

                // With a local push message file, the badge counts unread messages. Otherwise it
                // falls back to the per-location count stored in pushMessageCount.json.
                if (PushMessageFile.hasPushMessageFile(context)) {
                    badgeValue = 0;

                    ArrayList<PushMessage> regionPush = PushMessageStore.findMessagesByLocation(context, locationId);
                    if(regionPush!=null)
                    {
                        // Both lists go through the same filtering for the saved location before
                        // unread messages are counted.
                        regionPush = PushMessageStore.removeMatchingMessages(context, regionPush, locationId);
                        for (PushMessage message : regionPush) {
                            if (!message.isRead(context)) {
                                ++badgeValue;
                            }
                        }
                    }


                    // User messages are added to the same total. For example, 2 unread region
                    // messages plus 3 unread user messages show 5.
                    ArrayList<PushMessage> locationPush = UserMessageLoader.parseMessages(context);
                    if (locationPush != null) {
                        locationPush = PushMessageStore.removeMatchingMessages(context, locationPush, locationId);
                        for (PushMessage message : locationPush) {
                            if (!message.isRead(context)) {
                                ++badgeValue;
                            }
                        }
                    }
                } else {
                    badgeValue = getLocationPushCount(context, locationId);
                }

                // The badge colour comes from the saved location's colour string. Color.parseColor
                // throws IllegalArgumentException for a format it does not recognise.
                CountBadgeDrawable badgeDrawable = new CountBadgeDrawable(Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));

                badgeDrawable.setCount(badgeValue);

                // Drawables loaded from the same resource share state. mutate() keeps this badge
                // from changing other copies of the layer list.
                postboardIcon.mutate();
                postboardIcon.setDrawableByLayerId(R.id.ic_badge, badgeDrawable);

                break;
            case TOOLKIT:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_icon_toolkit);

                break;
            // Toolkit items
            case URL:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_url);

                break;
            case SETTINGS:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_settings);

                break;
            case CONTACT_US:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_contact_us);

                break;
            case HOMESCREEN:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_homescreen);

                break;
            case STAFF_DIRECTORY:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_staff_directory);

                break;
            case EXPRESS_PICKUP:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_express_pickup);

                break;
            case KBB:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_kbb);

                break;
            case LOAN_CALCULATORS:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_loan_calculators);

                break;
            case LOCAL_GAS_PRICES:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_local_gas_prices);

                break;
            case REFERRAL_FORM:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_referral_form);

                break;
            case SCHEDULE_SERVICE:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_schedule_service);

                break;
            case BANKS:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_banks);

                break;
            // Credit and custom forms share one icon.
            case CREDIT_FORM:
            case CUSTOM_FORM:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_credit_form);

                break;
            case DIAL_PHONE_NUMBER:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_phone);

                break;
            case FLASHLIGHT:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_flashlight);

                break;
            case INVENTORY_VIN_SCANNER:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_vin_scan);

                break;
            case MENU:
                drawable = context.getResources().getDrawable(R.drawable.ic_menu_white_48dp);

                break;
            case PARKING_ASSISTANT:

                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_parking_assistant);
                break;
            case ROADSIDE:
                drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_roadside);

                break;
            case WELCOME_TILE:
                drawable = context.getResources().getDrawable(R.drawable.ic_perm_identity_white_36dp);

                break;
            default:

                break;
        }

        return drawable;
    }
}
