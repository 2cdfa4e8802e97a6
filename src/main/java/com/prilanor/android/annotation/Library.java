/*
 * Process-wide registry that maps library names to Library records, each holding a path, a shell
 * class name and a loaded flag. The register overloads create records, with the path defaulting to
 * the asset form "asset:<name>.apk"; get looks a record up by name. getApkName and getTableName
 * strip the asset prefix, or take the file name of any other path.
 */
package com.prilanor.android.annotation;

import com.prilanor.android.file.FileKits;

import java.util.HashMap;
import java.util.Map;

public class Library {
    /**
     * Registering a name again replaces its earlier record, including its loaded flag; get returns
     * null for unknown names.
     */
    static final Map<String, Library> LIBRARIES = new HashMap<>();
    public final String name;
    public final String path;
    public final String shellClass;
    private String classRef;
    private boolean loaded;

    public Library(String name, String path, String shellClass)
    {
        this.name = name;
        this.path = path;
        this.shellClass = shellClass;
        // classRef starts equal to path.
        this.classRef = path;
    }

    public static Library get(String name)
    {
        return LIBRARIES.get(name);
    }

    public static void register(String name)
    {
        // Uses the asset path form and an empty shell class.
        LIBRARIES.put(name, new Library(name, String.format("asset:%s.apk", name), ""));
    }

    public static void register(String name, String path, String shellClass)
    {
        LIBRARIES.put(name, new Library(name, path, shellClass));
    }

    public String getApkName()
    {
        // substring(6) drops the six characters of "asset:"; for example, "asset:media.apk" gives
        // "media.apk".
        if (path.startsWith("asset:"))
            return path.substring(6);
        else return FileKits.getFileName(path);
    }

    public String getTableName()
    {
        if (classRef.startsWith("asset:"))
            return classRef.substring(6);
        else return FileKits.getFileName(classRef);
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void load()
    {
        loaded = true;
    }

    public static void register(Plugin... plugins)
    {
        // Each plugin gets the default asset path built from its name, along with its own shell.
        for (Plugin plugin : plugins)
            register(plugin.name, String.format("asset:%s.apk", plugin.name), plugin.shell);
    }

    public static class Plugin {
        public final String name;
        public final String shell;

        public Plugin(String name, String shell)
        {
            this.name = name;
            this.shell = shell;
        }

    }
}
