/*
 * Binds the import view of VideoMusicListFragment on top of the base binding. The base constructor
 * binds the inherited views first, then a debounced click listener on tvImport routes each click
 * through a ClickSession to importVideo. unbind detaches that listener before handing over to the
 * base unbind.
 */
package com.garmemex.app.module.media.music.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class VideoMusicListFragment_ViewBinding extends BaseMusicListFragment_ViewBinding {
    private VideoMusicListFragment target2;

    /**
     * Kept only so that unbind can remove the click listener.
     */
    private View importView;

    @UiThread
    public VideoMusicListFragment_ViewBinding(final VideoMusicListFragment target2, View source) {
        super(target2, source);
        this.target2 = target2;

        // The description names the method that the click is bound to, for the lookup's error
        // reporting.
        View view = Utils.findRequiredView(source, R.id.tvImport, "method 'importVideo'");
        importView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Condition[] conditions = new Condition[0];
                MethodExecutor executor = new MethodExecutor("importVideo") {
                    @Override
                    protected Object execute() {
                        target2.importVideo();
                        return null;
                    }
                };
                // Every click goes through a session with no conditions. onPreClick always runs
                // first, and onPostClick runs only when session.proceed(true) returns true.
                ClickSession session = new ClickSession(target2, v, "", new String[0], conditions, executor, false);
                target2.onPreClick(session);
                if (session.proceed(true)) {
                    target2.onPostClick(session);
                }
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws here, before the listener or the base binding are touched.
        if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target2 = null;
        importView.setOnClickListener(null);
        importView = null;
        // The base unbind runs last, after this subclass's own state is cleared.
        super.unbind();
    }
}
