/*
 * Refreshes the About Us background images through its AboutUsController on a background thread.
 * In offline mode it does nothing. Otherwise it re-downloads the main image when its file is
 * missing or UserPrefs.isDevDateSame is false, and applies the same check to the first
 * department's image. Afterwards, on the UI thread, it shows the main image only when the
 * controller's isMainDept flag is set.
 */
package com.eldevik.dealerapp.pro.logic;

import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.ConfigXmlReader;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.DealerSettings;

import java.util.ArrayList;

final class DownloadBackgroundImagesTask extends AsyncTask<Void, Void, Void> {

    private final AboutUsController manager;

    DownloadBackgroundImagesTask(AboutUsController manager) {
        this.manager = manager;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // Naming the thread makes this task identifiable in thread dumps and logs.
        Thread.currentThread().setName("ContactUsMenuManger - DownloadBackgroundImages (AsyncTask)");
        boolean offLineMode = UserPrefs.isOffLineMode(manager.context);
        boolean devDateSame = UserPrefs.isDevDateSame(manager.context);

        if (offLineMode) {
            // Returning early still leads to onPostExecute, so showMainImage is called when
            // isMainDept is set, even offline.
            return null;
        }

        // Download the main background image if it doesn't exist or isn't current
        String mainFileName = "bgLoc" + manager.dealerInfo.id + ".png";
        if (!manager.fileExists(mainFileName) || !devDateSame) {
            manager.saveMainImage();
        }

        // Download the image of the primary department (if it has one)
        ArrayList<DealerSettings> departments = (ArrayList<DealerSettings>) ConfigXmlReader.getDealerSettings(manager.context);
        // Without departments, the department check reuses the main file name, so it depends on
        // whether the main image file exists.
        String deptFileName = mainFileName;

        if (departments != null && departments.size() > 0) {
            // Only the first department, e.g. location 12 and department 3 give "bgLoc12Dept3.png".
            deptFileName = "bgLoc" + LocationManager2.getSavedLocation(manager.context).id +
                    "Dept" + departments.get(0).id + ".png";
        }

        if (!manager.fileExists(deptFileName) || !devDateSame) {
            // saveDepartmentImage takes no file name, so which file it writes is decided by the
            // controller, not by the name checked here.
            manager.saveDepartmentImage();
        }

        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Now update the gui with this image
        if (manager.isMainDept) {
            manager.showMainImage();
        }
    }
}
