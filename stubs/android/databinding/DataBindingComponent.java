/*
 * Stand-in for the data binding runtime's DataBindingComponent: the app sets no component, so it
 * holds no adapters.
 */
package android.databinding;

public interface DataBindingComponent {
}
