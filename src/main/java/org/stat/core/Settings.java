/*
 * Only the app key is held in the object. Every other getter reads anew on each call, from
 * alex.prop through PropertyFile or from AppContext and UserState, so a change to the file shows
 * on the next call.
 */
package org.stat.core;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.analytics.core.util.UserState;
import org.base.app.AppContext;
import org.prop.core.util.PropertyFile;

/**
 * Upload settings of one app key; urls, token, user id and tags come from alex.prop.
 */
public class Settings {
    private static final String PROPS = "alex.prop";
    private final String appKey;

    public Settings(String appKey) {
        this.appKey = appKey;
    }

    public String getUrl() {
        // Falls back to the built-in upload url when the file or the key is missing.
        return PropertyFile.read(PROPS, "url", "https://alex.vendor.example/v8/upload");
    }

    public String getBackupUrl() {
        return PropertyFile.read(PROPS, "backup_url", "https://alex-backup.vendor.example/v8/upload");
    }

    public String getLogUrl() {
        return PropertyFile.read(PROPS, "log_url", "https://log.vendor.example/log");
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        // null unless the prop file sets a token.
        return PropertyFile.read(PROPS, "token", null);
    }

    public String getChannel() {
        return AppContext.getChannelId();
    }

    public String getSessionId() {
        return UserState.getSessionId();
    }

    public String getUserId() {
        return PropertyFile.read(PROPS, "user_id", null);
    }

    /** The comma list of prop tags, null when unset. */
    public List<String> getTags() {
        String tags = PropertyFile.read(PROPS, "tags", null);
        // split keeps spaces and drops trailing empties, so "a, b," gives "a" and " b"; an empty
        // value gives null, like an absent one.
        return TextUtils.isEmpty(tags) ? null : Arrays.asList(tags.split(","));
    }
}
