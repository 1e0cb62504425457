package com.eldevik.dealerapp.pro.logic.models;

/**
 * A card payment of a drop-off bill, as entered in the payment form and handed to
 * PaymentProcessor. messageId is the id of the chat item that requested the payment.
 */
public final class PaymentDetails {
    public String transactionId = "";
    public String firstName = "";
    public String middleName = "";
    public String lastName = "";
    public String address = "";
    public String city = "";
    public String state = "";
    public String zipCode = "";
    public String cardNumber = "";
    public String expDate = "";
    public String cvv = "";
    public String vehicleName = "";
    public String paymentAmount = "";
    public String dealerId = "";
    public String messageId = "";
    public String gateway = "";
}
