/*
 * Checks the two ways to reach the full-size photo viewer from a vehicle's detail page. The
 * thumbnail button opens a grid with one cell per photo, and a tapped cell opens
 * InventoryImageActivity at that index. The page's large image starts the viewer at index 0 and
 * passes the whole comma-separated photos string. A vehicle with an empty photos string instead
 * shows a placeholder drawable and starts nothing when its image is tapped.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.Inventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dealerserver.DealerServer;

/** The full-size photo viewer and the thumbnail grid of a vehicle, each at the chosen photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventoryImageActivityTest {
    @Test
    public void gridAndGalleryOpenTheViewerAtTheirPhoto() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryListViewActivity list = InventoryRig.openList(R.id.inventoryNewBtn);
            // Scans for the first vehicle with at least two comma-separated photo entries, so that
            // grid cell 1 exists below. An empty photos string still splits into one entry, so
            // such a vehicle is skipped.
            int withTwoPhotos = 0;
            while (((Inventory) list.vehicles.get(withTwoPhotos)).photos.split(",").length < 2) {
                withTwoPhotos++;
            }
            InventoryRig.tapRow(list.inventoryListView, withTwoPhotos);
            InventoryFragmentStatePager pager = InventoryRig.open(InventoryRig.next(list, InventoryFragmentStatePager.class));
            InventoryDetailFragment page = InventoryRig.shownPage(pager);
            String[] photos = page.vehicle.photos.split(",");

            page.rootView.findViewById(R.id.inventoryDetailThumbnailBtn).performClick();
            InventoryThumbGridActivity grid = InventoryRig.open(InventoryRig.next(pager, InventoryThumbGridActivity.class));
            GridView thumbs = (GridView) grid.findViewById(R.id.inventoryThumbGridView);
            // The grid and the viewer's pager each have one item per photo entry.
            assertEquals(photos.length, thumbs.getAdapter().getCount());
            shadowOf(thumbs).performItemClick(1);
            InventoryImageActivity viewer = InventoryRig.open(InventoryRig.next(grid, InventoryImageActivity.class));
            ViewPager images = (ViewPager) viewer.findViewById(R.id.inventoryImagePager);
            assertEquals(photos.length, images.getAdapter().getCount());
            // The viewer opens at the tapped cell, 1, not at the first photo.
            assertEquals(1, images.getCurrentItem());

            page.largeImage.performClick();
            Intent large = InventoryRig.next(pager, InventoryImageActivity.class);
            // The default of -1 makes a missing extra fail instead of passing as 0.
            assertEquals(0, large.getIntExtra("nChosenImage", -1));
            assertEquals(page.vehicle.photos, large.getStringExtra("photos"));
        } finally {
            InventoryRig.stop(server);
        }
    }

    @Test
    public void vehicleWithoutPhotosShowsThePlaceholderAndOpensNoViewer() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            InventoryListViewActivity list = InventoryRig.openList(R.id.inventoryAllBtn);
            InventoryRig.waitFor(() -> {
                // Each wait check scrolls far down to ask for the next page, until all
                // numOfVehicles are loaded, so the scan below sees the whole inventory.
                list.inventoryListView.scrollBy(0, 100_000);
                return list.vehicles.size() == list.numOfVehicles;
            });
            int noPhotos = 0;
            // Stops at the first vehicle whose photos string is empty.
            while (((Inventory) list.vehicles.get(noPhotos)).photos.length() > 0) {
                noPhotos++;
            }
            list.inventoryListView.scrollToPosition(noPhotos);
            int position = noPhotos;
            // The row must be laid out before tapRow is used on it, hence the scroll and the wait
            // on its view.
            InventoryRig.waitFor(() -> list.inventoryListView.getLayoutManager().findViewByPosition(position) != null);
            InventoryRig.tapRow(list.inventoryListView, noPhotos);
            InventoryFragmentStatePager pager = InventoryRig.open(InventoryRig.next(list, InventoryFragmentStatePager.class));
            InventoryDetailFragment page = InventoryRig.shownPage(pager);
            assertEquals(R.drawable.inventory_detail_no_image_placeholder, shadowOf(page.largeImage.getDrawable()).getCreatedFromResId());
            page.largeImage.performClick();
            // Settling before the check lets any posted start happen first, so null means that the
            // click started nothing.
            InventoryRig.settle();
            assertNull(shadowOf(pager).getNextStartedActivity());
        } finally {
            InventoryRig.stop(server);
        }
    }
}
