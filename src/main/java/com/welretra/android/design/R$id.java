/*
 * Holds int identifiers for a delete action, a name edit text, a toolbar and a warning text view.
 */
package com.welretra.android.design;

public final class R$id {
    public static final int cd_action_delete = 2131361924;
    public static final int name_edit_text = 2131362264;
    public static final int toolbar = 2131362494;
    public static final int warning_text_view = 2131362537;
}
