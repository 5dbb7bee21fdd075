/*
 * Int ids for views, each matching a name given to a view so code can find that view by this
 * constant. Names mix camelCase and snake_case, and each field must be referenced with its exact
 * spelling.
 */
package com.welretra.android;

public final class R$id {
    public final static int authTokenButton = 2131361895;
    public final static int chalkLogo = 2131361932;
    public final static int colorBox = 2131361951;
    public final static int container = 2131361962;
    public final static int content = 2131361963;
    public final static int description = 2131361997;
    /**
     * email and emailButton are distinct ids, 2131362038 and 2131362039, told apart only by the
     * field name.
     */
    public final static int email = 2131362038;
    public final static int emailButton = 2131362039;
    public final static int fab = 2131362062;
    public final static int forgotButton = 2131362085;
    public final static int googleSignInButton = 2131362093;
    public final static int icon = 2131362107;
    public final static int later_button = 2131362133;
    /**
     * magicLinkButton, magicLinkDescription and magicLinkTitle take three consecutive ids starting
     * at 2131362159.
     */
    public final static int magicLinkButton = 2131362159;
    public final static int magicLinkDescription = 2131362160;
    public final static int magicLinkTitle = 2131362161;
    public final static int mrChalkDesk = 2131362235;
    public final static int mrChalkMail = 2131362236;
    public final static int name = 2131362261;
    /**
     * negative_button and positive_button are not adjacent: openMailAppButton, password and
     * passwordWrapper fall between them in name order.
     */
    public final static int negative_button = 2131362274;
    public final static int openMailAppButton = 2131362293;
    public final static int password = 2131362305;
    public final static int passwordWrapper = 2131362310;
    public final static int positive_button = 2131362322;
    public final static int question_text_view = 2131362329;
    public final static int recyclerView = 2131362333;
    public final static int secondaryButton = 2131362373;
    public final static int selected = 2131362378;
    public final static int toolbar = 2131362494;
    public final static int typePasswordButton = 2131362516;
    public final static int versionChanges = 2131362524;
    public final static int versionTitle = 2131362525;

}
