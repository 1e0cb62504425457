/*
 * Both public loaders run the same full pull parse and differ only in which result list they pass,
 * so loadLocations keeps the closed location entries and drops manufacturers, and
 * loadLocationItems does the reverse. parse keeps one open object per element kind. A start tag of
 * a known kind opens a fresh object, any other start tag is a field whose text goes to the
 * innermost open object, and the matching end tag attaches the finished object to its list or to
 * its location. The child lists are scratch buffers shared by all entries: they are cleared when a
 * location or manufacturer opens and copied into arrays when it closes. The read* methods map
 * field tag names onto model fields.
 */
package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;

import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.Appointment;
import com.eldevik.dealerapp.pro.logic.models.BankInfo;
import com.eldevik.dealerapp.pro.logic.models.ContactInfo;
import com.eldevik.dealerapp.pro.logic.models.DealerSettings;
import com.eldevik.dealerapp.pro.logic.models.KeyValuePair;
import com.eldevik.dealerapp.pro.logic.models.LocationItem;
import com.eldevik.dealerapp.pro.logic.models.ToolkitItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the dealer locations and manufacturers from the app-private dealer xml "apps.xml"
 * (downloaded by the splash screen, or copied from the bundled asset on an offline first run).
 * Each location element holds its fields as child elements, plus repeated link, contact,
 * toolkit_item, department, advisor and feed (social accounts) elements; each manufacturer element
 * holds id, name, code, contact and feed elements. A missing or broken file gives the entries read so far.
 */
public final class LocationRepository {

    public static List<AppConfig> loadLocations(Context context) {
        List<AppConfig> locations = new ArrayList<>();
        // With a null item list, manufacturer entries are still built but are dropped at their end
        // tag.
        parse(context, locations, null);
        return locations;
    }

    public static List<LocationItem> loadLocationItems(Context context) {
        List<LocationItem> items = new ArrayList<>();
        parse(context, null, items);
        return items;
    }

    /**
     * Either result list may be null, and finished entries are appended in document order.
     */
    private static void parse(Context context, List<AppConfig> locations, List<LocationItem> items) {
        AppConfig location = null;
        LocationItem manufacturer = null;
        BankInfo link = null;
        ContactInfo contact = null;
        ToolkitItem toolkitItem = null;
        DealerSettings department = null;
        Appointment advisor = null;
        KeyValuePair feed = null;
        // These buffers are reused for every entry, so they are only valid between an entry's
        // start and end tags.
        List<BankInfo> links = new ArrayList<>();
        List<ContactInfo> contacts = new ArrayList<>();
        List<ToolkitItem> toolkitItems = new ArrayList<>();
        List<KeyValuePair> feeds = new ArrayList<>();
        FileInputStream in = null;
        try {
            in = context.openFileInput("apps.xml");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            // The reader decodes the bytes as UTF-8 whatever encoding the document declares.
            xpp.setInput(new InputStreamReader(in, "UTF-8"));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = xpp.getName();
                    // Container names are tested before any open object, so a tag with one of
                    // these names always opens a new object and is never read as a field.
                    if (tag.equals("location")) {
                        location = new AppConfig();
                        // Clearing here keeps the previous location's children out of this one.
                        links.clear();
                        contacts.clear();
                        toolkitItems.clear();
                        feeds.clear();
                    } else if (tag.equals("manufacturer")) {
                        manufacturer = new LocationItem();
                        // Only the two lists a manufacturer uses are cleared, and links and
                        // toolkit items are left as they are.
                        contacts.clear();
                        feeds.clear();
                    } else if (tag.equals("link")) {
                        link = new BankInfo();
                    } else if (tag.equals("contact")) {
                        contact = new ContactInfo();
                    } else if (tag.equals("toolkit_item")) {
                        toolkitItem = new ToolkitItem();
                    } else if (tag.equals("department")) {
                        department = new DealerSettings();
                    } else if (tag.equals("advisor")) {
                        advisor = new Appointment();
                    } else if (tag.equals("feed")) {
                        feed = new KeyValuePair();
                    } else if (feed != null) {
                        readFeed(feed, tag, xpp.nextText());
                    } else if (link != null) {
                        readLink(link, tag, xpp.nextText());
                    } else if (contact != null) {
                        readContact(contact, tag, xpp.nextText());
                    } else if (toolkitItem != null) {
                        readToolkitItem(toolkitItem, tag, xpp.nextText());
                    } else if (department != null) {
                        readDepartment(department, tag, xpp.nextText());
                    } else if (advisor != null) {
                        readAdvisor(advisor, tag, xpp.nextText());
                    } else if (manufacturer != null) {
                        readManufacturer(manufacturer, tag, xpp.nextText());
                    } else if (location != null) {
                        readLocation(location, tag, xpp.nextText());
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tag = xpp.getName();
                    // The null checks mean an end tag closes only an object its own start tag
                    // opened.
                    if (tag.equals("link") && link != null) {
                        // Links are held in the buffer and reach the location only when the
                        // location closes.
                        links.add(link);
                        link = null;
                    } else if (tag.equals("contact") && contact != null) {
                        contacts.add(contact);
                        contact = null;
                    } else if (tag.equals("toolkit_item") && toolkitItem != null) {
                        toolkitItems.add(toolkitItem);
                        toolkitItem = null;
                    } else if (tag.equals("department") && department != null) {
                        // A department outside any location is discarded.
                        if (location != null) {
                            location.departments.add(department);
                        }
                        department = null;
                    } else if (tag.equals("advisor") && advisor != null) {
                        if (location != null) {
                            // The list is created on the first advisor, so a location without
                            // advisors keeps whatever appointments value AppConfig starts with.
                            if (location.appointments == null) {
                                location.appointments = new ArrayList();
                            }
                            location.appointments.add(advisor);
                        }
                        advisor = null;
                    } else if (tag.equals("feed") && feed != null) {
                        feeds.add(feed);
                        feed = null;
                    } else if (tag.equals("manufacturer") && manufacturer != null) {
                        // toArray into a new array copies the entries, so clearing the buffers for
                        // the next entry leaves these arrays intact. For example, two contacts and
                        // no feed give ContactInfo[2] and an empty KeyValuePair[0], not null.
                        manufacturer.contacts = contacts.toArray(new ContactInfo[contacts.size()]);
                        manufacturer.feeds = feeds.toArray(new KeyValuePair[feeds.size()]);
                        if (items != null) {
                            items.add(manufacturer);
                        }
                        manufacturer = null;
                    } else if (tag.equals("location") && location != null) {
                        // The feed buffer becomes socialAccounts here, while for a manufacturer it
                        // becomes feeds.
                        location.links = links.toArray(new BankInfo[links.size()]);
                        location.contacts = contacts.toArray(new ContactInfo[contacts.size()]);
                        location.toolkitItems = toolkitItems.toArray(new ToolkitItem[toolkitItems.size()]);
                        location.socialAccounts = feeds.toArray(new KeyValuePair[feeds.size()]);
                        if (locations != null) {
                            locations.add(location);
                        }
                        location = null;
                    }
                }
                // After a field, the current event is that field's end tag, so this step moves
                // past it.
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // in is still null when openFileInput failed, and then there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tags not listed here are ignored. text comes from nextText and is "" for an empty element,
     * never null.
     */
    private static void readLocation(AppConfig l, String tag, String text) {
        switch (tag) {
            case "id": l.id = text; break;
            case "location_key": l.locationKey = text; break;
            case "name": l.name = text; break;
            case "dealer_name": l.dealerName = text; break;
            case "dealer_slogan": l.dealerSlogan = text; break;
            case "app_name": l.appName = text; break;
            case "code": l.code = text; break;
            case "default": l.defaultFlag = text; break;
            case "external_id": l.externalId = text; break;
            case "buttons_url": l.buttonsUrl = text; break;
            case "filter_ids": l.filterIds = text; break;
            case "address": l.address = text; break;
            case "phone_number": l.phoneNumber = text; break;
            case "website": l.website = text; break;
            case "manufacturer_ids": l.manufacturerIds = text; break;
            case "logo": l.logo = text; break;
            case "background": l.background = text; break;
            case "background_url_low": l.backgroundUrlLow = text; break;
            case "background_url_medium": l.backgroundUrlMedium = text; break;
            case "background_url_high": l.backgroundUrlHigh = text; break;
            case "image_mdpi": l.imageMdpi = text; break;
            case "image_hdpi": l.imageHdpi = text; break;
            case "image_xhdpi": l.imageXhdpi = text; break;
            case "image_xxhdpi": l.imageXxhdpi = text; break;
            case "menu_image_low": l.lowDensityImageUrl = text; break;
            case "menu_image_high": l.highDensityImageUrl = text; break;
            case "menu_image_xhigh": l.extraHighDensityImageUrl = text; break;
            case "about_us_text": l.aboutUsText = text; break;
            case "about_us_image_small": l.aboutUsImageSmall = text; break;
            case "about_us_image_medium": l.aboutUsImageMedium = text; break;
            case "about_us_image_large": l.aboutUsImageLarge = text; break;
            case "form_image_mdpi": l.formImageMdpi = text; break;
            case "form_image_hdpi": l.formImageHdpi = text; break;
            case "form_image_xhdpi": l.formImageXhdpi = text; break;
            case "rewards_image_mdpi": l.rewardsImageMdpi = text; break;
            case "rewards_image_hdpi": l.rewardsImageHdpi = text; break;
            case "rewards_image_xhdpi": l.rewardsImageXhdpi = text; break;
            case "rewards_label": l.rewardsLabel = text; break;
            case "inventory_url": l.inventoryUrl = text; break;
            case "inventory_enabled": l.inventoryEnabled = text; break;
            case "inventory_feed": l.inventoryFeed = text; break;
            case "inventory_native_url": l.inventoryNativeUrl = text; break;
            case "inventory_override_url": l.inventoryOverrideUrl = text; break;
            case "inventory_fallback_enabled": l.inventoryFallbackEnabled = text; break;
            case "inventory_fallback_url": l.inventoryFallbackUrl = text; break;
            case "external_inventory_url": l.externalInventoryUrl = text; break;
            case "history_url": l.historyUrl = text; break;
            case "offerlogix_id": l.offerLogixId = text; break;
            case "hide_vin_type": l.hideVinType = text; break;
            case "loaner_type": l.loanerType = text; break;
            case "request_message": l.requestMessage = text; break;
            case "mileage_unit": l.mileageUnit = text; break;
            case "color": l.color = text; break;
            case "currency_symbol": l.currencySymbol = text; break;
            case "model_format": l.modelFormat = text; break;
            case "title_format": l.titleFormat = text; break;
            case "default_loan_term": l.defaultLoanTerm = text; break;
            // Only "true" in any letter case gives true: "TRUE" gives true, while "yes" or "1"
            // gives false.
            case "local_icons": l.localIcons = text.equalsIgnoreCase("true"); break;
            case "skip_location_contacts": l.skipLocationContacts = text.equalsIgnoreCase("true"); break;
            // The length check is needed because "".split(",") returns one empty string and not an
            // empty array. split drops trailing empty parts, so "a,b," gives ["a","b"], and spaces
            // around names are kept.
            case "disabled_features": l.enabledNames = text.length() > 0 ? text.split(",") : new String[0]; break;
            // Arrays.asList is fixed-size, and copying it into an ArrayList lets callers add or
            // remove makes.
            case "supported_makes": l.supportedMakes = text.length() > 0 ? new ArrayList(Arrays.asList(text.split(","))) : new ArrayList(); break;
        }
    }

    /**
     * type is the key LinkConfig searches for, for example "kbb" or "gas_prices", so an unmatched
     * type leaves that tool without a url.
     */
    private static void readLink(BankInfo b, String tag, String text) {
        switch (tag) {
            case "id": b.id = text; break;
            case "type": b.type = text; break;
            case "name": b.name = text; break;
            case "url": b.url = text; break;
            case "source": b.source = text; break;
            case "manu_id": b.manuId = text; break;
            case "icon_mdpi": b.iconMdpi = text; break;
            case "icon_hdpi": b.iconHdpi = text; break;
            case "icon_xhdpi": b.iconXhdpi = text; break;
        }
    }

    /**
     * A roadside contact is kept in ContactInfo the way the roadside screen reads it: the make in
     * state, the phone number in zip, the icon source in lastName and the icon urls in email
     * (mdpi), phone (hdpi) and address (xhdpi).
     */
    private static void readContact(ContactInfo c, String tag, String text) {
        switch (tag) {
            case "name": c.setState(text); break;
            case "phone": c.setZip(text); break;
            case "source": c.setLastName(text); break;
            case "image_mdpi": c.setEmail(text); break;
            case "image_hdpi": c.setPhone(text); break;
            case "image_xhdpi": c.setAddress(text); break;
        }
    }

    /**
     * The element's "type" is stored through setName, while "title" is a separate field.
     */
    private static void readToolkitItem(ToolkitItem t, String tag, String text) {
        switch (tag) {
            case "type": t.setName(text); break;
            case "title": t.title = text; break;
            case "url": t.url = text; break;
            case "image_mdpi": t.imageMdpi = text; break;
            case "image_hdpi": t.imageHdpi = text; break;
            case "image_xhdpi": t.imageXhdpi = text; break;
            case "image_xxhdpi": t.imageXxhdpi = text; break;
        }
    }

    /**
     * All department values are kept as plain strings, and the department joins its location only
     * at its end tag.
     */
    private static void readDepartment(DealerSettings d, String tag, String text) {
        switch (tag) {
            case "id": d.id = text; break;
            case "type": d.type = text; break;
            case "name": d.name = text; break;
            case "phone": d.phone = text; break;
            case "address": d.address = text; break;
            case "website": d.website = text; break;
            case "hours": d.hours = text; break;
            case "service_url": d.serviceUrl = text; break;
            case "services": d.services = text; break;
            case "background_url_low": d.backgroundUrlLow = text; break;
            case "background_url_medium": d.backgroundUrlMedium = text; break;
            case "background_url_high": d.backgroundUrlHigh = text; break;
        }
    }

    /**
     * A service advisor is kept in Appointment as the advisor screens read it: id in title, name in
     * subtitle, phone in contact, email in location and the photo url in notes.
     */
    private static void readAdvisor(Appointment a, String tag, String text) {
        switch (tag) {
            case "id": a.setTitle(text); break;
            case "name": a.setSubtitle(text); break;
            case "phone": a.setContact(text); break;
            case "email": a.setLocation(text); break;
            case "image": a.setNotes(text); break;
        }
    }

    /**
     * Only "key" and "url" are read, and the url is stored as the pair's value.
     */
    private static void readFeed(KeyValuePair f, String tag, String text) {
        switch (tag) {
            case "key": f.key = text; break;
            case "url": f.value = text; break;
        }
    }

    /**
     * The manufacturer's contacts and feeds are filled from the buffers at its end tag, not here.
     */
    private static void readManufacturer(LocationItem m, String tag, String text) {
        switch (tag) {
            case "id": m.id = text; break;
            case "name": m.name = text; break;
            case "code": m.code = text; break;
            case "icon_url_low": m.iconUrlLow = text; break;
            case "icon_url_medium": m.iconUrlMedium = text; break;
            case "icon_url_high": m.iconUrlHigh = text; break;
        }
    }
}
