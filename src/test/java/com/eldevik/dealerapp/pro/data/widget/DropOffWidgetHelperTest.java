/*
 * Runs the drop-off helper against a local HTTP server that answers every path with a status and
 * body chosen per test. This lets ticket parsing, the 404 case, vehicle updates and chat sending
 * be checked without a network. The helper finds the server through the appcenter string resource.
 * setUp wraps the application context with Resources that return the local base URL for that one
 * id. Tests build TICKET variants by string replacement before calling the helper.
 */
package com.eldevik.dealerapp.pro.data.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.models.ChatItem;
import com.eldevik.dealerapp.pro.logic.models.ChatItemType;
import com.eldevik.dealerapp.pro.logic.models.DropOffStatus;
import com.eldevik.dealerapp.pro.logic.models.NameValuePair;
import com.eldevik.dealerapp.pro.logic.models.ServiceTicket;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DropOffWidgetHelperTest {
    /**
     * One confirmed drop-off with a single service item and three messages. The first is a system
     * confirming message. The second is a dealer message with thumbnail and image paths. The third
     * is a system payment message with invoice path, amount and request status.
     */
    private static final String TICKET = "<vehicle_drop_off><date>12/20/2026</date><time>9:30</time>"
            + "<datetime_type>next_best</datetime_type><loaner>true</loaner><notes></notes>"
            + "<status>confirmed</status><drop_off_only>false</drop_off_only>"
            + "<service_item><name>Oil change</name><status>pending</status></service_item>"
            + "<message><message_id>10</message_id><message_type>confirming</message_type>"
            + "<date>2026-12-18 10:00:00UTC</date><message_text>We got it</message_text><from>system</from></message>"
            + "<message><message_id>11</message_id><message_type>pending</message_type>"
            + "<date>2026-12-18 10:05:00UTC</date><message_text>Hello</message_text><from>dealer</from>"
            + "<image_thumb>/t.png</image_thumb><image>/i.png</image></message>"
            + "<message><message_id>12</message_id><message_type>payment</message_type>"
            + "<date>2026-12-18 11:00:00UTC</date><message_text>Your bill</message_text><from>system</from>"
            + "<payment_invoice_url>/bill.pdf</payment_invoice_url><payment_amount>120.50</payment_amount>"
            + "<payment_request_status>pending</payment_request_status></message>"
            + "</vehicle_drop_off>";

    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Response status and body for the next request. setUp resets them to 200 and TICKET, and a
     * test may change either before calling the helper.
     */
    private int status;
    private String body;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        // This way tests never depend on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            // A 404 is sent with length -1, meaning no body, and the write is skipped. Any other
            // status sends the full UTF-8 bytes with their exact length.
            exchange.sendResponseHeaders(status, status == 404 ? -1 : bytes.length);
            if (status != 404) {
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
            exchange.close();
        });
        server.start();
        final Resources base = app.getResources();
        final String appcenter = "http://127.0.0.1:" + server.getAddress().getPort();
        // Subclassing Resources with the real assets, metrics and configuration keeps every other
        // lookup unchanged. Only getString is overridden, and only for the appcenter id.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.appcenter ? appcenter : base.getString(id);
            }
        };
        // The wrapper is the context handed to the helper. It delegates to the application for
        // everything except resources.
        context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        status = 200;
        body = TICKET;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void theTicketFieldsAreRead() {
        ServiceTicket ticket = DropOffWidgetHelper.loadDropOffInfo(context, "5", new Vehicle(), true);
        assertTrue(ticket.isCompleted());
        assertEquals(DropOffStatus.CONFIRMED, ticket.getStatus());
        assertEquals("12/20/2026", ticket.getDate());
        assertEquals("next_best", ticket.getDateTimeType());
        // The empty notes element is expected to come back as n/a rather than an empty string.
        assertEquals("n/a", ticket.getNotes());
        assertFalse(ticket.isDropOffOnly());
        // items and chatItems are raw lists, so their elements are cast before use.
        assertEquals("Oil change", ((NameValuePair) ticket.items.get(0)).getName());
    }

    @Test
    public void messagesBecomeChatLines() {
        ServiceTicket ticket = DropOffWidgetHelper.loadDropOffInfo(context, "5", new Vehicle(), true);
        assertEquals(3, ticket.chatItems.size());
        ChatItem status = (ChatItem) ticket.chatItems.get(0);
        // A system confirming message maps to a GRAY line. A dealer message maps to IN_MESSAGE
        // with both image paths. A payment message maps to PAYMENT, carrying amount, request
        // status and invoice path.
        assertEquals(ChatItemType.GRAY, status.type);
        assertEquals("We got it", status.text);
        ChatItem dealer = (ChatItem) ticket.chatItems.get(1);
        assertEquals(ChatItemType.IN_MESSAGE, dealer.type);
        assertEquals("/t.png", dealer.thumbnailPath);
        assertEquals("/i.png", dealer.fullImagePath);
        ChatItem payment = (ChatItem) ticket.chatItems.get(2);
        assertEquals(ChatItemType.PAYMENT, payment.type);
        assertEquals("120.50", payment.amount);
        assertEquals("pending", payment.status);
        assertEquals("/bill.pdf", payment.url);
    }

    @Test
    public void emptyElementsLeaveTheRestOfTheTicket() {
        // Empties three elements inside the ticket. The ticket must still parse completely, and an
        // empty loaner must read as No. A message with an empty sender or empty text must still
        // become a chat line.
        body = TICKET.replace("<loaner>true</loaner>", "<loaner></loaner>")
                .replace("<from>dealer</from>", "<from></from>")
                .replace("<message_text>Your bill</message_text>", "<message_text></message_text>");
        ServiceTicket ticket = DropOffWidgetHelper.loadDropOffInfo(context, "5", new Vehicle(), true);
        assertTrue(ticket.isCompleted());
        assertEquals(DropOffStatus.CONFIRMED, ticket.getStatus());
        assertEquals("No", ticket.getLoaner());
        assertEquals(3, ticket.chatItems.size());
        assertEquals("120.50", ((ChatItem) ticket.chatItems.get(2)).amount);
    }

    @Test
    public void anUnknownDropOffIsNotFound() {
        status = 404;
        // A 404 is expected to yield a ticket with NOT_FOUND status, not an exception or null.
        ServiceTicket ticket = DropOffWidgetHelper.loadDropOffInfo(context, "5", new Vehicle(), true);
        assertEquals(DropOffStatus.NOT_FOUND, ticket.getStatus());
    }

    @Test
    public void aConfirmedDropOffIsKeptOnTheVehicle() {
        // The store is opened on the plain application context while the helper gets the wrapper.
        // The vehicle is inserted first so the helper has a stored row to update.
        VehicleStore store = new VehicleStore(app);
        store.open();
        Vehicle vehicle = new Vehicle();
        vehicle.setLabel("Car");
        store.insertVehicle(vehicle);
        // With the last argument false, the helper is expected to write the ticket status and a
        // readable drop-off time onto this vehicle's stored row. The next_best type becomes Next
        // Best Date/Time.
        DropOffWidgetHelper.loadDropOffInfo(context, "5", vehicle, false);
        Vehicle stored = store.findVehicle("Car");
        assertEquals("confirmed", stored.getCode());
        assertEquals("Next Best Date/Time", stored.getDropOffTime());
        store.close();
    }

    @Test
    public void aChatMessageIsSentOnlyWhenTheServerSaysSo() {
        // The same request is answered first with a success element and then with only an error
        // element. The helper must return true and then false, so the result depends on the body,
        // not on the 200 status.
        body = "<response><success>true</success></response>";
        assertTrue(DropOffWidgetHelper.sendChatMessage(context, new String[] { "Hi there" }, "5"));
        body = "<response><error>no</error></response>";
        assertFalse(DropOffWidgetHelper.sendChatMessage(context, new String[] { "Hi there" }, "5"));
    }
}
