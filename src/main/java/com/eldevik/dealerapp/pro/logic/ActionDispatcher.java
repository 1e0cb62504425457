/*
 * Routes a TileType action to its effect: in-app navigation through ActionBarTabs, starting a
 * dedicated activity, opening a link through LinkOpener, or showing a dialog. ActionClickListener
 * and ActionMenuItemListener both end in handleAction, which logs the press and then switches on
 * the action. Actions that need a runtime permission either request it and return without acting
 * in that call, or proceed once it is held. Several cases cast the context to Activity, so those
 * actions need an Activity context.
 */
package com.eldevik.dealerapp.pro.logic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.LinkConfig;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.adapters.BankDialogAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.BankInfo;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.FlashlightActivity;
import com.eldevik.dealerapp.pro.ui.IdentityActivity;
import com.eldevik.dealerapp.pro.ui.LoanCalculatorActivity;
import com.eldevik.dealerapp.pro.ui.LocationSelectorActivity;
import com.eldevik.dealerapp.pro.ui.MailActivity;
import com.eldevik.dealerapp.pro.ui.NCompassTracActivity;
import com.eldevik.dealerapp.pro.ui.ParkingAssistantActivity;
import com.eldevik.dealerapp.pro.ui.PrivacyPolicyActivity;
import com.eldevik.dealerapp.pro.ui.RoadsideAssistanceActivity;
import com.eldevik.dealerapp.pro.ui.servicepackages.ServicePackagesActivity;
import com.eldevik.dealerapp.pro.ui.servicepackages.ServicePackagesYMMActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Performs the actions behind tiles, menu entries and buttons.
 */
public final class ActionDispatcher {

    /** Create an OnClickListener that dispatches the given action. */
    public static View.OnClickListener createClickListener(Context context, TileType action, String text, String extra) {
        // The text argument is stored as the listener's argument and handed unchanged to
        // handleAction on each click.
        return new ActionClickListener(context, action, text, extra);
    }

    /** Logs the button press and performs the given action, asking for permissions where needed. */
    public static void handleAction(Context context, TileType action, String text, String extra) {
        // Logging happens before the switch, so every press is recorded, including presses that
        // end only in a permission request or a toast; extra goes in as the first analytics
        // argument.
        Analytics.logEvent(context, extra, "button_press", action.toString());

        // The switch has no default, so an action without a case here is logged and otherwise
        // ignored.
        switch (action) {

            case ABOUT_US:
            case CONTACT_US:
            case CUSTOM_FORM:
            case DEALER_NEWS:
            case HOMESCREEN:
            case MANUFACTURER_NEWS:
            case MY_GARAGE:
            case LINKS:
            case MENU:
            case POSTBOARD:
            case SETTINGS:
            case STAFF_DIRECTORY:
            case TOOLKIT: {
                // Inside ActionBarTabs the fragment is switched in place; from any other context a
                // new ActionBarTabs is started and told which fragment to show through the
                // initialFragment extra.
                if (context instanceof ActionBarTabs) {
                    ((ActionBarTabs) context).navigateTo(action, text);
                } else {
                    Intent i = new Intent(context, ActionBarTabs.class);
                    i.putExtra("initialFragment", action.toString());
                    // Only CUSTOM_FORM carries text, its form id, into the new activity, while the
                    // in-place branch passes text to navigateTo for every action in this group.
                    if (action == TileType.CUSTOM_FORM) {
                        i.putExtra("CUSTOM_FORM_ID", text);
                    }
                    context.startActivity(i);
                }
                break;
            }

            case BANKS: {
                AppConfig config = LocationManager2.getSavedLocation(context);
                HashMap b = new HashMap();
                for (int j = 0; j < config.links.length; j++) {
                    if (config.links[j].type.equals("bank")) {
                        b.put(config.links[j].name, j);
                    }
                }

                // Links whose type is exactly "bank" are copied in their config order. This same
                // list feeds both the adapter and BankSelectListener, so a tapped row indexes
                // straight into it: with links [site, bankA, bankB], row 1 is bankB.
                ArrayList<BankInfo> bankInfo = new ArrayList<>();
                for (int j = 0; j < config.links.length; j++) {
                    if (config.links[j].type.equals("bank")) {
                        bankInfo.add(config.links[j]);
                    }
                }

                final Dialog dialog;
                // The Holo dialog theme exists from API 14; older devices fall back to the app's
                // own dialog style.
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    dialog = new Dialog(context, android.R.style.Theme_Holo_Dialog);
                } else {
                    dialog = new Dialog(context, R.style.dialog_title_style);
                }
                dialog.setContentView(R.layout.bank_dialog_layout);
                dialog.setTitle("Please choose your bank");

                ListView list = (ListView) dialog.findViewById(R.id.bankDialogListView);
                // The cast requires the context to be an Activity.
                list.setAdapter(new BankDialogAdapter((Activity) context, bankInfo));
                dialog.show();
                // The listener opens the chosen bank's url and cancels this dialog.
                list.setOnItemClickListener(new BankSelectListener(context, bankInfo, dialog));
                break;
            }

            case CREDIT_FORM: {
                Intent i = new Intent(context, MailActivity.class);
                i.putExtra("typeOfMessage", "credit_form");
                i.putExtra("isMainDept", true);
                i.putExtra("actionBarTitle", text);
                context.startActivity(i);
                break;
            }

            case CHANGE_LOCATION: {
                context.startActivity(new Intent(context, LocationSelectorActivity.class));
                break;
            }

            case DIAL_PHONE_NUMBER: {
                // Devices without telephony get a toast instead of a call.
                if (BitmapLoader.hasSystemFeature(context, PackageManager.FEATURE_TELEPHONY)) {
                    // Below API 23 permissions are granted at install, so only newer devices can
                    // take the request branch; request code 2 identifies it in the activity's
                    // permission result callback, and no call is placed in this pass.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED && android.os.Build.VERSION.SDK_INT >= 23) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 2);
                    } else {
                        // Reached when CALL_PHONE is held or the API level is below 23.
                        DialogHelper.showCallConfirmation(
                                context,
                                text,
                                extra,
                                action.toString(),
                                "phone_number_dialed"
                        );
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
                }
                break;
            }

            // Unlike the credit forms, no actionBarTitle is passed here.
            case EXPRESS_PICKUP: {
                Intent i = new Intent(context, MailActivity.class);
                i.putExtra("typeOfMessage", "express_pickup");
                i.putExtra("isMainDept", true);
                context.startActivity(i);
                break;
            }

            case FLASHLIGHT: {
                context.startActivity(new Intent(context, FlashlightActivity.class));
                break;
            }

            case INVENTORY: {
                AppConfig config = LocationManager2.getSavedLocation(context);
                // Three-way choice: a non-empty inventoryUrl opens as a link; otherwise a fallback
                // flag of exactly the string "true" or a non-empty native URL opens the in-app
                // inventory screen; failing both, inventoryFallbackUrl opens under the WebView
                // fallback title. Example: inventoryUrl "", flag "false" and no native URL end in
                // the last branch.
                if (config.inventoryUrl != null && config.inventoryUrl.length() > 0) {
                    LinkOpener.openLink(context, config.inventoryUrl, "");
                } else if (config.inventoryFallbackEnabled.equals("true")
                        || (config.inventoryNativeUrl != null && config.inventoryNativeUrl.length() > 0)) {
                    if (context instanceof ActionBarTabs) {
                        ((ActionBarTabs) context).navigateTo(TileType.INVENTORY);
                    } else {
                        // Here action is INVENTORY, so initialFragment names the same screen the
                        // in-place branch navigates to.
                        context.startActivity(
                                new Intent(context, ActionBarTabs.class)
                                        .putExtra("initialFragment", action.toString()));
                    }
                } else {
                    LinkOpener.openLink(context, config.inventoryFallbackUrl, "WebView Inventory Fallback");
                }
                break;
            }

            case INVENTORY_VIN_SCANNER: {
                DialogHelper.startPhoneFlow(context, "inventory");
                break;
            }

            case KBB: {
                LinkOpener.openLink(context, LinkConfig.getKbbUrl(context), "");
                break;
            }

            case LOAN_CALCULATORS: {
                context.startActivity(new Intent(context, LoanCalculatorActivity.class));
                break;
            }

            case LOCAL_GAS_PRICES: {
                LinkOpener.openLink(context, LinkConfig.getGasPricesUrl(context), "");
                break;
            }

            case PACKAGES: {
                // The store is opened only to count saved vehicles and is closed before the new
                // activity starts. With one or more vehicles the packages list opens; with zero,
                // ServicePackagesYMMActivity opens instead.
                VehicleStore vehicleStore = new VehicleStore(context);
                vehicleStore.open();
                Intent i = vehicleStore.getVehicles().size() > 0
                        ? new Intent(context, ServicePackagesActivity.class)
                        : new Intent(context, ServicePackagesYMMActivity.class);
                vehicleStore.close();
                context.startActivity(i);
                break;
            }

            case PARKING_ASSISTANT: {
                // Same permission pattern as dialing, with request code 4; below API 23 the
                // activity starts directly.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && android.os.Build.VERSION.SDK_INT >= 23) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
                } else {
                    context.startActivity(new Intent(context, ParkingAssistantActivity.class));
                }
                break;
            }

            case PRIVACY_POLICY: {
                Intent i = new Intent(context, PrivacyPolicyActivity.class);
                i.putExtra("displayAcceptDeclineButtons", false);
                context.startActivity(i);
                break;
            }

            case REFERRAL_FORM: {
                Intent i = new Intent(context, MailActivity.class);
                i.putExtra("typeOfMessage", "referral_form");
                i.putExtra("isMainDept", true);
                // Unlike the other credit forms, the title is fixed rather than taken from text.
                i.putExtra("actionBarTitle", "Referral Program");
                context.startActivity(i);
                break;
            }

            case REWARDS_POINTS: {
                context.startActivity(new Intent(context, NCompassTracActivity.class));
                break;
            }

            case ROADSIDE: {
                context.startActivity(new Intent(context, RoadsideAssistanceActivity.class));
                break;
            }

            case SCHEDULE_SERVICE: {
                ServiceScheduler.openServiceScheduling(context, null, "");
                break;
            }

            case SIMPLE_CREDIT_FORM: {
                Intent i = new Intent(context, MailActivity.class);
                i.putExtra("typeOfMessage", "simple_credit_form");
                i.putExtra("isMainDept", true);
                i.putExtra("actionBarTitle", text);
                context.startActivity(i);
                break;
            }

            case TEXT_MESSAGE: {
                // text is appended to the sms: scheme as the recipient, so text "5551234" gives
                // the URI sms:5551234.
                context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + text)));
                break;
            }

            case UPDATE: {
                // The market scheme needs an installed app that handles it; otherwise
                // startActivity throws ActivityNotFoundException.
                String url = "market://details?id=" + context.getString(R.string.bundle_id);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            }

            case URL: {
                // For URL tiles, text is the link itself.
                LinkOpener.openLink(context, text, "");
                break;
            }

            case WELCOME_TILE: {
                Intent i = new Intent(context, IdentityActivity.class);
                // The activity is launched only from ActionBarTabs, with request code 1 so its
                // result returns there; from any other context this action does nothing.
                if (context instanceof ActionBarTabs) {
                    ((ActionBarTabs) context).startActivityForResult(i, 1);
                }
                break;
            }
        }
    }
}
