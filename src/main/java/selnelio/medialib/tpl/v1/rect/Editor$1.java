package selnelio.medialib.tpl.v1.rect;

/**
 * Runnable that redraws the editor first and then runs the optional wrapped task.
 */
class Editor$1 implements Runnable{
    final Editor editor;
    final Runnable runnable;

    Editor$1(Editor editor, Runnable runnable) {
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
