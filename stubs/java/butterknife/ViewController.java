// Stand-in for the ButterKnife variant the app was built with (butterknife.ViewController): marker type of
// the app's view components.
package butterknife;

public interface ViewController {
}
