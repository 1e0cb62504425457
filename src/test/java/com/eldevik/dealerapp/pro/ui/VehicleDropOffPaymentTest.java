/*
 * Drives the payment flow of a drop-off chat. Before each test the guide books a drop-off, the
 * server marks it ready for pickup and requests 149.95, and the screen opens through
 * VehicleDropOffActivityTest.open. paymentRow lays out the chat so that the last message, the
 * payment request, has a view. dialogText reads the latest alert dialog as "title: message". One
 * test follows pay through the bill web view, the card form, a declined charge and an approved
 * one; the other declines through No thanks. Each outcome is checked both in the dialogs and in
 * the chat the server records.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.serviceguide.GuideRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import dealerserver.DealerServer;

/** A payment the dealer requests in the drop-off chat: the bill, the card form, the decline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class VehicleDropOffPaymentTest {
    private DealerServer server;
    private String dropOffId;
    private VehicleDropOffActivity screen;

    @Before
    public void paymentRequested() throws Exception {
        server = GuideRig.server();
        Intent booked = GuideRig.bookDropOff();
        dropOffId = server.getDropOffIds().get(0);
        // Status and payment request are set before the screen opens, so its first load puts the
        // payment message last in the chat.
        server.setDropOffStatus(dropOffId, "ready_for_pickup");
        server.requestPayment(dropOffId, "149.95");
        screen = VehicleDropOffActivityTest.open(booked);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The payment row of the chat (the last message). */
    private View paymentRow() {
        RecyclerView chat = screen.findViewById(R.id.proVehicleDropOffChat);
        // RecyclerView creates view holders only during layout. Measuring and laying out at a
        // fixed 1080x1800 lets the last row get a holder, so findViewHolderForAdapterPosition has
        // one to return.
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1800);
        return chat.findViewHolderForAdapterPosition(screen.chatAdapter.getItemCount() - 1).itemView;
    }

    private static String fill(ProPaymentCardForm form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
        return text;
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and message are joined by ": ", so checks use startsWith for the title and
        // contains or endsWith for the message.
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    @Test
    public void payOpensTheBillAndTheCardFormAndPosts() throws Exception {
        View row = paymentRow();
        // The requested "149.95" is shown with a dollar sign, as $149.95.
        assertEquals("$149.95", ((TextView) row.findViewById(R.id.proChatPaymentTotal)).getText().toString());
        row.findViewById(R.id.proChatPaymentMakePaymentBtn).performClick();
        // Make payment starts the bill screen, which is built from the intent the chat screen
        // started.
        ProPaymentWebview bill = GuideRig.<ProPaymentWebview>open(GuideRig.next(screen)).get();
        assertTrue(shadowOf((WebView) bill.findViewById(R.id.proPaymentWebview)).getLastLoadedUrl().contains("invoice"));
        assertEquals("$149.95", ((TextView) bill.findViewById(R.id.proPaymentWebviewTotal)).getText().toString());

        bill.findViewById(R.id.proPaymentWebviewPayBtn).performClick();
        ProPaymentCardForm form = GuideRig.<ProPaymentCardForm>open(GuideRig.next(bill)).get();
        // The cardholder name comes filled in; every other field is typed below, except the CVV.
        assertEquals("Dana Reyes", ((EditText) form.findViewById(R.id.proPaymentCardName)).getText().toString());
        fill(form, R.id.proPaymentCardAddress, "12 Harbor Road");
        fill(form, R.id.proPaymentCardCity, "Quenby");
        fill(form, R.id.proPaymentCardState, "ME");
        fill(form, R.id.proPaymentCardZipCode, "04101");
        fill(form, R.id.proPaymentCardCreditCardNumber, "4111111111111111");
        fill(form, R.id.proPaymentCardExpDate, "09/29");
        form.findViewById(R.id.proPaymentCardSubmitBtn).performClick();
        ToolScreens.idle();
        // the CVV is missing: no charge offered
        assertEquals("Required", ((EditText) form.findViewById(R.id.proPaymentCardCVV)).getError().toString());
        // The latest dialog is not the charge confirmation, so the submit stopped at validation.
        assertFalse(dialogText().contains("charge"));

        fill(form, R.id.proPaymentCardCVV, "123");
        form.findViewById(R.id.proPaymentCardSubmitBtn).performClick();
        ToolScreens.idle();
        // With the CVV filled, submit asks to confirm a charge of the requested amount.
        assertTrue(dialogText().contains("charge $149.95"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server declines by default, so the confirmed charge ends in a Sorry dialog and a
        // payment_declined entry in the chat.
        ToolScreens.waitFor(() -> dialogText().startsWith("Sorry"));
        assertTrue(dialogText().startsWith("Sorry"));
        assertTrue(server.getDropOffChat(dropOffId).toString().contains("payment_declined"));

        // Once approvals are on, a second submit with the same filled fields goes through after
        // its confirmation dialog.
        server.setPaymentsApproved(true);
        form.findViewById(R.id.proPaymentCardSubmitBtn).performClick();
        ToolScreens.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ToolScreens.waitFor(() -> dialogText().startsWith("Transaction Approved!"));
        assertTrue(dialogText().startsWith("Transaction Approved!"));
        assertTrue(server.getDropOffChat(dropOffId).toString().contains("payment_approved"));
    }

    @Test
    public void noThanksConfirmsAndPostsTheDecline() throws Exception {
        View row = paymentRow();
        // No thanks asks for confirmation before anything is posted.
        row.findViewById(R.id.proChatPaymentNoThanksBtn).performClick();
        ToolScreens.idle();
        assertTrue(dialogText().endsWith("Are you sure you don't want to pay right now?"));
        // "Yes I'm sure" is the negative button
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ToolScreens.waitFor(() -> server.getDropOffChat(dropOffId).toString().contains("user_declined_payment"));
        assertTrue(server.getDropOffChat(dropOffId).toString().contains("user_declined_payment"));
        // The label is read from the same row view taken before the tap; after the decline it
        // shows the closing text.
        assertEquals("We look forward to seeing you in the Service Dept!",
                ((TextView) row.findViewById(R.id.proChatPaymentFasterProcessingLabel)).getText().toString());
    }
}
