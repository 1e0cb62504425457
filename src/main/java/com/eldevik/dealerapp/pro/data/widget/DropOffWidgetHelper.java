/*
 * Talks to the dealer server's vehicle drop-off API and mirrors the result on the home-screen
 * widget. sendChatMessage posts one user chat line and reports whether the XML reply confirms it.
 * loadDropOffInfo fetches a drop-off as XML, pull-parses it into a ServiceTicket with its chat
 * messages and service items, and then, unless told to skip, updates the stored Vehicle and the
 * widget according to the ticket status. For closed, ready-for-pickup and not-found drop-offs it
 * calls resetWidget, which detaches the vehicle from the drop-off and returns the widget to a
 * schedule-service prompt.
 */
package com.eldevik.dealerapp.pro.data.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.data.MyWidgetProvider;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.ChatItem;
import com.eldevik.dealerapp.pro.logic.models.ChatItemType;
import com.eldevik.dealerapp.pro.logic.models.DropOffStatus;
import com.eldevik.dealerapp.pro.logic.models.NameValuePair;
import com.eldevik.dealerapp.pro.logic.models.ServiceTicket;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class DropOffWidgetHelper {

	/**
	 * Only message[0] is sent; any further elements are ignored. The request goes out as a POST
	 * through HttpRequest, and any exception during the request or parsing is printed and leaves
	 * the result false, unless an earlier success element had already set it.
	 */
	public static boolean sendChatMessage(Context context, String[] message, String dealId) {
		// false unless the reply holds a success element reading "true".
		boolean chatSent = false;
		String url = context.getString(R.string.appcenter) + "/api/vehicle_drop_offs/create_new_vehicle_drop_off_message?api_key=" + context.getString(R.string.api_key) + "&bundle_id=" + context.getString(R.string.bundle_id) + "&drop_off_id=" + dealId + "&message_type=chat&from=user&text=" + Uri.encode(message[0]);
		try {
			HttpRequest request = new HttpRequest(url).setPostMethod();
			InputStream feed = request.getInputStream();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new InputStreamReader ( feed ) );

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch(eventType){
				case XmlPullParser.START_TAG:
					if (xpp.getName().equalsIgnoreCase("success")) {
						// Steps onto the event after the opening success tag so getText reads its
						// content. For an empty success element the next event is the end tag,
						// getText gives null, and the resulting exception ends parsing through the
						// catch below.
						eventType = xpp.next();
						chatSent = xpp.getText().equalsIgnoreCase("true") ? true : false;
					}
				case XmlPullParser.END_TAG:
				case XmlPullParser.TEXT:
				}

				// After a success value has been read, this step moves past that text event, so
				// each event is visited once.
				eventType = xpp.next();
			}
			feed.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return chatSent;
	}
	
	/**
	 * Tags are routed by the two flags: inside a message they fill the current ChatItem, inside a
	 * service_item they fill the current name/value pair, and anywhere else they set ticket
	 * fields. Each child reads its text by stepping the parser once. Connection, HTTP and parsing
	 * failures are logged and the ticket parsed so far is still returned and still drives the
	 * widget step.
	 */
	public static ServiceTicket loadDropOffInfo(Context context, String dealId, Vehicle v, boolean skipWidgetOps) {
		ServiceTicket bd = new ServiceTicket();
		ChatItem chatItem = new ChatItem();
		NameValuePair serv = new NameValuePair();
		// Track whether the parser is inside a <message> or <service_item> element.
		boolean isChatItem = false, isServItem = false;
		HttpURLConnection conn = null;

		try {
			String url = context.getString(R.string.appcenter) + "/api/vehicle_drop_offs.xml?api_key=" + context.getString(R.string.api_key) + "&bundle_id=" + context.getString(R.string.bundle_id) + "&drop_off_id=" + dealId;
			URL xmlUrl = new URL(url);
			conn = (HttpURLConnection) xmlUrl.openConnection();
			// Ten-second limits on connecting and on each read keep a stalled server from blocking
			// the caller indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setAllowUserInteraction(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestMethod("GET");
			conn.connect();
			
			int response = conn.getResponseCode();
			// A 404 marks the ticket NOT_FOUND, which later resets the widget; any other non-200
			// code returns a ticket with nothing parsed.
			if (response == HttpURLConnection.HTTP_OK) {

				InputStream feed = conn.getInputStream();

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new InputStreamReader ( feed ) );

				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {

					switch(eventType){
					case XmlPullParser.START_TAG:
						
						String tag = xpp.getName();
						
						// These checks run before the flags are updated at the bottom of this
						// case, so the opening message or service_item tag itself is handled by
						// the top-level branch, where it matches nothing.
						if (isChatItem) {
							
							if (tag.equalsIgnoreCase("message_id")) {
								eventType = xpp.next();
								chatItem.id = xpp.getText();
							} else if (tag.equalsIgnoreCase("message_type")) {
								eventType = xpp.next();
								if (xpp.getText() != null) Log.d("VDO", xpp.getText());
								
								String messageType = xpp.getText();
								// Status names map to display colours; a name not listed leaves
								// the type as it was.
								if (messageType != null) {
									if (messageType.equalsIgnoreCase("confirming")) {
										chatItem.type = ChatItemType.GRAY;
									} else if (messageType.equalsIgnoreCase("confirmed")) {
										chatItem.type = ChatItemType.BLUE;
									} else if (messageType.equalsIgnoreCase("pending")) {
										chatItem.type = ChatItemType.GRAY_ALT;
									} else if (messageType.equalsIgnoreCase("dropped_off")) {
										chatItem.type = ChatItemType.BLUE_ALT;
									} else if (messageType.equalsIgnoreCase("in_progress")) {
										chatItem.type = ChatItemType.YELLOW;
									} else if (messageType.equalsIgnoreCase("item_complete")) {
										chatItem.type = ChatItemType.YELLOW_CHECKED;
									} else if (messageType.equalsIgnoreCase("ready_for_pickup")) {
										chatItem.type = ChatItemType.GREEN;
									} else if (messageType.equalsIgnoreCase("payment")) {
										chatItem.type = ChatItemType.PAYMENT;
									} else if (messageType.equalsIgnoreCase("user_declined_payment")) {
										chatItem.type = ChatItemType.RED;
									} else if (messageType.equalsIgnoreCase("payment_approved")) {
										chatItem.type = ChatItemType.GREEN_ALT;
									} else if (messageType.equalsIgnoreCase("payment_declined")) {
										chatItem.type = ChatItemType.RED;
									} else if (messageType.equalsIgnoreCase("closed")) {
										chatItem.type = ChatItemType.BLACK;
									}
								}
							} else if (tag.equalsIgnoreCase("date")) {
								eventType = xpp.next();
								if (xpp.getText() != null) Log.d("VDO", xpp.getText());
								chatItem.setDate(xpp.getText());
							} else if (tag.equalsIgnoreCase("message_text")) {
								eventType = xpp.next();
								if (xpp.getText() != null) Log.d("VDO", xpp.getText());
								chatItem.text = xpp.getText();
							} else if (tag.equalsIgnoreCase("from")) {
								eventType = xpp.next();
								
								String from = xpp.getText();
								// The sender also sets the type, overriding any colour from
								// message_type when from comes later in the message; a sender
								// other than dealer or user leaves the type unchanged.
								if ("dealer".equalsIgnoreCase(from)) {
									chatItem.type = ChatItemType.IN_MESSAGE;
								} 
								if ("user".equalsIgnoreCase(from)) {
									chatItem.type = ChatItemType.OUT_MESSAGE;
								}

								// Counts one dealer message on the ticket for each message sent by
								// the dealer.
								if ("dealer".equalsIgnoreCase(xpp.getText()))
									bd.addDealerMessage();
							} else if (tag.equalsIgnoreCase("image_thumb")) {
								eventType = xpp.next();
								// Missing or empty text leaves the field at whatever the new
								// ChatItem starts with.
								if (xpp.getText() != null && !xpp.getText().equalsIgnoreCase(""))
									chatItem.thumbnailPath = xpp.getText();
							} else if (tag.equalsIgnoreCase("image")) {
								eventType = xpp.next();
								if (xpp.getText() != null && !xpp.getText().equalsIgnoreCase(""))
									chatItem.fullImagePath = xpp.getText();
							} else if (tag.equalsIgnoreCase("attachment")) {
								eventType = xpp.next();
								if (xpp.getText() != null && !xpp.getText().equalsIgnoreCase(""))
									chatItem.url = xpp.getText();
							} else if (tag.equalsIgnoreCase("payment_invoice_url")) {
								// Stored in the same url field, so whichever of attachment and
								// payment_invoice_url comes later in the message is kept.
								eventType = xpp.next();
								if (xpp.getText() != null && !xpp.getText().equalsIgnoreCase(""))
									chatItem.url = xpp.getText();
							} else if (tag.equalsIgnoreCase("payment_amount")) {
								eventType = xpp.next();
								if (xpp.getText() != null && !xpp.getText().equalsIgnoreCase(""))
									chatItem.amount = xpp.getText();
							} else if (tag.equalsIgnoreCase("payment_request_status")) {
								eventType = xpp.next();
								if (xpp.getText() != null && !xpp.getText().equalsIgnoreCase(""))
									chatItem.status = xpp.getText();
							}
						} else if (isServItem) {
							// A service item's name and status become the pair's name and value;
							// other tags inside a service item are ignored.
							if (tag.equalsIgnoreCase("name")) {
								eventType = xpp.next();
								serv.setName(xpp.getText());
							} else if (tag.equalsIgnoreCase("status")) {
								eventType = xpp.next();
								if (xpp.getText() != null) Log.d("VDO", xpp.getText());
								serv.setValue(xpp.getText());
							}
						} else {
							// A date inside a message never reaches here, because the chat branch
							// is tested first; only dates outside messages and service items set
							// the ticket date.
							if (tag.equalsIgnoreCase("date")) {
								eventType = xpp.next();
								bd.setDate(xpp.getText());
							} else if (tag.equalsIgnoreCase("time")) {
								eventType =  xpp.next();
								if (xpp.getText() != null && !xpp.getText().equalsIgnoreCase("")) bd.setTime(xpp.getText());
							} else if (tag.equalsIgnoreCase("time_period")) {
								eventType =  xpp.next();
								if (xpp.getText() != null && !xpp.getText().equalsIgnoreCase(""))
									bd.setTimePeriod(xpp.getText());
							} else if (tag.equalsIgnoreCase("date_time")) {
								eventType =  xpp.next();
								if (xpp.getText() != null && !xpp.getText().equalsIgnoreCase(""))
									bd.setDateTime(xpp.getText());
							} else if (tag.equalsIgnoreCase("datetime_type")) {
								eventType =  xpp.next();
								bd.setDateTimeType(xpp.getText());
							} else if (tag.equalsIgnoreCase("service_items_not_completed")) {
								eventType =  xpp.next();
								bd.setServiceItemsNotCompleted(xpp.getText());
							} else if (tag.equalsIgnoreCase("service_in_progress")) {
								eventType =  xpp.next();
								bd.setServiceInProgress(xpp.getText());
							} else if (tag.equalsIgnoreCase("loaner")) {
								eventType =  xpp.next();
								// Anything other than "true", including a missing value, stores
								// "No".
								if ("true".equalsIgnoreCase(xpp.getText()))
									bd.setLoaner("Yes"); else bd.setLoaner("No");
							} else if (tag.equalsIgnoreCase("notes")) {
								eventType =  xpp.next();
								// Empty or missing notes are stored as "n/a" rather than left
								// unset.
								if (xpp.getText() != null && !xpp.getText().equalsIgnoreCase(""))
									bd.setNotes(xpp.getText());
								else bd.setNotes("n/a");
							} else if (tag.equalsIgnoreCase("status")) {
								eventType =  xpp.next();
								bd.setStatusFromName(xpp.getText());
							} else if (tag.equalsIgnoreCase("drop_off_only")) {
								eventType =  xpp.next();
								if ("true".equalsIgnoreCase(xpp.getText()))
									bd.setDropOffOnly(true); else bd.setDropOffOnly(false);
							} else if (tag.equalsIgnoreCase("vehicle_drop_off")) {
								// Called as soon as the opening vehicle_drop_off tag is seen,
								// before any of its child elements have been read.
								bd.complete();
							}
						}

						// A new object is started on each opening tag, so fields never carry over
						// from one message or service item to the next.
						if (tag.equalsIgnoreCase("message")) { // If it's a new message.
							chatItem = new ChatItem(); // New message object.
							isChatItem = true;
						} else if (tag.equalsIgnoreCase("service_item")) {
							serv = new NameValuePair();
							isServItem = true;
						}
						break;
					// Messages and service items are added only at their closing tag, so one left
					// unclosed when parsing stops is not added.
					case XmlPullParser.END_TAG:
						String close = xpp.getName();
						if (close.equalsIgnoreCase("message")) {
							bd.chatItems.add(chatItem);
							isChatItem = false;
						} else if (close.equalsIgnoreCase("service_item")) {
							bd.items.add(serv);
							isServItem = false;
						} break;
					case XmlPullParser.TEXT:
					}

					eventType = xpp.next();
				}

			} else if (response == HttpURLConnection.HTTP_NOT_FOUND) {
				bd.setStatus(DropOffStatus.NOT_FOUND);
			}

		}	catch (IOException e1) {
			Log.d("VDO", "IO Exception");
		} catch (XmlPullParserException e2) {
			e2.printStackTrace();
		} catch (Exception e) {
			Log.d("VDO", "General Exception");
		} finally {
			// Runs on every path, including after a caught exception, so the connection is always
			// released once opened.
			if (conn != null) conn.disconnect();
		}

		// Statuses not tested below leave the stored vehicle and the widget unchanged.
		if (!skipWidgetOps) {
			VehicleStore vStore = new VehicleStore(context);
			if (bd.getStatus() == DropOffStatus.CONFIRMED) {
				vStore.open();
				v.setCode(BitmapLoader.getStatusCode(bd.getStatus()));
				vStore.updateCode(v, v.getCode());
				// Special scheduling types get fixed labels; otherwise the display time joins date
				// and time, so date D and time T give "D - T".
				if (bd.getDateTimeType().equalsIgnoreCase("next_best")) {
					v.setDropOffTime("Next Best Date/Time");
				} else if (bd.getDateTimeType().equalsIgnoreCase("right_now")) {
					v.setDropOffTime("Right Now");
				} else {
					v.setDropOffTime(bd.getDate() + " - " + bd.getTime());
				}

				vStore.updateDropOffTime(v, v.getDropOffTime());
			} else if (bd.getStatus() == DropOffStatus.CONFIRMING && !bd.isDropOffOnly()) {
				vStore.open();
				v.setDropOffTime(bd.getDate() + " - " + bd.getTime());
				vStore.updateDropOffTime(v, v.getDropOffTime());
			} else if (bd.getStatus() == DropOffStatus.CLOSED) {
				// A closed drop-off saves a widget image for the vehicle before the reset;
				// ready-for-pickup and not-found reset without saving one.
				BitmapLoader.saveWidgetImage(String.valueOf(v.getServerId()), v.getExtra(), context);
				resetWidget(context, v);
			} else if (bd.getStatus() == DropOffStatus.READY_FOR_PICKUP) {
				resetWidget(context, v);
			} else if (bd.getStatus() == DropOffStatus.NOT_FOUND) {
				resetWidget(context, v);
			}
		}

		return bd;
	}

	/**
	 * Persists a zero server id and an empty status code for the vehicle, then rebuilds the widget
	 * with blank status and text, no background, the schedule-service prompt, and a tap target
	 * that opens the first step of the service scheduling guide.
	 */
	public static void resetWidget(Context context, Vehicle v) {
		VehicleStore vStore = new VehicleStore(context);
		vStore.open();
		v.setServerId(0L);
		// The zero id is stored as the string "0".
		vStore.updateServerId(v, String.valueOf(v.getServerId()));

		// Remove drop-off details.
		v.setCode("");
		vStore.updateCode(v, v.getCode());

		// Update widget.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.pro_widget);

		ComponentName thisWidget = new ComponentName(context, MyWidgetProvider.class);
		views.setTextViewText(R.id.proWidgetBlank, context.getString(R.string.scheduleService));
		views.setTextViewText(R.id.proWidgetStatus, "");
		views.setTextViewText(R.id.proWidgetText, "");
		// Resource id 0 leaves the background image view with no image.
		views.setImageViewResource(R.id.proWidgetBackground, 0);
		Intent intent = new Intent(context, ScheduleServiceGuideStep1.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.proWidgetLayout, pendingIntent);
		// Updating by ComponentName applies these views to every placed instance of
		// MyWidgetProvider, not to one widget id.
		appWidgetManager.updateAppWidget(thisWidget, views);
	}
}
