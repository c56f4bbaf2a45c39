// Stand-in for Firebase Dynamic Links: a built share link. Not the real library.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    public @interface Suffix {
        int SHORT = 2;
    }

    private final Uri link;

    ShortDynamicLink(Uri link) {
        this.link = link;
    }

    // No link service here: the short link is the link itself, so opening it lands on the same content.
    public Uri getShortLink() {
        return link;
    }

    public Uri getPreviewLink() {
        return link.buildUpon().appendQueryParameter("d", "1").build();
    }
}
