/*
 * Collects card and billing details to pay the amount attached to a chat item, which the launching
 * intent supplies as the "chat_item" parcelable. onCreate prefills the name and address fields
 * from UserPrefs, gives focus to the first empty one, and hands this activity to the submit and
 * terms button listeners. The static helpers each take the form and work on its fields and its
 * context alias. They save non-empty address fields back to prefs, hide the keyboard, ask for
 * confirmation with the formatted amount, start the payment task and show the outcome.
 * buildPaymentInfo packs every field into a PaymentDetails request.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.ChatItem;
import com.eldevik.dealerapp.pro.logic.models.PaymentDetails;

public class ProPaymentCardForm extends ActionBarActivity
{
	EditText cardNameField;
    EditText cardAddressField;
    EditText cardCityField;
    EditText cardStateField;
    EditText cardZipCodeField;
	EditText cardNumberField;
    EditText cardExpDateField;
    EditText cardCvvField;
    LinearLayout progressSpinner;

    /**
     * Must be supplied by the launching intent; showConfirmDialog reads its amount and
     * buildPaymentInfo reads its id.
     */
    ChatItem chatItem;
    /**
     * Replaced each time showConfirmDialog runs, so it refers to the most recent confirmation
     * dialog.
     */
    AlertDialog confirmDialog;
    /**
     * Alias for this activity, set in onCreate; the static helpers use it for prefs and dialog
     * builders, so none of them may run before onCreate.
     */
    Context context;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_payment_card_info);
        Analytics.trackScreen(this, "VSM Car Payment");

        context = this;
        
        // Setup the action bar.
        ActionBarHelper.setupActionBar(this, false, null);

        chatItem = getIntent().getParcelableExtra("chat_item");

        // Capture the text fields.
        cardNameField = (EditText) findViewById(R.id.proPaymentCardName);
        cardAddressField = (EditText) findViewById(R.id.proPaymentCardAddress);
        cardCityField = (EditText) findViewById(R.id.proPaymentCardCity);
        cardStateField = (EditText) findViewById(R.id.proPaymentCardState);
        cardZipCodeField = (EditText) findViewById(R.id.proPaymentCardZipCode);
        cardNumberField = (EditText) findViewById(R.id.proPaymentCardCreditCardNumber);
        cardExpDateField = (EditText) findViewById(R.id.proPaymentCardExpDate);
        cardCvvField = (EditText) findViewById(R.id.proPaymentCardCVV);

        // Set listeners for button touches.
        Button submitBtn = (Button) findViewById(R.id.proPaymentCardSubmitBtn);
        submitBtn.setOnClickListener(new PaymentSubmitListener(this));

        Button submitAddrBtn = (Button) findViewById(R.id.proPaymentCardTermsBtn);
        submitAddrBtn.setOnClickListener(new TermsButtonListener(this));

        progressSpinner = (LinearLayout) findViewById(R.id.proPaymentProgressSpinner);

        // Fill out the text fields with the saved user info, so users don't have to
        // type it out again in this form.
        cardNameField.setText((UserPrefs.getFirstName(context) + " " + UserPrefs.getLastName(context)).trim());
        // The name line above joins the first and last names with a space and trims the result.
        // With both empty it becomes "", and with only a last name stored it becomes that name
        // without a leading space. The address fields are copied as stored.
        cardAddressField.setText(UserPrefs.getAddress(context));
        cardCityField.setText(UserPrefs.getCity(context));
        cardStateField.setText(UserPrefs.getState(context));
        // The focus check that follows reads these prefilled values, so it must run after them.
        // Expiry date and CVV are never prefilled and are not part of that check, so when all six
        // checked fields hold text, no field is asked to take focus.
        cardZipCodeField.setText(UserPrefs.getZipcode(context));

        // Give focus to the first form field that isn't filled out yet.
        if(cardNameField.getText().toString().equals(""))
            cardNameField.requestFocus();
        else if(cardAddressField.getText().toString().equals(""))
            cardAddressField.requestFocus();
        else if(cardCityField.getText().toString().equals(""))
            cardCityField.requestFocus();
        else if(cardStateField.getText().toString().equals(""))
            cardStateField.requestFocus();
        else if(cardZipCodeField.getText().toString().equals(""))
            cardZipCodeField.requestFocus();
        else if(cardNumberField.getText().toString().equals(""))
            cardNumberField.requestFocus();

    }

    /**
     * Retrieve the focused EditText field.
     * @return - focused EditText, or null if none of the fields has focus
     */
    final EditText findFocusedField() {

        // Checks the eight fields in form order and returns the first one that reports focus.
        if(cardNameField.hasFocus())
            return cardNameField;
        else if(cardAddressField.hasFocus())
            return cardAddressField;
        else if(cardCityField.hasFocus())
            return cardCityField;
        else if(cardStateField.hasFocus())
            return cardStateField;
        else if(cardZipCodeField.hasFocus())
            return cardZipCodeField;
        else if(cardNumberField.hasFocus())
            return cardNumberField;
        else if(cardExpDateField.hasFocus())
            return cardExpDateField;
        else if(cardCvvField.hasFocus())
            return cardCvvField;
        else return null;
    }

    /**
     * Save the non-empty address fields to the user's preferences.
     */
    static void saveBillingAddress(ProPaymentCardForm form) {

        // Each field is written only when it is non-empty, so clearing a field in the form keeps
        // the earlier saved value rather than erasing it; the name field is never saved here.
        if(!form.cardAddressField.getText().toString().equalsIgnoreCase(""))
            UserPrefs.setAddress(form.context, form.cardAddressField.getText().toString());
        if(!form.cardCityField.getText().toString().equals(""))
            UserPrefs.setCity(form.context, form.cardCityField.getText().toString());
        if(!form.cardStateField.getText().toString().equals(""))
            UserPrefs.setState(form.context, form.cardStateField.getText().toString());
        if(!form.cardZipCodeField.getText().toString().equals(""))
            UserPrefs.setZipcode(form.context, form.cardZipCodeField.getText().toString());
    }

    static void showTransactionResult(ProPaymentCardForm form, boolean approved) {

        AlertDialog.Builder builder = new AlertDialog.Builder(form.context);
        if(approved) {
            builder.setTitle("Transaction Approved!");
            builder.setMessage("Your payment was approved.  Thank you for your business");
        }
        else {
            builder.setTitle("Sorry");
            builder.setMessage("We seem to have had a problem processing your transaction.  Please see your service writer in person to complete the transaction.");
        }
        // Not cancelable, so back presses and taps outside do not dismiss it, and the OK button,
        // whose listener receives the form, is the only way to close it.
        builder.setCancelable(false).setPositiveButton("OK", new TransactionResultListener(form));
        builder.create().show();
    }

    static void hideKeyboard(ProPaymentCardForm form) {

        // Does nothing when no field has focus; otherwise it passes the focused field's window
        // token, and flag 0 requests no special hide conditions.
        if(form.findFocusedField() != null)
            ((InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(form.findFocusedField().getWindowToken(), 0);
    }

    static void showConfirmDialog(ProPaymentCardForm form) {

        AlertDialog.Builder builder = new AlertDialog.Builder(form.context);
        builder.setTitle("Please Confirm");
        // The amount comes from chatItem and is formatted by BitmapLoader.formatPrice with the
        // form's context; both buttons' listeners receive the form.
        builder.setMessage("Would you like to charge "
                + BitmapLoader.formatPrice(form.context, form.chatItem.amount) + " to your credit card?")
                .setCancelable(false)
                .setNegativeButton("Cancel", new CancelChargeListener(form))
                .setPositiveButton("OK", new ConfirmChargeListener(form));
        form.confirmDialog = builder.create();
        form.confirmDialog.show();
    }

    static void startPayment(ProPaymentCardForm form) {
        // Starts a new ProcessPaymentTask for the form on each call.
        new ProcessPaymentTask(form).execute();
    }

    /**
     * Collect the form values into the payment request model.
     */
    static PaymentDetails buildPaymentInfo(ProPaymentCardForm form) {

        PaymentDetails paymentInfo = new PaymentDetails();
        // The whole name field goes into firstName, which means first and last name together as
        // prefilled.
        paymentInfo.firstName = form.cardNameField.getText().toString();
        paymentInfo.address = form.cardAddressField.getText().toString();
        paymentInfo.city = form.cardCityField.getText().toString();
        paymentInfo.state = form.cardStateField.getText().toString();
        paymentInfo.zipCode = form.cardZipCodeField.getText().toString();
        paymentInfo.cardNumber = form.cardNumberField.getText().toString();
        paymentInfo.expDate = form.cardExpDateField.getText().toString();
        paymentInfo.cvv = form.cardCvvField.getText().toString();
        // The gateway is a fixed string for every request, and messageId links the payment to the
        // chat item that opened the form.
        paymentInfo.gateway = "USAePay";
        paymentInfo.messageId = form.chatItem.id;
        return paymentInfo;
    }

}
