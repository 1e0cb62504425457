/*
 * When the inherited background work finishes, reloads the fragment's messages and reveals the
 * list. Loading comes first because showContent checks the adapters that loadPushMessages
 * rebuilds.
 */
package com.eldevik.dealerapp.pro.ui;

import com.eldevik.dealerapp.pro.logic.ImageSaveTask;

final class FragmentRefreshTask extends ImageSaveTask {
   final PushMessageListFragment fragment;

   FragmentRefreshTask(PushMessageListFragment fragment0) {
      fragment = fragment0;
   }

   /**
    * Delegates to the one-argument constructor, and the byte is ignored.
    */
   FragmentRefreshTask(PushMessageListFragment fragment0, byte unused) {
      this(fragment0);
   }

   @Override
   protected final void onPostExecute(Object result) {
      Thread.currentThread().setName("PushMessageFragment - BlurImageAsync (AsyncTask)");
      fragment.loadPushMessages();
      PushMessageListFragment.showContent(fragment);
      PushMessageListFragment.resetListPosition(fragment);
   }
}
