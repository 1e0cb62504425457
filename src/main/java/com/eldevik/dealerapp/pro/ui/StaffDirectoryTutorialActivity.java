/*
 * Shows the staff list from StaffLoader in a sticky-header list through StaffDirectoryAdapter2,
 * under the title "Choose Team Members". The save item in the identity menu starts
 * TutorialDownloadTask, and any other menu item goes to the base class.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.StaffLoader;
import com.eldevik.dealerapp.pro.logic.adapters.StaffDirectoryAdapter2;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StaffDirectoryTutorialActivity extends ActionBarActivity
{

	List staffList;
	StickyListHeadersListView listView;
	StaffDirectoryAdapter2 adapter;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_directory_tutorial);

		listView = (StickyListHeadersListView) findViewById(R.id.StaffDirectoryTutorialActivityListView);

		context = this;

		ActionBarHelper.setupActionBar(this, false, "Choose Team Members");

		// The list is loaded once, in onCreate, and handed to the adapter.
		staffList = StaffLoader.loadStaffList(context);

		adapter = new StaffDirectoryAdapter2(this, staffList);

		listView.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.identity, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only menu_identity_save is handled here; it reports the item as consumed.
		switch (item.getItemId())
		{
		case R.id.menu_identity_save:

			new TutorialDownloadTask(this).execute();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
