// Stands for androidx.databinding.DataBindingComponent (data-binding runtime; the app declares no binding adapters).
package androidx.databinding;

public interface DataBindingComponent {
}
