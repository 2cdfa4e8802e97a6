/*
 * Runnable that redraws the given editor first and then runs the wrapped task, if one was given.
 */
package selnelio.medialib.tpl.v1.rect;

class InvalidateAndRun implements Runnable{
    final Editor editor;
    final Runnable runnable;

    InvalidateAndRun(Editor editor, Runnable runnable) {
        this.editor = editor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        editor.invalidateView();
        if (runnable != null) {
            runnable.run();
        }

    }
}
