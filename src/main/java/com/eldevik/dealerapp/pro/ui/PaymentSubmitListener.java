package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Submit button of the card form. Every field must be filled; the first empty one gets the focus
 * and an error mark. Otherwise the billing address is saved and the charge is confirmed.
 */
final class PaymentSubmitListener implements View.OnClickListener {
    final ProPaymentCardForm form;

    PaymentSubmitListener(ProPaymentCardForm form0) {
        form = form0;
    }

    @Override
    public final void onClick(View view) {
        ProPaymentCardForm.hideKeyboard(form);
        EditText[] fields = {form.cardNameField, form.cardAddressField, form.cardCityField, form.cardStateField,
                form.cardZipCodeField, form.cardNumberField, form.cardExpDateField, form.cardCvvField};
        for (EditText field : fields) {
            if (field.getText().toString().trim().length() == 0) {
                field.requestFocus();
                field.setError("Required");
                return;
            }
        }
        ProPaymentCardForm.saveBillingAddress(form);
        ProPaymentCardForm.showConfirmDialog(form);
    }
}
