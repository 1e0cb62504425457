/*
 * Checks the navigation bar read for the saved location from MainData.json. Variant 2 has a
 * two-entry bar that makes it visible, and variant 1 has none. A missing file gives an empty list
 * and a hidden bar, while an entry without a Type makes parseNavBar return null. Callers therefore
 * see three outcomes: items, an empty list, or null.
 */
package com.eldevik.dealerapp.pro.data.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
public class NavBarLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void navBarOfTheSavedLocationIsFoundByItsId() throws Exception {
        DealerFiles.install(context, 2);
        ArrayList items = NavBarLoader.parseNavBar(context);
        // Entries keep file order: a postboard tile first, then one whose message is 42.
        assertEquals(2, items.size());
        assertEquals(TileType.POSTBOARD, ((ActionItem) items.get(0)).getType());
        assertEquals("42", ((ActionItem) items.get(1)).getMessage());
        assertTrue(NavBarLoader.isNavBarVisible(context));
    }

    @Test
    public void aLocationWithoutNavBarIsHiddenAndEmpty() throws Exception {
        DealerFiles.install(context, 1);
        assertEquals(0, NavBarLoader.parseNavBar(context).size());
        assertFalse(NavBarLoader.isNavBarVisible(context));
    }

    @Test
    public void anEntryWithoutTypeGivesNoList() throws Exception {
        DealerFiles.install(context, 1);
        // One location with id 1 and a single nav entry that has a title but no type. The whole
        // list is expected to be null, not the rest of a list.
        DealerFiles.write(context, "MainData.json",
                "{\"Locations\":[{\"Id\":\"1\",\"NavBar\":[{\"Title\":\"x\"}]}]}");
        assertNull(NavBarLoader.parseNavBar(context));
    }

    @Test
    public void withoutMainDataTheNavBarIsHiddenAndEmpty() throws Exception {
        DealerFiles.install(context, 2);
        // Unlike the home-screen parser, a missing data file gives an empty list here, not null.
        context.deleteFile("MainData.json");
        assertEquals(0, NavBarLoader.parseNavBar(context).size());
        assertFalse(NavBarLoader.isNavBarVisible(context));
    }
}
