/*
 * Checks under Robolectric that looking up each resource by name and type in the app's package
 * returns the id the generated R class holds. It covers anim, animator, drawable, id, layout,
 * string, style and xml. The last check works the other way, from an id back to its type name.
 */
package com.image.corp.todaysenglishforch;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources sit on the ids R.java gives them, anim (type 0x01) included. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void namesResolveToTheIdsOfRJava() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = "com.image.corp.todaysenglishforch";
        assertEquals(R.anim.childview_page_in, res.getIdentifier("childview_page_in", "anim", pkg));
        assertEquals(R.anim.childview_page_out, res.getIdentifier("childview_page_out", "anim", pkg));
        assertEquals(R.animator.sort_menu_in, res.getIdentifier("sort_menu_in", "animator", pkg));
        assertEquals(R.drawable.e01, res.getIdentifier("e01", "drawable", pkg));
        assertEquals(R.id.ad_view, res.getIdentifier("ad_view", "id", pkg));
        assertEquals(R.layout.activity_top_menu, res.getIdentifier("activity_top_menu", "layout", pkg));
        assertEquals(R.string.app_name, res.getIdentifier("app_name", "string", pkg));
        // The style is looked up by its resource name with a dot, while the R field spells that
        // dot as an underscore.
        assertEquals(R.style.Theme_IAPTheme, res.getIdentifier("Theme.IAPTheme", "style", pkg));
        assertEquals(R.xml.fragment_main_preference, res.getIdentifier("fragment_main_preference", "xml", pkg));
        // Reads the type back from the anim id, so the type part of that id must map to "anim" in
        // the packaged table.
        assertEquals("anim", res.getResourceTypeName(R.anim.childview_page_in));
    }
}
