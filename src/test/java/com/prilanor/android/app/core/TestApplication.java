package com.prilanor.android.app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host application of the framework's tests: ApplicationBase with each hook recorded.
 */
public class TestApplication extends ApplicationBase {

    final List<String> steps = Collections.synchronizedList(new ArrayList<>());
    volatile String asyncThread;

    @Override
    protected void onBaseAttached() {
        super.onBaseAttached();
        steps.add("attach");
    }

    @Override
    protected void onPostAttach() {
        steps.add("postAttach");
    }

    @Override
    protected void applyPatch(boolean executed) throws Exception {
        super.applyPatch(executed);
        steps.add("patch");
    }

    @Override
    protected void onInitAnyProcess(boolean executed) throws Exception {
        super.onInitAnyProcess(executed);
        steps.add("sync");
    }

    @Override
    protected void onInitAsync(boolean executed) throws Exception {
        super.onInitAsync(executed);
        asyncThread = Thread.currentThread().getName();
        steps.add("async");
    }

    @Override
    protected void handleError(Throwable e) {
        steps.add("error " + e);
    }

    @Override
    protected void onExit() {
        steps.add("exit");
    }
}
