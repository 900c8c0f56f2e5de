/*
 * Robolectric tests of LocalizationPlugin with a Flutter LocalizationChannel. Creating the plugin
 * with the channel is enough for string lookups asked through the channel to be answered from
 * Android resources in the requested locale. The other tests cover parsing locale strings, picking
 * a supported locale against the device's preferred languages, and passing a Configuration's
 * locales to the channel.
 */
package l.a.c.locale;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import io.flutter.embedding.engine.systemchannels.LocalizationChannel;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalizationPluginTest {
    private final LocalizationChannel channel = new LocalizationChannel();
    private Context android;

    @Before
    public void setUp() {
        // Lookups use the "android" package, whose cancel string the first test reads in English
        // and French.
        android = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "android";
            }
        };
    }

    private static Configuration config(Locale... locales) {
        Configuration config = new Configuration();
        config.setLocales(new LocaleList(locales));
        return config;
    }

    @Test
    public void channelGetsStringsInTheAskedLocale() {
        new LocalizationPlugin(android, channel);
        // A null locale uses the context's own configuration, and an unknown name gives null.
        assertEquals("Cancel", channel.getStringResource("cancel", null));
        assertEquals("Annuler", channel.getStringResource("cancel", "fr"));
        assertNull(channel.getStringResource("no_such_string_xyz", "fr"));
    }

    @Test
    public void parseLocaleReadsScriptAndCountry() {
        // Either _ or - separates the parts; a four-letter part is taken as the script and a
        // two-letter part as the country.
        assertEquals(new Locale("zh", "TW", "Hant"), LocalizationPlugin.parseLocale("zh_Hant_TW"));
        assertEquals(new Locale("pt", "BR"), LocalizationPlugin.parseLocale("pt-BR"));
        // The one-letter part is dropped.
        assertEquals(new Locale("en"), LocalizationPlugin.parseLocale("en-x"));
        // A part too long for a country is ignored.
        assertEquals(new Locale("sr", "", "Latn"), LocalizationPlugin.parseLocale("sr-Latn-toolong"));
    }

    @Test
    public void resolveSupportedLocalePrefersTheUsersLanguages() {
        // Device preferences are Canadian French first, then German.
        Context fr = android.createConfigurationContext(config(Locale.CANADA_FRENCH, Locale.GERMAN));
        LocalizationPlugin plugin = new LocalizationPlugin(fr, channel);
        // Null or empty lists give null; an exact fr-CA wins over plain French, fr-FR is taken for
        // fr-CA by language, German is matched when no French is offered, and with no match at all
        // the first supported locale is returned.
        assertNull(plugin.resolveSupportedLocale(null));
        assertNull(plugin.resolveSupportedLocale(Arrays.<Locale>asList()));
        assertEquals(Locale.FRANCE, plugin.resolveSupportedLocale(Arrays.asList(Locale.ITALY, Locale.FRANCE)));
        assertEquals(Locale.CANADA_FRENCH, plugin.resolveSupportedLocale(Arrays.asList(Locale.FRENCH, Locale.CANADA_FRENCH)));
        assertEquals(Locale.GERMAN, plugin.resolveSupportedLocale(Arrays.asList(Locale.ITALY, Locale.GERMAN)));
        assertEquals(Locale.ITALY, plugin.resolveSupportedLocale(Arrays.asList(Locale.ITALY, Locale.JAPAN)));
    }

    @Test
    public void sendLocalesPassesTheConfigurationsLocales() {
        // The locales reach the channel in the Configuration's order.
        new LocalizationPlugin(android, channel).sendLocales(config(Locale.FRANCE, Locale.US));
        assertEquals(Arrays.asList(Locale.FRANCE, Locale.US), channel.getLocales());
    }
}
