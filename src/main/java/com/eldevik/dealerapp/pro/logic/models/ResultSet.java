/*
 * Serializable result holder; serializing it succeeds only if every element in results is
 * serializable.
 */
package com.eldevik.dealerapp.pro.logic.models;

import java.io.Serializable;
import java.util.ArrayList;

public final class ResultSet
implements Serializable
{
    public String query = "";
    public ArrayList results = new ArrayList();
    public String header = "";
    public String footer = "";
}
