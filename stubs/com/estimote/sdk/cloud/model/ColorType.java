// Stand-in for the beacon SDK's com.estimote.sdk.cloud.model.ColorType: a beacon's casing colour.
package com.estimote.sdk.cloud.model;

public enum ColorType {
    MINT_COCKTAIL, BLUEBERRY_PIE, ICY_MARSHMALLOW, SWEET_BEETROOT, LEMON_TART, CANDY_FLOSS, VANILLA_JELLO,
    LIQUORICE_SWIRL, WHITE, TRANSPARENT, UNKNOWN
}
