/*
 * Feeds the inventory parser a generated XML file through a file URI, so the parser reads its
 * source without a server. feed writes count items that differ only in id and VIN. The tests check
 * the field mapping and that a page holds at most twenty items, including any already in the list
 * passed in.
 */
package com.eldevik.dealerapp.pro.data.xml;

import static org.junit.Assert.assertEquals;

import com.eldevik.dealerapp.pro.logic.models.Inventory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InventoryParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Item i gets inventory id i and a VIN made of the VIN prefix and i; every other field is
     * shared. newFile fails if the name already exists, so feed can run only once per test. The
     * folder rule deletes the file afterwards.
     */
    private String feed(int count) throws Exception {
        StringBuilder xml = new StringBuilder("<inventory_items>");
        for (int i = 1; i <= count; i++) {
            xml.append("<inventory_item><inventory_id>").append(i).append("</inventory_id><vin>VIN").append(i)
                    .append("</vin><new_used>used</new_used><year>2020</year><make>Ford</make><model>Focus</model>")
                    .append("<sale_price>15000</sale_price><sale_price_display>$15,000</sale_price_display>")
                    .append("<photos_thumb>t1,t2</photos_thumb><photos_large>l1,l2</photos_large>")
                    .append("<inventory_pricing_position>top_left</inventory_pricing_position>")
                    .append("<location_code>S2</location_code></inventory_item>");
        }
        File file = folder.newFile("inventory.xml");
        FileOutputStream out = new FileOutputStream(file);
        out.write(xml.append("</inventory_items>").toString().getBytes("UTF-8"));
        out.close();
        return file.toURI().toString();
    }

    @Test
    public void itemsAreReadIntoInventoryFields() throws Exception {
        // The second argument is 1 in both tests, and the third is the list the parsed items are
        // added to.
        ArrayList items = InventoryParser.parseInventory(feed(2), 1, new ArrayList());
        assertEquals(2, items.size());
        Inventory second = (Inventory) items.get(1);
        assertEquals("2", second.inventoryId);
        assertEquals("VIN2", second.vin);
        assertEquals("used", second.type);
        assertEquals("$15,000", second.salePriceText);
        assertEquals("t1,t2", second.imageUrls);
        assertEquals("l1,l2", second.photos);
        assertEquals("top_left", second.imageAlignment);
        assertEquals("S2", second.locationCode);
        // The title joins year, make and model with spaces, using the empty string as getTitle's
        // argument.
        assertEquals("2020 Ford Focus", second.getTitle(""));
    }

    @Test
    public void theListStopsAtTwentyItemsAPage() throws Exception {
        ArrayList items = new ArrayList();
        // The entry already in the list counts toward the cap. With 1 existing and 25 fed, the
        // list stops at 20, so only 19 come from the feed.
        items.add(new Inventory());
        InventoryParser.parseInventory(feed(25), 1, items);
        assertEquals(20, items.size());
    }
}
