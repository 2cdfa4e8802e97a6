/*
 * Builds a command-line string from a base command plus ordered option pairs, rendering each pair
 * as " -key value" and leaving out any key or value that is empty.
 */
package com.prilanor.android.logcat;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class Command {

    private final String command;
    private List<LogPair<String ,String>> options = new ArrayList<>();

    private Command(@NonNull String cmd) {
        this.command = cmd;
    }

    @Override
    public String toString() {
        // Example: base "logcat" with pairs (d, empty) and (v, time) gives "logcat -d -v time"; a
        // pair with both parts empty adds nothing.
        StringBuilder cmd = new StringBuilder(command);

        for (LogPair<String, String> pair : options) {
            if (!TextUtils.isEmpty(pair.key)) {
                cmd.append(" ").append("-").append(pair.key);
            }

            if (!TextUtils.isEmpty(pair.value)) {
                cmd.append(" ").append(pair.value);
            }
        }
        return cmd.toString();
    }
}
