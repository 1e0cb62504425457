/*
 * Fills the rows of a bank selection dialog from a list of BankInfo entries. Each row shows the
 * entry's name and an icon read from the app's private files. getView reuses recycled rows through
 * a BankDialogViewHolder stored as the view tag, then picks the icon file from the entry's source
 * field. The "uploaded" case and the fallback case both read the saved location from
 * LocationManager2, so that location must be stored before the list is shown.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.BankInfo;

import java.io.File;
import java.util.ArrayList;

public final class BankDialogAdapter extends ArrayAdapter {

	/**
	 * Same list given to the superclass, kept so getView can read BankInfo entries by position.
	 */
	private ArrayList items;
	private Context context;

	public BankDialogAdapter(Activity context, ArrayList items) {
		super(context, R.layout.bank_dialog_list_item, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public final int getCount() {
		@SuppressWarnings("unused")
		int size = this.items.size();
		// The count comes from the list held by ArrayAdapter, which is the one passed to the
		// constructor.
		return super.getCount();
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		BankDialogViewHolder viewHolder = null;
		AppConfig appConfig = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.bank_dialog_list_item, null);
			viewHolder = new BankDialogViewHolder();
			viewHolder.icon = (ImageView) view.findViewById(R.id.bankDialogIcon);
			viewHolder.name = (TextView) view.findViewById(R.id.bankDialogName);
			
			// The tag lets a recycled row skip the findViewById lookups below.
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (BankDialogViewHolder) view.getTag();
		}
		
		if(items != null){
			viewHolder.name.setText(((BankInfo)items.get(position)).name);	
			String bankLog = ((BankInfo)items.get(position)).manuId;
			
			File destinationFile;
			// The icon file depends on source. "uploaded" uses Loc<location id>Link<id>.png, e.g.
			// location 7 and id 3 give Loc7Link3.png. "manufacturer_icon" uses manuIcon<manuId>.png.
			// Anything else uses the dealer logo of the saved location.
			if(((BankInfo)items.get(position)).source.equals("uploaded")){ 
				appConfig = LocationManager2.getSavedLocation(this.context);
				// getFileStreamPath resolves the name inside the app's private files directory.
				// createFromPath yields null if the file is missing or can't be decoded, which
				// leaves the icon empty.
				destinationFile = this.context.getFileStreamPath("Loc" + appConfig.id + "Link" + ((BankInfo)items.get(position)).id + ".png");
				viewHolder.icon.setImageDrawable(Drawable.createFromPath(destinationFile.toString()));
			}else if(((BankInfo)items.get(position)).source.equals("manufacturer_icon")) {
				destinationFile = this.context.getFileStreamPath("manuIcon" + bankLog + ".png");
				viewHolder.icon.setImageDrawable(Drawable.createFromPath(destinationFile.toString()));
			}else{
				destinationFile = this.context.getFileStreamPath(FileNames.getDealerLogoFileName(LocationManager2.getSavedLocation(this.context).id));
				viewHolder.icon.setImageDrawable(Drawable.createFromPath(destinationFile.toString()));
			}
		}
		return view;
	}

}
