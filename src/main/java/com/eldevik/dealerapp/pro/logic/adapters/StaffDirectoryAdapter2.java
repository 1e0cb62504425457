/*
 * Shows a list of Appointment records as a checkable directory with sticky section headers. Here
 * isConfirmed marks a divider row, getCode is the section name, isCancelled is the checked state
 * and getDuration records the order in which boxes were clicked. StaffDirectoryCheckListener
 * writes the checked state and the click order. getHeaderId groups all checked rows under one
 * header, and getCheckedIds sorts by click order with StaffDirectoryComparator to report the
 * checked titles.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.Appointment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class StaffDirectoryAdapter2 extends ArrayAdapter implements StickyListHeadersAdapter
{
    private Context context;
    LayoutInflater inflater;
    List items;
    /**
     * Next click-order stamp; StaffDirectoryCheckListener reads it and increments it on each
     * checkbox click.
     */
    int orderCounter;

    public StaffDirectoryAdapter2(Activity activity, List list)
    {
        super(activity, android.R.layout.simple_list_item_single_choice, list);
        items = list;
        orderCounter = 0;
        context = activity;
        activity.getWindowManager().getDefaultDisplay().getSize(new Point());
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewgroup)
    {
        StaffDirectoryHeaderHolder staffdirectoryheaderholder;
        if (view == null)
        {
            staffdirectoryheaderholder = new StaffDirectoryHeaderHolder(this);
            view = inflater.inflate(R.layout.staff_directory_list_header, viewgroup, false);
            staffdirectoryheaderholder.departmentText = (TextView)view.findViewById(R.id.StaffDirectoryHeaderDepartment);
            view.setTag(staffdirectoryheaderholder);
        } else
        {
            staffdirectoryheaderholder = (StaffDirectoryHeaderHolder)view.getTag();
        }
        String department = ((Appointment)items.get(i)).getCode();
        String headerTitle = department;
        // Checked rows are titled "My Team", which matches the single header id 1 that getHeaderId
        // gives them; other rows show their code.
        if (((Appointment)items.get(i)).isCancelled())
        {
            headerTitle = "My Team";
        }
        staffdirectoryheaderholder.departmentText.setText(headerTitle);
        return view;
    }

    @Override
    public long getHeaderId(int i)
    {
        // Every checked row returns 1, so all checked rows form one section. An unchecked row uses
        // its code's hashCode, so rows whose codes hash alike share a header.
        long l = 1L;
        if (!((Appointment)items.get(i)).isCancelled())
        {
            l = (long)((Appointment)items.get(i)).getCode().hashCode();
        }
        return l;
    }

    public String getCheckedIds()
    {
        ArrayList arraylist = new ArrayList();
        // Sorts the backing list in place by click stamp, so the rows the adapter shows are
        // reordered as well. Example: ticking B and then A stamps them 0 and 1, giving
        // "titleB,titleA". With nothing checked the result is an empty string.
        Collections.sort(items, new StaffDirectoryComparator(this));
        for(Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            Appointment appointment = (Appointment)iterator.next();
            if(appointment.isCancelled())
            {
                arraylist.add(appointment.getTitle());
            }
        }
        return TextUtils.join(",", arraylist);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        StaffDirectoryViewHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.staff_directory_tutorial_list_item, null);
            holder = new StaffDirectoryViewHolder();
            holder.name = (TextView)view.findViewById(R.id.StaffDirectoryTutorialName);
            holder.image = (ImageView)view.findViewById(R.id.StaffDirectoryTutorialImage);
            holder.title = (TextView)view.findViewById(R.id.StaffDirectoryTutorialTitle);
            holder.mainItem = (LinearLayout)view.findViewById(R.id.StaffDirectoryTutorialMainItem);
            holder.departmentDivider = (TextView)view.findViewById(R.id.StaffDirectoryTutorialDepartmentDivider);
            holder.checkBox = (CheckBox)view.findViewById(R.id.StaffDirectoryTutorialCheckBox);
            // There is one listener per inflated row. It finds its item through the checkbox tag
            // set below, so it still updates the right item after the row is recycled for another
            // position.
            holder.checkBox.setOnClickListener(new StaffDirectoryCheckListener(this, holder));
            view.setTag(holder);
        } else
        {
            holder = (StaffDirectoryViewHolder)view.getTag();
            // Loading a null path cancels any pending request for this recycled image view and
            // resets it, so the previous row's picture is not left showing.
            Picasso.with(context).load((String) null).into(holder.image);
        }
        // The position is refreshed on every bind; StaffDirectoryCheckListener reads it to know
        // which item to update.
        holder.checkBox.setTag(Integer.valueOf(i));
        if (items != null)
        {
            // Unconfirmed items show as a full row with name, advisor, checkbox and photo;
            // confirmed items show only a divider with their code.
            if (!((Appointment)items.get(i)).isConfirmed())
            {
                holder.departmentDivider.setVisibility(View.GONE);
                holder.mainItem.setVisibility(View.VISIBLE);
                // The name line is the status and the vehicle joined by one space.
                holder.name.setText((new StringBuilder()).append(((Appointment)items.get(i)).getStatus()).append(" ").append(((Appointment)items.get(i)).getVehicle()).toString());
                holder.image.setPadding(0, 0, 0, 0);
                holder.image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                holder.title.setText(((Appointment)items.get(i)).getAdvisor());
                holder.checkBox.setChecked(((Appointment)items.get(i)).isCancelled());
                // The photo URL is read from the notes field.
                String imageUrl = ((Appointment)items.get(i)).getNotes();

                        try
                        {
                            // Any earlier load for this view is cancelled before the new one
                            // starts; the new request is tagged with the context.
                            Picasso.with(context).cancelRequest(holder.image);
                            Picasso.with(context).load(imageUrl).fit().centerCrop().noFade().noPlaceholder().tag(context).into(holder.image);
                        }
                        catch (IllegalArgumentException illegalargumentexception)
                        {
                            illegalargumentexception.printStackTrace();
                            Picasso.with(context).cancelRequest(holder.image);
                            Picasso.with(context).load((String) null).into(holder.image);
                            return view;
                        }
            } else
            {
                holder.departmentDivider.setVisibility(View.VISIBLE);
                holder.mainItem.setVisibility(View.GONE);
                holder.departmentDivider.setText(((Appointment)items.get(i)).getCode());
            }
        }
        return view;
    }
}
