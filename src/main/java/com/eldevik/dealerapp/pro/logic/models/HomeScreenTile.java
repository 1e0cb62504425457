/*
 * Models one home-screen tile and builds its Android view. Setters record the tile's type, title,
 * size text, colors, per-density image and icon URLs, and action targets. setSizeFromString must
 * run before buildView, because it picks the layout and child view ids that buildView inflates and
 * looks up. buildView then fills in either a muted looping video or a background image, then the
 * title and icon, and attaches a click listener from ActionDispatcher. It caches the inflated
 * views so later calls reuse them.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.MenuIcons;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;

public final class HomeScreenTile
{
    private String title;
    private TileType type;
    private String iconUrl;
    private String phoneNumber;
    /**
     * Width and height in grid cells, parsed from text such as "2x1"; null until setSizeFromString
     * runs.
     */
    private Point size;
    private int index;
    /**
     * This layout id and the child view ids below match the tile size, and all stay zero until
     * setSizeFromString handles a supported size.
     */
    private int layoutId;
    private int backgroundId;
    private int iconId;
    private int titleId;
    private String backgroundColor;
    private String drawableMdpi;
    private String drawableHdpi;
    private String drawableXhdpi;
    private String drawableXxhdpi;
    private String videoUrl;
    private int videoId;
    private String actionUrl;
    private String iconUrlHdpi;
    private String iconUrlXhdpi;
    private String iconUrlXxhdpi;
    /**
     * Inflated on the first buildView and reused afterwards, together with the cached child views
     * below.
     */
    private RelativeLayout rootView;
    private String messageNumber;
    private ImageView backgroundView;
    private ImageView iconView;
    private String formUrl;
    /**
     * When set, takes priority over every other background source in buildView.
     */
    private Drawable backgroundDrawable;
    private TextView titleView;
    /**
     * Package-private so VideoPreparedListener can start playback on it once the video is ready.
     */
    VideoView videoView;
    
    public HomeScreenTile(int index)
    {
        this.index = index;
    }
    
    /**
     * A non-empty title always wins. Without one, a welcome tile greets the user by saved first
     * name, as "Welcome, <first name>!", or shows "Sign Up Now" when no first name is stored.
     * Every other type gets an empty string.
     */
    public final String getTitleText(Context context) {
        if (this.title != null && this.title.length() > 0) {
            return this.title;
        } else {
            return type == TileType.WELCOME_TILE
                ? (UserPrefs.hasFirstName(context)
                   ? ("Welcome, " + UserPrefs.getFirstName(context) + "!")
                   : "Sign Up Now")
                : "";
        }
    }
    
    public final void setTitle(String title)
    {
        this.title = title;
    }
    
    public final String getActionUrl()
    {
        return actionUrl;
    }
    
    public final void setActionUrl(String au)
    {
        actionUrl = au;
    }
    
    public final TileType getType()
    {
        return type;
    }
    
    public final void setTypeFromName(String typeName)
    {
        this.type = TileType.fromLabel(typeName);
    }
    
    public final void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }
    
    public final void setMessageNumber(String messageNumber)
    {
        this.messageNumber = messageNumber;
    }
    
    public final Point getSize()
    {
        return size;
    }
    
    public final void setSizeFromString(String sizeString)
    { 
        String[] wh;
        // The text must be two integers joined by "x". For "2x1" the split gives "2" and "1", so
        // size becomes (2,1). Other input throws, either from the array index or from
        // Integer.parseInt.
        wh = sizeString.split("x");
        size = new Point(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
        
        // Every id below is chosen by the same rules: width 2 or 1, then height 1 or greater than
        // 1, so "1x3" uses the 1x2 resources. Widths other than 1 or 2 leave every id as it was
        // before the call.
        if ((size.x == 2) && (size.y > 1))
        {
            layoutId = R.layout.homescreen_tile_2x2;
        }
        else if ((size.x == 2) && (size.y == 1))
        {
            layoutId = R.layout.homescreen_tile_2x1;
        }
        
        if ((size.x == 1) && (size.y > 1))
        {
            layoutId = R.layout.homescreen_tile_1x2;
        }
        else if ((size.x == 1) && (size.y == 1))
        {
            layoutId = R.layout.homescreen_tile_1x1;
        }
        
        if ((size.x == 2) && (size.y > 1))
        {
            backgroundId = R.id.homeScreenTile2x2Background;
        }
        else if ((size.x == 2) && (size.y == 1))
        {
            backgroundId = R.id.homeScreenTile2x1Background;
        }
        
        if ((size.x == 1) && (size.y > 1))
        {
            backgroundId = R.id.homeScreenTile1x2Background;
        }
        else if ((size.x == 1) && (size.y == 1))
        {
            backgroundId = R.id.homeScreenTile1x1Background;
        }
        
        if ((size.x == 2) && (size.y > 1))
        {
            iconId = R.id.homeScreenTile2x2Icon;
        }
        else if ((size.x == 2) && (size.y == 1))
        {
            iconId = R.id.homeScreenTile2x1Icon;
        }
        
        if ((size.x == 1) && (size.y > 1))
        {
            iconId = R.id.homeScreenTile1x2Icon;
        }
        else if ((size.x == 1) && (size.y == 1))
        {
            iconId = R.id.homeScreenTile1x1Icon;
        }
        
        if ((size.x == 2) && (size.y > 1))
        {
            titleId = R.id.homeScreenTile2x2Title;
        }
        else if ((size.x == 2) && (size.y == 1))
        {
            titleId = R.id.homeScreenTile2x1Title;
        }
        
        if ((size.x == 1) && (size.y > 1))
        {
            titleId = R.id.homeScreenTile1x2Title;
        }
        else if ((size.x == 1) && (size.y == 1))
        {
            titleId = R.id.homeScreenTile1x1Title;
        }
        
        if ((size.x == 2) && (size.y > 1))
        {
            videoId = R.id.homeScreenTile2x2Video;
        }
        else if ((size.x == 2) && (size.y == 1))
        {
            videoId = R.id.homeScreenTile2x1Video;
        }
        
        if ((size.x == 1) && (size.y > 1))
        {
            videoId = R.id.homeScreenTile1x2Video;
        }
        else if ((size.x == 1) && (size.y == 1))
        {
            videoId = R.id.homeScreenTile1x1Video;
        }
    }
    
    public final void setBackgroundColor(String color)
    {
        this.backgroundColor = color;
    }
    
    public final void setDrawableMdpi(String d)
    {
        drawableMdpi = d;
    }
    
    public final void setDrawableHdpi(String d)
    {
        drawableHdpi = d;
    }
    
    public final void setDrawableXhdpi(String d)
    {
        drawableXhdpi = d;
    }
    
    public final void setDrawableXxhdpi(String d)
    {
        drawableXxhdpi = d;
    }
    
    /**
     * Maps the screen's dpi to one of the background values. Low and medium both use the mdpi
     * value, and any dpi between or above the named buckets, such as 213 or 560, falls to the
     * xxhdpi value.
     */
    private String getDrawableForDensity(Context context)
    {
        String result;
        
        switch (getScreenDensity(context))
        {
            case DisplayMetrics.DENSITY_LOW: // 120
                result = drawableMdpi;
                break;

            case DisplayMetrics.DENSITY_MEDIUM: // 160
                result = drawableMdpi;
                break;

            case DisplayMetrics.DENSITY_HIGH: // 240
                result = drawableHdpi;
                break;

            case DisplayMetrics.DENSITY_XHIGH: // 320
                result = drawableXhdpi;
                break;

            case DisplayMetrics.DENSITY_XXHIGH: // 480
                result = drawableXxhdpi;
                break;

            default:
                result = drawableXxhdpi;
        }

        return result;
    }
    
    public final void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }
    
    public final void setIconUrlHdpi(String iconUrl)
    {
        iconUrlHdpi = iconUrl;
    }
    
    public final void setIconUrlXhdpi(String iconUrl)
    {
        iconUrlXhdpi = iconUrl;
    }
    
    public final void setIconUrlXxhdpi(String iconUrl)
    {
        iconUrlXxhdpi = iconUrl;
    }
    
    
    public final void setVideoUrl(String url)
    {
        videoUrl = url;
    }
    
    public final void setFormUrl(String url)
    {
        formUrl = url;
    }
    
    /**
     * On repeat calls, the cached root and child views are updated in place rather than inflated
     * again.
     */
    public final RelativeLayout buildView(Context context)
    {
        if (rootView == null)
        {
            rootView = (RelativeLayout)View.inflate(context, layoutId, null);
        }
        
        // A non-empty video URL replaces the background image entirely. The video view is made
        // visible, and the prepared and error listeners take over muting, looping and starting
        // playback.
        if ((videoUrl != null) && (videoUrl.length() > 0))
        {
            videoView = (VideoView)rootView.findViewById(videoId);
            videoView.setVisibility(View.VISIBLE);
            
            try
            {
                MediaController mediaController = new MediaController(context);
                mediaController.setAnchorView(videoView);
                Uri video = Uri.parse(videoUrl);
                videoView.setMediaController(null);
                videoView.setVideoURI(video);
                videoView.setOnPreparedListener(new VideoPreparedListener(this));
                videoView.setOnErrorListener(new VideoErrorListener(this));
            }
            
            catch (Exception e)
            {
                System.out.println("Video Play Error :" + e.toString());
            }
        } 
        else
        {
            if (backgroundView == null)
            {
                backgroundView = (ImageView)rootView.findViewById(backgroundId);
            }

            // Background sources are tried in order: a ready drawable, then an image named by the
            // mdpi field, then the explicit color, then a darkened theme color.
            if (backgroundDrawable != null)
            {
                backgroundView.setImageDrawable(backgroundDrawable);
            }
            else if ((drawableMdpi != null) && (drawableMdpi.length() > 0))
            {
                // The mdpi value only decides whether an image exists and whether it is remote.
                // The image actually loaded is the one for the screen density, which may be a
                // different value.
                if (drawableMdpi.startsWith("http"))
                {
                    ImageLoader imageLoader =
                        ((ActionBarTabs) context).getImageCache();

                    if (backgroundColor != null)
                    {
                        backgroundColor.length();
                    }

                    imageLoader.load(getDrawableForDensity(context),
                        backgroundView);
                }
                else
                {
                    // A value that does not start with http is treated as the name of a drawable
                    // resource in the app package and looked up by that name.
                    backgroundView.setBackgroundResource(context.getResources()
                            .getIdentifier(getDrawableForDensity(context),
                                "drawable", context.getPackageName()));
                }
            }
            else if ((backgroundColor != null) && (backgroundColor.length() > 0))
            {
                backgroundView.setImageDrawable(
                    BitmapLoader.createColorDrawable(this.backgroundColor));
            }
            else
            {
                // Fallback color: the saved location's theme color is parsed, masked to its 24 RGB
                // bits and formatted as "#RRGGBB", darkened, then masked and formatted the same
                // way again. For example, 0xFF336699 becomes "#336699" before darkening.
                backgroundView.setImageDrawable(
                    BitmapLoader.createColorDrawable(String.format("#%06X", 
                    (0xFFFFFF & BitmapLoader.darkenColor(String.format("#%06X", 
                    (0xFFFFFF & Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor())))))) ));
            }
        }
        
        if (titleView == null)
        {
            titleView = (TextView)rootView.findViewById(titleId);
        }
        
        // Image-only tiles get a translucent band in the theme color behind the title.
        if (type == TileType.IMAGE_ONLY) {
            String colorBase = BitmapLoader.getThemeColorHex(context);

            // add an alpha component after the leading '#'
            StringBuilder sb = new StringBuilder(colorBase);
            // Inserting "99" after the '#' turns "#1A2B3C" into "#991A2B3C", which
            // Color.parseColor reads as ARGB with alpha 0x99, about 60 percent opaque. This needs
            // the theme hex in six-digit "#RRGGBB" form.
            sb.insert(1, "99");
            String colorFilter = sb.toString();

            titleView.setBackgroundColor(Color.parseColor(colorFilter));
        }
        
        titleView.setText(getTitleText(context));
        
        if (iconView == null)
        {
            iconView = (ImageView)rootView.findViewById(iconId);
        }
        
        // Only http URLs are loaded from the network. The screen density picks one of the four
        // icon URLs the same way as for the background, with low and medium using the base
        // iconUrl.
        if ((iconUrl != null) && (iconUrl.length() > 0) && (this.iconUrl.startsWith("http")))
        {
            String iconUrl;
            
            switch (getScreenDensity(context))
            {
                case DisplayMetrics.DENSITY_LOW: // 120
                    iconUrl = this.iconUrl;
                    break;

                case DisplayMetrics.DENSITY_MEDIUM: // 160
                    iconUrl = this.iconUrl;
                    break;

                case DisplayMetrics.DENSITY_HIGH: // 240
                    iconUrl = iconUrlHdpi;
                    break;

                case DisplayMetrics.DENSITY_XHIGH: // 320
                    iconUrl = iconUrlXhdpi;
                    break;

                case DisplayMetrics.DENSITY_XXHIGH: // 480
                    iconUrl = iconUrlXxhdpi;
                    break;

                default:
                    iconUrl = iconUrlXxhdpi;
            }
            
            Uri uri = Uri.parse(iconUrl);
            
            com.squareup.picasso.Picasso
                .with(context)
                .load(uri)
                .into(iconView);
            
        } 
        else
        {
            // The literal "none" clears the icon. Any other non-http value, or no value at all,
            // shows the built-in dashboard icon for the tile type.
            if ((this.iconUrl != null) && 
                this.iconUrl.equals("none"))
            {
                iconView.setImageDrawable(null);
            }
            else
            {
                iconView.setImageDrawable(
                    MenuIcons.getDashboardIcon(context, type));
            }
        } 

        // Click target: a non-empty action URL wins for every type. Otherwise the phone number,
        // message number or form URL is used only when the type matches, and the empty string is
        // passed when nothing applies.
        String targetStr = "";
        
        if ((actionUrl != null) && (actionUrl.length() > 0))
        {
            targetStr = actionUrl;
        }
        else if ((type == TileType.DIAL_PHONE_NUMBER) && (phoneNumber != null) && (phoneNumber.length() > 0))
        {
            targetStr = phoneNumber;
        }
        else if ((type == TileType.TEXT_MESSAGE) && (messageNumber != null) && (messageNumber.length() > 0))
        {
            targetStr = messageNumber;
        }
        else if ((type == TileType.CUSTOM_FORM) && (formUrl != null) && (formUrl.length() > 0))
        {
            targetStr = formUrl;
        }

        // The listener is rebuilt and replaced on every call, so it reflects the current type and
        // target.
        rootView.setOnClickListener(ActionDispatcher.createClickListener(context, type, targetStr, "home_screen"));
        
        return rootView;
    }
    
    /**
     * Returns the raw dpi, which buildView compares against the DisplayMetrics bucket constants.
     */
    private static int getScreenDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
