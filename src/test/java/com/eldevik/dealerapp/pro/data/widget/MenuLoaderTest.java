/*
 * Checks the side menu built from installed dealer data. The menu is a MAIN header marked visited,
 * followed by the saved location's menu items, and hasMenu reports whether that location has any.
 * DealerFiles.install prepares one of two data variants: 2 has a menu and 1 has none.
 */
package com.eldevik.dealerapp.pro.data.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldevik.dealerapp.pro.data.DealerFiles;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.models.ActionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void menuIsTheMainHeaderThenTheLocationsItems() throws Exception {
        DealerFiles.install(context, 2);
        ArrayList menu = MenuLoader.loadMenu(context);
        // Three entries: the header, an about-us tile, and a URL item.
        assertEquals(3, menu.size());
        ActionItem header = (ActionItem) menu.get(0);
        assertEquals("MAIN", header.getTitle());
        assertTrue(header.isVisited());
        assertEquals(TileType.ABOUT_US, ((ActionItem) menu.get(1)).getType());
        assertEquals("http://site.example", ((ActionItem) menu.get(2)).getUrl());
        assertTrue(MenuLoader.hasMenu(context));
    }

    @Test
    public void withoutMainDataThereIsNoMenuButTheHeader() throws Exception {
        DealerFiles.install(context, 2);
        // Deleting the main data file makes hasMenu false. loadMenu still returns a list, holding
        // the header alone.
        context.deleteFile("MainData.json");
        assertFalse(MenuLoader.hasMenu(context));
        assertEquals(1, MenuLoader.loadMenu(context).size());
    }

    @Test
    public void aLocationWithoutMenuHasNone() throws Exception {
        DealerFiles.install(context, 1);
        assertFalse(MenuLoader.hasMenu(context));
    }
}
