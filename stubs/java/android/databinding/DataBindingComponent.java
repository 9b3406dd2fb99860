/**
 * Stands in for the interface that the data-binding compiler generates for the app. No layout of
 * the app declares a binding adapter, so it has no methods.
 */
package android.databinding;

public interface DataBindingComponent {
}
