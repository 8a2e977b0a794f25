package app.callbacks;

// Marker interface of OffersFragment; it declares no method.
public interface OffersNavigator {
}
