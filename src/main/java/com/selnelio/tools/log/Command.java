/*
 * Builds a command line as one string from a program name and an ordered list of key/value
 * arguments. Calls can be chained in builder style.
 */
package com.selnelio.tools.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selnelio.tools.data.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 自制一个简单的命令行
 */
public final class Command {
    private final String program;
    private List<KeyValuePair<String, String>> pairs = new ArrayList<>();

    private Command(@NonNull String program) {
        this.program = program;
    }

    public static Command create(@NonNull String program) {
        return new Command(program);
    }

    public Command addArgument(@NonNull String key, @Nullable String value) {
        // Duplicate keys are kept and are rendered in insertion order.
        pairs.add(new KeyValuePair<>(key, value));
        return this;
    }

    @Override
    public String toString() {
        // An empty key or value is skipped on its own; for example, program "cmd" with
        // ("v","time") and ("","x") yields "cmd -v time x". Nothing is quoted, so a value that
        // contains spaces becomes separate tokens.
        StringBuilder builder = new StringBuilder(program);
        for (KeyValuePair<String, String> pair : pairs) {
            if (!TextUtils.isEmpty(pair.key)) {
                builder.append(" ");
                builder.append("-");
                builder.append(pair.key);
            }
            if (!TextUtils.isEmpty(pair.value)) {
                builder.append(" ");
                builder.append(pair.value);
            }
        }
        return builder.toString();
    }
}
