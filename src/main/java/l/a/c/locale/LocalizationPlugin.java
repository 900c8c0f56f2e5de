/*
 * Connects Android's locale configuration to Flutter's LocalizationChannel. Constructing the
 * plugin registers localeListener on the channel, so the engine can ask for an app string resource
 * in a given locale, and parseLocale turns the requested tag into a Locale. resolveSupportedLocale
 * picks one of the app's supported locales from the device's preferred locales, with a different
 * matching strategy per API level. sendLocales forwards the locales of a Configuration to the
 * channel.
 */
package l.a.c.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import io.flutter.embedding.engine.systemchannels.LocalizationChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalizationPlugin {
    /**
     * Context whose resources, configuration and package name back every string lookup and locale
     * query.
     */
    private final Context context;

    private final LocalizationChannel channel;
    /**
     * Handler the engine calls to fetch a string resource by name, optionally in a locale other
     * than the current one; returns null when no string with that name exists in the package.
     */
    @SuppressLint({ "AppBundleLocaleChanges", "DiscouragedApi" })
    final LocalizationChannel.LocalizationMessageHandler localeListener = new LocalizationChannel.LocalizationMessageHandler() {
        @Override
        public String getStringResource(String key, String localeString) {
            // Set only on the pre-API-17 path, where it holds the locale to put back after the
            // lookup.
            Locale savedLocale = null;
            Context localeContext = context;
            if (localeString != null) {
                Locale locale = parseLocale(localeString);
                // Before API 17 there is no createConfigurationContext, so the shared Resources
                // configuration is switched to the requested locale in place and must be restored
                // below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Resources resources = context.getResources();
                    Configuration config = resources.getConfiguration();
                    savedLocale = config.locale;
                    config.locale = locale;
                    resources.updateConfiguration(config, null);
                } 

                else 
                {
                    // Copies the current configuration so the app's own Resources stay untouched;
                    // only the derived localeContext sees the requested locale.
                    Configuration config = new Configuration(context.getResources().getConfiguration());
                    config.setLocale(locale);
                    localeContext = context.createConfigurationContext(config);
                }
            }

            // Resources are looked up by name as type "string" in the app's package, so key
            // "title" resolves the string resource named title if it exists.
            String packageName = context.getPackageName();
            int id = localeContext.getResources().getIdentifier(key, "string", packageName);
            String value = null;
            // getIdentifier yields ID_NULL (0) when no such resource exists, and the method then
            // returns null.
            if (id != Resources.ID_NULL) 
            {
                value = localeContext.getResources().getString(id);
            }

            // Puts the saved locale back so the in-place change made for this lookup does not leak
            // into the rest of the app.
            if (localeString != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) 
            {
                Resources resources = context.getResources();
                Configuration config = resources.getConfiguration();
                config.locale = savedLocale;
                resources.updateConfiguration(config, null);
            }

            return value;
        }
    };

    /**
     * Registers the handler during construction, so lookups can arrive as soon as the plugin
     * exists.
     */
    public LocalizationPlugin(final Context context, LocalizationChannel channel) 
    {
        this.context = context;
        this.channel = channel;
        this.channel.setLocalizationMessageHandler(localeListener);
    }

  
    /**
     * Accepts "-" or "_" separators. The second field is taken as a script only when it has four
     * characters, and a country is accepted only with two or three characters. For example
     * "zh_Hant_TW" gives language zh, "Hant" and country TW, "es-419" gives country 419, and
     * "en-x" keeps only the language. The four-letter subtag goes into the third Locale
     * constructor argument, which is the variant slot.
     */
    public static Locale parseLocale(String localeString) 
    {
        // The -1 limit keeps trailing empty fields, so "en-" yields ["en", ""], whose empty second
        // field passes neither length check.
        String[] localeFields = localeString.replace('_', '-').split("-", -1);
        String languageCode = localeFields[0];
        String scriptCode = "";
        String countryCode = "";
        if (localeFields.length > 1 && localeFields[1].length() == 4) 
        {
            scriptCode = localeFields[1];
            if (localeFields.length > 2 && localeFields[2].length() >= 2 && localeFields[2].length() <= 3) 
            {
                countryCode = localeFields[2];
            }
        } 

        else 
        {
            if (localeFields.length > 1 && localeFields[1].length() >= 2 && localeFields[1].length() <= 3) 
            {
                countryCode = localeFields[1];
            }
        }
        return new Locale(languageCode, countryCode, scriptCode);
    }

    /**
     * Returns null for a null or empty list; otherwise it returns an element of supportedLocales,
     * falling back to the first one when no preferred locale matches.
     */
    public Locale resolveSupportedLocale(List<Locale> supportedLocales) 
    {
        if (supportedLocales == null || supportedLocales.isEmpty()) 
        {
            return null;
        }
        // From API 26 the standard Locale.lookup runs over ranges built from each preferred
        // locale, in preference order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
        {
            List<Locale.LanguageRange> languageRanges = new ArrayList<>();
            LocaleList preferredLocales = context.getResources().getConfiguration().getLocales();
            for (int i = 0, count = preferredLocales.size(); i < count; ++i) 
            {
                Locale locale = preferredLocales.get(i);
                String languageTag = locale.getLanguage();
                if (!locale.getScript().isEmpty()) 
                {
                    languageTag += "-" + locale.getScript();
                }
                if (!locale.getCountry().isEmpty()) 
                {
                    languageTag += "-" + locale.getCountry();
                }
                // Three ranges per preferred locale, most specific first: the full tag, the bare
                // language, and the language with any subtags. For preferred de-DE and supported
                // [en, de], the "de" range picks de.
                languageRanges.add(new Locale.LanguageRange(languageTag));
                languageRanges.add(new Locale.LanguageRange(locale.getLanguage()));
                languageRanges.add(new Locale.LanguageRange(locale.getLanguage() + "-*"));
            }
            Locale supportedLocale = Locale.lookup(languageRanges, supportedLocales);
            if (supportedLocale != null) {
                return supportedLocale;
            }

            return supportedLocales.get(0);
        } 

        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
        {
            // API 24-25: for each preferred locale in order, try an exact match, then a supported
            // locale whose whole tag is just the preferred language, then any supported locale
            // with the same language. A match for an earlier preferred locale wins over any match
            // for a later one.
            LocaleList preferredLocales = context.getResources().getConfiguration().getLocales();
            for (int i = 0, count = preferredLocales.size(); i < count; ++i) 
            {
                Locale preferredLocale = preferredLocales.get(i);
                for (Locale supportedLocale : supportedLocales) 
                {
                    if (preferredLocale.equals(supportedLocale)) 
                    {
                        return supportedLocale;
                    }
                }
                for (Locale supportedLocale : supportedLocales) 
                {
                    String preferredLanguage = preferredLocale.getLanguage();
                    if (preferredLanguage.equals(supportedLocale.toLanguageTag())) 
                    {
                        return supportedLocale;
                    }
                }
                for (Locale supportedLocale : supportedLocales) 
                {
                    if (preferredLocale.getLanguage().equals(supportedLocale.getLanguage())) 
                    {
                        return supportedLocale;
                    }
                }
            }

            return supportedLocales.get(0);
        } 

        else 
        {
            // Before API 24 only the single configuration locale is considered: an exact match
            // first, then a supported locale whose toString is just that language. A default of
            // en_GB matches a supported "en" but not en_US.
            Locale defaultLocale = context.getResources().getConfiguration().locale;
            if (defaultLocale != null) 
            {
                for (Locale supportedLocale : supportedLocales) 
                {
                    if (defaultLocale.equals(supportedLocale)) 
                    {
                        return supportedLocale;
                    }
                }
                for (Locale supportedLocale : supportedLocales) 
                {
                    String defaultStr = defaultLocale.getLanguage();
                    if (defaultStr.equals(supportedLocale.toString())) 
                    {
                        return supportedLocale;
                    }
                }
            }

            return supportedLocales.get(0);
        }
    }

    /**
     * Collects every locale of the configuration in preference order, or only the single legacy
     * locale before API 24, and pushes the list to the engine.
     */
    public void sendLocales(Configuration config) 
    {
        List<Locale> locales = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
        {
            LocaleList localeList = config.getLocales();
            for (int index = 0; index < localeList.size(); index++) {
                locales.add(localeList.get(index));
            }
        } 

        else 
        {
            locales.add(config.locale);
        }
        channel.sendLocales(locales);
    }
}
