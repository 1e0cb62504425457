/*
 * Plain holder for one vehicle's VIN, make, model, year, trim and color, all kept as text and each
 * null until set. Because year is a string, nothing here checks or parses it, and whatever text
 * the caller supplies is kept as is.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class VehicleDetails
{
	private String vin;
	private String make;
	private String model;
	private String year;
	private String trim;
	private String color;

    public final String getVin()
    {
        return vin;
    }
        
    public final void setVin(String vin)
    {
        this.vin = vin;
    }
	
	public final String getMake()
	{
		return make;
	}
	
	public final void setMake(String make)
	{
		this.make = make;
	}
	
	public final String getModel()
	{
		return model;
	}
	
	public final void setModel(String model)
	{
		this.model = model;
	}
	
	public final String getYear()
	{
		return year;
	}
	
	public final void setYear(String year)
	{
		this.year = year;
	}
	
	public final String getTrim()
	{
		return trim;
	}
	
	public final void setTrim(String trim)
	{
		this.trim = trim;
	}
	
	public final String getColor()
	{
		return color;
	}
	
	public final void setColor(String color)
	{
		this.color = color;
	}
}
