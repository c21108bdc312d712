package androidx.databinding;

/**
 * The binding component interface the databinding compiler generates; no binding adapters here.
 */
public interface DataBindingComponent {
}
