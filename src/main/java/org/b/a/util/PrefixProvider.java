package org.b.a.util;

import org.base.app.AppContext;

public class PrefixProvider {

    /** Prefix of the app's own preference file: the package name. */
    public static String getPrefix() {
        // Needs AppContext.init to have run; before that the context is null.
        return AppContext.getContext().getPackageName();
    }
}
