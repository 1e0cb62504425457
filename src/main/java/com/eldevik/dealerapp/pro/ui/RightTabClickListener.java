/*
 * Switches the post board to the right tab. selectTab dims the left tab and refreshes the
 * messages, then this listener styles the right tab as selected and shows the user list or the
 * empty placeholder.
 */
package com.eldevik.dealerapp.pro.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

final class RightTabClickListener implements View.OnClickListener {
   final PushMessageListFragment fragment;

   RightTabClickListener(PushMessageListFragment fragment0) {
      fragment = fragment0;
   }

   @Override
   public final void onClick(View view) {
      PushMessageListFragment.selectTab(fragment, "right");

      fragment.rightTabText.setTypeface(null, Typeface.BOLD);
      fragment.rightTabText.setTextColor(Color.WHITE);
      fragment.rightTab.setBackgroundColor(Color.BLACK);
      fragment.listView2.setVisibility(View.VISIBLE);
      fragment.listView1.setVisibility(View.GONE);

      if(fragment.listView2.getAdapter() != null && fragment.listView2.getAdapter().getItemCount() > 0) {
         fragment.listView2.setVisibility(View.VISIBLE);
         fragment.listEmptyLayout.setVisibility(View.GONE);
      } else {
         fragment.listEmptyLayout.setVisibility(View.VISIBLE);
      }

      // currentTab 2 makes showContent reveal listView2 after later reloads.
      fragment.currentTab = 2;
   }
}
