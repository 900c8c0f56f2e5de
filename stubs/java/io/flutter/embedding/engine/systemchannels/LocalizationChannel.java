package io.flutter.embedding.engine.systemchannels;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Flutter's localization channel: keeps the locales sent to it and asks the handler
 * for string resources, as the engine would.
 */
public class LocalizationChannel {

    public interface LocalizationMessageHandler {
        String getStringResource(String key, String locale);
    }

    private LocalizationMessageHandler handler;
    private List<Locale> locales;

    public void setLocalizationMessageHandler(LocalizationMessageHandler handler) {
        this.handler = handler;
    }

    /**
     * Only kept here; Flutter's sends them to the engine.
     */
    public void sendLocales(List<Locale> locales) {
        this.locales = locales;
    }

    public List<Locale> getLocales() {
        return locales;
    }

    /** The engine's request for a string resource in the given locale. */
    public String getStringResource(String key, String locale) {
        return handler == null ? null : handler.getStringResource(key, locale);
    }
}
