package androidx.databinding;

/**
 * The app declares no BindingAdapter methods in instance classes, so the component has no getters.
 */
public interface DataBindingComponent {
}
