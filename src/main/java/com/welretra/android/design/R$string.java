/*
 * Holds int identifiers for three strings under the cd_paranoid prefix: a delete action, a confirm
 * label and a hint label.
 */
package com.welretra.android.design;

public final class R$string {
    public static final int cd_paranoid_action_delete = 2131886155;
    public static final int cd_paranoid_label_confirm = 2131886156;
    public static final int cd_paranoid_label_hint = 2131886157;
}
