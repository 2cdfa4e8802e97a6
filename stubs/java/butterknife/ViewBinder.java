// Stand-in for the ButterKnife variant the app was built with (butterknife.ViewBinder): a target whose views
// are bound once its own content view exists (see ButterKnife.bind(ViewBinder)).
package butterknife;

public interface ViewBinder {
}
