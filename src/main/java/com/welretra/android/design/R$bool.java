/*
 * Holds a single int identifier, cd_is_large_device, for a boolean resource.
 */
package com.welretra.android.design;

public final class R$bool {
    public static final int cd_is_large_device = 2131034114;
}
