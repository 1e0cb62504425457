/*
 * Fills a grid of toolkit tiles from a ToolkitItem array; each tile shows a title and an image and
 * gets a click listener from ActionDispatcher. The constructor precomputes two maps keyed by array
 * index: one holds the tile's type and the other the string handed to the listener. getView finds
 * both through the tile view's id, which it sets to the position. Images come from remote URLs
 * chosen by screen density through getHighestResolution, or else from a built-in icon for each
 * TileType.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.models.ToolkitItem;

import java.util.HashMap;

public final class ToolkitGridAdapter extends BaseAdapter 
{
	private Context context;
	private ToolkitItem[] items;
	/**
	 * Maps an index to the string passed to the click listener: the item's url, or its title for
	 * credit form tiles.
	 */
	private HashMap itemUrls;
	/**
	 * Maps an index to the item's TileType, which the click listener also reads.
	 */
	private HashMap itemTypes;
	
	public ToolkitGridAdapter(Context c, ToolkitItem[] items)
	{
		context = c;
		this.items = items;
		itemUrls = new HashMap();
		itemTypes = new HashMap();
		
		// The maps are built once here, so later changes to the items array do not reach them.
		buildMaps();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View gridView = null;
		
		// A new tile is inflated only when no recycled view is supplied.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gridView = inflater.inflate(R.layout.pro_toolkit_gridview_item, null);
		}
		else
		{
			gridView = convertView;
		}
		
		// A null slot gets no content and no listener.
		if(items[position] != null)
		{
			 ImageView imageView = (ImageView)gridView.findViewById(R.id.toolkitGridItemImage);
		     TextView text = (TextView)gridView.findViewById(R.id.toolkitGridItemText);
		     if(items[position].getType() != null)
		     {
		    	 
		    	text.setText(getItemTitle(items[position])); 
		     
		        // Only imageHdpi is tested for presence; the density then decides which URL field
		        // is loaded, and ldpi devices also get imageMdpi.
		        if(items[position].imageHdpi != null && items[position].imageHdpi.length() > 0)
		        {
		        	Picasso imageLoader = Picasso.with(context);
		        	
		        	// Pick the image matching the screen density
		        	String resolution = getHighestResolution();
		        	// This is the default when no density check below matches. Example: a device
		        	// reporting DENSITY_HIGH gets "hdpi" and so loads imageHdpi.
		        	String url = items[position].imageXhdpi;
		        	
		        	if(resolution.equals("ldpi"))
		        		url = items[position].imageMdpi;
		        	if(resolution.equals("mdpi"))
		        		url = items[position].imageMdpi;
		        	if(resolution.equals("hdpi"))
		        		url = items[position].imageHdpi;
		        	if(resolution.equals("xhdpi"))
		        		url = items[position].imageXhdpi;
		        	if(resolution.equals("xxhdpi"))
		        		url = items[position].imageXxhdpi;
		        	
		        	imageLoader.load(url).into(imageView);
		        }
		        // Only a missing or placeholder image falls back to the built-in icon
		        else if(items[position].imageMdpi != null && !items[position].imageMdpi.equals("missing.png") && !items[position].imageMdpi.equals(""))
		        	Picasso.with(context).load(items[position].imageMdpi).into(imageView);
		        else
		        	imageView.setImageDrawable(getDefaultImage(items[position]));
		        
		        // The id is the position, which the listener lookup below uses as the map key.
		        gridView.setId(position);
				
		     }
		        // Both maps are read with the view's id, boxed to the same Integer key that
		        // buildMaps stored.
		        gridView.setOnClickListener(ActionDispatcher.createClickListener(context, (TileType)itemTypes.get(gridView.getId()), (String)itemUrls.get(gridView.getId()), "toolkit"));
		}
        return gridView;
	}

	@Override
	public int getCount() 
	{
		return items.length;
	}

	/**
	 * getItem always returns null and getItemId always returns 0; tiles are bound straight from
	 * the array instead.
	 */
	@Override
	public Object getItem(int arg0) 
	{
		return null;
	}

	@Override
	public long getItemId(int arg0) 
	{
		return 0;
	}
	
	private String getItemTitle(ToolkitItem item) 
	{
		// A non-empty title on the item takes precedence over the type's default name.
		if(item.title != null && !(item.title.equals("")))
			return item.title;
		
		TileType type = item.getType();
		
		// This is returned for any type without a case below, such as CONTACT_US, URL or
		// REWARDS_POINTS.
		String title = "Error!";

		switch(type)
		{
			case BANKS:
				title = context.getString(R.string.banks);
				break;
			case CHANGE_LOCATION:
				title = context.getString(R.string.change_location);
				break;
			case CREDIT_FORM:
				title = context.getString(R.string.credit_form);
				break;
			case DIAL_PHONE_NUMBER:
				title = context.getString(R.string.dial_phone_number);
				break;
			case EXPRESS_PICKUP:
				title = context.getString(R.string.express_pickup);
				break;
			case FLASHLIGHT:
				title = context.getString(R.string.flashlight);
				break;
			case INVENTORY:
				title = context.getString(R.string.inventory);
				break;
			case INVENTORY_VIN_SCANNER:
				title = context.getString(R.string.inventory_vin_scanner);
				break;
			case KBB:
				title = "Kelly Blue Book";
				break;
			case LOAN_CALCULATORS:
				title = context.getString(R.string.loan_calculators);
				break;
			case LOCAL_GAS_PRICES:
				title = context.getString(R.string.local_gas_prices);
				break;
			case PARKING_ASSISTANT:
				title = context.getString(R.string.parking_assistant);
				break;
			case REFERRAL_FORM:
				title = context.getString(R.string.referral_program);
				break;
			case ROADSIDE:
				title = context.getString(R.string.roadside);
				break;
			case SCHEDULE_SERVICE:
				title = context.getString(R.string.schedule_service);
				break;
			case SETTINGS:
				title = context.getString(R.string.settings);
				break;
			case SIMPLE_CREDIT_FORM:
				title = context.getString(R.string.simple_credit_form);
				break;
			case UPDATE:
				title = "Update Required";
				break;
				
			default:
		}
		
		return title;
	}
	
	private void buildMaps()
	{
		for(int i=0; items.length > i; i++)
		{
		  // Credit form tiles store their display title in itemUrls instead of a URL. Example: a
		  // SIMPLE_CREDIT_FORM item with an empty title stores the simple_credit_form string.
		  if(items[i].getType().equals(TileType.SIMPLE_CREDIT_FORM) || items[i].getType().equals(TileType.CREDIT_FORM))
		  {
	          itemUrls.put(i, getItemTitle(items[i]));
		  }
	      else
	      {
	          itemUrls.put(i, items[i].url);
	      }
		  itemTypes.put(i, items[i].getType());
		}
	}
	
	
	/**
	 * Returns null for a type without a case, such as UPDATE, and the tile's image view is then
	 * left empty.
	 */
	private Drawable getDefaultImage(ToolkitItem item) 
	{
		TileType type = item.getType();
		Drawable icon = null;
		
		switch(type)
		{
			case BANKS:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_banks);
				break;
			case CHANGE_LOCATION:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_change_location);
				break;
			case CREDIT_FORM:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_credit_form);
				break;
			case SIMPLE_CREDIT_FORM:
				// Both credit form types share one icon.
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_credit_form);
				break;		
			case DIAL_PHONE_NUMBER:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_phone);
				break;
			case EXPRESS_PICKUP:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_express_pickup);
				break;
			case FLASHLIGHT:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_flashlight);
				break;
			case INVENTORY:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_inventory);
				break;
			case INVENTORY_VIN_SCANNER:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_vin_scan);
				break;
			case KBB:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_kbb);
				break;
			case LOAN_CALCULATORS:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_loan_calculators);
				break;
			case LOCAL_GAS_PRICES:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_local_gas_prices);
				break;
			case PARKING_ASSISTANT:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_parking_assistant);
				break;
			case REFERRAL_FORM:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_referral_form);
				break;
			case ROADSIDE:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_roadside);
				break;
			case SCHEDULE_SERVICE:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_schedule_service);
				break;
			case SETTINGS:
				icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_settings);
				break;
            case CONTACT_US:

                icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_contact_us);
                break;
            case URL:

                icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_url);
                break;
            case REWARDS_POINTS:

                icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_rewards_program);
                break;

			default:
		}

		return icon;
	}
	/**
	 * Maps the exact densityDpi constant to a resource folder name; any value not listed, such as
	 * one between the listed buckets, yields "xhdpi".
	 */
	private String getHighestResolution()
    {
    	String result = "xhdpi";
    	
    	DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    	    
    	int densityDpi = displayMetrics.densityDpi;
    	switch(densityDpi)
    	{
    		case ( DisplayMetrics.DENSITY_HIGH ):
    			result = "hdpi";
    			break;
    		case ( DisplayMetrics.DENSITY_LOW ):
    			result = "ldpi";
    			break;
    		case ( DisplayMetrics.DENSITY_MEDIUM ):
    			result = "mdpi";
    			break;
    			
    		case ( DisplayMetrics.DENSITY_XHIGH ):
    			result = "xhdpi";
    			break; 
    			
    		case ( DisplayMetrics.DENSITY_XXHIGH ):
    			result = "xxhdpi";
    			break;
    	}
    	
    	return result;
    }

}
