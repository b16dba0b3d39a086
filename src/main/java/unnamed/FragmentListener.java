/*
 * Single-method callback interface invoked with one object of type l.
 */
package unnamed;

public interface FragmentListener {
    void onFragmentReady(androidx.fragment.app.l fragment);
}
