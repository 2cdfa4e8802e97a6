package selnelio.medialib.tpl;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * What the template cache works with: the application context and the open template's cleaner.
 */
public final class TplEnvironment {

    public final Context context;
    public final TplCleaner cleaner;

    public TplEnvironment(@NonNull Context context, @NonNull TplCleaner cleaner) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.cleaner = cleaner;
    }
}
