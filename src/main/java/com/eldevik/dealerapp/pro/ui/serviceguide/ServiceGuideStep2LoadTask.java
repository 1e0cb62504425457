package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.os.AsyncTask;

/**
 * Reads the service department's service types off the UI thread, then builds the checklist.
 */
final class ServiceGuideStep2LoadTask extends AsyncTask {

    final ScheduleServiceGuideStep2 step;

    ServiceGuideStep2LoadTask(ScheduleServiceGuideStep2 step) {
        this.step = step;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return ScheduleServiceGuideStep2.loadServicePackages(step);
    }

    @Override
    protected final void onPostExecute(Object services) {
        step.services = (java.util.List) services;
        ScheduleServiceGuideStep2.setupServiceList(step);
        super.onPostExecute(services);
    }
}
