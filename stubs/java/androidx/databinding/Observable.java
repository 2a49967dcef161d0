// Stand-in for the androidx data binding runtime (not served): an object whose changes bound
// views follow.
package androidx.databinding;

public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        /**
         * propertyId 0 means every property may have changed.
         */
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
