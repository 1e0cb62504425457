/*
 * Parses the saved location's home-screen tiles from the installed MainData.json and checks each
 * tile's type, size, title and action URL. The parser returns null rather than an empty list in
 * two cases: when a tile lacks its size, and when the data file is missing.
 */
package com.eldevik.dealerapp.pro.data.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.eldevik.dealerapp.pro.data.DealerFiles;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.models.HomeScreenTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenParserTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheTilesOfTheSavedLocation() throws Exception {
        DealerFiles.install(context, 2);
        ArrayList tiles = HomeScreenParser.parseHomeScreens(context);
        assertEquals(2, tiles.size());
        HomeScreenTile first = (HomeScreenTile) tiles.get(0);
        assertEquals(TileType.SCHEDULE_SERVICE, first.getType());
        assertEquals(1, first.getSize().x);
        // The title is resolved through a Context, so getTitleText takes one; the expected text
        // comes from the installed data.
        assertEquals("Service", first.getTitleText(context));
        HomeScreenTile second = (HomeScreenTile) tiles.get(1);
        assertEquals(TileType.URL, second.getType());
        assertEquals(2, second.getSize().y);
        assertEquals("http://site.example", second.getActionUrl());
    }

    @Test
    public void aTileWithoutSizeGivesNoList() throws Exception {
        DealerFiles.install(context, 1);
        // Replaces the data with one location holding a single tile that has a type but no size.
        // That one incomplete tile is expected to drop the whole list.
        DealerFiles.write(context, "MainData.json",
                "{\"Locations\":[{\"Id\":\"1\",\"HomeScreen\":[{\"Type\":\"inventory\"}]}]}");
        assertNull(HomeScreenParser.parseHomeScreens(context));
    }

    @Test
    public void withoutMainDataThereIsNoList() throws Exception {
        DealerFiles.install(context, 2);
        context.deleteFile("MainData.json");
        assertNull(HomeScreenParser.parseHomeScreens(context));
    }
}
