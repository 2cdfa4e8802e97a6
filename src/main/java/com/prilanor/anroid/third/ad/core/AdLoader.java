/*
 * Static registry that maps each AdSource to a display name and an AdProvider class.
 * registerProviders resolves a fixed class name for each source through the application class
 * loader. createProvider then builds an instance by reflection and falls back to DefaultProvider
 * whenever no class is registered or construction fails. The map is shared static state with no
 * synchronization, so registration should happen before providers are created.
 */
package com.prilanor.anroid.third.ad.core;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.data.KeyValuePair;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class AdLoader {

   private AdLoader() {}

   /**
    * Each entry pairs the registered display name with the provider class; registering the same
    * source again replaces the earlier entry.
    */
   private static final Map<AdSource, KeyValuePair<String, Class<? extends AdProvider>>> providers = new HashMap<>(4);

   /**
    * Returns an empty string for a source that was never registered or did not resolve to a class.
    */
   public static String getProviderName(@NonNull AdSource source) {
      String name = "";
      if (providers.containsKey(source)){
         KeyValuePair<String, Class<? extends AdProvider>> pair = providers.get(source);
         if (null != pair) {
            name = pair.key;
         }
      }
      return name;
   }

   @SafeVarargs
   public static void registerProviders(@NonNull Application context, KeyValuePair<AdSource, String>... pairs) {
      for (KeyValuePair<AdSource, String> pair : pairs) {
         Class<? extends AdProvider> clazz = null;
         try {
            String className = "";
            // Each of the five AdSource values maps to a fixed class name; the name given by the
            // caller in pair.value is used only as the display name.
            if (AdSource.FAD == pair.key) {
               className = "third.ad.facebook.FacebookAdProvider";
            } else if (AdSource.GDT == pair.key) {
               className = "third.ad.gdt.GdtAdProvider";
            } else if (AdSource.IMB == pair.key) {
               className = "third.ad.inmobi.InmobiAdProvider";
            } else if (AdSource.GAD == pair.key) {
               className = "third.ad.gms.GmsAdProvider";
            } else if (AdSource.TT == pair.key) {
               className = "com.prilanor.android.third.toutiao.TTAdProvider";
            }

            if (!TextUtils.isEmpty(className)) {
               //noinspection unchecked
               clazz = (Class<? extends AdProvider>) context.getClassLoader().loadClass(className).asSubclass(AdProvider.class);
            }

            if (null != clazz) {
               // The key is the caller's display name, taken from pair.value, and the value is the
               // resolved class.
               KeyValuePair<String, Class<? extends AdProvider>> providerInfo = new KeyValuePair(pair.value, clazz);
               providers.put(pair.key, providerInfo);
            } else {
               Log.e(AdLoader.class.getSimpleName(), "AdProvider not found: " + pair.key);
            }
         } catch (ClassNotFoundException e) {
            Log.e(AdLoader.class.getSimpleName(), "AdProvider not found: " + pair.key);
         }
      }
   }

   public static <T extends AdProvider> T createProvider(@NonNull Activity activity, AdSource source, ADConfig config) {
      // An unregistered source keeps this default, so createProvider for it returns a
      // DefaultProvider.
      Class<? extends AdProvider> providerClass = DefaultProvider.class;
      if (providers.containsKey(source)) {
         KeyValuePair<String, Class<? extends AdProvider>> provider = providers.get(source);
         if (null != provider) {
            providerClass = provider.value;
         }
      }

      AdProvider provider;
      try {
         // The provider class must declare a constructor taking (Activity, String, ADConfig). A
         // missing or inaccessible constructor, or an exception thrown inside it, is caught below
         // and turned into a DefaultProvider.
         Constructor<? extends AdProvider> constructor = providerClass.getDeclaredConstructor(Activity.class, String.class, ADConfig.class);
         // The String argument is the registered display name, which is an empty string for an
         // unregistered source.
         provider = constructor.newInstance(activity, getProviderName(source), config);
      } catch (Exception e) {
         Log.e(AdLoader.class.getSimpleName(), e.getLocalizedMessage(), e);
         provider = new DefaultProvider(activity, getProviderName(source), config);
      }
      //noinspection unchecked
      return (T) provider;
   }
}
