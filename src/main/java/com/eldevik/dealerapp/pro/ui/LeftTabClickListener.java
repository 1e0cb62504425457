/*
 * Switches the post board to the left tab. selectTab dims the other tab and refreshes the
 * messages, then this listener styles the left tab as selected and shows its list or the empty
 * placeholder.
 */
package com.eldevik.dealerapp.pro.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

final class LeftTabClickListener implements View.OnClickListener {
   final PushMessageListFragment fragment;

   LeftTabClickListener(PushMessageListFragment fragment0) {
      fragment = fragment0;
   }

   @Override
   public final void onClick(View view) {
      PushMessageListFragment.selectTab(fragment, "left");

      fragment.leftTabText.setTypeface(null, Typeface.BOLD);
      fragment.leftTabText.setTextColor(Color.WHITE);
      fragment.leftTab.setBackgroundColor(Color.BLACK);
      fragment.listView2.setVisibility(View.GONE);

      if(fragment.listView1.getAdapter() != null && fragment.listView1.getAdapter().getItemCount() > 0) {
         fragment.listView1.setVisibility(View.VISIBLE);
         fragment.listEmptyLayout.setVisibility(View.GONE);
      } else {
         fragment.listEmptyLayout.setVisibility(View.VISIBLE);
      }

      // currentTab 1 is what showContent later reads to choose listView1.
      fragment.currentTab = 1;
   }
}
