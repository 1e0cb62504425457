/*
 * Collects deal data from a SAX event stream and writes it straight into the OfferLogixParser that
 * created it. startElement clears the text buffer and, for div and em elements, keeps the first
 * attribute value and takes a deal index from the number after its prefix. characters appends
 * text. endElement makes sure a deal exists for the current index, then stores the buffered text
 * through the setter that the attribute prefix selects. endDocument turns the map into the
 * parser's deals array and copies the single disclosure text onto every deal.
 */
package com.eldevik.dealerapp.pro.data.widget;

import com.eldevik.dealerapp.pro.logic.models.OfferLogixDeal;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class OfferLogixHandler extends DefaultHandler {
	
	/**
	 * The owning parser; its dealsByIndex, payment, errorFlag and deals fields are written here
	 * directly.
	 */
	final OfferLogixParser m;
	/**
	 * Starts at -1 and is never reset, so an element whose attribute has no recognised prefix
	 * keeps the index of the last one that had one.
	 */
	int dealIndex;
	/**
	 * Holds only the text after the most recent start tag, since each startElement replaces it.
	 */
	StringBuilder b;
	/**
	 * First attribute value of the latest div or em; other start tags leave it unchanged, so a
	 * closing div or em is matched against whichever div or em started last.
	 */
	String currentAttr;
	private String disclosureText;
	
	public OfferLogixHandler(OfferLogixParser p) {
		super();
	
		currentAttr = "";
		b = new StringBuilder();
		m = p;
		// Replaces the parser's map so each parse begins with no deals.
		m.dealsByIndex = new HashMap();
		dealIndex = -1;
	}

    @Override
    public final void startElement(String namespaceUri, String localName, String qName, Attributes atts) {
        b = new StringBuilder();
        if (localName.equalsIgnoreCase("div")) {
            // Only the first attribute is read, whatever its name; an element with no attributes
            // yields empty text, which matches no prefix.
            currentAttr = atts.getLength() > 0 ? atts.getValue(0) : "";
            // The number sits in a fixed underscore-separated segment, so the split position
            // depends on the prefix: tic-ald-lease_type_2 splits into tic-ald-lease, type, 2 and
            // uses [2], while tic-ald-term_0 uses [1]. Hyphens do not split, so
            // tic-ald-capcostred-parameter_1 also uses [1].
            if (currentAttr.startsWith("tic-ald-lease_type_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[2]);
            } else if (currentAttr.startsWith("tic-ald-loan_type_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[2]);
            } else if (currentAttr.startsWith("tic-ald-term_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-payments_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-purchase_") && !currentAttr.startsWith("tic-ald-purchase_price_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-upfront_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-total_payments_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[2]);
            } else if (currentAttr.startsWith("tic-ald-residual_") && !currentAttr.startsWith("tic-ald-residual_value_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-retail_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-milepenalty_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-deposit_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-capcostred-parameter_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-disposition_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-acquisition_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-purchaseopt_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-mileage_") && !currentAttr.startsWith("tic-ald-mileage_penalty_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-expire_date_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[2]);
            } else if (currentAttr.startsWith("tic-ald-purchaseopt_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[1]);
            } else if (currentAttr.startsWith("tic-ald-resid_org_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[2]);
            } else if (currentAttr.startsWith("tic-ald-interest_rate_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[2]);
            }
        } else if (localName.equalsIgnoreCase("em")) {
            currentAttr = atts.getLength() > 0 ? atts.getValue(0) : "";
            // The loan form is tested first because it also starts with tic-ald-prog_name_. For
            // example, tic-ald-prog_name_loan_3 splits into four parts and uses [3], while
            // tic-ald-prog_name_3 uses [2].
            if (currentAttr.startsWith("tic-ald-prog_name_loan_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[3]);
            } else if (currentAttr.startsWith("tic-ald-prog_name_")) {
                dealIndex = Integer.parseInt(currentAttr.split("_")[2]);
            }
        }
    }

    @Override
    public final void endElement(String namespaceUri, 
    		String localName, String qName) {
    	String data;
    	
        // A deal is created at the first end tag seen once an index is known, so the setters below
        // find an entry even when their element is the deal's first.
        if (dealIndex >= 0) {
            if (!m.dealsByIndex.containsKey(dealIndex)) {
                m.dealsByIndex.put(dealIndex, new OfferLogixDeal());
            }
        }

        // Payment text is kept on the parser itself, outside any deal.
        if (localName.equalsIgnoreCase("payment")) {
            data = b.toString();
            m.payment = data;
        }
        if (localName.equalsIgnoreCase("div")) {
            if (currentAttr.startsWith("tic-ald-lease_type_")) {
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setType("lease");
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setTypeLabel(data);

            } else if (currentAttr.startsWith("tic-ald-loan_type_")) {
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setType("loan");
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setTypeLabel(data);

            } else if (currentAttr.startsWith("tic-ald-term_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setTerm(data);

            } else if (currentAttr.startsWith("tic-ald-payments_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setPayments(data);

            } else if (currentAttr.startsWith("tic-ald-purchase_") && !currentAttr.startsWith("tic-ald-purchase_price_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setPurchase(data);

            } else if (currentAttr.startsWith("tic-ald-upfront_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setUpfront(data);

            } else if (currentAttr.startsWith("tic-ald-total_payments_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setTotalPayments(data);

            } else if (currentAttr.startsWith("tic-ald-residual_") && !currentAttr.startsWith("tic-ald-residual_value_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setResidual(data);

            } else if (currentAttr.startsWith("tic-ald-retail_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setRetail(data);

            } else if (currentAttr.startsWith("tic-ald-milepenalty_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setMilePenalty(data);

            } else if (currentAttr.startsWith("tic-ald-deposit_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setDeposit(data);

            } else if (currentAttr.startsWith("tic-ald-capcostred-parameter_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setCapCostReduction(data);

            } else if (currentAttr.startsWith("tic-ald-disposition_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setDisposition(data);

            } else if (currentAttr.startsWith("tic-ald-acquisition_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setAcquisition(data);

            } else if (currentAttr.startsWith("tic-ald-purchaseopt_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setPurchaseOption(data);

            } else if (currentAttr.startsWith("tic-ald-mileage_") && !currentAttr.startsWith("tic-ald-mileage_penalty_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setMileage(data);

            } else if (currentAttr.startsWith("tic-ald-expire_date_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setExpireDate(data);

            } else if (currentAttr.startsWith("tic-ald-resid_org_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setResidualOriginal(data);

            } else if (currentAttr.startsWith("tic-ald-interest_rate_")) {
                data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setInterestRate(data);

            } else if (currentAttr.startsWith("tic-ald-disclosure_text")) {
                // A single disclosure serves the whole response; if several such divs appear, the
                // last one wins, and endDocument applies it to every deal.
                disclosureText = b.toString();

            } else if (currentAttr.startsWith("tic-ald-error")) {
                // The parser is flagged only when the text equals -1 ignoring case; any other text
                // leaves errorFlag as it was.
                data = b.toString();
                String payment = data;
                if (payment.equalsIgnoreCase("-1")) {
                    m.errorFlag = true;
                }
            }
        } else if (localName.equalsIgnoreCase("em")) {
            String _data;
            // Both prog_name forms match here and use the index that startElement already set.
            if (currentAttr.startsWith("tic-ald-prog_name_")) {
                _data = b.toString();
                ((OfferLogixDeal) m.dealsByIndex.get(dealIndex)).setProgramName(_data);
            }
        }
    }

    @Override
    public final void characters(char ch[], int start, int length) {
        // SAX may deliver one text node in several chunks, so each chunk is appended rather than
        // assigned.
        b.append(ch, start, length);
    }

    @Override
    public final void endDocument() {
        // The array order follows the HashMap's iteration order, not the deal indices.
        OfferLogixDeal[] deals = (OfferLogixDeal[]) m.dealsByIndex.values().toArray(new OfferLogixDeal[m.dealsByIndex.size()]);

        for (int i = 0; i < deals.length; i++) {
            // A response without a disclosure div leaves disclosureText null, and that null is
            // passed to every deal.
            deals[i].setDisclosure(disclosureText);
        }
        m.deals = deals;
    }
}
