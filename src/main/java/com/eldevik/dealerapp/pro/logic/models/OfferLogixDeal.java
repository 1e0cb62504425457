/*
 * Holds one lease or loan offer whose figures are filled in one setter at a time and kept as
 * strings. A few getters expose the values the offers list shows: label, term, payment, program
 * and purchase price. Heading rows are instances with divider set. The Parcel constructor and
 * writeToParcel carry every string and then divider in one shared order, so an offer can pass
 * between Android components unchanged.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One OfferLogix lease or loan offer for a vehicle. type is "lease" or "loan", typeLabel the
 * offer's own label (e.g. "Closed End"). A divider is a heading row of the offers list.
 */
public final class OfferLogixDeal implements Parcelable {
    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a typed
     * OfferLogixDeal array so Android can build arrays of offers. The Creator is raw, so both
     * methods return Object.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Object createFromParcel(Parcel in) {
            return new OfferLogixDeal(in);
        }

        public Object[] newArray(int size) {
            return new OfferLogixDeal[size];
        }
    };
    /**
     * The "" starting values mean a getter returns "" rather than null for any figure that was
     * never set.
     */
    private String type = "";
    private String typeLabel = "";
    private String term = "";
    private String payments = "";
    private String purchase = "";
    private String upfront = "";
    private String totalPayments = "";
    private String residual = "";
    private String retail = "";
    private String milePenalty = "";
    private String deposit = "";
    private String capCostReduction = "";
    private String disposition = "";
    private String acquisition = "";
    private String purchaseOption = "";
    private String mileage = "";
    private String expireDate = "";
    private String residualOriginal = "";
    private String interestRate = "";
    private String programName = "";
    private String disclosure = "";
    /**
     * divider is public and has no setter, so code marks a heading row by assigning it directly.
     */
    public boolean divider;

    public OfferLogixDeal() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public OfferLogixDeal(Parcel in) {
        // Each read must stay at the same position as its field in writeToParcel, or every later
        // figure lands in the wrong field.
        this.type = in.readString();
        this.typeLabel = in.readString();
        this.term = in.readString();
        this.payments = in.readString();
        this.purchase = in.readString();
        this.upfront = in.readString();
        this.totalPayments = in.readString();
        this.residual = in.readString();
        this.retail = in.readString();
        this.milePenalty = in.readString();
        this.deposit = in.readString();
        this.capCostReduction = in.readString();
        this.disposition = in.readString();
        this.acquisition = in.readString();
        this.purchaseOption = in.readString();
        this.mileage = in.readString();
        this.expireDate = in.readString();
        this.residualOriginal = in.readString();
        this.interestRate = in.readString();
        this.programName = in.readString();
        this.disclosure = in.readString();
        // Only the value 1 reads back as true, which matches the 1 or 0 that writeToParcel writes.
        this.divider = in.readInt() == 1;
    }

    /**
     * The setters store their argument as given, including null. A null value is parcelled as null
     * and is read back as null.
     */
    public final void setType(String type) {
        this.type = type;
    }

    public final void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public final void setTerm(String term) {
        this.term = term;
    }

    public final void setPayments(String payments) {
        this.payments = payments;
    }

    public final void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public final void setUpfront(String upfront) {
        this.upfront = upfront;
    }

    public final void setTotalPayments(String totalPayments) {
        this.totalPayments = totalPayments;
    }

    public final void setResidual(String residual) {
        this.residual = residual;
    }

    public final void setRetail(String retail) {
        this.retail = retail;
    }

    public final void setMilePenalty(String milePenalty) {
        this.milePenalty = milePenalty;
    }

    public final void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public final void setCapCostReduction(String capCostReduction) {
        this.capCostReduction = capCostReduction;
    }

    public final void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public final void setAcquisition(String acquisition) {
        this.acquisition = acquisition;
    }

    public final void setPurchaseOption(String purchaseOption) {
        this.purchaseOption = purchaseOption;
    }

    public final void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public final void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public final void setResidualOriginal(String residualOriginal) {
        this.residualOriginal = residualOriginal;
    }

    public final void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public final void setProgramName(String programName) {
        this.programName = programName;
    }

    public final void setDisclosure(String disclosure) {
        this.disclosure = disclosure;
    }

    /**
     * This getter returns the offer's own label, such as "Closed End", and not the plain "lease"
     * or "loan" kept in type.
     */
    public final String getLoanType() {
        return typeLabel;
    }

    public final String getTerm() {
        return term;
    }

    /**
     * Returns the payments figure as the offer stated it; no number parsing or formatting happens
     * here.
     */
    public final String getPayment() {
        return payments;
    }

    public final String getProgram() {
        return programName;
    }

    /**
     * Returns the purchase figure, not purchaseOption.
     */
    public final String getPurchasePrice() {
        return purchase;
    }

    public final boolean isDivider() {
        return divider;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the strings back in exactly this order.
        dest.writeString(type);
        dest.writeString(typeLabel);
        dest.writeString(term);
        dest.writeString(payments);
        dest.writeString(purchase);
        dest.writeString(upfront);
        dest.writeString(totalPayments);
        dest.writeString(residual);
        dest.writeString(retail);
        dest.writeString(milePenalty);
        dest.writeString(deposit);
        dest.writeString(capCostReduction);
        dest.writeString(disposition);
        dest.writeString(acquisition);
        dest.writeString(purchaseOption);
        dest.writeString(mileage);
        dest.writeString(expireDate);
        dest.writeString(residualOriginal);
        dest.writeString(interestRate);
        dest.writeString(programName);
        dest.writeString(disclosure);
        // The boolean is written as an int, and the Parcel constructor turns it back into divider
        // by comparing it with 1.
        dest.writeInt(divider ? 1 : 0);
    }
}
